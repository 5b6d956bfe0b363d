/*
 * Gathers device facts once and serves them to the stats reports: operator from the IMSI prefix,
 * device id (IMEI, or Wi-Fi MAC when that is null), screen size, OS version, model and current
 * network type. The single instance is built on the first getInstance call and reused, so later
 * context and opid arguments are ignored. While registered, the public receiver updates the
 * network type on connectivity broadcasts, and getJsonInfo packages the stored values with the
 * caller's timestamp into the startup JSON.
 */
package com.syririx.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

public class phoneInfo {
	private static phoneInfo instance = null;
	private Context context = null;
	private TelephonyManager phoManager = null; 
	private String operator = null;			//运营商
	private String phoId = null;			//设备id
	private String phoOS = null;			//系统类型
	private String phoVersion = null;		//系统版本
	private String phoType = null;			//设备类型
	private String phoIdfa = "";
	private String netIp = "";				//ip
	private int phoPixX = 0;				//屏幕分辨率
	private int phoPixY = 0;
	private ConnectivityManager connectMgr = null;
	private String netType = null;			//网络类型
	private String opId = null;				//渠道id
	//0：wifi  1：2G 2：3G  3：4G 4：无响应
	private String[] netTypes = {"Wifi", "2G", "3G", "4G", "offline"};
	
	/**
	 * No active network, or one neither connected nor connecting, sets "offline"; otherwise the
	 * type is reclassified through initCurrentNetType.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获得网络连接服务
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (info == null || !info.isConnectedOrConnecting()) {
				netType = netTypes[4];
			} else {
				initCurrentNetType(context);			
			}
		}
    };
	
	private phoneInfo(Context ctx, String opid) {
		this.opId = opid;
		this.context = ctx;
		this.initInfo();
	}

	private void initCurrentNetType(Context ctx) {
		// 获得网络连接服务
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		// Reset first so an unmatched connection type leaves null rather than the previous value;
		// a null net is then dropped from the startup JSON.
		netType = null;
	
		if (info == null) {
			netType = null; //当前无可用的网络连接
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = netTypes[0]; //当前使用wifi连接
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
	        // For example, EDGE maps to 2G, HSDPA to 3G and LTE to 4G.
	        int subType = info.getSubtype();
	        // Mobile subtypes not listed, like other connection types, leave netType null.
	        switch (subType) {
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	            netType = netTypes[1];
	            break;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	            netType = netTypes[2];
	            break;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	        	netType = netTypes[3];
	            break;
	        }
	    } 
	}
	
	/**
	 * The first caller's context and opid are kept for as long as the process lives.
	 */
	public static phoneInfo getInstance(Context ctx, String opid) {
		if (instance == null) {
			instance = new phoneInfo(ctx, opid);
		}
		return instance;
	}
	
	private void initInfo() {
		this.connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Devices without a telephony service skip this block, leaving operator null and
		// phoManager null.
		if (context.getSystemService(Context.TELEPHONY_SERVICE) != null) {
			phoManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Matched by IMSI prefix; any other prefix, or a null IMSI, gives "nothing".
			String imsi = phoManager.getSubscriberId();
			if (imsi == null) {
				System.out.println("IMSI is null");
				this.operator = "nothing";
			} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				this.operator = "中国移动";
			} else if (imsi.startsWith("46001")) {
				this.operator = "中国联通";
			} else if (imsi.startsWith("46003")) {
				this.operator = "中国电信";
			} else {
				this.operator = "nothing";
			}
		}
		
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		
    	// A null phoManager or a null IMEI both lead to the Wi-Fi MAC fallback below.
    	this.phoId = phoManager != null ? phoManager.getDeviceId() : null;
    	if (this.phoId == null) {
    		//没有IMEI 拿mac地址代替
    		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    		WifiInfo info = wifi.getConnectionInfo();
    		this.phoId = info.getMacAddress();
    	}
    	this.phoOS = "Android";
    	// Height is stored in phoPixX and width in phoPixY, so resolution reads height*width, for
    	// example 1920*1080 on a 1080-wide, 1920-tall screen.
    	this.phoPixX = dm.heightPixels;
    	this.phoPixY = dm.widthPixels;
    	this.phoVersion =android.os.Build.VERSION.RELEASE;
    	this.phoType = android.os.Build.MODEL;
    	//init current network type
    	this.initCurrentNetType(context);
	}
	
	public String getDevId() {
		return this.phoId;
	}
	
	/**
	 * operator, device_id and net may be null and are then left out of the JSON; ip and
	 * device_idfa are always sent as empty strings.
	 */
	public JSONObject getJsonInfo(int timestamp) {
		JSONObject data = new JSONObject();
		
        try {
        	data.put("opid", this.opId);
            data.put("device_id", this.phoId);
            data.put("os", this.phoOS);
            data.put("resolution", String.valueOf(this.phoPixX) + "*" + this.phoPixY);
            data.put("operator", this.operator);
            data.put("os_version", this.phoVersion);
            data.put("net", this.netType);
            data.put("ip", this.netIp);
            data.put("timestamp", timestamp);
            data.put("device_idfa", this.phoIdfa);
            data.put("device_type", this.phoType);
        } catch (JSONException e) {
        	// Unlike the YZServerData reports, a JSON error here is rethrown unchecked rather than
        	// printed.
        	throw new RuntimeException(e);
        }
        
		return data;
	}
}
