/*
 * Tests the account-status screen, chkstat, against the server that setUp restarts before each
 * test. The start helper sets the static user id, builds the screen and saves the user data. Each
 * test then polls with srv.until until the screen acts on the reply. Id 1 opens main and fills the
 * name. Id 2 stays in review until a verify push arrives. Id 99 gets a false reply that finishes
 * the screen and leaves no stored id.
 */
package com.norlafen.tawseel_driver.acts.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.user.login;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.srv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class chkstatTest {
    /**
     * The screen under test, replaced on each start call.
     */
    chkstat a;

    @Before
    public void setUp() throws Exception {
        srv.up();
    }

    void start(int id) {
        user.id = id;
        // Cleared so the active-account test can see the name filled in from the server's reply
        // rather than left over from an earlier test.
        user.name = "";
        a = Robolectric.buildActivity(chkstat.class).setup().get();
        force.saveUserData(a);
    }

    String next() {
        // getNextStartedActivity removes the intent it returns, so a second call yields the
        // activity started after it; with nothing started this throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void activeAccountOpensHome() throws Exception {
        start(1);
        // peekNextStartedActivity leaves the intent queued, so next() below still reads it.
        srv.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(main.class.getName(), next());
        assertEquals("سائق تجريبي", user.name);
    }

    @Test
    public void reviewWaitsForTheVerifyPushAndCanLogOut() throws Exception {
        start(2);
        // The logout button turning visible marks the review reply as handled.
        srv.until(() -> a.findViewById(R.id.btnLogout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.truck).getVisibility());
        assertTrue(a.txt(R.id.txtstat).startsWith(a.str(R.string.account_review)));
        // A push whose title begins with user 2's id, handed to the push service; only after it
        // does the screen open main.
        srv.push("2##verify", "");
        srv.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(main.class.getName(), next());

        a.findViewById(R.id.btnLogout).performClick();
        // The main intent was already taken by next() above, so this reads the one the logout
        // click started.
        assertEquals(login.class.getName(), next());
        // Read with a default of 0, so this holds when the id is gone or stored as 0.
        assertEquals(0, a.getSharedPreferences("user", 0).getInt("id", 0));
    }

    @Test
    public void falseReplyLogsOut() throws Exception {
        start(99);
        // No activity is started on this path, so the wait is for the screen to finish.
        srv.until(() -> a.isFinishing());
        assertEquals(0, a.getSharedPreferences("user", 0).getInt("id", 0));
    }
}
