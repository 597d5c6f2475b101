// Stand-in for Google Play services' UiSettings: keeps the zoom-controls flag.
package com.google.android.gms.maps;

public class UiSettings {
    private boolean zoomControls;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }
}
