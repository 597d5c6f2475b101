package com.norlafen.tawseel_driver.classes;

/**
 * The logged-in driver. baseUrl points at the app's server and mapsUrl at the directions host;
 * api_key is appended to the directions request as a complete name=value pair.
 */
public class user {
    public static int id, online;
    public static String name = "", pic = "", mobile = "", email = "", type = "driver";
    public static double lat, lng, course;
    public static String baseUrl = "http://localhost:8080/";
    public static String mapsUrl = "https://maps.googleapis.com/";
    public static String api_key = "key=";
}
