// Stand-in for Google Play services' FusedLocationProviderApi: forwards to Android's GPS LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    static LocationManager manager(GoogleApiClient c) {
        return (LocationManager) c.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public Location getLastLocation(GoogleApiClient c) {
        return manager(c).getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void requestLocationUpdates(GoogleApiClient c, LocationRequest r, LocationListener l) {
        removeLocationUpdates(c, l);
        android.location.LocationListener a = l::onLocationChanged;
        listeners.put(l, a);
        // Updates come only from the GPS provider, at the request's interval, while the fused
        // provider also draws on network sources.
        manager(c).requestLocationUpdates(LocationManager.GPS_PROVIDER, r.getInterval(), 0, a, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient c, LocationListener l) {
        android.location.LocationListener a = listeners.remove(l);
        if (a != null) manager(c).removeUpdates(a);
    }
}
