/*
 * Builds a horizontal row, the LinearLayout default, with a 72-pixel icon and a white title.
 * ResideMenu.addMenuItem stacks these rows in its vertical items list.
 */
package com.norlafen.tawseel_driver.UI.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One row of the side menu: icon and title, clickable as a whole. */
public class ResideMenuItem extends LinearLayout {
    public ResideMenuItem(Context ctx, int icon, String title) {
        super(ctx);
        ImageView iv = new ImageView(ctx);
        iv.setImageResource(icon);
        TextView tv = new TextView(ctx);
        tv.setText(title);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(24, 0, 24, 0);
        addView(iv, new LayoutParams(72, 72));
        addView(tv);
        setPadding(30, 24, 30, 24);
        // A clickable row takes the tap itself, so a tap on an item does not reach the menu's own
        // listener, which would close the menu.
        setClickable(true);
    }
}
