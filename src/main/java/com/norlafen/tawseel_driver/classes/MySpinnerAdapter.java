/*
 * A plain ArrayAdapter over an array with the given row layout; it adds nothing.
 */
package com.norlafen.tawseel_driver.classes;

import android.content.Context;
import android.widget.ArrayAdapter;

public class MySpinnerAdapter<T> extends ArrayAdapter<T> {
    public MySpinnerAdapter(Context ctx, int resource, T[] items) {
        super(ctx, resource, items);
    }
}
