package com.norlafen.tawseel_driver.UI.ResideMenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlafen.tawseel_driver.acts.menu.my_orders;
import com.norlafen.tawseel_driver.acts.menu.profile;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.user;

/**
 * The side menu, laid over the activity. Its header holds the driver's picture, which opens the
 * profile, and the status label, which opens the orders. A tap beside the items closes it.
 */
public class ResideMenu extends FrameLayout {
    public static ImageView profileImg;
    public TextView lblstat;
    LinearLayout items;
    Activity activity;
    float scale = 1;

    public ResideMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setPadding(30, 60, 30, 30);
        profileImg = new ImageView(activity);
        force.simg(profileImg, user.pic, activity);
        lblstat = new TextView(activity);
        lblstat.setTextColor(Color.WHITE);
        lblstat.setPadding(20, 10, 20, 10);
        items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        menu.addView(profileImg, new LinearLayout.LayoutParams(180, 180));
        menu.addView(lblstat);
        menu.addView(items);
        addView(menu);
        setVisibility(GONE);
        open(profileImg, profile.class);
        open(lblstat, my_orders.class);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    void open(View v, final Class screen) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
                activity.startActivity(new Intent(activity, screen));
            }
        });
    }

    public void setBackground(int res) {
        setBackgroundResource(res);
    }

    public void attachToActivity(Activity a) {
        ((ViewGroup) a.getWindow().getDecorView()).addView(this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** The activity's content shrinks to this scale while the menu is open. */
    public void setScaleValue(float scale) {
        this.scale = scale;
    }

    /** The menu opens by openMenu only: no swipe opens it in any direction. */
    public void setSwipeDirectionDisable(int direction) {
    }

    /** The menu is drawn flat either way. */
    public void setUse3D(boolean use3D) {
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        items.addView(item);
    }

    public void openMenu(int direction) {
        setVisibility(VISIBLE);
        bringToFront();
        content(scale);
    }

    public void closeMenu() {
        setVisibility(GONE);
        content(1);
    }

    void content(float s) {
        View v = activity.findViewById(android.R.id.content);
        v.setScaleX(s);
        v.setScaleY(s);
    }
}
