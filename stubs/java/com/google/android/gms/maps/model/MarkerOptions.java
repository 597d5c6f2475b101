// Stand-in for Google Play services' MarkerOptions: keeps the marker's position; the rest only shows.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public MarkerOptions title(String t) {
        return this;
    }

    public MarkerOptions snippet(String s) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor i) {
        return this;
    }

    public MarkerOptions rotation(float r) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
