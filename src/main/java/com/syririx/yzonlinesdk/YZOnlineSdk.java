/*
 * Static facade that the game calls for login, payment, role data, lifecycle events and server
 * requests. onCreate must come first: it holds the activity weakly, uploads device info, attaches
 * the device id to the shared user and loads the platform implementation by reflection. Most
 * methods forward to that platform object. When it could not be loaded, login and account
 * switching show a dialog that picks success or failure, while pay and role data are written to
 * the error log. Calls that touch UI are posted to the activity's UI thread through getActivity,
 * which throws until onCreate has run.
 */
package com.syririx.yzonlinesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.syririx.yzonlinesdk.pay.YZOnlinePayResultListener;
import com.syririx.yzonlinesdk.pay.YZPayParams;
import com.syririx.yzonlinesdk.user.LogoutListener;
import com.syririx.yzonlinesdk.user.YZOnlineExitListener;
import com.syririx.yzonlinesdk.user.YZOnlineLoginListener;
import com.syririx.yzonlinesdk.user.YZOnlineUser;
import com.syririx.yzonlinesdk.utils.YZLogger;
import com.syririx.yzonlinesdk.utils.YZSdkConfig;
import com.syririx.yzonlinesdk.utils.YZServerData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * YZOnlineSdk
 * <p/>
 * 提供给游戏调用的sdk接口
 */
public class YZOnlineSdk {

    public static final String TAG = YZOnlineSdk.class.getSimpleName();

    /**
     * Written by setDebug; no method in this class reads it.
     */
    public static boolean IS_DEBUG = false;
    /**
     * sdk Activity context
     */
    private static WeakReference<Activity> mActivity;

    /**
     * 暂存 LogoutListener
     */
    private static LogoutListener mLogoutListener;

    /**
     * 获取Activity
     *
     * @return
     */
    public static Activity getActivity() {
        // Covers both a missing onCreate call and a weakly held activity that has been collected.
        // Callers such as login, pay and switchAccount therefore throw rather than skip.
        if (isActivityNull()) {
            throw new RuntimeException("activity is null, please call onCreate method first");
        } else {
            return mActivity.get();
        }
    }

    /**
     * 从配置文件获取AppId
     *
     * @return AppId
     */
    public static String getAppId() {
        // getMetaData reaches getActivity, so this throws a RuntimeException before onCreate
        // instead of returning null.
        Bundle bundle = getMetaData();
        // Bundle.getInt returns 0 for a missing or non-int key, so a missing id gives "0". Null
        // comes back only when there is no meta-data bundle at all.
        if (bundle != null) {
            //APPID
            return String.valueOf(bundle.getInt("YZGAME_APPID"));
        } else {
            return null;
        }
    }

    /**
     * 从配置文件获取AppKey
     *
     * @return AppKey
     */
    public static String getAppKey() {
        Bundle bundle = getMetaData();
        // getString gives null for a missing key, so a null result cannot tell a missing key from
        // missing meta-data.
        if (bundle != null) {
            //APPKEY
            return bundle.getString("YZGAME_APPKEY");
        } else {
            return null;
        }
    }

