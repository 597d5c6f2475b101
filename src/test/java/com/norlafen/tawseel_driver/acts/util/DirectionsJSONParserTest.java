/*
 * Fetches a directions reply from the server at user.mapsUrl and passes it to
 * DirectionsJSONParser. parse returns a list of routes, each a list of points held as maps with
 * "lat" and "lng" strings. The test checks the point count and both ends of the first route, and
 * that a query without a destination yields no routes.
 */
package com.norlafen.tawseel_driver.acts.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlafen.tawseel_driver.classes.user;
import com.norlafen.tawseel_driver.srv;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectionsJSONParserTest {

    List<List<HashMap<String, String>>> route(String query) throws Exception {
        String reply = new Scanner(new URL(user.mapsUrl + "maps/api/directions/json?" + query).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        return new DirectionsJSONParser().parse(new JSONObject(reply));
    }

    @Test
    public void readsEveryStepOfARealReply() throws Exception {
        srv.up();
        List<HashMap<String, String>> path = route("origin=-33.91,18.42&destination=-33.81,18.5&mode=driving").get(0);
        // Eight points, with the origin first and the destination last, as strings in the form the
        // reply gives them.
        assertEquals(8, path.size());
        assertEquals("-33.91", path.get(0).get("lat"));
        assertEquals("18.42", path.get(0).get("lng"));
        assertEquals("-33.81", path.get(7).get("lat"));
        assertEquals("18.5", path.get(7).get("lng"));
        // A query with no destination gives an empty route list.
        assertTrue(route("origin=1,2").isEmpty());
    }
}
