/*
 * Lists the driver's notifications fetched with "get_nots". The reply is an object whose "all"
 * array holds entries with from, to and data objects. Each entry becomes a nota row shown through
 * nota.notb.
 */
package com.norlafen.tawseel_driver.acts.menu;

import android.os.Bundle;
import android.widget.ListView;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.lbg.nota;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class nots extends BackAnimation {

    List<nota> lst;
    ListView lstNots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nots);

        changeheader(str(R.string.nots));
        postRequest(true, "get_nots", "id", user.id + "");

    }

    @Override
    protected void chkResponse(String response) {
        lstNots = findViewById(R.id.lstNots);
        lst = new ArrayList<>();

        try {

            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("all");

            for (int i = 0; i < jsonArray.length(); i++) {
                // Every entry needs all three objects, even though only from and data feed the
                // row. A missing one throws, and the whole list is dropped with a retry message.
                JSONObject from = jsonArray.getJSONObject(i).getJSONObject("from");
                JSONObject to = jsonArray.getJSONObject(i).getJSONObject("to");
                JSONObject data = jsonArray.getJSONObject(i).getJSONObject("data");

                // ADMIN notifications take the admin label and the fixed "uploads/logo.png"
                // picture instead of the sender's name and pic, so their from object need not hold
                // those keys.
                if (data.getString("ntype").equals("ADMIN")) {
                    lst.add(new nota(data.getInt("id"), str(R.string.admin), data.getString("ncontent"), data.getString("ndate"), "uploads/logo.png", data.getString("ntype")));
                } else {
                    lst.add(new nota(data.getInt("id"), from.getString("name"), data.getString("ncontent"), data.getString("ndate"), from.getString("pic"), data.getString("ntype")));
                }
            }
            nota.notb adapter = new nota.notb(ctx, R.layout.lbgnot, lst);
            lstNots.setAdapter(adapter);
        } catch (Exception e) {
            msg(str(R.string.try_again));
        }
    }
}
