package com.norlafen.tawseel_driver.classes;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Values handed between screens. method picks what a screen or a picked picture does, picid is the
 * view that shows the picked picture and url the last uploaded path.
 */
public class temp {
    public static String method = "", url = "";
    public static int picid;
    public static List<Marker> markers = new ArrayList<>();
}
