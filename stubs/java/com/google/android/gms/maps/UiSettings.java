// Stand-in for Google Play services' UiSettings: the map draws no controls of its own.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
