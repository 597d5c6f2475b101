/*
 * act.msg and act.progress pass their rl here. The bar is a plain dark TextView that is added to
 * rl and later removed by a delayed post.
 */
package com.norlafen.tawseel_driver.classes;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A message bar at the bottom of the given layout for three seconds. */
public class csnack {
    public csnack(Context ctx, final RelativeLayout rl, String m) {
        final TextView tv = new TextView(ctx);
        tv.setText(m);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.parseColor("#323232"));
        tv.setPadding(30, 30, 30, 30);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Each call adds its own bar, so messages within three seconds sit at the same bottom
        // spot, with the later one drawn on top.
        rl.addView(tv, lp);
        // Posting on the bar itself ties its removal to that view, and 3000 ms is the three
        // seconds.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl.removeView(tv);
            }
        }, 3000);
    }
}
