/*
 * Starts the server, opens the login screen and prints the texts it shows. With the start.login
 * property set as mobile:password, it fills the form, logs in and follows at most two started
 * screens. It builds each one from its intent and prints its texts.
 */
package com.norlafen.tawseel_driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norlafen.tawseel_driver.acts.user.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the server replacement and opens the launcher under Robolectric, its
 * host here, printing what each screen shows. With -Dstart.login=mobile:password it logs in and
 * follows the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class start {
    @Test
    public void run() throws Exception {
        srv.up();
        Activity a = Robolectric.buildActivity(login.class).setup().get();
        System.out.println("login:\n" + srv.shown(a.getWindow().getDecorView()));
        // An unset property splits into a single empty string, so the run stops after printing the
        // login screen.
        String[] login = System.getProperty("start.login", "").split(":");
        if (login.length < 2) return;
        ((EditText) a.findViewById(R.id.mobile)).setText(login[0]);
        ((EditText) a.findViewById(R.id.password)).setText(login[1]);
        a.findViewById(R.id.btnLogin).performClick();
        // Follows at most two screens after login.
        for (int i = 0; i < 2; i++) {
            final Activity from = a;
            try {
                srv.until(() -> shadowOf(from).peekNextStartedActivity() != null);
            } catch (AssertionError stays) {
                // srv.until fails with an AssertionError after 10 s when nothing is started; that
                // ends the run quietly on the current screen.
                return;
            }
            Intent next = shadowOf(from).getNextStartedActivity();
            // The class named in the intent is built with that intent, so its extras reach the new
            // screen.
            a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs queued main-looper work so the printed texts include what the screen set up
            // after creation.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(a.getLocalClassName() + ":\n" + srv.shown(a.getWindow().getDecorView()));
        }
    }
}
