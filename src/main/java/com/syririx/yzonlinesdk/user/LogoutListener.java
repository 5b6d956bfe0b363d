/*
 * Logout callback; the constants are the values provided for type, telling a plain logout from an
 * account switch.
 */
package com.syririx.yzonlinesdk.user;

public interface LogoutListener {
    String Logout = "Logout";
    String SwitchAccount = "SwitchAccount";

    void onLogout(String type);
}
