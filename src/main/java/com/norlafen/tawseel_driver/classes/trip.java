package com.norlafen.tawseel_driver.classes;

/** The order on offer or under way. */
public class trip {
    public static String order_id = "", splace = "", dplace = "";
    public static double slat, slng, dlat, dlng;
}
