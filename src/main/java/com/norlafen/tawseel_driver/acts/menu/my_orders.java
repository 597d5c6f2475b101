/*
 * Builds an orders screen with two swipeable pages, sorders first and forders second. A
 * ViewPagerAdapter holds the pages, and a NavigationTabStrip follows page changes with a 200 ms
 * animation.
 */
package com.norlafen.tawseel_driver.acts.menu;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.adapters.ViewPagerAdapter;
import com.norlafen.tawseel_driver.fragments.orders.forders;
import com.norlafen.tawseel_driver.fragments.orders.sorders;

public class my_orders extends BackAnimation {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);

        changeheader(str(R.string.my_orders));

        mViewPager = findViewById(R.id.vp);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Titles are empty strings, and pages keep the order they are added in: sorders at index 0
        // and forders at index 1.
        adapter.addFragment(new sorders(), "");
        adapter.addFragment(new forders(), "");

        mViewPager.setAdapter(adapter);
        // ViewPager raises an offscreen limit below 1 to 1, so the neighbouring page is still
        // created and kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setCurrentItem(2);
        linkTabs();
    }

    void linkTabs() {
        NavigationTabStrip mTabStrip = findViewById(R.id.tabs);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setAnimationDuration(200);
    }

}
