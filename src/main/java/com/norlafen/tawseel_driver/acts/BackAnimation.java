package com.norlafen.tawseel_driver.acts;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.classes.act;

/** Base of the screens that are left with back, which leave with the app's slide animation. */
public class BackAnimation extends act {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
}
