/*
 * Tests the side-menu screens against the server that setUp restarts, starting each test as driver
 * 1. start builds any act subclass through setup and returns before its requests are answered.
 * Each test then waits with srv.until for the reply to show. Some tests change user.id or
 * user.baseUrl and start a second screen to reach another reply. srv.up resets the base address at
 * the next test. The profile screen is reached through main's side menu, built from the intent
 * main starts.
 */
package com.norlafen.tawseel_driver.acts.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.UI.ResideMenu.ResideMenu;
import com.norlafen.tawseel_driver.acts.help.help;
import com.norlafen.tawseel_driver.acts.home.main;
import com.norlafen.tawseel_driver.acts.user.login;
import com.norlafen.tawseel_driver.classes.act;
import com.norlafen.tawseel_driver.classes.temp;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.lbg.nota;
import com.norlafen.tawseel_driver.srv;

import java.io.File;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class menuTest {

    @Before
    public void setUp() throws Exception {
        srv.up();
        user.id = 1;
    }

    <T extends act> T start(Class<T> screen) {
        // Runs create, start and resume only; network replies come later and are awaited by the
        // caller.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static String shown(act a) {
        // rl is the act's root layout, where the screens show their messages.
        return srv.shown(a.rl);
    }

    @Test
    public void helpShowsTheServersText() throws Exception {
        // Set before start so the help screen asks the server for this method; the expected text
        // is read from the server directly.
        temp.method = "help";
        help a = start(help.class);
        String txt = new JSONObject(srv.call("method", "help")).getString("txt");
        srv.until(() -> a.txt(R.id.lbldesc).equals(txt));
    }

    @Test
    public void balanceOrStillBalance() throws Exception {
        balance a = start(balance.class);
        srv.until(() -> a.txt(R.id.lblbalance).equals("150.5"));
        // Driver 99 has no balance figure and gets the still_balance message instead.
        user.id = 99;
        balance b = start(balance.class);
        srv.until(() -> shown(b).contains(b.str(R.string.still_balance)));
    }

    @Test
    public void notificationsList() throws Exception {
        nots a = start(nots.class);
        srv.until(() -> a.lstNots.getAdapter() != null);
        assertEquals(2, a.lstNots.getAdapter().getCount());
        // The first entry is the administrator's, named from a string resource rather than from
        // the reply.
        nota admin = (nota) a.lstNots.getAdapter().getItem(0);
        assertEquals(a.str(R.string.admin), admin.name);
        assertEquals("uploads/logo.png", admin.pic);
    }

    @Test
    public void ratingsWithTotalOrNoRating() throws Exception {
        ratings a = start(ratings.class);
        srv.until(() -> a.txt(R.id.lblTotal).equals("4.5"));
        assertEquals(2, a.lstRatings.getAdapter().getCount());
        assertEquals(5f, ((RatingBar) a.findViewById(R.id.ratingBar)).getRating(), 0);
        assertEquals(a.str(R.string.total_rating), a.txt(R.id.lbl));
        // Driver 3 has no ratings, so the total reads "-" and the label switches to no_rating.
        user.id = 3;
        ratings b = start(ratings.class);
        srv.until(() -> b.txt(R.id.lblTotal).equals("-"));
        assertEquals(b.str(R.string.no_rating), b.txt(R.id.lbl));
    }

    @Test
    public void ordersTabsWithPhaseAndScheduleLabels() throws Exception {
        my_orders a = start(my_orders.class);
        // The pager opens on its second tab, index 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        String labels = "";
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            ListView lv = f.getView().findViewById(R.id.lstOrders);
            // Each fragment loads its own list, so each one is awaited separately.
            srv.until(() -> lv.getAdapter() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            labels += srv.shown(lv);
        }
        // labels is passed as the failure message so a failing run prints what the lists showed.
        assertTrue(labels, labels.contains(a.str(R.string.completed)));
        assertTrue(labels.contains(a.str(R.string.canceled)));
        assertTrue(labels.contains(a.str(R.string.sechdualed)));
        // Nothing answers here; every tab must then show try_again. srv.up resets the address for
        // the next test.
        user.baseUrl = "http://localhost:1/";
        my_orders b = start(my_orders.class);
        for (Fragment f : b.getSupportFragmentManager().getFragments())
            srv.until(() -> srv.shown(f.getView()).contains(b.str(R.string.try_again)));
    }

    profile openProfile() throws Exception {
        main m = start(main.class);
        m.findViewById(R.id.btnMnu).performClick();
        ResideMenu.profileImg.performClick();
        // Built from the intent main started, so profile gets whatever main put on it; the mobile
        // field filling marks the data as loaded.
        profile a = (profile) Robolectric.buildActivity(profile.class, shadowOf(m).getNextStartedActivity()).setup().get();
        srv.until(() -> a.txt(R.id.mobile).equals("0500000001"));
        return a;
    }

    void save(profile a, String mobile, String email) {
        ((EditText) a.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.email)).setText(email);
        a.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void profileSavesANewPicture() throws Exception {
        profile a = openProfile();
        a.findViewById(R.id.profileImg).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // Returns a picked image file to the profile screen; the upload is done once temp.url
        // holds the server's path.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("src/main/res/drawable/logo.png").getAbsoluteFile())));
        srv.until(() -> temp.url.equals("uploads/1.jpg"));
        save(a, "0500000009", "new@example.com");
        srv.until(() -> shown(a).contains("تم تعديل بياناتك بنجاح"));
        assertEquals("new@example.com", user.email);
        String info = srv.call("method", "userinfo", "id", "1", "utype", "driver");
        assertTrue(info.contains("\"mobile\": \"0500000009\", \"name\""));
        assertTrue(info.contains("\"pic\": \"uploads/1.jpg\""));
        // Saving keeps the stored id at 1, so the session survives the edit.
        assertEquals(1, a.getSharedPreferences("user", 0).getInt("id", 0));
    }

    @Test
    public void profileRefusesEmptyTakenAndMissingData() throws Exception {
        profile a = openProfile();
        // A blank mobile is refused before any request, so the message is checked at once without
        // waiting.
        save(a, " ", "x@example.com");
        assertTrue(shown(a).contains("ادخل رقم الجوال"));
        // This number belongs to another driver, so the server refuses it; the empty email next is
        // refused too.
        save(a, "0500000002", "x@example.com");
        srv.until(() -> shown(a).contains("هذه البيانات محجوزة بالفعل لسائق آخر"));
        save(a, "0500000001", "");
        srv.until(() -> shown(a).contains("من فضلك حدد كافة البيانات المطلوبة"));
        // None of the three attempts changed the server's record.
        assertTrue(srv.call("method", "userinfo", "id", "1", "utype", "driver").contains("driver1@example.com"));
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        profile a = openProfile();
        a.findViewById(R.id.btnChngPass).performClick();
        ((EditText) a.pdialog.findViewById(R.id.opass)).setText("wrong");
        ((EditText) a.pdialog.findViewById(R.id.npass)).setText("654321");
        a.pdialog.findViewById(R.id.btnsave).performClick();
        // A wrong old password leaves the dialog open; the right one closes it and the new
        // password then logs in.
        srv.until(() -> shown(a).contains("كلمة السر القديمة غير صحيحة"));
        assertTrue(a.pdialog.isShowing());
        ((EditText) a.pdialog.findViewById(R.id.opass)).setText("123456");
        a.pdialog.findViewById(R.id.btnsave).performClick();
        srv.until(() -> !a.pdialog.isShowing());
        assertTrue(srv.call("method", "login", "mobile", "0500000001", "password", "654321").contains("\"id\": 1"));
    }

    @Test
    public void languageFollowsTheChoice() throws Exception {
        settings a = start(settings.class);
        // Read before choosing Arabic, to show that the login screen opened afterwards uses a
        // different text.
        String english = a.str(R.string.login);
        ((RadioButton) a.findViewById(R.id.ar)).setChecked(true);
        a.findViewById(R.id.btnGo).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(login.class.getName(), next.getComponent().getClassName());
        login l = Robolectric.buildActivity(login.class, next).setup().get();
        assertEquals("تسجيل الدخول", l.str(R.string.login));
        assertFalse(english.equals(l.str(R.string.login)));
    }
}
