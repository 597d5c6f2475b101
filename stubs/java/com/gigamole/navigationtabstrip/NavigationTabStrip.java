// Stand-in for NavigationTabStrip: one clickable TextView tab per ViewPager page, the current one bold.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NavigationTabStrip extends LinearLayout {
    public NavigationTabStrip(Context context) {
        super(context);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs change at once, so there is no animation to time. */
    public void setAnimationDuration(int duration) {
    }

    public void setViewPager(ViewPager pager) {
        removeAllViews();
        PagerAdapter a = pager.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            CharSequence title = a.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // Tab text comes from the adapter's page titles, falling back to the page number,
            // whereas the library takes titles set on the strip itself.
            tab.setText(TextUtils.isEmpty(title) ? String.valueOf(i + 1) : title);
            tab.setGravity(Gravity.CENTER);
            int page = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
