/*
 * Shows a single help text fetched with the "help" request. The shared temp.method decides which
 * field of the JSON reply is shown: "conds" picks the conds text, and any other value picks txt. A
 * reply that is not JSON, or that lacks that field, shows a retry message instead.
 */
package com.norlafen.tawseel_driver.acts.help;

import android.os.Bundle;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.temp;

import org.json.JSONObject;

public class help extends BackAnimation {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        if (temp.method.equals("conds")) changeheader(str(R.string.help));
        else changeheader(str(R.string.help));


        postRequest(true, "help");
    }

    @Override
    protected void chkResponse(String response) {

        try {
            JSONObject json = new JSONObject(response);

            if (temp.method.equals("conds")) {
                stxt(R.id.lbldesc, json.getString("conds"));
            } else {
                stxt(R.id.lbldesc, json.getString("txt"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            msg(str(R.string.try_again));
        }
    }
}
