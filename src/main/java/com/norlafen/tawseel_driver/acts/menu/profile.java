/*
 * Runs the profile screen, where the driver edits mobile and email, picks a picture and changes
 * the password. The shared ind field routes each reply in chkResponse: 0 for the userinfo load
 * sent on create, 1 for updateprofile, and 3 for chng_pass from the dialog. The load fills the
 * fields and stores the current picture URL in temp.url, which the save sends back as pic. A
 * successful save copies the reply into the static user holder, updates the side menu picture and
 * persists it with force.saveUserData.
 */
package com.norlafen.tawseel_driver.acts.menu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.UI.ResideMenu.ResideMenu;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.temp;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.lbg.lbgFuncs;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class profile extends BackAnimation {

    DialogPlus pdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        changeheader(str(R.string.settings));
        scolor(R.id.header, "#20748F");
        addEvent(R.id.btnSave, R.id.btnChngPass, R.id.profileImg);

        postRequest(true, "userinfo",
                "id", user.id + "",
                "utype", user.type
        );
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSave:
                // ind is set to 1 even when the empty-mobile check stops the request. Only mobile
                // is required, and email may be sent empty.
                ind = 1;
                if (force.isEmpty(R.id.mobile, ctx)) {
                    msg("ادخل رقم الجوال");
                } else {
                    postRequest(true, "updateprofile",
                            "mobile", txt(R.id.mobile),
                            "email", txt(R.id.email),
                            "id", user.id + "",
                            "pic", temp.url
                    );
                }
                break;
            case R.id.btnChngPass:

                // A new dialog is built on every click and kept in pdialog, so the ind 3 reply can
                // dismiss it.
                pdialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.dialog_fpass))
                        .setGravity(Gravity.CENTER)
                        .setMargin(30, 0, 30, 0)
                        .create();

                pdialog.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
                ((TextView) pdialog.findViewById(R.id.txttitle)).setText("تغيير كلمة السر");
                force.loopViews((RelativeLayout) pdialog.findViewById(R.id.l1));
                pdialog.show();

                pdialog.findViewById(R.id.btnsave).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both passwords are read from the dialog's holder view when the button is
                        // tapped and sent without local checks. The reply alone decides whether
                        // the change went through.
                        String opass = lbgFuncs.txt(R.id.opass, pdialog.getHolderView());
                        String npass = lbgFuncs.txt(R.id.npass, pdialog.getHolderView());

                        ind = 3;
                        postRequest(true, "chng_pass", "opass", opass, "npass", npass, "id", user.id + "");
                    }
                });
                break;
            case R.id.profileImg:
                // The picker is given the profileImg view id as its target, with temp.method set
                // to "returnOnly".
                temp.picid = view.getId();
                temp.method = "returnOnly";
                force.pickPics(ctx);
                break;
        }

    }

    @Override
    public void chkResponse(String response) {

        if (ind == 0) {
            try {
                JSONObject json = new JSONObject(response);
                stxt(R.id.mobile, json.getString("mobile"));
                stxt(R.id.name, json.getString("name"));
                stxt(R.id.email, json.getString("email"));
                // temp.url keeps the loaded picture, so a save sends that picture back unless
                // temp.url changes first.
                temp.url = json.getString("pic");
                stxt(R.id.profileImg, json.getString("pic"));
            } catch (JSONException e) {
            msg(str(R.string.try_again));
            }
        } else if (ind == 1) {
            // A reply containing "exist" means the data is taken by another driver. Any other
            // reply shows the success message once it is parsed and saved.
            if (response.contains("exist")) {
                msg("هذه البيانات محجوزة بالفعل لسائق آخر");
            } else {
                try {
                    JSONObject json = new JSONObject(response);

                    user.mobile = json.getString("mobile");
                    user.email = json.getString("email");
                    user.pic = json.getString("pic");

                    force.simg(ResideMenu.profileImg, json.getString("pic"), ctx);

                    // user.id is taken from the reply too. saveUserData runs after every field is
                    // set, so the stored copy matches the reply.
                    user.id = json.getInt("id");
                    force.saveUserData(ctx);
                    msg("تم تعديل بياناتك بنجاح");
                } catch (JSONException e) {
                    msg(str(R.string.try_again));
                }
            }
        } else if (ind == 3) {
            // Any reply containing "true" counts as changed and closes the dialog. Anything else
            // keeps the dialog open and shows an error.
            if (response.contains("true")) {
                msg("تم تغيير كلمة السر");
                pdialog.dismiss();
            } else {
                msg("كلمة السر القديمة غير صحيحة");
            }
        }

    }

}
