// Stand-in for Google Play services' SettingsApi: reports whether the GPS provider is enabled.
package com.google.android.gms.location;

import android.location.LocationManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient c, LocationSettingsRequest r) {
        // Ignores the request and checks only GPS, unlike Play services.
        boolean on = FusedLocationProviderApi.manager(c).isProviderEnabled(LocationManager.GPS_PROVIDER);
        return new PendingResult<>(new LocationSettingsResult(new Status(
                on ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
    }
}
