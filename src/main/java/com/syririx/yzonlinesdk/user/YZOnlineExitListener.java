/*
 * Exit callbacks: one reports the exit choice, the other that no exit dialog is provided, as
 * YZPlatform.onExit reports by default.
 */
package com.syririx.yzonlinesdk.user;

public interface YZOnlineExitListener {
    void onExit(boolean exit);

    void onNoExiterProvide(boolean noExiter);
}
