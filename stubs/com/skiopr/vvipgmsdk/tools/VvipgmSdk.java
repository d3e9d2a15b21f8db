/*
 * Stand-in for the VvipgmSdk game SDK (sign-in, account binding, payment, user center), which is
 * not served here. Each call is logged under the tag "VvipgmSdk". Login signs in a guest user
 * (state 0), switchAccount signs out (state 3), bindingUser binds that user (state 0) and both
 * pays answer unpaid.
 */
package com.skiopr.vvipgmsdk.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.skiopr.vvipgmsdk.bean.UserInfo;
import com.skiopr.vvipgmsdk.vvipgmcallbacks.BandListener;
import com.skiopr.vvipgmsdk.vvipgmcallbacks.LoginListener;
import com.skiopr.vvipgmsdk.vvipgmcallbacks.payListener;

import java.util.Map;
import java.util.UUID;

public class VvipgmSdk {

    private static final String TAG = "VvipgmSdk";
    private static final int LOGIN_OK = 0;
    private static final int LOGGED_OUT = 3;
    private static final int BIND_OK = 0;
    // No payment is taken by this stand-in.
    private static final int PAY_UNPAID = 1;

    private static final VvipgmSdk INSTANCE = new VvipgmSdk();

    private LoginListener loginListener;
    private UserInfo user;

    public static VvipgmSdk getInstance() {
        return INSTANCE;
    }

    private static void log(String msg) {
        Log.i(TAG, msg);
    }

    private UserInfo currentUser() {
        if (user == null) {
            user = new UserInfo();
            user.cp_uid = "guest-" + UUID.randomUUID();
        }
        return user;
    }

    public void setLoginCallback_khPdldOTXhFd0tuaGdkZn(LoginListener listener) {
        log("setLoginCallback");
        loginListener = listener;
    }

    public void init_khPdldOTXhFd0tuaGdkZn(Activity activity, String appId, String channel, Bundle savedInstanceState) {
        log("init appId=" + appId + " channel=" + channel);
    }

    public void login_khPdldOTXhFd0tuaGdkZn() {
        log("login");
        loginListener.onLoginResult(LOGIN_OK, currentUser());
    }

    public void switchAccount_khPdldOTXhFd0tuaGdkZn() {
        log("switchAccount");
        user = null;
        loginListener.onLoginResult(LOGGED_OUT, null);
    }

    public void bindingUser_khPdldOTXhFd0tuaGdkZn(String type, BandListener listener) {
        log("bindingUser type=" + type);
        currentUser().is_account_bound = true;
        listener.onBindResult(BIND_OK, user);
    }

    public void cpGooglepay_khPdldOTXhFd0tuaGdkZn(Map<String, String> params, payListener listener) {
        log("cpGooglepay " + params);
        listener.onPayResult(PAY_UNPAID);
    }

    public void cpOfficialpay_khPdldOTXhFd0tuaGdkZn(Map<String, String> params, payListener listener) {
        log("cpOfficialpay " + params);
        listener.onPayResult(PAY_UNPAID);
    }

    public void openUCenter_khPdldOTXhFd0tuaGdkZn() {
        log("openUCenter");
    }

    public void setRoleMessage_khPdldOTXhFd0tuaGdkZn(Map<String, String> roleMessage) {
        log("setRoleMessage " + roleMessage);
    }

    public void onStart() {
        log("onStart");
    }

    public void onResume() {
        log("onResume");
    }

    public void onPause() {
        log("onPause");
    }

    public void onStop() {
        log("onStop");
    }

    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }
}
