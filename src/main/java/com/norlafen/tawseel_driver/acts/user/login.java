/*
 * Restores the driver saved in the "user" preferences, or else posts the form through
 * act.postRequest. The reply comes back through chkRes to chkResponse, which fills user, stores it
 * with force.saveUserData and then leaves for chkstat.
 */
package com.norlafen.tawseel_driver.acts.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.home.chkstat;
import com.norlafen.tawseel_driver.classes.act;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.user;

import org.json.JSONException;
import org.json.JSONObject;

/** The launcher: logs the driver in with mobile and password. A saved login goes straight to chkstat. */
public class login extends act {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // An id of 0 is the default when nothing is saved, and force.logout clears the preferences
        // and sets user.id to 0. online is not restored here, because saveUserData does not store
        // it.
        if (sp.getInt("id", 0) != 0) {
            user.id = sp.getInt("id", 0);
            user.name = sp.getString("name", "");
            user.pic = sp.getString("pic", "");
            user.mobile = sp.getString("mobile", "");
            user.email = sp.getString("email", "");
            govc(chkstat.class);
            // finish takes login off the back stack, so back from chkstat does not return to the
            // form. The return skips setContentView.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        addEvent(R.id.btnLogin);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed before the check, so a field holding only spaces counts as
        // empty.
        if (force.isEmpty(R.id.mobile, ctx) || force.isEmpty(R.id.password, ctx)) {
            msg("من فضلك حدد كافة البيانات المطلوبة");
        } else {
            postRequest(true, "login", "mobile", txt(R.id.mobile), "password", txt(R.id.password));
        }
    }

    @Override
    protected void chkResponse(String response) {
        // Any reply that contains "false" anywhere is taken as a refused login, and this check
        // runs before any JSON parsing.
        if (response.contains("false")) {
            msg("رقم الجوال او كلمة السر غير صحيحة");
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            user.id = json.getInt("id");
            user.name = json.getString("name");
            user.pic = json.getString("pic");
            user.mobile = json.getString("mobile");
            user.email = json.getString("email");
            user.online = json.getInt("online");
            force.saveUserData(ctx);
            govc(chkstat.class);
            finish();
        } catch (JSONException e) {
            // A reply that is not JSON, or that lacks a field, ends here; saveUserData has not
            // run, so nothing is stored.
            msg(str(R.string.try_again));
        }
    }
}
