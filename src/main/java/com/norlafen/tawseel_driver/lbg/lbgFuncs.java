/*
 * Gathers static view helpers that the row adapters in this package inherit, plus URL checks,
 * activity navigation and YouTube id parsing. Fonts live in two static fields that
 * loopViews(Context, View) reloads from assets and loopViews(ViewGroup) then applies down the view
 * tree. Most view helpers dereference the view found by id directly, so an id missing from the row
 * fails at once.
 */
package com.norlafen.tawseel_driver.lbg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.codesgood.views.JustifiedTextView;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.UI.countingTextView;
import com.norlafen.tawseel_driver.classes.act;
import com.norlafen.tawseel_driver.classes.ctoast;
import com.norlafen.tawseel_driver.classes.user;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class lbgFuncs {
    static Typeface fntNorm,fntBold;

    /**
     * GONE removes each listed view from layout, unlike hideV, which keeps its space.
     */
    static void removeV(View v,int... ids){
        for(int id : ids)
            v.findViewById(id).setVisibility(View.GONE);

    }


    public static String str(Context con, int id){
        return con.getResources().getString(id);
    }
    public static void stxt(int id, final String txt, View v){
        final View view = v.findViewById(id);
        // Text is set through a post, so it takes effect after the current call returns; a
        // RatingBar parses the text as a float, so "4.5" gives 4.5 stars and non-numeric text
        // throws when the runnable runs.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view instanceof EditText)
                    ((EditText)view).setText(txt);
                else if (view instanceof TextView)
                    ((TextView)view).setText(txt);
                else if (view instanceof Button)
                    ((Button)view).setText(txt);
                else if(view instanceof RatingBar)
                    ((RatingBar)view).setRating(Float.parseFloat(txt));
            }

        });
        if (view instanceof JustifiedTextView)
            ((JustifiedTextView)view).setText(txt);
    }

    public static String txt(int id, final View v){
        final View vv=v.findViewById(id);
        if(vv instanceof EditText)
            return ((EditText)vv).getText().toString().trim();
        else if(vv instanceof TextView)
            return ((TextView)vv).getText().toString().trim();
        else if(vv instanceof JustifiedTextView)
            return ((JustifiedTextView)vv).getText().toString().trim();
        else if(vv instanceof Button)
            return ((Button)vv).getText().toString().trim();
        // When the view matches none of the checked types, the string form of its class is
        // returned instead of its content.
        return vv.getClass().toString();
        }

    public static void count(int id, int value, View v){
        countingTextView tv=v.findViewById(id);
        tv.setTypeface(act.fntDigit);
        tv.animateFromZero(value, 3000);
    }

    public static void simg(Context con, int imgid,String name, View v){
        ImageView img=v.findViewById(imgid);
        // name is a path appended to user.baseUrl; if the load fails, the picerror drawable is
        // shown.
        Picasso.with(con).load(user.baseUrl+name).error(R.drawable.picerror).into(img);

    }

    static  void simgURL(Context con, int imgid, String url, View v){
        ImageView img=v.findViewById(imgid);
        Glide.with(con).load(url).into(img);

    }
    public static void hideV(int id,View v){
        v.findViewById(id).setVisibility(View.INVISIBLE);
    }
    public static void showV(int id,View v){
        v.findViewById(id).setVisibility(View.VISIBLE);
    }
    static void openUrl(String url, Context con){
        // Invalid links are not opened; a ctoast message is shown instead.
        if(isValidUrl(url))
            con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        else
            msg("رابط غير صالح",con);
    }



    static void msg(String s,Context con){
        new ctoast(con,s);
    }

    static boolean isValidUrl(String url) {
        try {
            new URL(url);
            // All three checks must pass: the URL constructor, URLUtil and the WEB_URL pattern.
            return URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }
    static void loopViews(ViewGroup viewGroup){
        View v;
        Typeface tf;
        // Tag "b" picks the bold face, and any other tag or no tag picks the normal one; only
        // views that are not text widgets are searched further as groups.
        for(int i=0;i<viewGroup.getChildCount();i++){
            v=viewGroup.getChildAt(i);
            tf=fntNorm;
            if(v.getTag()!=null) {
                if (v.getTag().equals("b"))
                    tf = fntBold;
            }
            if(v instanceof EditText)
                ((EditText)v).setTypeface(tf);
            else if(v instanceof TextView)
                ((TextView)v).setTypeface(tf);
            else if(v instanceof Button)
                ((Button)v).setTypeface(tf);
            else if(v instanceof ViewGroup)
                loopViews((ViewGroup)v);

        }
    }

    public static void loopViews(Context con,View cv){

        fntBold = Typeface.createFromAsset(con.getAssets(),"fonts/zahra_arabic_bold.otf");
        fntNorm = Typeface.createFromAsset(con.getAssets(),"fonts/zahra_arabic.otf");
        // The row layout must hold a RelativeLayout with id l1; only views under it get the fonts,
        // which are recreated from assets for every row.
        loopViews((RelativeLayout)cv.findViewById(R.id.l1));

    }
    static void sAlpha(int id,View v){
        v.findViewById(id).setAlpha(.8f);
    }


    /**
     * Loads the heavy face on every call; run after loopViews so that it wins over the normal
     * face.
     */
    static void sfont(Context con, View cv,int id){
        Typeface fntHeavy = Typeface.createFromAsset(con.getAssets(),"fonts/OoredooArabic-Heavy.ttf");
        ((TextView)cv.findViewById(id)).setTypeface(fntHeavy);
    }
    public static void sBgcolor(int id,String color,View v){
        // color must be a format Color.parseColor accepts, such as "#F5FBF6"; other strings throw
        // IllegalArgumentException.
        v.findViewById(id).setBackgroundColor(Color.parseColor(color));
    }
    public static void stxtcolor(int id,String color,View v){
        v=v.findViewById(id);
        if(v instanceof TextView)
            ((TextView)v).setTextColor(Color.parseColor(color));
        else if(v instanceof EditText)
            ((EditText)v).setTextColor(Color.parseColor(color));
        else if(v instanceof Button)
            ((Button)v).setTextColor(Color.parseColor(color));
    }

    public static void sLocalImg(int id,int img,View v){
        ImageView imageView=v.findViewById(id);
        imageView.setImageResource(img);
    }
    static void govc(Class cls, Context con){
        Intent intent=new Intent(con, cls);
        // NEW_TASK with CLEAR_TASK starts cls as the only activity in a fresh task, so back does
        // not return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // con must be an Activity, because the transition call after the start casts it.
        con.startActivity(intent);
        ((Activity)con).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }

    public static String getYoutubeThumbnailUrlFromVideoUrl(String url) {
        return "http://img.youtube.com/vi/"+getYoutubeVideoIdFromUrl(url)+"/0.jpg";
    }
    /**
     * Short-link URLs take everything after the last slash as the id, so ".../abc123" gives
     * "abc123".
     */
    public static String getYoutubeVideoIdFromUrl(String url) {
        if(url.toLowerCase().contains("youtu.be"))
            return url.substring(url.lastIndexOf("/") + 1);

        // The lookbehind finds the text after "watch?v=", "/videos/" or "embed/" and stops at '#',
        // '&' or '?', so "watch?v=abc123&t=5" yields "abc123"; null is returned when nothing
        // matches.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(url);

        if (matcher.find()) {
            return matcher.group();
        }

        return null;
    }



}
