/*
 * Collects device details once: manufacturer, model, OS version, screen size, device ID, and a
 * carrier name taken from the IMSI prefix. It packs them into a JSONObject together with the
 * network state and a timestamp from the caller. One instance is created on the first getInstance
 * call and kept, along with the opId given then. initCurrentNetType has to run before getJsonInfo,
 * or the net and remark values are still null.
 */
package com.syririx.yzonlinesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class phoneInfo {

    private static final String TAG = phoneInfo.class.getSimpleName();

    /**
     * Holds the first instance. Later getInstance calls ignore their context and opId arguments.
     */
    private static phoneInfo instance = null;

    private Context context = null;
    private String operator = null;
    private TelephonyManager phoManager = null;
    private String phoName = null;
    private String phoId = null;
    private String phoOS = null;
    private String phoType = null;
    private String phoVersion = null;
    private String netIp = "";
    private int phoPixX = 0;
    private int phoPixY = 0;
    private ConnectivityManager connectMgr = null;
    private NET_STATUS netStatus = null;
    private NET_TYPE netType = null;
    private String opId = null;

    private phoneInfo(Context context, String opId) {
        this.opId = opId;
        this.context = context;
        initInfo();
    }

    /**
     * 单例模式，开发者实例化类
     * 
     * @param context
     *            上下文参数
     * @return 返回类的实例
     * */
    public static phoneInfo getInstance(Context context, String opId) {
        if (instance == null) {
            instance = new phoneInfo(context, opId);
        }
        return instance;
    }

    /**
     * 初始化手机各种信息
     * */
    private void initInfo() {
        // initCurrentNetType uses this manager later, so it depends on this constructor step
        // having run.
        connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (context.getSystemService(Context.TELEPHONY_SERVICE) != null) {// 获取运营商名称
            phoManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = phoManager.getSubscriberId();
            // A null IMSI stores the literal string "null", and a prefix outside the four checked
            // stores "nothing". If the telephony service is absent, operator stays null and no
            // device ID is read.
            if (imsi == null) {
                System.out.println("IMSI is null");
                operator = "null";
            } else {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    operator = "中国移动";
                } else if (imsi.startsWith("46001")) {
                    operator = "中国联通";
                } else if (imsi.startsWith("46003")) {
                    operator = "中国电信";
                } else {
                    operator = "nothing";
                }
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        phoName = Build.MANUFACTURER;
        phoId = phoManager != null ? phoManager.getDeviceId() : null;
        phoOS = "Android";

        // phoPixX takes the height and phoPixY the width. A screen 1080 pixels wide and 1920 tall
        // therefore reports resolution "1920*1080".
        phoPixX = dm.heightPixels;
        phoPixY = dm.widthPixels;
        phoVersion = Build.VERSION.RELEASE;
        phoType = Build.MODEL;
    }

    // 获取网络信息
    public void initCurrentNetType(Context context) {
        NetworkInfo activeNetInfo = connectMgr.getActiveNetworkInfo();
        // No active network, or one that is neither connected nor connecting, counts as
        // UNCONNECTED and OFFLINE.
        if (activeNetInfo == null || !activeNetInfo.isConnectedOrConnecting()) {
            netStatus = NET_STATUS.UNCONNECTED;
            netType = NET_TYPE.OFFLINE;
        } else {
            netStatus = NET_STATUS.CONNECTED;
            // Cleared first so that a network type other than Wi-Fi or mobile, or a mobile subtype
            // not listed below, leaves netType null even though netStatus is CONNECTED.
            netType = null;
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = NET_TYPE.Wifi;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int type = activeNetInfo.getSubtype();
                switch (type) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = NET_TYPE.G2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = NET_TYPE.G3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = NET_TYPE.G4;
                        break;
                }
            }
        }
    }

    // 获取设备id
    public String getDevId() {
        return phoId;
    }

    /**
     * @param stamp
     *            时间戳用作校验
     * @return 返回封装好设备信息的Json对象
     * */
    public JSONObject getJsonInfo(int stamp) {
        // Android's JSONObject.put with a null value removes the key. A null field, such as net
        // when no type matched, is therefore left out of the JSON.
        JSONObject deviceInfo = new JSONObject();
        try {
            // YZData数据
            deviceInfo.put("opid", opId);

            // YZDevice
            deviceInfo.put("device_id", phoId);
            deviceInfo.put("device_type", phoType);
            deviceInfo.put("os", phoOS);
            deviceInfo.put("resolution", phoPixX + "*" + phoPixY);
            deviceInfo.put("operator", operator);
            deviceInfo.put("os_version", phoVersion);
            deviceInfo.put("net", netType);
            deviceInfo.put("ip", netIp);
            deviceInfo.put("remark", netStatus);

            // YZTime
            deviceInfo.put("timestamp", stamp);
            // Goes through Log.e directly rather than YZLogger, so it is written even when
            // IS_DEBUG is false.
            Log.e(TAG, "deviceInfo=" + deviceInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    private enum NET_STATUS {
        UNCONNECTED, CONNECTED
    }

    private enum NET_TYPE {
        Wifi, G2, G3, G4, OFFLINE
    }
}
