/*
 * Shows the chat for the current order between the driver and the client, and sends new text
 * messages. The shared ind field tells chkResponse which reply it holds: 0 rebuilds the whole list
 * from a JSON array, and 1 handles the result of a send. After every rebuild a local "gotMsg"
 * receiver is registered again, so an incoming broadcast reloads the chat, and onDestroy removes
 * it. Client, order and driver details come from the static client, trip and user holders.
 */
package com.norlafen.tawseel_driver.acts.Order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.acts.BackAnimation;
import com.norlafen.tawseel_driver.classes.client;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.temp;
import com.norlafen.tawseel_driver.classes.trip;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.lbg.chata;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class chatC extends BackAnimation {

    ListView lstChat;
    List<chata> lst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        changeheader(str(R.string.msgs));
        addEvent(R.id.btnSend, R.id.btnCall, R.id.btnAttach);

        stxt(R.id.uimg2, client.pic);
        stxt(R.id.lbluname2, client.name);

        getChat();

        final EditText edittext = findViewById(R.id.txtMsg);
        edittext.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of Enter sends, so one press does not send twice on down
                // and up. Returning true consumes the key, so no line break goes into the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    sendMsg();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSend:
                sendMsg();
                break;
            case R.id.btnCall:
                force.callnumber(client.mobile, ctx);
                break;
            case R.id.btnAttach:
                ind = 1;
                temp.picid = R.id.imgupload;
                temp.method = "returnOnlyForUpload";
                pickPics();
                break;
        }

    }

    /**
     * Sets ind to 0 so the reply is parsed as the full message list. It is called on create, after
     * a successful send and on each "gotMsg" broadcast.
     */
    void getChat() {
        ind = 0;
        postRequest(false, "getChat", "id", user.id + "", "order_id", trip.order_id);
    }

    void sendMsg() {

        // An empty field only shows a prompt and sends nothing. Otherwise the text goes out with
        // mtype "txt" and stype "driver", keyed by driver, client and order.
        if (force.isEmpty(R.id.txtMsg, ctx)) {
            msg("Ange ditt meddelande");
        } else {
            ind = 1;

            postRequest(false, "sendMsg",
                    "d_id", user.id + "",
                    "u_id", client.id,
                    "order_id", trip.order_id,
                    "msg", txt(R.id.txtMsg),
                    "mtype", "txt",
                    "stype", "driver"
            );
        }
    }

    @Override
    protected void chkResponse(String response) {

        if (ind == 0) {

            lstChat = findViewById(R.id.lstChat);
            lst = new ArrayList<>();
            // listSize stays 0 if the reply is not a JSON array, so an unparsable reply still
            // builds the adapter over an empty list.
            int listSize = 0;

            try {
                JSONArray json = new JSONArray(response);

                listSize = json.length();

                for (int i = 0; i < json.length(); i++) {
                    JSONObject message = json.getJSONObject(i);

                    // Each element needs id, msg, stype and mtype. A missing key jumps to the
                    // catch and keeps the messages read so far: if the third of five elements
                    // lacks msg, only the first two are shown.
                    lst.add(new chata(message.getInt("id"), message.getString("msg"), message.getString("stype"), message.getString("mtype")));

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            chata.chatb adapter = new chata.chatb(this, R.layout.lbgchat, lst);
            lstChat.setAdapter(adapter);
            force.scrollLvToBottom(lstChat, listSize);
            // Removing the receiver before registering it keeps a single registration however
            // often the list reloads, so one broadcast triggers one reload.
            remove_Recver();
            register_Recver();

        } else if (ind == 1) {

            // Any reply containing "true" counts as sent, clears the field and triggers a full
            // reload of the list.
            if (response.contains("true")) {
                // The field is cleared only on success, so after a failed send the text stays for
                // another try.
                stxt(R.id.txtMsg, "");
                getChat();
            } else {
                msg("Inga problem, försök igen");
            }
        }

    }

    // Reloads the chat when a new message broadcast arrives
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getChat();
        }
    };


    void register_Recver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("gotMsg"));
    }


    void remove_Recver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        remove_Recver();
        super.onDestroy();
    }

}
