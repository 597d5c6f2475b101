/*
 * Lists orders returned by the server method "dsorders" for user.id, reusing the forders layout
 * and list id. onViewCreated sends the first request, and request() empties the list and asks
 * again after two seconds. Each element of the JSON "all" array becomes an ordera that also
 * carries a car name and a schedule date. The whole list is then shown through ordera.orderb.
 */
package com.norlafen.tawseel_driver.fragments.orders;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.fragments.frag;
import com.norlafen.tawseel_driver.lbg.ordera;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class sorders extends frag {

    ListView lstOrders;

    List<ordera> orders;

    public sorders() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_orders_finished, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the request goes out, so the response handler has a list to fill.
        orders = new ArrayList<>();
        lstOrders = vv.findViewById(R.id.lstOrders);
        postRequest(false, "dsorders", "id", user.id + "");
    }

    void request() {
        orders.clear();
        // The emptied list is shown at once, so old rows disappear during the two-second wait.
        lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, orders));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs on the Handler's looper after 2000 ms and sends the same request as
                // onViewCreated.
                postRequest(false, "dsorders", "id", user.id + "");
            }
        }, 2000);
    }

    @Override
    public void chkResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray all = json.getJSONArray("all");
            for (int i = 0; i < all.length(); i++) {
                // Unlike forders, each entry here also needs a "car" object, and "data" needs a
                // "schedule_date" field. If either is missing, the catch block is reached and the
                // list is not redrawn.
                JSONObject car = all.getJSONObject(i).getJSONObject("car");
                JSONObject data = all.getJSONObject(i).getJSONObject("data");
                JSONObject u = all.getJSONObject(i).getJSONObject("user");
                String city = all.getJSONObject(i).getString("city");
                // The car name and schedule_date fill the positions that forders leaves as "".
                // odate is still passed twice, and the fixed "2" is kept.
                orders.add(new ordera(
                        data.getInt("id"),
                        data.getString("src"),
                        data.getString("dest"),
                        data.getString("odate"),
                        data.getDouble("oprice"),
                        data.getInt("phase"),
                        "",
                        force.convertStringToDate(data.getString("created_at")),
                        "",
                        0,
                        car.getString("name"),
                        u.getString("name"),
                        0,
                        0, city,
                        data.getString("odate"),
                        data.getString("schedule_date"),
                        "2",
                        data.getString("odistance"),
                        data.getString("pay"),
                        data.getInt("scheduled")
                ));
            }

            // A fresh adapter covers everything collected so far. Because orders is only emptied
            // in request(), calling chkResponse twice without it would show each row twice.
            lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, orders));
        } catch (Exception ex) {
            // Any parse failure, including a bad created_at date caught by this general handler,
            // is reported through msg.
            msg(ex.getMessage());
        }

    }

}
