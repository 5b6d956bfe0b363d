/*
 * Base channel adapter whose default hooks only log, so a subclass overrides just the calls its
 * channel needs. onCreate must run first: it stores the Activity that getOpId,
 * getScreenOrientation and showToast rely on, and creates the main-thread Handler. Login and
 * logout listeners are stored here for subclasses to call. By default onExit reports that no exit
 * dialog is provided, and openBBS and openUserCenter report false.
 */
package com.syririx.yzonlinesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syririx.yzonlinesdk.pay.YZOnlinePayResultListener;
import com.syririx.yzonlinesdk.pay.YZPayParams;
import com.syririx.yzonlinesdk.user.LogoutListener;
import com.syririx.yzonlinesdk.user.YZOnlineExitListener;
import com.syririx.yzonlinesdk.user.YZOnlineLoginListener;
import com.syririx.yzonlinesdk.utils.YZLogger;
import com.syririx.yzonlinesdk.utils.YZSdkConfig;

/**
 * 渠道操作
 */
public abstract class YZPlatform {
    protected static final String TAG = YZPlatform.class.getSimpleName();
    // Activity passed in onCreate
    protected Activity activity = null;
    /**
     * Posts work to the main looper; it is created in onCreate, or lazily by runOnUiThread if that
     * is called first.
     */
    protected Handler handler = null;

    /**
     * Protected so a subclass can report a channel logout or account switch; it is null until
     * setLogoutListener is called.
     */
    protected LogoutListener _logoutListener = null;
    private YZOnlineLoginListener _loginListener = null;

    public YZPlatform() {
    }

    public YZOnlineLoginListener getLoginListener() {
        return _loginListener;
    }

    public Bundle getMetaData() {
        return YZOnlineSdk.getMetaData();
    }

    public String getOpId() {
        // Config is looked up through the Activity stored by onCreate, so calling this before
        // onCreate passes a null activity.
        return YZSdkConfig.getInstance(activity).getParams("opid");
    }

    public String getScreenOrientation() {
        return YZSdkConfig.getInstance(activity).getParams("screenOrientation");
    }

    public String getYZAppId() {
        return YZOnlineSdk.getAppId();
    }

    public String getYZAppKey() {
        return YZOnlineSdk.getAppKey();
    }

    /**
     * The default neither calls nor stores the listener; setLoginListener is the separate path
     * that fills getLoginListener.
     */
    public void login(Context context, YZOnlineLoginListener listener) {
        YZLogger.i(TAG, "login");
    }

    public void loginCheck() {
        YZLogger.i(TAG, "loginCheck ");
    }

    public void logout(Context context) {
        YZLogger.i(TAG, "logout");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YZLogger.i(TAG, "onActivityResult ");
    }

    public void onCreate(Activity activity) {
        YZLogger.i(TAG, "activity onCreate");
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    public void onDestroy(Activity activity) {
        YZLogger.i(TAG, "activity onDestroy");
    }

    public void onExit(final Activity context, final YZOnlineExitListener listener) {
        YZLogger.i(TAG, "Exit");
        // The listener is used without a null check, so callers must pass one.
        listener.onNoExiterProvide(true);
    }

    public void onNewIntent(Intent intent) {
        YZLogger.i(TAG, "onNewIntent ");
    }

    public void onPause(Activity activity) {
        YZLogger.i(TAG, "activity onPause");
    }

    public void onRestart(Activity activity) {
        YZLogger.i(TAG, "activity onRestart");
    }

    public void onResume(Activity activity) {
        YZLogger.i(TAG, "activity onResume");
    }

    public void onStart(Activity activity) {
        YZLogger.i(TAG, "activity onStart");
    }

    public void onStop(Activity activity) {
        YZLogger.i(TAG, "activity onStop");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        YZLogger.i(TAG, "onWindowFocusChanged ");
    }

    public boolean openBBS() {
        return false;
    }

    public boolean openUserCenter() {
        return false;
    }

    @Deprecated
    public void pay(Context context, String money, int serverId, int playerId, String productName, String productDesc, YZOnlinePayResultListener listener) {
        YZLogger.i(TAG, "pay ");
    }

    public void pay(YZPayParams params) {
        YZLogger.i(TAG, "pay ");
    }

    /**
     * The lazy Handler lets this work before onCreate; post always queues the runnable, even when
     * called on the main thread.
     */
    public final void runOnUiThread(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    public void setLoginListener(YZOnlineLoginListener listener) {
        YZLogger.i(TAG, "setLoginListener ");
        _loginListener = listener;
    }

    public void setLogoutListener(LogoutListener listener) {
        YZLogger.i(TAG, "setLogoutListener ");
        _logoutListener = listener;
    }

    @Deprecated
    public void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        YZLogger.i(TAG, "setRoleData ");
    }

    public void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName, String roleCTime) {
        YZLogger.i(TAG, "setRoleData ");
    }

    /**
     * This does nothing before onCreate because activity is still null; the Activity runs the
     * toast at once if already on the UI thread.
     */
    public void showToast(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void switchAccount(Context context, YZOnlineLoginListener listener) {
        YZLogger.i(TAG, "SwitchAccount");
    }

}
