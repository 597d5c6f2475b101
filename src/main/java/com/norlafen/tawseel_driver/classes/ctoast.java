/*
 * Shows the message as a long toast; nothing is kept.
 */
package com.norlafen.tawseel_driver.classes;

import android.content.Context;
import android.widget.Toast;

public class ctoast {
    public ctoast(Context ctx, String m) {
        Toast.makeText(ctx, m, Toast.LENGTH_LONG).show();
    }
}
