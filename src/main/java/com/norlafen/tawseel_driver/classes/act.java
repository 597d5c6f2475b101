package com.norlafen.tawseel_driver.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.lbg.lbgFuncs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Base activity of every screen, the twin of frag. setContentView applies the fonts to the
 * layout's l1, and server replies reach chkResponse, where ind tells which request they answer.
 */
public class act extends FragmentActivity implements View.OnClickListener {
    public Context ctx;
    public int ind;
    public static Typeface fntDigit;
    public RelativeLayout rl;
    static Dialog dialog;
    static final int PICK = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language picked in settings applies to every screen from its start.
        String lang = getSharedPreferences("settings", MODE_PRIVATE).getString("lang", "");
        if (lang.length() > 0) {
            Configuration conf = getResources().getConfiguration();
            conf.setLocale(new Locale(lang));
            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        ctx = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        fntDigit = Typeface.createFromAsset(getAssets(), "fonts/OoredooArabic-Heavy.ttf");
        rl = findViewById(R.id.l1);
        force.loopViews(rl);
    }

    public String str(int id) {
        return getResources().getString(id);
    }

    public String txt(int id) {
        return lbgFuncs.txt(id, getWindow().getDecorView());
    }

    /** For an ImageView, txt is a path under user.baseUrl. */
    public void stxt(int id, final String txt) {
        final View v = findViewById(id);
        v.post(new Runnable() {
            @Override
            public void run() {
                if (v instanceof TextView)
                    ((TextView) v).setText(txt);
                else if (v instanceof ImageView)
                    Picasso.with(ctx).load(user.baseUrl + txt).into((ImageView) v);
            }
        });
    }

    public void hideV(int id) {
        findViewById(id).setVisibility(View.INVISIBLE);
    }

    public void showV(int id) {
        findViewById(id).setVisibility(View.VISIBLE);
    }

    public void addEvent(int... ids) {
        for (int id : ids)
            findViewById(id).setOnClickListener(this);
    }

    public void scolor(int id, String color) {
        findViewById(id).setBackgroundColor(Color.parseColor(color));
    }

    public void stxtcolor(int id, String color) {
        ((TextView) findViewById(id)).setTextColor(Color.parseColor(color));
    }

    public void sLocalimg(int id, int img) {
        ((ImageView) findViewById(id)).setImageResource(img);
    }

    public void changeheader(String title) {
        stxt(R.id.lblheader, title);
    }

    public void msg(String m) {
        new csnack(ctx, rl, m);
    }

    public void govc(Class cls) {
        Intent go = new Intent(ctx, cls);
        go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    /** params[0] is the server method and the rest are name/value pairs; frag sends through it too. */
    public static SimpleMultiPartRequest request(Response.Listener<String> ok, Response.ErrorListener err, String... params) {
        SimpleMultiPartRequest smr = new SimpleMultiPartRequest(Request.Method.POST, user.baseUrl + "serv.php", ok, err);
        smr.addStringParam("method", params[0]);
        smr.addStringParam("type", "driver");
        for (int i = 1; i < params.length; i += 2) {
            smr.addStringParam(params[i], params[i + 1]);
        }
        smr.setFixedStreamingMode(true);
        return smr;
    }

    /** The reply is read under the ind set when it was sent; a failure shows try_again, as frag does. */
    public void postRequest(final boolean load, final String... params) {
        final int sent = ind;
        SimpleMultiPartRequest smr = request(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null)
                    dialog.dismiss();
                ind = sent;
                chkRes(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null)
                    dialog.dismiss();
                msg(str(R.string.try_again));
            }
        }, params);
        if (load) showProgress();
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    void showProgress() {
        dialog = progress(ctx, rl);
    }

    /**
     * The progress dialog, for frag too. When offline it stays hidden and a connection message
     * shows in rl, but the caller still queues the request.
     */
    public static Dialog progress(Context ctx, RelativeLayout rl) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
        if (!DetectConnection.checkInternetConnection(ctx)) {
            dialog.dismiss();
            new csnack(ctx, rl, "من فضلك تأكد من إتصالك بشبكة الانترنت");
        } else {
            dialog.show();
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /** Replies with "on line" or "required" are shown as messages; only others reach chkResponse. */
    void chkRes(String response) {
        Log.e("res", response);
        if (response.contains("on line")) {
            msg(response);
        } else if (response.contains("required")) {
            msg("من فضلك حدد كافة البيانات المطلوبة");
        } else {
            chkResponse(response);
        }
    }

    protected void chkResponse(String response) {
    }

    /** Sends the driver's position; no screen reads the reply, so a pending ind stays as it is. */
    public void updateMyLocs() {
        MyApplication.getInstance().addToRequestQueue(request(null, null, "updateLoc", "id", user.id + "", "lat", user.lat + "", "lng", user.lng + "", "course", user.course + ""));
    }

    public void pickPics() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
    }

    /**
     * Shows the picked picture in temp.picid and uploads it. "returnOnly" keeps the uploaded path in
     * temp.url; "returnOnlyForUpload" sends it to the order's chat as an image message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) return;
        File f = new File(getCacheDir(), "pic.jpg");
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            OutputStream out = new FileOutputStream(f);
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            in.close();
            out.close();
        } catch (Exception e) {
            msg(str(R.string.try_again));
            return;
        }
        ((ImageView) findViewById(temp.picid)).setImageBitmap(BitmapFactory.decodeFile(f.getPath()));
        SimpleMultiPartRequest smr = request(new Response.Listener<String>() {
            @Override
            public void onResponse(String path) {
                if (temp.method.equals("returnOnly")) temp.url = path;
                else postRequest(false, "sendMsg", "d_id", user.id + "", "u_id", client.id, "order_id", trip.order_id,
                        "msg", path, "mtype", "img", "stype", "driver");
            }
        }, null, "upload", "id", user.id + "");
        smr.addFile("pic", f.getPath());
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    @Override
    public void onClick(View v) {
    }
}
