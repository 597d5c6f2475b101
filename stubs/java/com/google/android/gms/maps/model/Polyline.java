// Stand-in for Google Play services' Polyline: a drawn line.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private Object tag;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
