/*
 * Stand-in for the VvipgmSdk user, which is not served here: the fields that the game reads.
 */
package com.skiopr.vvipgmsdk.bean;

public class UserInfo {

    public String cp_uid;
    public boolean is_account_bound;
    public boolean is_email_bound;
}
