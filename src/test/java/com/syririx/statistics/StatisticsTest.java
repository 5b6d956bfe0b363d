/*
 * Checks that YZServerDataInterface sends each statistics event as a GET to the stub server. The
 * path is signed with the MD5 of the app id, the JSON data, the timestamp and the key, and the op
 * id and timestamp sit inside the data. The stub hands requests back in the order they were sent,
 * so every call is followed by its own event() read. A debug flag in the app metadata switches the
 * version to the inside network.
 */
package com.syririx.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.syririx.HostRunner;
import com.syririx.Md5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import serverstub.ServerStub;

@RunWith(HostRunner.class)
public class StatisticsTest {
	/** Checks the route and the sign of one event, and gives its data. */
	private static JSONObject event(ServerStub server, String route) throws Exception {
		ServerStub.Request request = server.next();
		assertEquals("GET", request.method);
		String data = request.fields.get("data");
		String timestamp = request.fields.get("timestamp");
		String sign = Md5.hex("900" + data + timestamp + "statkey");
		// The path carries the app id and the sign, so a change in the sign's field order or key
		// breaks this match.
		assertEquals("/gs/" + route + "/900/" + sign, request.path);
		JSONObject json = new JSONObject(data);
		assertEquals("op3", json.getString("opid"));
		// The timestamp field must equal the integer timestamp inside the JSON.
		assertEquals(timestamp, String.valueOf(json.getInt("timestamp")));
		return json;
	}

	@Test
	public void eventsReachTheStatisticsServerSigned() throws Exception {
		ServerStub server = new ServerStub();
		try {
			YZServerDataInterface.YZ_Init(RuntimeEnvironment.getApplication(), "900", "statkey", "op3");
			assertEquals("1.5.0(outside network)", YZServerDataInterface.YZ_SDK_Version());
			JSONObject startup = event(server, "app/startup");
			assertEquals("Android", startup.getString("os"));
			assertTrue(startup.has("device_id") && startup.has("resolution") && startup.has("device_type"));

			YZServerDataInterface.YZ_SDK_RoleChange(2, "r1", "Hero", "guest", YZServerData.ChangeType.RoleLevel,
					"1", "2", 2, "up");
			JSONObject roleChange = event(server, "acc/role_change");
			// Before any login, a role change goes out under the account passed in.
			assertEquals("guest", roleChange.getString("account"));
			// RoleLevel is sent as change_type 1.
			assertEquals(1, roleChange.getInt("change_type"));

			YZServerDataInterface.YZ_SDK_Login("alice", "first");
			JSONObject login = event(server, "acc/login");
			assertEquals("alice", login.getString("account"));
			// remark is the SDK version and the given text joined by a colon.
			assertEquals("1.5.0(outside network):first", login.getString("remark"));

			YZServerDataInterface.YZ_SDK_RechargeBehavior(2, "r1", "Hero", "shop",
					YZServerData.BehaviorState.ClickRecharge, 3, "tap");
			JSONObject recharge = event(server, "acc/recharge_behavior");
			// After login, later events carry the logged-in account even when another name is
			// passed; the bob role change below shows this.
			assertEquals("alice", recharge.getString("account"));
			// ClickRecharge is sent as behavior_state 2.
			assertEquals(2, recharge.getInt("behavior_state"));
			assertEquals("shop", recharge.getString("page_id"));

			YZServerDataInterface.YZ_SDK_RoleChange(2, "r1", "Hero", "bob", YZServerData.ChangeType.RoleVIP,
					"0", "1", 3, "vip");
			assertEquals("alice", event(server, "acc/role_change").getString("account"));

			YZServerDataInterface.YZ_SDK_UpdateInfo("1.2.3", "patched");
			JSONObject update = event(server, "app/update");
			assertEquals("1.2.3", update.getString("version"));
			// device_id stays the same from startup through later events.
			assertEquals(startup.getString("device_id"), update.getString("device_id"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void debugMetadataChoosesTheInsideServer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Setting isDebug in the shadowed package metadata before YZ_Init makes YZ_Init pick the
		// inside network.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putBoolean("isDebug", true);
		YZServerData data = new YZServerData();
		data.YZ_Init(app, "900", "statkey", "op3");
		assertEquals("1.5.0(inside network)", data.YZ_SDK_Version());
	}
}
