/*
 * Shows the driver's balance, fetched with the "userinfo" request sent with the user id and type.
 */
package com.norlafen.tawseel_driver.acts.menu;

import android.os.Bundle;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

public class balance extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);

        changeheader(str(R.string.balance2));
        postRequest(true, "userinfo",
                "id", user.id + "",
                "utype", user.type
        );
    }

    @Override
    public void chkResponse(String response) {
        try {
            // A reply containing "false" shows the still_balance message. Otherwise the balance is
            // read as a double and printed by string concatenation, so 12 shows as "12.0" and 12.5
            // as "12.5".
            if (response.contains("false")) {
                msg(str(R.string.still_balance));
            } else {
                JSONObject json = new JSONObject(response);
                stxt(R.id.lblbalance, json.getDouble("balance") + "");
            }
        } catch (JSONException e) {
            msg(str(R.string.try_again));
        }
    }

}
