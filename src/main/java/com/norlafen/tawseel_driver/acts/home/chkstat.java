/*
 * Acts as a gate screen that checks the driver account before the main screen opens. It first
 * posts the Firebase token with the driver id. While ind is 0, the reply to that post starts a
 * second "driver" request with ind 1, and that reply fills user.online, pic and name. An active
 * account goes straight to main. Otherwise the screen shows the review notice with a logout button
 * and waits for a local "gotVerify" broadcast, which also opens main.
 */
package com.norlafen.tawseel_driver.acts.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.noBack;
import com.norlafen.tawseel_driver.acts.user.login;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

public class chkstat extends noBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stat);

        postRequest(false, "regid",
                "regid", FirebaseInstanceId.getInstance().getToken(),
                "id", user.id + ""
        );

        // The truck image and the logout button stay hidden until the account is known to be
        // inactive.
        hideV(R.id.truck);
        hideV(R.id.btnLogout);
        addEvent(R.id.btnLogout);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnLogout) {
            force.logout(ctx);
            govc(login.class);
        }
    }

    @Override
    protected void chkResponse(String response) {

        // Any reply containing "false", at either step, logs the driver out and closes this
        // screen.
        if (response.contains("false")) {
            force.logout(ctx);
            finish();
        } else if (ind == 0) {
            ind = 1;
            postRequest(false, "driver",
                    "id", user.id + ""
            );

        } else {

            try {
                JSONObject json = new JSONObject(response);
                user.online = json.getInt("online");
                user.pic = json.getString("pic");
                user.name = json.getString("name");

                // active must be exactly 1, so 0 or 2 both leave the driver on the review notice.
                if (json.getInt("active") == 1) {
                    stxt(R.id.txtstat, str(R.string.account_active));
                    govc(main.class);
                } else {
                    // The receiver is removed before it is registered, so a repeated reply does
                    // not register it twice.
                    remove_Recver();
                    register_Recver();
                    showV(R.id.truck);
                    showV(R.id.btnLogout);
                    stxt(R.id.txtstat, str(R.string.account_review) + "\n" + str(R.string.contact_soon));
                }
            } catch (JSONException e) {
                msg(str(R.string.try_again));
            }

        }
    }

    @Override
    protected void onDestroy() {
        remove_Recver();
        super.onDestroy();
    }

    // Opens the main screen once the account verification broadcast arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideV(R.id.truck);
            stxt(R.id.txtstat, str(R.string.account_active));
            govc(main.class);
        }
    };

    void register_Recver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("gotVerify"));
    }


    void remove_Recver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
