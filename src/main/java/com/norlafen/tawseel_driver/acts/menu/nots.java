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

    /**
     * Expects an "all" array whose items hold "from", "to" and "data" objects.
     */
    @Override
    protected void chkResponse(String response) {
        lstNots = findViewById(R.id.lstNots);
        lst = new ArrayList<>();

        // The adapter is set only after every item parses, so one bad item leaves the list without
        // entries.
        try {

            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("all");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject _from = jsonArray.getJSONObject(i).getJSONObject("from");
                JSONObject _to = jsonArray.getJSONObject(i).getJSONObject("to");
                JSONObject C = jsonArray.getJSONObject(i).getJSONObject("data");

                // ADMIN notices show the admin label and a fixed logo path instead of the sender's
                // name and picture.
                if (C.getString("ntype").equals("ADMIN")) {
                    lst.add(new nota(C.getInt("id"), str(R.string.admin), C.getString("ncontent"), C.getString("ndate"), "uploads/logo.png", C.getString("ntype")));
                } else {
                    lst.add(new nota(C.getInt("id"), _from.getString("name"), C.getString("ncontent"), C.getString("ndate"), _from.getString("pic"), C.getString("ntype")));
                }
            }
            nota.notb Adapter = new nota.notb(ctx, R.layout.lbgnot, lst);
            lstNots.setAdapter(Adapter);
        } catch (Exception e) {
            msg(str(R.string.try_again));
        }
    }
}