    /**
     * 获取设备ID
     *
     * @param context Activity context
     * @return
     */
    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The manager lookup can yield null, in which case the device id is null; onCreate stores
        // that value unchanged as the yz_device_id extra.
        return tm != null ? tm.getDeviceId() : null;
    }

    /**
     * 获取Metadata
     *
     * @return Metadata
     */
    public static Bundle getMetaData() {
        PackageManager pm;
        ApplicationInfo ai;

        try {
            // Both lookups call getActivity, and its RuntimeException is not covered by the catch
            // below.
            pm = getActivity().getPackageManager();
            if (pm != null) {
                ai = pm.getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    // metaData is null when the manifest declares none, which getAppId and
                    // getAppKey treat the same as a failed lookup.
                    return ai.metaData;
                } else {
                    Log.e(TAG, "getMetaData applicationInfo is null");
                }
            }
        } catch (PackageManager.NameNotFoundException e1) {
            // A failed package-name lookup is only printed, and execution falls through to the
            // null return.
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * 获取充值回调地址
     *
     * @param AppId APPID
     * @param opId 排列组合ID
     * @return 充值回调地址
     */
    public static String getPayCallbackUrl(String AppId, String opId) {
        // Builds the fixed base, then AppId, then "/", then opId, then "/rechargeApi". With AppId
        // "12" and opId "3", the path part is 12/3/rechargeApi; a null argument is appended as the
        // text null.
        StringBuilder callbackBuilder = new StringBuilder();
        callbackBuilder.append("http://sdk.example/")
                .append(AppId)
                .append("/")
                .append(opId)
                .append("/rechargeApi");
        return callbackBuilder.toString();
    }

    /**
     * 平台实现实例
     */
    static YZPlatform platform = null;

    /**
     * 获取平台实现
     *
     * @return
     */
    private static YZPlatform getPlatform() {
        // Loads lazily and caches a successful instance, so every later call reuses the same
        // object.
        if (null == platform) {
            try {
                // Loading by name leaves no compile-time dependency on the implementation class. A
                // loaded class that is not a YZPlatform throws an uncaught ClassCastException at
                // the cast.
                Class<?> platformClass = Class.forName("com.syririx.gamesdk.YZStub");
                platform = (YZPlatform) platformClass.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                YZLogger.e(TAG, "IllegalAccessException" + e.getMessage());
            } catch (InstantiationException e) {
                e.printStackTrace();
                YZLogger.e(TAG, "InstantiationException" + e.getMessage());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                YZLogger.e(TAG, "ClassNotFoundException" + e.getMessage());
            }
        }

        return platform;
    }

    /**
     * activity is null.
     *
     * @return boolean
     */
    public static boolean isActivityNull() {
        // A WeakReference clears once the activity is garbage-collected, so a non-null field alone
        // does not prove an activity exists.
        return null == mActivity || mActivity.get() == null;
    }

    /**
     * 获取游戏内音乐播放状态
     *
     * @param activity Activity
     * @return 是否（音乐播放）
     */
    public static boolean isMusicEnabled(Activity activity) {
        // Stays true when invoke throws, and also when the method returns null, because unboxing
        // null throws a NullPointerException inside the try.
        boolean result = true;
        try {
            // getMethod finds only public methods, inherited ones included, so a non-public
            // isMusicEnabled also leaves the result true.
            Class<?> c = activity.getClass();
            // Reads the game activity's own isMusicEnabled(); without one the result stays true.
            Method m = c.getMethod("isMusicEnabled");
            if (m != null) {
                result = (Boolean) m.invoke(activity);
            } else {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * onPause stuff
     *
     * @param activity activity
     */
    public static void onPause(Activity activity) {
        // Lifecycle forwards need no activity and do nothing while platform is null; they never
        // trigger a load themselves.
        if (null != platform) {
            platform.onPause(activity);
        }
    }

    /**
     * onCreate stuff
     *
     * @param activity Activity
     */
    public static void onCreate(Activity activity) {
        // Must precede every call that uses getActivity. The weak reference keeps this static
        // field from holding the activity alive.
        mActivity = new WeakReference<Activity>(activity);
        // Runs before the platform load, so the upload also happens in the no-platform fallback.
        YZServerData.uploadDeviceInfo(activity);
        // Attached to the shared user singleton, the same instance that login's fallback dialog
        // fills in and passes to the listener.
        YZOnlineUser.getInstance().addExtParam("yz_device_id", YZOnlineSdk.getDeviceId(activity));

        // Retries the load if an earlier setter call could not find the platform class.
        platform = getPlatform();
        if (null != platform) {
            platform.onCreate(activity);
        }

    }

    /**
     * onDestroy stuff
     *
     * @param activity Activity
     */
    public static void onDestroy(Activity activity) {
        // platform is not cleared here. A later onCreate reuses the cached instance, because
        // getPlatform only loads when platform is null.
        if (null != platform) {
            platform.onDestroy(activity);
        }
    }

    /**
     * onResume stuff
     *
     * @param activity Activity
     */
    public static void onResume(Activity activity) {
        if (null != platform) {
            platform.onResume(activity);
        }
    }

    /**
     * onRestart stuff
     *
     * @param activity Activity
     */
    public static void onRestart(Activity activity) {
        if (null != platform) {
            platform.onRestart(activity);
        }
    }

    /**
     * onNewIntent stuff
     *
     * @param intent Intent
     */
    public static void onNewIntent(final Intent intent) {
        // Only the intent is forwarded, so the call does not depend on getActivity and cannot
        // throw before onCreate.
        if (null != platform) {
            platform.onNewIntent(intent);
        }
    }

    /**
     * onActivityResult stuff
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        Intent
     */
    public static void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (null != platform) {
            // Request and result codes pass through unchanged; without a platform the result is
            // dropped.
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * onStart stuff
     *
     * @param activity Activity
     */
    public static void onStart(Activity activity) {
        if (null != platform) {
            platform.onStart(activity);
        }
    }

    /**
     * onStop stuff
     *
     * @param activity
     */
    public static void onStop(Activity activity) {
        if (null != platform) {
            platform.onStop(activity);
        }
    }

    /**
     * onWindowFocusChanged stuff
     *
     * @param hasFocus hasFocus
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        // Dropped while platform is null, for example when this fires before onCreate.
        if (null != platform) {
            platform.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * onExit stuff
     *
     * @param listener YZOnlineExitListener
     */
    public static void onExit(final Activity activity, final YZOnlineExitListener listener) {
        // getActivity throws before onCreate even though an activity is passed in. The passed
        // activity is the one that reaches the platform.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (null != platform) {
                    platform.onExit(activity, listener);
                } else {
                    if (null != listener) {
                        // Without a platform, the listener hears only onNoExiterProvide(true). A
                        // null listener means nothing is reported.
                        listener.onNoExiterProvide(true);
                    }
                }
            }

        });
    }

    /**
     * login method for in-game logging in
     *
     * @param context  context
     * @param listener YZOnlineLoginListener
     */
    public static void login(final Context context, final YZOnlineLoginListener listener) {
        // Posted to the UI thread because both the platform login and the fallback AlertDialog
        // work with views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != platform) {
                    platform.login(context, listener);
                } else {
                    // Fallback when no platform loaded: a two-button dialog titled "测试模式" lets the
                    // person testing choose the outcome.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("测试模式");
                    builder.setPositiveButton("模拟成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Success writes fixed values into the shared user singleton and
                            // passes that same instance to the listener, overwriting fields from
                            // any earlier login.
                            YZOnlineUser user = YZOnlineUser.getInstance();
                            user.setAppId("1");
                            user.setSdkId("2");
                            user.setUid("3");
                            user.setToken("4");
                            user.setVersion("6");
                            user.addExtParam("7", "8");
                            listener.onSuccess(user);
                        }
                    });
                    builder.setNegativeButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Failure reports a fixed message; in this fallback the listener gets
                            // no other outcome.
                            listener.onFailed("test login failure");
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * 检查登录
     */
    public static void loginCheck() {
        // Runs on the caller's thread, needs no activity, and does nothing without a platform.
        if (null != platform) {
            platform.loginCheck();
        }
    }

    /**
     * 切换账号
     *
     * @param context  活动上下文
     * @param listener YZOnlineLoginListener
     */
    public static void switchAccount(final Context context, final YZOnlineLoginListener listener) {
        // Same flow and fallback dialog as login, except that with a platform loaded it is
        // forwarded to switchAccount.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != platform) {
                    platform.switchAccount(context, listener);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("测试模式");
                    builder.setPositiveButton("模拟成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            YZOnlineUser user = YZOnlineUser.getInstance();
                            user.setAppId("1");
                            user.setSdkId("2");
                            user.setUid("3");
                            user.setToken("4");
                            user.setVersion("6");
                            user.addExtParam("7", "8");
                            listener.onSuccess(user);
                        }
                    });
                    builder.setNegativeButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onFailed("test login failure");
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });
    }

    /**
     * 注销
     *
     * @param context
     */
    public static void logout(final Context context) {
        // Without a platform, the listener kept by setLogoutListener receives a fixed message; if
        // none was kept, nothing happens.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != platform) {
                    platform.logout(context);
                } else {
                    if (null != mLogoutListener) {
                        mLogoutListener.onLogout("test logout");
                    }

                }
            }
        });
    }

    /**
     * 设置注销监听
     *
     * @param logoutListener LogoutListener
     */
    public static void setLogoutListener(LogoutListener logoutListener) {
        // Loads the platform first so the listener reaches it. The listener is kept here only when
        // loading fails, and a later successful load does not pass a kept listener on.
        platform = getPlatform();
        if (null != platform) {
            platform.setLogoutListener(logoutListener);
        } else {
            //临时暂存 LogoutListener
            mLogoutListener = logoutListener;
        }
    }

    /**
     * 设置登录监听
     *
     * @param listener YZOnlineLoginListener
     */
    public static void setLoginListener(YZOnlineLoginListener listener) {
        // Without a platform the listener is discarded. login's fallback reports to the listener
        // given to login instead.
        platform = getPlatform();
        if (null != platform) {
            platform.setLoginListener(listener);
        }
    }

    /**
     * Pay
     *
     * @param money          金额
     * @param serverId       服务器ID
     * @param playerId       玩家ID
     * @param productName    商品名称
     * @param productDesc    商品描述
     * @param payResultListener 支付结果监听
     */
    @Deprecated
    public static void pay(Context context, String money, int serverId, int playerId, String productName,
                           String productDesc, YZOnlinePayResultListener payResultListener) {

        // This deprecated form runs on the caller's thread and does nothing without a platform,
        // unlike pay(YZPayParams), which logs.
        if (null != platform) {
            platform.pay(context, money, serverId, playerId, productName, productDesc, payResultListener);
        }
        //No op
    }

    public static void pay(final YZPayParams params) {
        // Posted to the UI thread, and throws before onCreate through getActivity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (platform != null) {
                    platform.pay(params);
                } else {
                    // The fallback writes each expected key as key=value, one per line, showing
                    // whatever getParam returns for keys the caller never set.
                    StringBuilder sb = new StringBuilder();
                    sb.append("Money").append("=").append(params.getParam("Money")).append("\n");
                    sb.append("Product_Name").append("=").append(params.getParam("Product_Name")).append("\n");
                    sb.append("Product_Desc").append("=").append(params.getParam("Product_Desc")).append("\n");
                    sb.append("Player_Id").append("=").append(params.getParam("Player_Id")).append("\n");
                    sb.append("Server_Id").append("=").append(params.getParam("Server_Id")).append("\n");
                    sb.append("UID").append("=").append(params.getParam("UID")).append("\n");
                    sb.append("Order_Id").append("=").append(params.getParam("Order_Id")).append("\n");
                    sb.append("Pay_CallbackUrl").append("=").append(params.getParam("Pay_CallbackUrl")).append("\n");
                    sb.append("EXTRA").append("=").append(params.getParam("EXTRA")).append("\n");
                    sb.append("Custome_Params").append("=").append(params.getParam("Custome_Params")).append("\n");

                    Log.e(TAG, sb.toString());
                }
            }
        });
    }

    /**
     * setRoleData
     * @deprecated
     * @param context
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param zoneId
     * @param zoneName
     */
    @Deprecated
    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
                                   String zoneName) {
        //roleId, roleName, roleLevel, zoneId, zoneName
        if (null != platform) {
            // The deprecated form passes only the five role fields, so the platform never receives
            // a creation time from it.
            platform.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("roleId=").append(roleId).append("\n");
            sb.append("roleName=").append(roleName).append("\n");
            sb.append("roleLevel=").append(roleLevel).append("\n");
            sb.append("zoneId=").append(zoneId).append("\n");
            sb.append("zoneName=").append(zoneName).append("\n");

            Log.e(TAG, sb.toString());
        }
    }

    /**
     * setRoleData
     * @param context
     * @param roleId
     * @param roleName
     * @param roleLevel
     * @param zoneId
     * @param zoneName
     * @param roleCTime
     */
    public static void setRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId,
                                   String zoneName, String roleCTime) {
        //roleId, roleName, roleLevel, zoneId, zoneName
        if (null != platform) {
            // Only sdk id "100001" receives roleCTime; every other id uses the five-field call and
            // the creation time is dropped. This branch throws before onCreate through
            // getActivity, while the fallback below does not.
            if (YZSdkConfig.getInstance(getActivity()).getSdkId().equals("100001")) {
                platform.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName, roleCTime);
            } else {
                platform.setRoleData(context, roleId, roleName, roleLevel, zoneId, zoneName);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("roleId=").append(roleId).append("\n");
            sb.append("roleName=").append(roleName).append("\n");
            sb.append("roleLevel=").append(roleLevel).append("\n");
            sb.append("zoneId=").append(zoneId).append("\n");
            sb.append("zoneName=").append(zoneName).append("\n");
            // The fallback logs six key=value lines, including roleCTime.
            sb.append("roleCTime=").append(roleCTime).append("\n");

            Log.e(TAG, sb.toString());
        }
    }

    /**
     * setDebug
     * @param isDebug
     */
    public static void setDebug(boolean isDebug) {
        // Only the public flag changes; YZLog keeps a separate flag of its own that this does not
        // touch.
        IS_DEBUG = isDebug;
    }

    /**
     * openUserCenter
     * @return
     */
    public static boolean openUserCenter() {
        if (platform != null) {
            // Returns whatever the platform reports; false also covers the case where no platform
            // loaded.
            return platform.openUserCenter();
        }
        return false;
    }

    /**
     * openBBS
     * @return
     */
    public static boolean openBBS() {

        if (platform != null) {
            // Same contract as openUserCenter: without a platform the result is false.
            return platform.openBBS();
        }
        return false;
    }

    /**
     * showToast
     * @param text
     */
    public static void showToast(final String text) {
        // Unlike login or pay, a missing activity makes this return quietly instead of throwing.
        if (isActivityNull()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getActivity is read again when the runnable runs on the UI thread, not captured
                // when the toast is requested.
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取游戏信息
     * @param uid
     * @param resVersion
     * @return
     */
    public static String requestZoneList(String uid, String resVersion) {
        // Runs on the caller's thread and returns YZServerData's string unchanged. The only added
        // input is the operator id read from YZSdkConfig for the current activity, so it throws
        // before onCreate.
        return YZServerData.requestZoneList(YZSdkConfig.getInstance(getActivity()).getOpId(), uid, resVersion);
    }

    /**
     * 检测游戏更新信息
     * @param appVersion
     * @param resVersion
     * @return
     */
    public static String requestUpdateInfo(String appVersion, String resVersion) {
        // Same pattern as requestZoneList, with app and resource versions in place of uid.
        return YZServerData.requestUpdateInfo(YZSdkConfig.getInstance(getActivity()).getOpId(), appVersion, resVersion);
    }

    /**
     * 上传区服信息
     * @param serverId
     * @param uid
     * @return
     */
    public static String uploadEnterZone(String serverId, String uid) {
        // Same pattern: the operator id is added in front of the server id and uid.
        return YZServerData.uploadEnterZone(YZSdkConfig.getInstance(getActivity()).getOpId(), serverId, uid);
    }

    /**
     * 通知更新某条已发公告：权限控制用
     * @param bulletinId
     * @return
     */
    public static String noticeUpdate(String bulletinId) {
        // Same pattern: only the bulletin id and the operator id are sent.
        return YZServerData.noticeUpdate(YZSdkConfig.getInstance(getActivity()).getOpId(), bulletinId);
    }

}
