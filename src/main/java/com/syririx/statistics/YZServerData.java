/*
 * Reports login, recharge behavior, role change, startup and update events to a stats server as
 * signed HTTP GET requests. YZ_Init must run first: it stores the context, app id, key and
 * operator id in static fields and picks the internal server when the app's manifest meta-data
 * sets isDebug, the public one otherwise. Each report method builds a JSON object stamped with
 * Unix seconds and hands it to commit, which signs it and puts the JSON and timestamp in the query
 * string. The account stored at login is reused by the later recharge and role-change reports.
 */
package com.syririx.statistics;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syririx.network.HttpNetWork;
import com.syririx.utils.MD5Util;
import com.syririx.utils.YZLog;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class YZServerData {
	/**
	 * Its numeric codes 1 to 4 are sent as change_type in role-change reports.
	 */
	public enum ChangeType {
		RoleLevel(1),	//角色升级
		RoleVIP(2),		//角色VIP等级提升
		GameProgress(3),//游戏进度
		SpecialGameProgress(4);//特殊的游戏进度变化
		
		private ChangeType(int value) {
			_value = value;
		}
		private int _value;
        public int value() {
			return _value;		
        }
	}
	
	/**
	 * Its codes 1 to 3 are sent as behavior_state: entering the recharge page, clicking recharge,
	 * recharge success.
	 */
	public enum BehaviorState {
		ComeInRechargePage(1),
		ClickRecharge(2),
		RechargeSuccess(3);
		private BehaviorState(int value) {
			_value = value;
		}
		private int _value;
        public int value() {
			return _value;		
        }
	}
	
	/**
	 * Path segments placed between the base URL and the method name: acc/ for account events, app/
	 * for startup and update.
	 */
	private static final String accType = "acc/";
	private static final String appType = "app/";
	private static final String inside = "inside network";
	private static final String inside_loginUrl = "http://203.0.113.52:59999/gs/";
	private static final String outside = "outside network";
	private static final String outside_loginUrl = "http://api.statshost.example/gs/";
	/**
	 * YZ_Init appends the network label, giving for example 1.5.0(outside network).
	 */
	private static final String version_base = "1.5.0";

	private String loginUrl;
	private String version;
	
	private static String sappid = "";
	private static String sappkey = "";
	
	private static String sopid = "";
	
	/**
	 * Null until login runs, and YZ_SDK_RoleChange fills it only in that state.
	 */
	private static String sacc = null;
	
	/**
	 * YZ_SDK_Startup calls registerReceiver on it directly, so YZ_Init must have run before it.
	 */
	static Context mContext = null;
	
	/**
	 * The resulting URL is loginUrl + catalog + method + "/" + appid + "/" + sign + "?" + query,
	 * for example .../gs/acc/login/<appid>/<sign>?timestamp=...&data=... . data.toString() is
	 * computed once for the sign and again for the query, and both must give the same text for the
	 * signature to match the data sent.
	 */
	private void commit(JSONObject data, String timestamp, String catalog, String method) {
		YZLog.print("data = " + data);
		
		HttpNetWork http = new HttpNetWork();
		
		String sign = this.getSign(data.toString(), timestamp);
		
		String url = this.loginUrl + catalog + method + "/" + sappid + "/" + sign + "?" + this.getParams(timestamp, data, sign);
		
		YZLog.print("url = " + url);
		
		http.HttpGet(url);
	}
	
	private String getParams(String timestamp, JSONObject data, String sign) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("timestamp", timestamp));
        params.add(new BasicNameValuePair("data", data.toString()));  
        // Form-encodes in UTF-8, so the JSON's braces, quotes and colons are percent-escaped
        // inside the data parameter.
        return URLEncodedUtils.format(params, "UTF-8");
	}
	
	private String getSign(String data, String time) {
		// Pieces are joined with no separators in the order appid, JSON text, timestamp, key, and
		// the digest is lowercased.
		return MD5Util.MD5(sappid + data + time +sappkey).toLowerCase();
	}
	
	private static int stimestamp() {
		Date date = new Date();
        // Epoch milliseconds divided by 1000 gives whole seconds, narrowed to int; the same value
        // goes into the JSON and the signature.
        return (int)(date.getTime() / 1000);
	}
	
	public void YZ_Init(Context ctx, String appid, String appkey, String opid) {
		YZServerData.mContext = ctx;
		
		YZServerData.sappid = appid;
		YZServerData.sappkey = appkey;
		YZServerData.sopid = opid;
		
		// The public server is the default; only a readable isDebug=true meta-data entry switches
		// to the internal one, and a failed package lookup keeps the public server.
		boolean outsideNetwork = true;
		
    	try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			
			if (appInfo != null && appInfo.metaData != null 
					&& appInfo.metaData.getBoolean("isDebug")) {
				// 如果是debug版，则直接连接 内网服务器。
				outsideNetwork = false;
				
				// Debug builds also switch on YZLog output.
				YZLog.setDebug(true);
			}
		} catch (PackageManager.NameNotFoundException e) {
			outsideNetwork = true;
			e.printStackTrace();
		}
    	
    	this.loginUrl = outsideNetwork ? outside_loginUrl : inside_loginUrl;
    	this.version = version_base + "(" + (outsideNetwork ? outside : inside) + ")";
	}
	
	public void YZ_SDK_Login(String acc, String remark) {
		int timestamp = stimestamp();
		
		// Stored statically so later recharge and role-change reports carry this account.
		YZServerData.sacc = acc;
		
		// phoneInfo is created once per process; the context and opid passed here matter only on
		// that first call.
		phoneInfo phone = phoneInfo.getInstance(YZServerData.mContext, YZServerData.sopid);
		
        JSONObject data = new JSONObject();
        
		YZLog.print("test device_id = " + phone.getDevId());
		
        try {
        	data.put("opid", YZServerData.sopid);
        	data.put("account", YZServerData.sacc);
            data.put("device_id", phone.getDevId());
            data.put("ip", "");
            data.put("remark", remark);
            data.put("timestamp", timestamp);
        } catch (JSONException e) {
        	// Login turns a JSON error into an unchecked exception, whereas the other reports
        	// print it and still send the fields added so far.
        	throw new RuntimeException(e);
        }
        
        this.commit(data, String.valueOf(timestamp), accType, "login");	
	}
	
	public void YZ_SDK_RechargeBehavior(int serverId, String roleId, String roleName, String page_type, 
			 			BehaviorState behaviorState, int level, String remark) {
        
		int timestamp = stimestamp();
		
		JSONObject data = new JSONObject();
		
        try {
        	data.put("opid", sopid);
        	data.put("server_id", serverId);
            // JSONObject.put with a null value removes the key, so before login the account field
            // is simply absent.
            data.put("account", sacc);
            data.put("role_id", roleId);
            data.put("role_name", roleName);
            data.put("page_id", page_type);
            data.put("behavior_state", behaviorState.value());
            data.put("level", level);
            data.put("ip", "");
            data.put("remark", remark);
            data.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        this.commit(data, String.valueOf(timestamp), accType, "recharge_behavior");	
	}
	
	public void YZ_SDK_RoleChange(int serverId, String roleId, String roleName, String acc, 
    		ChangeType changeType, String changeFrom,
    		String changeTo, int level, String remark) {
        
        // Only fills sacc while it is null; once login or an earlier call has set it, the acc
        // argument is not used.
        if (sacc == null) {
        	sacc = acc;
        }
        
		int timestamp = stimestamp();
		
		JSONObject data = new JSONObject();
		
        try {
        	data.put("opid", sopid);
        	data.put("server_id", serverId);
            data.put("account", sacc);
            data.put("role_id", roleId);
            data.put("role_name", roleName);
            data.put("change_type", changeType.value());
            data.put("change_befor", changeFrom);
            data.put("change_after", changeTo);
            data.put("level", level);
            data.put("ip", "");
            data.put("remark", remark);
            data.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        this.commit(data, String.valueOf(timestamp), accType, "role_change");	
	}
	
	public void YZ_SDK_Startup() {
		// The phoneInfo receiver listens for connectivity changes only while the snapshot is taken
		// and is unregistered right after; net in the snapshot is whatever initInfo or the
		// receiver last stored.
		phoneInfo info = phoneInfo.getInstance(mContext, sopid);
		// 注册一个广播接收器  
		IntentFilter networkFilter =new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(info.receiver, networkFilter);
		int timestamp = stimestamp();
		JSONObject data = info.getJsonInfo(timestamp);
		mContext.unregisterReceiver(info.receiver);
		
		this.commit(data, String.valueOf(timestamp), appType, "startup");
	}
	
	public void YZ_SDK_UpdateInfo(String version, String remark) {
		int timestamp = stimestamp();
		
		JSONObject data = new JSONObject(); 
		
		// Uses the shared phoneInfo instance, so the device id matches the one sent at login and
		// startup.
		String devId = phoneInfo.getInstance(mContext, sopid).getDevId();
		
		try {
			data.put("opid", sopid);
			data.put("device_id", devId);
			data.put("version", version);
			data.put("remark", remark);
			data.put("timestamp", timestamp);
        } catch (JSONException e) {
        	e.printStackTrace();
        }
		
		this.commit(data, String.valueOf(timestamp), appType, "update");	
	}
	
	/**
	 * Null until YZ_Init has run.
	 */
	public String YZ_SDK_Version() {
		return this.version;
	}
}
