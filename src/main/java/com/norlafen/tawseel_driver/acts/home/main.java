/*
 * Drives the driver's home screen: a map with the driver's position, an online/offline switch, and
 * the stages of one order. A "getOrder" broadcast opens the incoming-order panel with a 30-second
 * countdown and a ringtone, and fetches the order's points. The route between them is downloaded
 * by DownloadTask, then parsed and drawn by ParserTask. Button taps send server requests after
 * setting the shared field ind, and chkResponse uses that value to move through the stages:
 * accept, arrive at source, arrive at destination, collect. Location runs through onMapReady, then
 * the connected GoogleApiClient, then getMyLocation, and onLocationChanged copies every fix into
 * the static user fields.
 */
package com.norlafen.tawseel_driver.acts.home;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.kyleduo.switchbutton.SwitchButton;
import com.norlafen.tawseel_driver.R;
import com.norlafen.tawseel_driver.UI.ResideMenu.ResideMenu;
import com.norlafen.tawseel_driver.UI.ResideMenu.ResideMenuItem;
import com.norlafen.tawseel_driver.acts.Order.chatC;
import com.norlafen.tawseel_driver.acts.help.help;
import com.norlafen.tawseel_driver.acts.menu.balance;
import com.norlafen.tawseel_driver.acts.menu.nots;
import com.norlafen.tawseel_driver.acts.menu.ratings;
import com.norlafen.tawseel_driver.acts.menu.settings;
import com.norlafen.tawseel_driver.acts.noBack;
import com.norlafen.tawseel_driver.acts.util.DirectionsJSONParser;
import com.norlafen.tawseel_driver.classes.client;
import com.norlafen.tawseel_driver.classes.force;
import com.norlafen.tawseel_driver.classes.temp;
import com.norlafen.tawseel_driver.classes.trip;
import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.lbg.loca;
import com.norlafen.tawseel_driver.permissions.PermissionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own map-ready callback, location-client connection callback and fused-location
 * listener, so every location event returns to the methods below.
 */
