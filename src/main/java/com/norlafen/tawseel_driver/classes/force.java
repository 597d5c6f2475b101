/*
 * Builds intents for sharing, maps and dialing, collects map markers in temp.markers to fit the
 * camera, and offers form, number and date helpers. saveUserData writes the keys that login reads
 * back on its next start, and logout clears them so that login shows its form again.
 */
package com.norlafen.tawseel_driver.classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.user.login;
import com.norlafen.tawseel_driver.lbg.lbgFuncs;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/** Static helpers the screens share. The saved login lives in the "user" preferences. */
public class force {

    public static void share(Context ctx) {
        // The shared text is the store address built from this app's package name.
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
        ctx.startActivity(Intent.createChooser(i, ctx.getString(R.string.share)));
    }

    /** Opens the route from the first point to the second in a maps app. */
    public static void goTrackOnMap(double slat, double slng, double dlat, double dlng, Context ctx) {
        // saddr and daddr each take "lat,lng", and any app that handles the view intent may open
        // it.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + slat + "," + slng + "&daddr=" + dlat + "," + dlng)));
    }

    public static void callnumber(String number, Context ctx) {
        // ACTION_DIAL only fills in the dialer and places no call.
        ctx.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Adds a marker and keeps it in temp.markers for mapZoomtoCoverAllMarkers. */
    public static Marker addPin(Context ctx, LatLng pos, GoogleMap map, String tag, int icon, String title, String snippet, int rotation) {
        Marker m = map.addMarker(new MarkerOptions().position(pos).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromResource(icon)).rotation(rotation));
        // getTag on a tapped marker returns this string.
        m.setTag(tag);
        temp.markers.add(m);
        return m;
    }

    public static void mapZoomtoCoverAllMarkers(GoogleMap map, Context ctx) {
        // With no markers, build throws IllegalStateException, so at least one pin has to be added
        // first.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (Marker m : temp.markers) b.include(m.getPosition());
        // 100 is the padding in pixels around the markers' bounds.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 100));
    }

    public static String getRandomPin() {
        // nextInt(10000) gives 0 to 9999, padded to four digits, so 42 becomes "0042".
        return String.format(Locale.US, "%04d", new Random().nextInt(10000));
    }

    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII whatever the screen language is.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    public static boolean isEmpty(int id, Context ctx) {
        // ctx must be an Activity that shows a TextView with that id.
        return ((TextView) ((Activity) ctx).findViewById(id)).getText().toString().trim().isEmpty();
    }

    public static void scrollLvToBottom(ListView lv, int size) {
        // Selects the last of size rows, so a size of 4 selects position 3.
        lv.setSelection(size - 1);
    }

    public static void logout(Context ctx) {
        // commit writes at once, so the login is gone before the caller moves on. A user.id of 0
        // matches the check login makes for no saved driver.
        ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
        user.id = 0;
    }

    public static void saveUserData(Context ctx) {
        // online is not among the saved keys.
        ctx.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putInt("id", user.id).putString("name", user.name)
                .putString("pic", user.pic).putString("mobile", user.mobile).putString("email", user.email).commit();
    }

    public static void pickPics(Context ctx) {
        ((act) ctx).pickPics();
    }

    public static void loopViews(ViewGroup l1) {
        // Hands the layout and its context to lbgFuncs.loopViews, as act.setContentView does for
        // l1.
        lbgFuncs.loopViews(l1.getContext(), l1);
    }

    public static void simg(ImageView img, String path, Context ctx) {
        // path is relative to user.baseUrl, and the picerror drawable shows when loading fails.
        Picasso.with(ctx).load(user.baseUrl + path).error(R.drawable.picerror).into(img);
    }

    public static double round(double value, int places) {
        // Rounds HALF_UP from the decimal text: round(2.345, 2) gives 2.35, because
        // BigDecimal.valueOf starts from "2.345" and not from the binary value.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static void putRate(int id, float rate, Context ctx) {
        ((RatingBar) ((Activity) ctx).findViewById(id)).setRating(rate);
    }

    /** Keeps the language for every later start and opens the app again in it. */
    public static void chnglang(Context ctx, String lang) {
        ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("lang", lang).commit();
        // CLEAR_TASK together with NEW_TASK drops every open screen, so each one starts again
        // through act.onCreate, which applies the saved language.
        ctx.startActivity(new Intent(ctx, login.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** Reads the server's created_at; an unreadable date counts as now. */
    public static Date convertStringToDate(String s) {
        try {
            // The pattern needs seconds, so a value without them fails to parse and becomes now.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /** How long ago the date was, in the screen's language. */
    public static String getDateDiff(Context ctx, Date d) {
        // With MINUTE_IN_MILLIS as the smallest unit, the span is given in minutes or more, never
        // in seconds.
        return DateUtils.getRelativeTimeSpanString(d.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
