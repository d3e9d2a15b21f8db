/*
 * Stand-in for the VvipgmSdk pay callback, which is not served here.
 */
package com.skiopr.vvipgmsdk.vvipgmcallbacks;

public interface payListener {

    void onPayResult(int code);
}
