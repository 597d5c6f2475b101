package com.norlafen.tawseel_driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.norlafen.tawseel_driver.classes.fcm;
import com.norlafen.tawseel_driver.classes.user;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** Test helper: the server replacement on a free port, the main looper, and what a screen shows. */
public class srv {
    static Process p;

    /** Starts the server replacement fresh from its data file and points the app at it. */
    public static void up() throws Exception {
        if (p != null) p.destroy();
        p = new ProcessBuilder("python3", "stubs/server/server.py", "0")
                .redirectError(ProcessBuilder.Redirect.appendTo(new File("target/server.log"))).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        user.baseUrl = user.mapsUrl = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/";
    }

    /** Runs the main looper until cond holds: replies come back from the network threads. */
    public static void until(Callable<Boolean> cond) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !cond.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Hands a push to the app's push service, as the push service does. */
    public static void push(String title, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", message);
        Robolectric.setupService(fcm.class).onMessageReceived(new RemoteMessage(data));
    }

    /** Asks the server replacement directly, to read its state. */
    public static String call(String... pairs) throws Exception {
        StringBuilder b = new StringBuilder("type=driver");
        for (int i = 0; i < pairs.length; i += 2)
            b.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(user.baseUrl + "serv.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(b.toString().getBytes("UTF-8"));
        }
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The visible texts under v, one a line. */
    public static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }
}
