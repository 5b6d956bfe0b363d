/*
 * Login callbacks: failure carries a message and success the YZOnlineUser; the constants are
 * status strings.
 */
package com.syririx.yzonlinesdk.user;

public interface YZOnlineLoginListener {
    String LoginCancel = "LoginCancel";
    String LoginFailure = "LoginFailure";
    String LoginSuccess = "LoginSuccess";

    void onFailed(String msg);

    void onSuccess(YZOnlineUser user);
}
