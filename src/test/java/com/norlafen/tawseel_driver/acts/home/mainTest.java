/*
 * Tests the home screen, main, against the server that each setUp restarts. setUp also resets the
 * static driver to id 1 and offline. It registers a 30-second default ringtone with
 * ShadowMediaPlayer, so the offer sound can play and then run out. start builds the screen and
 * waits for its map. offer pushes an order and waits until the route line is drawn, and accept
 * builds on offer. Each test then clicks buttons or pushes messages. It polls with srv.until and
 * checks both the views and the server's own records.
 */
package com.norlafen.tawseel_driver.acts.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.Order.chatC;
import com.norlafen.tawseel_driver.acts.help.help;
import com.norlafen.tawseel_driver.acts.menu.balance;
import com.norlafen.tawseel_driver.acts.menu.my_orders;
import com.norlafen.tawseel_driver.acts.menu.nots;
import com.norlafen.tawseel_driver.acts.menu.profile;
import com.norlafen.tawseel_driver.acts.menu.ratings;
import com.norlafen.tawseel_driver.acts.menu.settings;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.srv;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class mainTest {
    main a;
    /**
     * Kept so myLocation can destroy the screen and check that later fixes are ignored.
     */
    ActivityController<main> c;

    @Before
    public void setUp() throws Exception {
        srv.up();
        user.id = 1;
        user.online = 0;
        // Duration 30000 ms with no preparation delay; the offer test idles 31 s of looper time to
        // pass this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    void start() throws Exception {
        c = Robolectric.buildActivity(main.class).setup();
        a = c.get();
        // The map arrives asynchronously; every test that touches mMap relies on this wait.
        srv.until(() -> a.mMap != null);
    }

    String shown() {
        // Visible texts under the root layout l1, used to spot messages the screen shows.
        return srv.shown(a.findViewById(R.id.l1));
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    void offer(String order) throws Exception {
        // The title is the order id plus "##order1", and the message holds "##"-separated fields.
        // The first field ends up in lbluname and the third becomes the tel: link in
        // tripPanelCallsMapsAndChat.
        srv.push(order + "##order1", "Sara##uploads/u1.png##0550000001##1");
        // The polyline appears only after the route reply, so it marks the offer as fully drawn.
        srv.until(() -> !a.mMap.polylines.isEmpty());
    }

    void accept() throws Exception {
        offer("1");
        click(R.id.btnAccept);
        // The pickup button gets its listener only once the accept reply is handled.
        srv.until(() -> a.findViewById(R.id.btnPickup).hasOnClickListeners());
    }

    @Test
    public void goesOnlineAndOffline() throws Exception {
        start();
        click(R.id.btnStat);
        srv.until(() -> a.txt(R.id.btnStat).equals(a.str(R.string.be_offline)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.map).getVisibility());
        assertEquals(a.str(R.string.online), a.resideMenu.lblstat.getText().toString());
        // Reads the server's driver record directly, proving the change reached it and not just
        // the views.
        assertTrue(srv.call("method", "driver", "id", "1").contains("\"online\": 1"));
        click(R.id.btnStat);
        srv.until(() -> a.txt(R.id.btnStat).equals(a.str(R.string.be_online)));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.map).getVisibility());
        assertEquals(a.str(R.string.offline), a.resideMenu.lblstat.getText().toString());
    }

    @Test
    public void offerShowsTheOrderAndWithdrawsWhenTheCounterRunsOut() throws Exception {
        start();
        offer("1");
        assertEquals("Sara", a.txt(R.id.lbluname));
        assertEquals(2, a.lstDest.getAdapter().getCount());
        LatLng src = new LatLng(24.7136, 46.6753), dest = new LatLng(24.7743, 46.7386);
        assertEquals(src, a.mMap.markers.get(0).getPosition());
        assertEquals(dest, a.mMap.markers.get(1).getPosition());
        // The camera centres midway between the two points: (24.7136 + 24.7743) / 2 = 24.74395.
        assertEquals((src.latitude + dest.latitude) / 2, a.mMap.getCameraPosition().target.latitude, 1e-6);
        List<LatLng> route = a.mMap.polylines.get(0).getPoints();
        assertEquals(src, route.get(0));
        assertEquals(dest, route.get(route.size() - 1));
        assertTrue(a.player.isPlaying());
        // 31 s of looper time passes the 30 s ringtone, so the sound stops and the markers are
        // cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(a.player.isPlaying());
        assertTrue(a.mMap.markers.isEmpty());
    }

    @Test
    public void tripFromAcceptToCollect() throws Exception {
        start();
        accept();
        click(R.id.btnPickup);
        // The first pickup click moves the button to the destination step; the second ends the
        // trip and fills cost and date.
        srv.until(() -> a.txt(R.id.btnPickup).equals(a.str(R.string.reach_dest_point)));
        click(R.id.btnPickup);
        // Waits for a cost of exactly four digits.
        srv.until(() -> a.txt(R.id.lblCost).matches("\\d{4}"));
        assertFalse(a.txt(R.id.lblrdate).isEmpty());
        click(R.id.btnCollect);
        srv.until(() -> shown().contains(a.str(R.string.order_finished)));
        // After collecting, the button is back at the first step, ready for the next order.
        assertEquals(a.str(R.string.reach_src_point), a.txt(R.id.btnPickup));
        assertTrue(srv.call("method", "dforders", "id", "1").contains("\"id\": 1, \"src\""));
    }

    @Test
    public void cancelAfterAcceptance() throws Exception {
        start();
        accept();
        click(R.id.btnCancel);
        srv.until(() -> shown().contains(a.str(R.string.order_cancel)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnStat).getVisibility());
        // The server records the order with phase 5 after the driver cancels.
        assertTrue(srv.call("method", "dforders", "id", "1").contains("\"phase\": 5, \"created_at\": \"2024-05-01"));
    }

    @Test
    public void refuseAndNotAvailable() throws Exception {
        start();
        offer("1");
        click(R.id.btnRefuse);
        srv.until(() -> a.mMap.markers.isEmpty());
        assertFalse(a.player.isPlaying());
        // Order 1 was refused, so the server turns down accepting it. Driver 3 takes order 2 here,
        // so driver 1's later accept gets order_not_aval.
        assertEquals("false", srv.call("method", "acceptOrder", "id", "1", "order_id", "1"));
        assertEquals("true", srv.call("method", "acceptOrder", "id", "3", "order_id", "2"));
        offer("2");
        click(R.id.btnAccept);
        srv.until(() -> shown().contains(a.str(R.string.order_not_aval)));
    }

    @Test
    public void clientCancelsBeforeAndAfterAcceptance() throws Exception {
        start();
        offer("2");
        // A push naming order 2 withdraws the pending offer and stops the sound. The push naming
        // order 1 below ends the trip that accept() started.
        srv.push("2##cancel_order_0", "");
        srv.until(() -> shown().contains(a.str(R.string.client_cancel_order)));
        assertFalse(a.player.isPlaying());
        accept();
        // The status button stays hidden during a trip and returns once the client cancels it.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnStat).getVisibility());
        srv.push("1##cancel_order_1", "");
        srv.until(() -> a.findViewById(R.id.btnStat).getVisibility() == View.VISIBLE);
        assertTrue(a.mMap.markers.isEmpty());
    }

    @Test
    public void tripPanelCallsMapsAndChat() throws Exception {
        start();
        accept();
        click(R.id.btnCall);
        assertEquals("tel:0550000001", shadowOf(a).getNextStartedActivity().getDataString());
        click(R.id.btnGoogle);
        // The directions link ends at the order's source point, the same point as the first
        // marker.
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("&daddr=24.7136,46.6753"));
        click(R.id.btnMsg);
        assertEquals(chatC.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myLocation() throws Exception {
        start();
        // The location permission is asked for on start, and no location marker is placed until it
        // is granted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(a.mMap.markers.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(24.70, 46.60));
        // Calling the result directly with request code 1 stands for the user's grant; the last
        // known fix then becomes the first marker and user.lat.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        srv.until(() -> !a.mMap.markers.isEmpty());
        assertEquals(new LatLng(24.70, 46.60), a.mMap.markers.get(0).getPosition());
        assertEquals(24.70, user.lat, 1e-9);
        shadowOf(lm).simulateLocation(at(24.75, 46.65));
        // A new fix is sent on to the server's driver record.
        srv.until(() -> srv.call("method", "driver", "id", "1").contains("\"lat\": 24.75, \"lng\": 46.65"));
        click(R.id.btnGetMyLoc);
        srv.until(() -> a.mMap.markers.size() == 2);
        // After destroy, new fixes no longer reach user.lat, which stays at the last value before
        // it, 24.75.
        c.destroy();
        shadowOf(lm).simulateLocation(at(24.80, 46.70));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24.75, user.lat, 1e-9);
    }

    @Test
    public void statusStaysAsItWasWhenTheRequestFails() throws Exception {
        start();
        String url = user.baseUrl;
        // Nothing answers on port 1, so the request fails; the server address is put back
        // afterwards to show the same click then works.
        user.baseUrl = "http://localhost:1/";
        click(R.id.btnStat);
        srv.until(() -> shown().contains(a.str(R.string.try_again)));
        assertEquals(0, user.online);
        assertEquals(a.str(R.string.be_online), a.txt(R.id.btnStat));
        user.baseUrl = url;
        click(R.id.btnStat);
        srv.until(() -> a.txt(R.id.btnStat).equals(a.str(R.string.be_offline)));
        assertTrue(srv.call("method", "driver", "id", "1").contains("\"online\": 1"));
    }

    /**
     * Builds a GPS fix at the given point, stamped with the current time.
     */
    Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void sideMenuOpensEveryScreen() throws Exception {
        start();
        click(R.id.btnMnu);
        assertEquals(View.VISIBLE, a.resideMenu.getVisibility());
        // Each row pairs a side-menu item with the screen it should open.
        Object[][] items = {{a.itemNots, nots.class}, {a.itemRates, ratings.class}, {a.itemBalance, balance.class},
                {a.itemHelp, help.class}, {a.itemLang, settings.class}};
        for (Object[] item : items) {
            ((View) item[0]).performClick();
            // getNextStartedActivity removes each intent it reads, so every pass sees the intent
            // its own click started.
            assertEquals(((Class) item[1]).getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.itemShare.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
        a.resideMenu.lblstat.performClick();
        assertEquals(my_orders.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btnMnu);
        // profileImg is a static field, reached through the class rather than through the menu
        // instance.
        com.norlafen.tawseel_driver.UI.ResideMenu.ResideMenu.profileImg.performClick();
        assertEquals(profile.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, a.resideMenu.getVisibility());
    }

    @Test
    public void errorRepliesAreShownAsMessages() throws Exception {
        start();
        // The id part "x" is not a number; the server's error text is shown and no destination
        // list is built.
        srv.push("x##order1", "Sara##uploads/u1.png##0550000001##1");
        srv.until(() -> shown().contains("ValueError on line"));
        assertNull(a.lstDest.getAdapter());
    }
}
