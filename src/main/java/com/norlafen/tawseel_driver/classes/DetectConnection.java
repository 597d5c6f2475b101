/*
 * Tells act.progress whether an active network is connected.
 */
package com.norlafen.tawseel_driver.classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DetectConnection {
    public static boolean checkInternetConnection(Context ctx) {
        NetworkInfo ni = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network counts as offline.
        return ni != null && ni.isConnected();
    }
}
