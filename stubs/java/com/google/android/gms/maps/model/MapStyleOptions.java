// Stand-in for Google Play services' MapStyleOptions: holds a style JSON string.
package com.google.android.gms.maps.model;

import android.content.Context;
import java.util.Scanner;

public class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context c, int resId) {
        try (Scanner s = new Scanner(c.getResources().openRawResource(resId), "UTF-8").useDelimiter("\\A")) {
            return new MapStyleOptions(s.hasNext() ? s.next() : "");
        }
    }
}
