package com.norlafen.tawseel_driver.permissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
    /**
     * Asks for one permission; the answer comes to the activity's onRequestPermissionsResult, which
     * decides whether the screen can go on without it (finish tells that it can't).
     */
    public static void requestPermission(Activity activity, int requestCode, String permission, boolean finish) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }
}
