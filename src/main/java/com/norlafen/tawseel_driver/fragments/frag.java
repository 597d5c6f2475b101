/*
 * A base fragment that other screens extend: onViewCreated loads two shared typefaces, keeps the
 * root view and its context in vv and ctx, and applies the normal font across the R.id.l1 layout.
 * The other helpers find views by id through vv, so they work only after onViewCreated has run.
 * postRequest builds a multipart request through act.request, may show a progress dialog kept in a
 * static field, and queues the request on MyApplication. Successful responses go through chkRes,
 * which filters out error-looking text and passes the rest to chkResponse, an empty hook that
 * subclasses override. Failures and messages are shown as snackbars anchored on rl.
 */
package com.norlafen.tawseel_driver.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ServerError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.SimpleMultiPartRequest;
import com.android.volley.toolbox.HttpHeaderParser;
import com.codesgood.views.JustifiedTextView;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.classes.MyApplication;
import com.norlafen.tawseel_driver.classes.MySpinnerAdapter;
import com.norlafen.tawseel_driver.classes.act;
import com.norlafen.tawseel_driver.classes.csnack;
import com.norlafen.tawseel_driver.classes.ctoast;
import com.norlafen.tawseel_driver.classes.user;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONException;
import org.json.JSONObject;

public class frag extends Fragment implements View.OnClickListener {
    public View vv;
    public Context ctx;
    public static Typeface fntBold, fntNorm;

    static Dialog dialog;

    public RelativeLayout rl;

    public frag() {
    }

