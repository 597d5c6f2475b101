/*
 * Robolectric tests of the chat screen against the server that srv.up prepares. They seed the
 * driver, client and order as id 1, wait until the list shows the server's rows, and then check
 * sending text, attaching a picture, dialing the client and reloading on a chat push.
 */
package com.norlafen.tawseel_driver.acts.Order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.classes.client;
import com.norlafen.tawseel_driver.classes.trip;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.srv;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class chatCTest {
    chatC a;

    @Before
    public void setUp() throws Exception {
        srv.up();
        user.id = 1;
        client.id = "1";
        client.mobile = "0550000001";
        trip.order_id = "1";
        // The globals are set before the activity is built, because the screen reads them when it
        // loads. rows(2) then waits for the two messages that order 1 holds at the start.
        a = Robolectric.buildActivity(chatC.class).setup().get();
        rows(2);
    }

    void rows(int n) throws Exception {
        // Polls through srv.until because replies arrive asynchronously, and lstChat may still be
        // null early on.
        srv.until(() -> a.lstChat != null && a.lstChat.getAdapter().getCount() == n);
    }

    @Test
    public void sendsWithEnterAndButtonAndRefusesAnEmptyField() throws Exception {
        EditText t = a.findViewById(R.id.txtMsg);
        t.setText("hello");
        // Enter on the field sends just as the button does.
        t.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        rows(3);
        // Sending empties the field, so the next click hits the empty-field case.
        assertEquals("", a.txt(R.id.txtMsg));
        a.findViewById(R.id.btnSend).performClick();
        // The refusal appears as a message in rl and adds no row, which the later rows(4)
        // confirms.
        assertTrue(srv.shown(a.rl).contains("Ange ditt meddelande"));
        t.setText("again");
        a.findViewById(R.id.btnSend).performClick();
        rows(4);
        // getChat is asked directly to prove the second message was stored as driver text.
        assertTrue(srv.call("method", "getChat", "id", "1", "order_id", "1").contains("\"msg\": \"again\", \"stype\": \"driver\", \"mtype\": \"txt\""));
    }

    @Test
    public void attachesAPicture() throws Exception {
        a.findViewById(R.id.btnAttach).performClick();
        // btnAttach goes through act.pickPics, so the next intent started for a result is the
        // picker.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File pic = new File("src/main/res/drawable/car.png");
        // Returning a file URI runs act.onActivityResult, which copies the picture to the cache,
        // uploads it and sends a sendMsg with mtype img.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic.getAbsoluteFile())));
        rows(3);
        String chat = srv.call("method", "getChat", "id", "1", "order_id", "1");
        // The first upload is expected to be stored as uploads/1.jpg.
        assertTrue(chat.contains("\"msg\": \"uploads/1.jpg\", \"stype\": \"driver\", \"mtype\": \"img\""));
        // ISO-8859-1 maps each byte to one char and back, so the served bytes can be compared with
        // the source file exactly.
        byte[] served = new Scanner(new URL(user.baseUrl + "uploads/1.jpg").openStream(), "ISO-8859-1").useDelimiter("\\A").next().getBytes("ISO-8859-1");
        assertArrayEquals(Files.readAllBytes(pic.toPath()), served);
    }

    @Test
    public void callsTheClientAndReloadsOnAChatPush() throws Exception {
        a.findViewById(R.id.btnCall).performClick();
        // The dial intent carries client.mobile as a tel: URI.
        assertEquals("tel:0550000001", shadowOf(a).getNextStartedActivity().getDataString());
        // The client's message is stored before the push. The "chat" kind in the push title is the
        // one fcm routes to chatC, which then reloads to three rows.
        srv.call("method", "sendMsg", "d_id", "1", "u_id", "1", "order_id", "1", "msg", "where?", "mtype", "txt", "stype", "user");
        srv.push("1##chat", "where?");
        rows(3);
    }
}
