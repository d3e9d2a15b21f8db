package com.beltevo.ers.events;

/**
 * Names of the tracking events and the AppsFlyer key.
 */
public class Tools {

    // The real AppsFlyer dev key is not part of this source; this placeholder stands in for it.
    public static String AF_DEV_KEY() {
        return "AF_DEV_KEY_NOT_IN_SOURCE";
    }

    public static String APP_INSTALL() {
        return "fb_app_install";
    }

    public static String APP_OPEN() {
        return "fb_app_open";
    }

    public static String AF_APP_INSTALL() {
        return "af_app_install";
    }

    public static String AF_APP_OPEN() {
        return "af_app_open";
    }
}
