/*
 * Points keep the order of legs and steps, so each list traces its route from start to end, and
 * the reply gives one list per route. decodePoly turns each step's string into coordinates, and
 * parse flattens them.
 */
package com.norlafen.tawseel_driver.acts.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a directions reply: one list of "lat"/"lng" points per route, from its steps' polylines. */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        // A missing "routes", "legs", "steps" or "polyline" key throws JSONException to the
        // caller. An empty routes array gives an empty list.
        for (int i = 0; i < jRoutes.length(); i++) {
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            List<HashMap<String, String>> path = new ArrayList<>();
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String points = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (LatLng p : decodePoly(points)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(p.latitude));
                        // The coordinates are stored as Double.toString text, so readers have to
                        // parse them back.
                        hm.put("lng", Double.toString(p.longitude));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** Decodes an encoded polyline: zigzag deltas in 5-bit chunks, 1e5 degrees a unit. */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each point is two varints, latitude then longitude. Each is a delta from the previous
        // point, so lat and lng add up across the loop.
        while (index < encoded.length()) {
            int[] d = new int[2];
            for (int c = 0; c < 2; c++) {
                int b, shift = 0, result = 0;
                do {
                    // A char minus 63 gives six bits: the low five are data placed at the growing
                    // shift, and 0x20 means more chunks follow. For example, '_' is 95, 95-63=32,
                    // which carries data 0 and continues.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit is the sign: a result of 3 gives ~1 = -2, and a result of 2 gives 1.
                d[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += d[0];
            lng += d[1];
            // For example, a running lat of 3850000 becomes 38.5 degrees.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }
}