    /**
     * Both arguments are ignored, so this returns the same thing as the no-argument constructor.
     */
    public static frag newInstance(String param1, String param2) {
        return new frag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_reg1, container, false);
    }

    /**
     * The same spinner_textview_align layout is used for the closed item and the drop-down rows.
     * The view with id rid must be a Spinner.
     */
    public void setSpinnerData(int rid, String arr[]) {
        Spinner spinner = vv.findViewById(rid);
        MySpinnerAdapter<String> adapter = new MySpinnerAdapter<>(ctx, R.layout.spinner_textview_align, arr);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        spinner.setAdapter(adapter);
    }

    // Applies the normal font to every text view in the hierarchy
    void loopViews(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTypeface(fntNorm);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(fntNorm);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(fntNorm);
            } else if (child instanceof ViewGroup) {
                // Only containers that are not text views are walked, so the font reaches every
                // nested level below the root passed in.
                loopViews((ViewGroup) child);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The typefaces are static, so each fragment reloads them when its view is created, and
        // every frag subclass shares them.
        fntBold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/zahra_arabic_bold.otf");
        fntNorm = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/zahra_arabic.otf");

        ctx = view.getContext();
        vv = view;
        rl = view.findViewById(R.id.l1);
        // Every subclass layout must have a ViewGroup with id l1, because rl also anchors the
        // progress dialog and the snackbars.
        loopViews(rl);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * color is a string that Color.parseColor accepts, such as "#FF0000"; any other value makes it
     * throw IllegalArgumentException.
     */
    public void stxtcolor(int eid, String color) {
        View v = vv.findViewById(eid);
        if (v instanceof EditText) {
            ((EditText) v).setTextColor(Color.parseColor(color));
        } else if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.parseColor(color));
        } else if (v instanceof Button) {
            ((Button) v).setTextColor(Color.parseColor(color));
        }
    }

    public void sLocalImg(int eid, int img) {
        ((ImageView) vv.findViewById(eid)).setImageResource(img);
    }

    /**
     * Views that match none of the checked types return their class name instead of text, so
     * isEmpty and chkEquality see that string as the value.
     */
    public String txt(int eid) {
        View v = vv.findViewById(eid);
        if (v instanceof EditText) {
            return ((EditText) v).getText().toString().trim();
        } else if (v instanceof TextView) {
            return ((TextView) v).getText().toString().trim();
        } else if (v instanceof JustifiedTextView) {
            return ((JustifiedTextView) v).getText().toString().trim();
        } else if (v instanceof Button) {
            return ((Button) v).getText().toString().trim();
        } else
            return v.getClass().toString();
    }

    public void stxt(int eid, final String txt) {
        final View v = vv.findViewById(eid);
        // The text is set inside post, so it is applied later on the UI thread rather than during
        // this call.
        v.post(new Runnable() {
            @Override
            public void run() {
                if (v instanceof EditText) {
                    ((EditText) v).setText(txt);
                } else if (v instanceof TextView) {
                    ((TextView) v).setText(txt);
                } else if (v instanceof Button) {
                    ((Button) v).setText(txt);
                } else if (v instanceof ImageView) {
                    // For an ImageView, txt is a path: it is appended to user.baseUrl and Picasso
                    // loads the image from there.
                    Picasso.with(ctx).load(user.baseUrl + txt).into(((ImageView) v));
                }
            }
        });

        // A JustifiedTextView is updated right away, outside the posted Runnable.
        if (v instanceof JustifiedTextView) {
            ((JustifiedTextView) v).setText(txt);
        }
    }


    public boolean chkEquality(int e1,
                               int e2) {
        // Both values are trimmed by txt and compared without regard to case, so " Ab" equals
        // "aB".
        return txt(e1).equalsIgnoreCase(txt(e2));
    }


    void hideV(int eid) {
        vv.findViewById(eid).setVisibility(View.INVISIBLE);
    }


    /**
     * mode "g" tests longer than len, "l" shorter and "e" equal. For the text "abcd" with len 3,
     * only "g" gives true; any other mode gives false.
     */
    public boolean chkLength(int eid, int len, String mode) {
        boolean ret = false;
        if (mode.equals("g")) {
            ret = txt(eid).length() > len;
        } else if (mode.equals("l")) {
            ret = txt(eid).length() < len;
        } else if (mode.equals("e")) {
            ret = txt(eid).length() == len;
        }
        return ret;
    }

    /**
     * Returns true as soon as any listed field is blank. With no ids it returns false.
     */
    public boolean isEmpty(int... args) {
        for (int arg : args) {
            int trimmed = txt(arg).trim().length();
            if (trimmed == 0)
                return true;
        }
        return false;
    }

    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target)
                && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The view must be a CustomCheckBox, or the assignment throws ClassCastException.
     */
    public boolean chkChecked(int rid) {
        CustomCheckBox cb = vv.findViewById(rid);
        return cb.isChecked();
    }


    /**
     * Sends clicks on each listed view to this fragment's onClick, which subclasses override.
     */
    public void addEvent(int... ii) {
        for (int i = 0; i < ii.length; i++) {
            View view = vv.findViewById(ii[i]);
            view.setOnClickListener(this);
        }
    }


    public void postRequest(final boolean load, final String... params
    ) {

        // params[0] is the server method and the rest are key/value pairs. postRequest(false,
        // "dforders", "id", "7") sends method=dforders, type=driver and id=7. An odd number of
        // trailing items makes the pair loop go out of bounds.
        SimpleMultiPartRequest smr = act.request(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is static, so every fragment shares it; the null check skips
                        // dismissing when showProgress has never run.
                        if (dialog != null)
                            hideProgress();
                        chkRes(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null)
                    hideProgress();
                NetworkResponse response = error.networkResponse;
                // Only a ServerError that carries a body is decoded, using the charset from the
                // headers and utf-8 when none is given. The body is parsed only to check that it
                // is JSON, and the raw text is what gets shown.
                if (error instanceof ServerError && response != null) {
                    try {
                        String res = new String(response.data,
                                HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        JSONObject obj = new JSONObject(res);
                        msg(res);
                    } catch (UnsupportedEncodingException e) {
                        msg("Couldn't properly decode data to string");
                        e.printStackTrace();
                    } catch (JSONException e) {
                        msg("returned data is not JSONObject?");
                        e.printStackTrace();
                    }
                } else msg(getString(R.string.try_again));
            }
        }, params
        );

        // The dialog is shown before the request is queued, so the listeners can dismiss it when
        // the reply comes back.
        if (load) showProgress();
        MyApplication.getInstance().addToRequestQueue(smr);
    }

    void showProgress() {
        dialog = act.progress(ctx, rl);
    }

    void hideProgress() {
        dialog.dismiss();
    }


    void chkRes(String response) {
        // Responses containing "on line" are shown as they are. Responses containing "required"
        // show a fixed Arabic message asking the user to fill in all required data. Anything else
        // is handed to chkResponse.
        Log.e("res", response);
        if (response == null) {
            msg(response);
        } else if (response.contains("on line")) {
            msg(response);
        } else if (response.contains("required")) {
            msg("من فضلك حدد كافة البيانات المطلوبة");
        } else {
            chkResponse(response);
        }
    }

    public void chkResponse(String response) {

    }

    public void govc(Class cls) {
        Intent go = new Intent(ctx, cls);

        // The flags open the activity in a new task with no animation and clear any copy already
        // above it in the stack.
        go.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        go.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(go);

        ((Activity) ctx).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }


    /**
     * msgs shows a toast, while msg shows a snackbar on rl.
     */
    public void msgs(String m) {
        new ctoast(ctx, m);
    }

    public void msg(String m) {
        new csnack(ctx, rl, m);
    }

    @Override
    public void onClick(View v) {

    }
}
