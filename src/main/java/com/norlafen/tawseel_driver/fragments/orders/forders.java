/*
 * Fetches orders from the server method "dforders" for user.id and shows them in a list. The first
 * request is sent when the view is created, and request() clears the list and fetches again after
 * two seconds. chkResponse turns each entry of the JSON "all" array into an ordera and shows the
 * whole list through the ordera.orderb adapter with the order_cell_title layout.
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

public class forders extends frag {

    ListView lstOrders;

    List<ordera> orders;

    public forders() {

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
        // The list must exist before the request is sent, because chkResponse appends to it.
        orders = new ArrayList<>();
        lstOrders = vv.findViewById(R.id.lstOrders);
        postRequest(false, "dforders", "id", user.id + "");
    }

    void request() {
        orders.clear();
        // Setting an adapter over the now-empty list clears the screen right away, before the
        // delayed fetch fills it again.
        lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, orders));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postRequest(false, "dforders", "id", user.id + "");
            }
        }, 2000);
    }

    @Override
    public void chkResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray all = json.getJSONArray("all");
            for (int i = 0; i < all.length(); i++) {
                // Every entry must have "data" and "user" objects and a "city" string. A missing
                // key throws, which jumps to the catch, so the entries parsed so far stay in
                // orders but no new adapter is set.
                JSONObject data = all.getJSONObject(i).getJSONObject("data");
                JSONObject u = all.getJSONObject(i).getJSONObject("user");
                String city = all.getJSONObject(i).getString("city");
                // odate fills two arguments, and the fields this response does not provide are
                // passed as "", 0 or the fixed "2".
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
                        "",
                        u.getString("name"),
                        0,
                        0, city,
                        data.getString("odate"),
                        "",
                        "2",
                        data.getString("odistance"),
                        data.getString("pay"),
                        data.getInt("scheduled")
                ));
            }

            // chkResponse never clears orders, so only request() stops a repeat fetch from adding
            // duplicate rows.
            lstOrders.setAdapter(new ordera.orderb(ctx, R.layout.order_cell_title, orders));
        } catch (Exception ex) {
            // A JSON or parse error is shown as its exception message in a snackbar.
            msg(ex.getMessage());
        }

    }

}
