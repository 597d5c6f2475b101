// Stand-in for Google Play services' PolylineOptions: keeps the line's points; its style only shows.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) points.add(p);
        return this;
    }

    public PolylineOptions width(float w) {
        return this;
    }

    public PolylineOptions color(int c) {
        return this;
    }

    public PolylineOptions geodesic(boolean g) {
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
