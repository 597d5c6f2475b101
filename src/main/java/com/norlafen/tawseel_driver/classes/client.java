package com.norlafen.tawseel_driver.classes;

/** The client of the current order, as the offer push gives it. */
public class client {
    public static String id = "", name = "", pic = "", mobile = "";
}
