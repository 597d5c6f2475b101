/*
 * Tests the login screen: setUp restarts the server, clears user.id and builds a fresh login
 * screen, and submit fills both fields and clicks the button. A good login opens chkstat and sets
 * user.id, and a second login screen built afterwards goes straight on from the stored login.
 * Blank fields and a wrong password are refused with messages, and the screen stays open.
 */
package com.norlafen.tawseel_driver.acts.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.home.chkstat;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.srv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class loginTest {
    login a;

    @Before
    public void setUp() throws Exception {
        srv.up();
        // With no id set, the screen shows its form rather than moving on.
        user.id = 0;
        a = Robolectric.buildActivity(login.class).setup().get();
    }

    void submit(String mobile, String password) {
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void logsInAndTheSavedLoginSkipsTheForm() throws Exception {
        submit("0500000001", "123456");
        srv.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(chkstat.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user.id);

        user.id = 0;
        // user.id is cleared, so id 1 must come from the stored login; the null button shows the
        // form was never laid out.
        a = Robolectric.buildActivity(login.class).setup().get();
        assertEquals(chkstat.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, user.id);
        assertNull(a.findViewById(R.id.btnLogin));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        // A blank password is refused before any request, so no wait is needed.
        submit("0500000001", " ");
        assertTrue(srv.shown(a.rl).contains("من فضلك حدد كافة البيانات المطلوبة"));
        submit("0500000001", "wrong");
        srv.until(() -> srv.shown(a.rl).contains("غير صحيحة"));
        // Nothing was started, so the screen stays on the form.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }
}
