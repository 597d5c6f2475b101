package com.norlafen.tawseel_driver.acts;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norlafen.tawseel_driver.classes.act;

/**
 * Base for screens that must not be left with the back key. Subclasses inherit the key handling
 * below.
 */
public class noBack extends act {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    // Swallow the back key so this screen cannot be left with it
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
