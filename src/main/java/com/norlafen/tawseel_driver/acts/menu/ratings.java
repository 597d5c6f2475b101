/*
 * Lists the driver's ratings fetched with "get_driver_ratings" and shows an overall score. The
 * reply's "all" array holds entries with user and data objects plus a rate number. Each entry
 * becomes a ratea row with the rater's name and pic and the comment, date and rating.
 */
package com.norlafen.tawseel_driver.acts.menu;

import android.os.Bundle;
import android.widget.ListView;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.lbg.ratea;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ratings extends BackAnimation {

    ListView lstRatings;
    List<ratea> lst;
    int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        changeheader(str(R.string.ratings));
        postRequest(true, "get_driver_ratings", "id", user.id + "");
    }

    @Override
    protected void chkResponse(String response) {
        lstRatings = findViewById(R.id.lstRatings);
        lst = new ArrayList<>();

        try {

            JSONObject json = new JSONObject(response);
            JSONArray jsonArray = json.getJSONArray("all");
            double rate = 0;

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject rater = jsonArray.getJSONObject(i).getJSONObject("user");
                JSONObject data = jsonArray.getJSONObject(i).getJSONObject("data");
                // rate is overwritten for each entry, so the total shown is the rate of the last
                // entry. With an empty array it stays 0.
                rate = jsonArray.getJSONObject(i).getDouble("rate");

                lst.add(new ratea(data.getInt("id"), rater.getString("name"), data.getString("comment"), data.getString("date"), rater.getString("pic"), data.getDouble("rating")));
            }
            ratea.rateb adapter = new ratea.rateb(ctx, R.layout.lbgrate, lst);
            lstRatings.setAdapter(adapter);

            // The star count rounds up: a rate of 3.2 gives 4 stars, while the label shows the
            // value rounded to one decimal.
            num = (int) Math.ceil(rate);
            stxt(R.id.lblTotal, force.round(rate, 1) + "");
            force.putRate(R.id.ratingBar, num, ctx);
            stxt(R.id.lbl, str(R.string.total_rating));
        } catch (Exception e) {
            // Any parse failure, such as a reply without "all", shows the no-rating text and a
            // dash instead of a total.
            stxt(R.id.lbl, str(R.string.no_rating));
            stxt(R.id.lblTotal, "-");
        }
    }
}