public class main extends noBack implements OnMapReadyCallback,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener
{
    int num_of_dest=0,count_dest=0;
    ArrayList<Integer> dest_ids=new ArrayList<>();
    /**
     * Rows for lstDest. getLocs replaces it with an empty list before each order request, and the
     * ind 1 reply adds the source row and then the destination row.
     */
    List<loca> lst;
    /**
     * Becomes true only after the server confirms arrival at the source (ind 6). While true,
     * btnGoogle routes from the source to the destination instead of from the driver to the
     * source. Cancel and finish set it back to false.
     */
    boolean meeting=false;
    LocationRequest mLocationRequest;
    ListView lstDest;
    LatLng latLng;
    Marker currLocationMarker;

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    SupportMapFragment mapFragment;
    GoogleMap mMap;
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity me;
    ResideMenuItem itemNots, itemRates, itemBalance, itemHelp, itemShare, itemLang;
    SwitchButton switchButton;
    ResideMenu resideMenu;
    /**
     * Ringtone for an incoming order. Before a new one is created, any earlier player is released,
     * so only one plays at a time. Accept, refuse, cancel and resetOrder1 stop it.
     */
    MediaPlayer player;
    /**
     * The 30-second answer window for the order currently shown. It is cancelled on acceptance and
     * in resetOrder1.
     */
    CountDownTimer counter;
    // location request
    private static final int REQUEST_CHECK_SETTINGS_GPS=0x1;
    /**
     * Used by checkPermissions. onRequestPermissionsResult ignores the request code and re-reads
     * the grant, so this request and the one made in onMapReady end the same way.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS=0x2;
    GoogleApiClient mGoogleApiClient;
    /**
     * The last known fix from the fused provider. It is overwritten on every getMyLocation call
     * and on a successful settings check.
     */
    Location mLastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        me=this;
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // Only the buttons present at start are wired here. The order-panel buttons are wired when
        // their panel slides in (order1 on a broadcast, order2 on acceptance).
        addEvent(R.id.btnStat,R.id.btnGetMyLoc,R.id.btnMnu,R.id.btnCollect,R.id.btnGoogle);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("getOrder"));


        // buildMenu must run before chkOnline, because chkOnline's animate writes the status text
        // to resideMenu.lblstat.
        buildMenu();
        chkOnline();
    }

    /**
     * Menu items are matched by object identity. Every view, menu items included, then goes
     * through the switch on view id, where only the listed buttons act.
     */
    @Override
    public void onClick(View v)
    {
        if(v==itemNots)govc(nots.class);
        else if(v==itemRates)govc(ratings.class);
        else if(v==itemBalance)govc(balance.class);
        else if(v==itemHelp){temp.method="help";govc(help.class);}
        else if(v==itemShare)force.share(ctx);
        else if(v==itemLang)govc(settings.class);

        // Each server call sets ind first, so chkResponse can tell which reply it is handling. A
        // reply is read under the ind its request was sent with.
        switch(v.getId())
        {
            case R.id.btnPickup:
                // The button label carries the trip stage. While it reads the source text, a tap
                // reports arrival at the source. The ind 6 reply relabels it to the destination
                // text, so the next tap reports arrival at the destination. Cancel and finish
                // restore the source label.
                if(txt(R.id.btnPickup).contains(str(R.string.reach_src_point))) {
                    ind = 6;
                    postRequest(true, "iam_arrived_source", "id", user.id + "", "order_id", trip.order_id);
                }
                else if(txt(R.id.btnPickup).contains(str(R.string.reach_dest_point))) {
                    ind = 7;
                    postRequest(true, "iam_arrived_dest", "id", user.id + "", "order_id", trip.order_id);
                }
                break;

            case R.id.btnCancel:
                ind=4;
                postRequest(true,"cancelOrder","id",user.id+"","order_id",trip.order_id);
                break;

            case R.id.btnRefuse:
                ind=5;
                postRequest(true,"refuseOrder","id",user.id+"","order_id",trip.order_id);
                // The ringtone stops as soon as the refusal is sent, whatever the reply turns out
                // to be.
                player.stop();
                break;

            case R.id.btnAccept:
                ind=2;
                postRequest(true,"acceptOrder","id",user.id+"","order_id",trip.order_id);
                player.stop();
                break;

            case R.id.btnCollect:
                ind=8;
                postRequest(true,"order_finished","id",user.id+"","order_id",trip.order_id);
                break;

            case R.id.btnMsg:
                govc(chatC.class);
                break;

            case R.id.btnGoogle:
                Log.e("user.lat",user.lat+"");
                Log.e("user.lng",user.lng+"");
                // Before pickup the route runs from the driver's fix (user.lat, user.lng) to the
                // pickup point (slat, slng). After pickup it runs from pickup to drop-off (dlat,
                // dlng).
                if(meeting) force.goTrackOnMap(trip.slat,trip.slng,trip.dlat,trip.dlng,ctx);
                else        force.goTrackOnMap(user.lat,user.lng,trip.slat,trip.slng,ctx);
                break;

            case R.id.btnGetMyLoc:
                checkPermissions();
                break;

            case R.id.btnCall:
                force.callnumber(client.mobile,ctx);
                break;

            case R.id.btnMnu:
                resideMenu.openMenu(1);
                break;

            case R.id.btnStat:
                // The opposite state is sent, and the flag flips only when the reply contains
                // "true", so a failed request leaves the flag and the screen as they were.
                ind=0;
                // With user.online at 0 this sends "1", and with 1 it sends "0".
                postRequest(true,"chngStat","id",user.id+"","online",(user.online==0?1:0)+"");
                break;

        }
    }
    /**
     * Expects a title of the form "<order id>##<kind>" and, for kind order1, a message of the form
     * "name##pic##mobile##id". A title without "##" gives split a single element, so index 1
     * throws. Both extras are read without a null check.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String title=intent.getStringExtra("title");
            String message=intent.getStringExtra("message");
            String[]tmp=message.split("##");

            switch (title.split("##")[1])
            {
                case "order1":
                    client.name =tmp[0];
                    client.pic  =tmp[1];
                    client.mobile  =tmp[2];
                    client.id=tmp[3];

                    stxt(R.id.uimg,tmp[1]);
                    stxt(R.id.lbluname,tmp[0]);
                    hideV(R.id.btnStat);
                    // Worked offsets: slidev adds 100 to its argument, so order1 animates to a
                    // bottom margin of 100 and the counter label to 430 + 100 = 530. slideMap then
                    // raises the map's bottom margin to order1's height.
                    slidev(R.id.order1,0);
                    slidev(R.id.lblCounter,270+160);
                    slideMap(R.id.order1,1);
                    meeting=false;
                    getLocs(title.split("##")[0]);
                    addEvent(R.id.btnRefuse,R.id.btnAccept);

                    // Ticks every 1000 ms for 30000 ms. A tick with 29999 ms left shows "29". When
                    // time runs out, resetOrder1 closes the panel without any server call.
                    counter=new CountDownTimer(30000, 1000)
                    {
                        public void onTick(long millisUntilFinished)
                        {
                            stxt(R.id.lblCounter,(millisUntilFinished/1000)+"");
                        }
                        public void onFinish()
                        {
                            resetOrder1();
                        }
                    }.start();

                    if(player!=null)player.release();
                    player=MediaPlayer.create(ctx ,Settings.System.DEFAULT_RINGTONE_URI);
                    player.start();
                    break;

                // A cancellation while the offer is still open: only the order1 panel needs
                // closing.
                case "cancel_order_0":
                    player.stop();
                    msg(str(R.string.client_cancel_order));
                    resetOrder1();
                    Log.e("btnstat","nice");
                    meeting=false;
                    break;

                // A cancellation after acceptance. Both panels are reset, and the status button is
                // shown again because resetOrder2 hides it.
                case "cancel_order_1":
                if(player!=null)player.stop();
                    meeting=false;
                    msg(str(R.string.client_cancel_order));
                    resetOrder1();
                    resetOrder2();
                    showV(R.id.btnStat);
                    break;
            }
            Log.d("receiver", "Got message: " + message);
        }
    };

    /**
     * Chooses the branch by the ind value set just before the request went out. Success in every
     * branch except ind 1 means the reply contains the substring "true" anywhere.
     */
    @Override
    protected void chkResponse(String s)
    {
        Log.e("result",s);
        if(ind==0)
        {
            if(s.contains("true")){
                if(user.online==0)user.online=1;
                else user.online=0;
                chkOnline();
            }
            else msg(str(R.string.try_again));
        }

        else if(ind==1)
        {
            try
            {
                // The reply must hold src, dest, slat, slng, dlat and dlng. A missing key throws
                // before any row is added, so no pins or route are drawn, and the adapter at the
                // end still binds the empty list.
                JSONObject json=new JSONObject(s);

                trip.splace   =json.getString("src");
                trip.dplace    =json.getString("dest");
                trip.dlat    =json.getDouble("dlat");
                trip.dlng    =json.getDouble("dlng");
                trip.slat    =json.getDouble("slat");
                trip.slng    =json.getDouble("slng");

                lst.add(new loca(1,trip.splace,0));
                lst.add(new loca(1,trip.dplace,1));

                // Getting URL to the Google Directions API
                LatLng           src         =new LatLng(trip.slat, trip.slng);
                LatLng           dest        =new LatLng(trip.dlat,trip.dlng);
                force.addPin(ctx,src,mMap,"xx",R.mipmap.my_loc,trip.splace,"",0);
                force.addPin(ctx,dest,mMap,"xx",R.mipmap.map_marker,trip.dplace,"",0);

                // The route download and parse run on background tasks. The zoom below therefore
                // runs before any polyline exists and is based only on what is already on the map.
                String url = getDirectionsUrl(src, dest);
                new DownloadTask().execute(url);
                force.mapZoomtoCoverAllMarkers(mMap,ctx);
            }
            catch (Exception e){e.printStackTrace();}

            // Runs after the try block, so the list gets bound whether or not the parse succeeded.
            lstDest.setAdapter(new loca.locb(this, R.layout.lbgloc,lst));
            }

            else if(ind==2)
            {
                if(s.contains("true"))
                {
                    // Cancelling the timer here keeps its onFinish from tearing down the order
                    // that was just accepted.
                    counter.cancel();
                    stxt(R.id.uimg2,client.pic);
                    stxt(R.id.lbluname2,client.name);
                    slideBack(R.id.lblCounter);
                    slideBack(R.id.order1);
                    slidev(R.id.order2,0);
                    slideMap(R.id.order2,1);
                    hideV(R.id.btnStat);
                    addEvent(R.id.btnCall,R.id.btnPickup,R.id.btnCancel,R.id.btnMsg);
                }
                else
                {
                    // A refused acceptance, for example because the order is no longer available,
                    // clears the offer the same way a timeout does.
                    resetOrder1();
                    msg(str(R.string.order_not_aval));
                }
            }


            else if(ind==5)
            {
                if(s.contains("true"))resetOrder1();
                else msg(str(R.string.try_again));
            }

            else if(ind==4)
            {
                // After a confirmed cancel, the pickup label goes back to the source text so the
                // next order starts at its first stage.
                if(s.contains("true"))
                {
                    msg(str(R.string.order_cancel));
                    stxt(R.id.btnPickup,str(R.string.reach_src_point));
                    meeting=false;
                    resetOrder2();
                    showV(R.id.btnStat);
                }
                else msg(str(R.string.try_again));
            }

            else if(ind==6)
            {
                if(s.contains("true"))
                {
                    // Relabelling the button is what makes the next btnPickup tap send the
                    // destination-arrival request.
                    stxt(R.id.btnPickup,str(R.string.reach_dest_point));
                    meeting=true;
                }
                else msg(str(R.string.try_again));
            }

            else if(ind==7)
            {
                // Arrival at the destination swaps the order2 panel for order3, whose labels are
                // filled before it slides in.
                if(s.contains("true"))
                {
                    stxt(R.id.lblCost,force.getRandomPin());
                    stxt(R.id.lblrdate,force.getCurrentDate());
                    resetOrder2();
                    slidev(R.id.order3,0);
                    slideMap(R.id.order3,1);
                }

                else msg(str(R.string.try_again));
            }

            else if(ind==8)
            {
                if(s.contains("true"))
                {
                    // Finishing closes order3 and restores the pickup label and the meeting flag
                    // for the next order.
                    resetOrder3();
                    meeting=false;
                    msg(str(R.string.order_finished));
                    stxt(R.id.btnPickup,str(R.string.reach_src_point));
                }
                else msg(str(R.string.try_again));
            }
    }

    /**
     * Redraws from the static user.online value: 1 shows the map and a button offering to go
     * offline, and any other value shows the image and a button offering to go online. It runs on
     * create, on every start and after a confirmed status change.
     */
    void chkOnline()
    {
        if(user.online==1)
        {
            hideV(R.id.img);showV(R.id.map);
            stxt(R.id.btnStat,str(R.string.be_offline));
            scolor(R.id.btnStat,"#33302d");
            stxtcolor(R.id.btnStat,"#ffffff");
            animate(R.drawable.bg_online,R.drawable.bg_online2,str(R.string.online));
        }
        else
        {
            hideV(R.id.map);showV(R.id.img);
            stxt(R.id.btnStat,str(R.string.be_online));
            scolor(R.id.btnStat,"#ffffff");
            stxtcolor(R.id.btnStat,"#000000");
            animate(R.drawable.bg_offline,R.drawable.bg_offline2,str(R.string.offline));
        }
        sLocalimg(R.id.logo,R.drawable.logo);
    }

    /**
     * Builds a looping two-frame background that swaps every 300 ms, a 600 ms cycle, and applies
     * it with the label text only when the menu's status label exists.
     */
    void animate(int res1,int res2,String text)
    {
        AnimationDrawable animator=new AnimationDrawable();
        animator.addFrame(getResources().getDrawable(res1), 300);
        animator.addFrame(getResources().getDrawable(res2), 300);
        animator.setOneShot(false);

        if(resideMenu.lblstat!=null)
        {
            resideMenu.lblstat.setText(text);
            resideMenu.lblstat.setBackgroundDrawable(animator);
            animator.start();
        }
    }

  ////////////////////////////////////////////////////Map Things
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // Without fine-location permission this asks for it and stops. onRequestPermissionsResult
        // calls back here once permission is granted, and that second pass builds and connects the
        // client. After connection, onConnected leads through checkPermissions to getMyLocation.
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        mMap.getUiSettings().setZoomControlsEnabled(false);

        hideZoom();

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        else if (mMap != null)
        {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
            mMap.getUiSettings().setZoomControlsEnabled(true);
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        // Shows only the numeric error code. No retry is made here.
        msg(connectionResult.getErrorCode()+"");
    }

    /**
     * Reads the current grant rather than the grantResults array. A grant before the client exists
     * rebuilds it through onMapReady. Otherwise the fix is fetched directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)  == PackageManager.PERMISSION_GRANTED)
        {
            msg("جاري تحديد موقعك..");
            // Without a client yet, onMapReady builds it now that the permission is granted.
            if(mGoogleApiClient==null && mMap!=null)onMapReady(mMap);
            else getMyLocation();
        }
        else msg("لابد من الموافقة علي إذن تحديد موقعك");
    }

    /**
     * Handles the result of the location-settings dialog raised in getMyLocation. Accepting
     * retries the location fetch, and declining closes the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Check for the integer request code originally supplied to startResolutionForResult().
        switch(requestCode)
        {
            case REQUEST_CHECK_SETTINGS_GPS:
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        getMyLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Runs after each connection, including reconnections made from onConnectionSuspended, so
     * location updates are set up again each time.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        checkPermissions();
    }

    /**
     * Either requests fine location, with the answer arriving in onRequestPermissionsResult, or
     * goes straight to getMyLocation when it is already granted.
     */
    private void checkPermissions()
    {
        int permissionLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if(permissionLocation != PackageManager.PERMISSION_GRANTED)
        {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (!listPermissionsNeeded.isEmpty())
            {
                ActivityCompat.requestPermissions(this,listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }
        else
        {
            getMyLocation();
        }
    }

    /**
     * Does nothing until the client exists and is connected. The reset methods call it after
     * clearing the map, which puts the car pin back. A cached fix is pinned and the camera zooms
     * to level 16. Updates are then requested, and the device location settings are checked.
     */
    private void getMyLocation()
        {
            if(mGoogleApiClient != null)
            {
                if (mGoogleApiClient.isConnected())
                {
                    int permissionLocation = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                    if(permissionLocation == PackageManager.PERMISSION_GRANTED)
                    {
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                        if (mLastLocation != null)
                        {
                            latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                            // Writes the pinned position into the static user coordinates as well,
                            // so later routes start from this point until the next update.
                            force.addPin(ctx,latLng,mMap,"cc", R.drawable.car,"","",0);
                            user.lat=latLng.latitude;
                            user.lng=latLng.longitude;
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    latLng, 16));
                        }

                        // Asks for high-accuracy fixes about every 5 s, but accepts them as often
                        // as every 3 s.
                        mLocationRequest = new LocationRequest();
                        mLocationRequest.setInterval(5000);
                        mLocationRequest.setFastestInterval(3000);
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        LocationSettingsRequest.Builder builder =
                                new LocationSettingsRequest.Builder()
                                        .addLocationRequest(mLocationRequest);
                        // Makes the settings dialog appear instead of an optional prompt when
                        // settings fall short.
                        builder.setAlwaysShow(true);

                        // Every update goes to onLocationChanged on this activity. With the fused
                        // API, a new request on the same listener replaces the earlier one, so
                        // repeated calls do not stack listeners.
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                                mLocationRequest, this);
                        PendingResult<LocationSettingsResult> result =
                                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                                        builder.build());

                        result.setResultCallback(new ResultCallback<LocationSettingsResult>()
                        {
                            @Override
                            public void onResult(LocationSettingsResult result)
                            {
                                final Status status = result.getStatus();
                                switch (status.getStatusCode())
                                {
                                    case LocationSettingsStatusCodes.SUCCESS:
                                        // All location settings are satisfied. The client can
                                        // initialize location
                                        // requests here.
                                        int permissionLocation = ContextCompat
                                                .checkSelfPermission(main.this,
                                                        Manifest.permission.ACCESS_FINE_LOCATION);
                                        if(permissionLocation == PackageManager.PERMISSION_GRANTED)
                                        {
                                            // This refreshes only the stored fix. It does not move
                                            // the pin or the camera.
                                            mLastLocation =  LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                                        }
                                        break;
                                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                        // Location settings are not satisfied. But could be
                                        // fixed by showing the user
                                        // a dialog.
                                        try
                                        {
                                            // Show the dialog by calling
                                            // startResolutionForResult(),
                                            // and check the result in onActivityResult().
                                            status.startResolutionForResult(main.this, REQUEST_CHECK_SETTINGS_GPS);
                                        }
                                        catch (IntentSender.SendIntentException e)
                                        {
                                            // Ignore the error.
                                        }
                                        break;
                                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                        // Location settings are not satisfied. However, we have
                                        // no way
                                        // to fix the settings so we won't show the dialog.
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }

    /**
     * Reconnecting leads back to onConnected and then to checkPermissions.
     */
    @Override
    public void onConnectionSuspended(int i){
        mGoogleApiClient.connect();
    }

    /**
     * Each fix overwrites the static coordinates and bearing before updateMyLocs runs.
     * Location.getBearing returns 0 when the fix has no bearing.
     */
    @Override
    public void onLocationChanged(Location location)
    {
        user.lat=location.getLatitude();
        user.lng=location.getLongitude();
        user.course=location.getBearing();
        updateMyLocs();
    }

    /**
     * Returns true only when Play services report success. Otherwise it shows the resolution
     * dialog with request code 1 when the error can be resolved, or a toast when it cannot, and
     * returns false.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result))
            {
                googleAPI.getErrorDialog(this, result,1).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "This device is not supported.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }
  ////////////////////////////////////////////////////Map Things

    void getLocs(String id)
    {
        // Sets ind to 1 and stores the order id in trip.order_id before sending, so chkResponse
        // parses the reply as order details. Later accept, refuse, cancel, arrival and finish
        // requests reuse this id.
        lstDest=findViewById(R.id.lstDest);
        lst = new ArrayList<>();
        ind=1;
        temp.markers.clear();
        trip.order_id=id;
        postRequest(false,"getOrder","id",user.id+"","order_id",id);
    }

    /**
     * Closes the offer panel. Clearing the map removes the route and both trip pins, and
     * getMyLocation then re-adds the car pin.
     */
    void resetOrder1()
    {
        mMap.clear();
        if(counter!=null)counter.cancel();
        if(player!=null)player.stop();

        slideBack(R.id.order1);
        slideBack(R.id.lblCounter);
        slideMap(R.id.order1,0);
        getMyLocation();
        // LocalBroadcastManager can hold the same receiver more than once. Unregistering first
        // removes every earlier registration, so it is left registered exactly once.
        remove_Recver();
        register_Recver();

    }

    void register_Recver()
    {
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("getOrder"));
    }

    void remove_Recver()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * The client is null when the map never became ready or permission was refused, so the removal
     * is skipped in that case.
     */
    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        if(mGoogleApiClient!=null)
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient,this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * slideBack shows btnStat, so the hide at the end wins. The cancel paths show it again
     * afterward, while arrival at the destination keeps it hidden behind order3.
     */
    void resetOrder2()
    {
        slideBack(R.id.order2);
        slideMap(R.id.order2,0);
        remove_Recver();
        mMap.clear();
        getMyLocation();
        register_Recver();
        hideV(R.id.btnStat);
    }

    /**
     * Unlike the other resets, this leaves the map contents in place.
     */
    void resetOrder3()
    {
        slideBack(R.id.order3);
        slideMap(R.id.order3,0);
        remove_Recver();
        register_Recver();
    }

    /**
     * Animates the view's bottom margin from its current value to i + 100 over one second. For
     * example, i = 0 ends at 100. The view's layout params must be RelativeLayout ones, or the
     * cast throws.
     */
    void slidev(int id,int i)
    {
        final View view = findViewById(id);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator valueAnimator=ValueAnimator.ofInt(params.bottomMargin,  i+100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator anim)
            {
                params.bottomMargin=(Integer)anim.getAnimatedValue();
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    void slideBack(int id)
    {
        final View view = findViewById(id);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Targets minus the view's height, so a 300-pixel panel ends at a margin of -300, just
        // below the bottom edge.
        ValueAnimator valueAnimator=ValueAnimator.ofInt(params.bottomMargin,  -1*view.getHeight());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator anim)
            {
                params.bottomMargin=(Integer)anim.getAnimatedValue();
                view.requestLayout();
            }
        });

        valueAnimator.setDuration(1000);
        valueAnimator.start();
        // The status button appears at once, without waiting for the slide-out to finish.
        showV(R.id.btnStat);
    }

    /**
     * Any non-zero i is replaced with the panel's current height, so the map's bottom margin grows
     * to that height and the map ends above the panel. Zero returns the margin to 0. A panel not
     * yet laid out has height 0.
     */
    void slideMap(int id,int i)
    {
        if(i!=0)
        i=findViewById(id).getHeight();

        final View view = findViewById(R.id.map);

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator valueAnimator=ValueAnimator.ofInt(params.bottomMargin, i );
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator anim)
            {
                params.bottomMargin=(Integer)anim.getAnimatedValue();
                view.requestLayout();
            }
        });

        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }


    private String getDirectionsUrl(LatLng src, LatLng dest)
    {
        String str_origin = "origin="+src.latitude+","+src.longitude;
        String str_dest = "destination="+dest.latitude+","+dest.longitude;
        String sensor = "sensor=false";
        String mode = "mode=driving";
        // Example result: mapsUrl +
        // "maps/api/directions/json?origin=lat,lng&destination=lat,lng&sensor=false&mode=driving&"
        // + api_key. The key is appended unchanged, and mapsUrl needs its trailing slash.
        String parameters = str_origin+"&"+str_dest+"&"+sensor+"&"+mode+"&"+user.api_key;
        String output = "json";
        String url = user.mapsUrl+"maps/api/directions/"+output+"?"+parameters;
        return url;
    }

    /**
     * Joins the response lines without separators, which is harmless for JSON. Errors inside the
     * try are logged, and the empty string is returned.
     */
    private String downloadUrl(String strUrl) throws IOException
    {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb  = new StringBuffer();
            String line = "";
            while( ( line = reader.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();
            reader.close();
        }
        catch(Exception e){
            Log.d("Exception", e.toString());
        }finally{
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Fetches the directions JSON off the main thread, then starts ParserTask from onPostExecute
     * on the main thread. A failed fetch hands on an empty string, which ParserTask fails to
     * parse, so no route is drawn.
     */
    private class DownloadTask extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... url)
        {
            String data = "";
            try
            {
                data = downloadUrl(url[0]);
            }
            catch(Exception e)
            {
                Log.d("Background Task",e.toString());
            }
            return data;
        }
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(result);
        }
    }

    /** Parses the Google Directions JSON response and draws the routes on the map */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> >
    {
        /**
         * Returns null when the text is not valid JSON or the parser throws. onPostExecute then
         * draws nothing.
         */
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData)
        {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try
            {
                jObject = new JSONObject(jsonData[0]);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return routes;
        }

        /**
         * Each route is a list of points whose "lat" and "lng" values are strings. They are parsed
         * to doubles and drawn as an 8-pixel geodesic gold polyline tagged "A". After the loop,
         * lineOptions stays null only when there were no routes.
         */
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes)
        {
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            MarkerOptions markerOptions = new MarkerOptions();

            Log.d("res", String.valueOf(routes));

            if (routes != null)
            {
                if (routes.size() > 0)
                {
                    for (int i = 0; i < routes.size(); i++)
                    {
                        points = new ArrayList<LatLng>();
                        lineOptions = new PolylineOptions();
                        List<HashMap<String, String>> path = routes.get(i);
                        for (int j = 0; j < path.size(); j++)
                        {
                            HashMap<String, String> point = path.get(j);
                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);
                            points.add(position);
                        }
                        lineOptions.addAll(points);
                        lineOptions.width(8);
                        lineOptions.color(Color.parseColor("#dfb92a"));
                        lineOptions.geodesic(true);

                        Polyline line=mMap.addPolyline(lineOptions);
                        line.setTag("A");
                    }
                }
                else Log.d("nores","nores");
            }

            if (lineOptions==null)
            {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }

    void hideZoom()
    {
        // Looks up the child view with id 1 inside the map fragment's view and treats it as a
        // ViewGroup.
        View zoomControls = mapFragment.getView().findViewById(1);

        // Hide the first two children of the map's zoom controls
        ViewGroup viewGroup = (ViewGroup) zoomControls;
        for(int i=0;i<viewGroup.getChildCount();i++)
        {
            View view=viewGroup.getChildAt(i);
            if(i==0)view.setVisibility(View.GONE);
            if(i==1)view.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the most recent task's top activity belongs to another package. An empty task
     * list gives false.
     */
    public static boolean isApplicationSentToBackground(final Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // user.online is static, so it is redrawn on each start to match its current value.
        chkOnline();
    }

    /**
     * Builds the side menu on side 1. Swiping is disabled for both sides, so btnMnu's openMenu(1)
     * is the way the menu opens.
     */
    void buildMenu()
    {
        resideMenu=new ResideMenu(this);
         resideMenu.setBackground(R.drawable.bg_main);
        // attach to current activity;
        resideMenu.attachToActivity(this);
        resideMenu.setScaleValue(0.6f);
        resideMenu.setSwipeDirectionDisable(0);
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setUse3D(false);

        // create menu items;
        String titles[] = {str(R.string.nots),
                str(R.string.ratings),
                str(R.string.balance),
                str(R.string.help),
                str(R.string.share),
                str(R.string.settings)};
        int icon[]=new int[]{R.drawable.notification,
                R.drawable.icon_41,
                R.drawable.icon_43,
                R.drawable.icon_16,
                R.drawable.share,
                R.drawable.translation};

        itemNots    = new ResideMenuItem(this,icon[0],titles[0]);
        itemRates   = new ResideMenuItem(this,icon[1],titles[1]);
        itemBalance = new ResideMenuItem(this,icon[2],titles[2]);
        itemHelp    = new ResideMenuItem(this,icon[3],titles[3]);
        itemShare=new ResideMenuItem(this,icon[4],titles[4]);
        itemLang    = new ResideMenuItem(this,icon[5],titles[5]);

        ResideMenuItem[]items=new ResideMenuItem[]{itemNots, itemRates, itemBalance, itemHelp,itemShare,itemLang};

        // titles, icon and items each hold six entries in the same order, so the loop bound from
        // titles fits all three.
        for(int i=0;i<titles.length;i++)
        {
            items[i].setOnClickListener(this);
            // Items go to side 1, the same side that btnMnu opens, and their clicks reach onClick,
            // where they are matched by identity.
            resideMenu.addMenuItem(items[i], 1);
        }

        chkLang();
    }

    void chkLang()
    {
        String lang=getResources().getConfiguration().locale.getDisplayLanguage();
    }
}
