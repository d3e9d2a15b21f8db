/*
 * Stand-in for the VvipgmSdk login callback, which is not served here.
 */
package com.skiopr.vvipgmsdk.vvipgmcallbacks;

import com.skiopr.vvipgmsdk.bean.UserInfo;

public interface LoginListener {

    void onLoginResult(int loginState, UserInfo userInfo);
}
