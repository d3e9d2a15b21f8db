/*
 * Stand-in for the VvipgmSdk's Facebook wrapper (event logging and feed sharing), which is not
 * served here. Each call is logged under the tag "Fb"; nothing is shared.
 */
package com.skiopr.vvipgmsdk.outside.facebook;

import android.util.Log;

import java.util.Map;

public class Fb {

    private static final String TAG = "Fb";
    private static final int FEED_NOT_SHARED = 1;

    private static final Fb INSTANCE = new Fb();

    public interface FeedCallback {
        void onFeedResult(int code);
    }

    public static Fb getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Log.i(TAG, "logEvent " + event);
    }

    public void loggerLevel(int level) {
        Log.i(TAG, "loggerLevel " + level);
    }

    public void loggerTutorial() {
        Log.i(TAG, "loggerTutorial");
    }

    public void logPurchase(double amount, String currency) {
        Log.i(TAG, "logPurchase " + amount + " " + currency);
    }

    public void feed(Map<String, String> params, FeedCallback callback) {
        Log.i(TAG, "feed " + params);
        callback.onFeedResult(FEED_NOT_SHARED);
    }
}
