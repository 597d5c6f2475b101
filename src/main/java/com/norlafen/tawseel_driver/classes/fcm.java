package com.norlafen.tawseel_driver.classes;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the pushes (data title "<id>##<kind>", message parts joined by "##") and hands each to
 * the screen that listens for it: "chat" to chatC, "verify" to chkstat, the order kinds (order1,
 * cancel_order_0, cancel_order_1) to main.
 */
public class fcm extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String title = data.get("title");
        String kind = title.split("##")[1];
        String action = kind.equals("chat") ? "gotMsg" : kind.equals("verify") ? "gotVerify" : "getOrder";
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action)
                .putExtra("title", title).putExtra("message", data.get("message")));
    }
}
