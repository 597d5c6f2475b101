// Stand-in for Google Play services' SupportMapFragment: shows only zoom buttons and hands out one GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout zoom = new LinearLayout(c);
        zoom.setId(1);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(button(c, "+", 1));
        zoom.addView(button(c, "-", -1));
        FrameLayout frame = new FrameLayout(c);
        frame.addView(zoom);
        return frame;
    }

    private Button button(Context c, String text, float delta) {
        Button b = new Button(c);
        b.setText(text);
        // A tap moves the camera at once by one zoom level and keeps its target, while the real
        // map's zoom buttons animate the change.
        b.setOnClickListener(v -> map.moveCamera(new CameraUpdate(null, map.getCameraPosition().zoom + delta)));
        return b;
    }

    public void getMapAsync(OnMapReadyCallback cb) {
        new Handler(Looper.getMainLooper()).post(() -> cb.onMapReady(map));
    }
}
