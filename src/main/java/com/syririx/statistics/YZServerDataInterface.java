/*
 * Static facade over one shared YZServerData instance. Init also sends the startup report
 * immediately, so the context must be usable for registering a receiver at that point. Login
 * prefixes the remark with the SDK version: remark ch1 becomes 1.5.0(outside network):ch1 on the
 * public server. The remaining calls pass their arguments through unchanged.
 */
package com.syririx.statistics;

import android.content.Context;

public class YZServerDataInterface {
	/**
	 * Private, so the static methods are the only way in.
	 */
	private YZServerDataInterface() { };
	
	/**
	 * Created when the class loads; its fields stay null until YZ_Init runs.
	 */
	static YZServerData instance = new YZServerData();
	
	public static void YZ_Init(Context ctx, String appId, String appKey, String opid) {
		instance.YZ_Init(ctx, appId, appKey, opid);
		instance.YZ_SDK_Startup();
	}
	
	public static void YZ_SDK_Login(String account, String remark) {
		instance.YZ_SDK_Login(account, instance.YZ_SDK_Version() + ":" + remark);
	}
	
	public static void YZ_SDK_RechargeBehavior(int serverId, String roleId, String roleName, String page_type, 
			YZServerData.BehaviorState behaviorState, int level, String remark) {
		instance.YZ_SDK_RechargeBehavior(serverId, roleId, roleName, 
				page_type, behaviorState, level, remark);
	}
	
	public static void YZ_SDK_RoleChange(int serverId, String roleId, String roleName, String acc, 
			YZServerData.ChangeType changeType, String changeFrom,
    		String changeTo, int level, String remark) {
		instance.YZ_SDK_RoleChange(serverId, roleId, roleName, acc, 
				changeType, changeFrom, changeTo, level, remark);
	}
	
	public static void YZ_SDK_UpdateInfo(String apk_version, String remark) {
		instance.YZ_SDK_UpdateInfo(apk_version, remark);
	}
	
	public static String YZ_SDK_Version() {
		return instance.YZ_SDK_Version();
	}
}
