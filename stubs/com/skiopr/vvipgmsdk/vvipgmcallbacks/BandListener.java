/*
 * Stand-in for the VvipgmSdk bind callback, which is not served here.
 */
package com.skiopr.vvipgmsdk.vvipgmcallbacks;

import com.skiopr.vvipgmsdk.bean.UserInfo;

public interface BandListener {

    void onBindResult(int state, UserInfo userInfo);
}
