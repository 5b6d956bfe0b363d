/*
 * Login check result callbacks, each carrying a message.
 */
package com.syririx.yzonlinesdk.user;

public interface YZOnlineLoginCheckListener {
    void onFailed(String msg);

    void onSuccess(String msg);
}
