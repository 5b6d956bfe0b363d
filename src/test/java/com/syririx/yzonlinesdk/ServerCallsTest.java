/*
 * Checks the SDK's calls to the game server stub: the start upload posted at launch and four calls
 * that return the server's answer. Each request carries its fields in a fixed order ending in key.
 * The key is the MD5 of the MD5 of all other field values joined, with the app key appended. The
 * stub records requests in order, so each test reads them with next() in the order the calls were
 * made.
 */
package com.syririx.yzonlinesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syririx.HostRunner;
import com.syririx.Md5;
import com.syririx.yzonlinesdk.utils.phoneInfo;
import com.syririx.zhensg.Zhensg;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import serverstub.ServerStub;

@RunWith(HostRunner.class)
public class ServerCallsTest {
	private ServerStub server;

	@Before
	public void startServer() throws Exception {
		server = new ServerStub();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** md5(md5(the fields before key, joined).lower + appKey).lower */
	private static String expectedKey(Map<String, String> fields) throws Exception {
		// Values are joined in the map's iteration order with no separator, so this relies on the
		// stub keeping the order in which the fields arrived.
		StringBuilder joined = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (!field.getKey().equals("key")) {
				joined.append(field.getValue());
			}
		}
		return Md5.hex(Md5.hex(joined.toString()) + "zhensgappkey");
	}

	/** The call's answer is the server's, and its fields, in order, end with their key. */
	private void assertServed(String answer, String route, String fields) throws Exception {
		ServerStub.Request request = server.next();
		assertEquals("/buildSDK/" + route, request.path);
		assertEquals(request.answer, answer);
		// Comparing the map's string form checks the field order as well as the values.
		assertEquals("{" + fields + ", key=" + expectedKey(request.fields) + "}", request.fields.toString());
	}

	@Test
	public void startUploadsTheDeviceInfo() throws Exception {
		GameLaunch.start(true);
		ServerStub.Request request = server.next();
		assertEquals("POST", request.method);
		assertEquals("/buildSDK/appstartup", request.path);
		Map<String, String> fields = request.fields;
		// The start upload must send its fields in exactly this order.
		assertEquals(Arrays.asList("appId", "timestamp", "data", "key"), Arrays.asList(fields.keySet().toArray()));
		assertEquals("10001", fields.get("appId"));
		assertEquals(Md5.hex(Md5.hex("10001" + fields.get("data") + fields.get("timestamp")) + "zhensgappkey"),
				fields.get("key"));
		JSONObject data = new JSONObject(fields.get("data"));
		assertEquals("1001", data.getString("opid"));
		assertEquals("Android", data.getString("os"));
		assertEquals(fields.get("timestamp"), String.valueOf(data.getInt("timestamp")));
	}

	@Test
	public void startWithoutTelephonyUploadsNoDeviceId() throws Exception {
		Field instance = phoneInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the cached phoneInfo instance makes the next launch read the telephony service
		// again.
		instance.set(null, null);
		ActivityController<Zhensg> zhensg = Robolectric.buildActivity(Zhensg.class);
		ShadowContextImpl base = Shadow.extract(zhensg.get().getBaseContext());
		// With the telephony service removed before setup, the upload must still go out with opid
		// but without device_id.
		base.removeSystemService(Context.TELEPHONY_SERVICE);
		zhensg.setup();
		JSONObject data = new JSONObject(server.next().fields.get("data"));
		assertEquals("1001", data.getString("opid"));
		assertFalse(data.has("device_id"));
	}

	@Test
	public void gameServerCallsReturnTheAnswerAndSignTheirFields() throws Exception {
		GameLaunch.start(true);
		// Discards the start upload so the next request read is the first call's.
		server.next();

		// Each expected field string gives that call's exact field order; defaultsid, for example,
		// puts uid before server_id.
		assertServed(YZOnlineSdk.requestZoneList("u7", "2.0"), "getservers",
				"appId=10001, opId=1001, resVersion=2.0, uid=u7");
		assertServed(YZOnlineSdk.requestUpdateInfo("1.1", "3.0"), "versionupdate",
				"appId=10001, appVersion=1.1, opId=1001, resVersion=3.0");
		assertServed(YZOnlineSdk.uploadEnterZone("s5", "u7"), "defaultsid",
				"appId=10001, opId=1001, uid=u7, server_id=s5");
		String answer = YZOnlineSdk.noticeUpdate("b9");
		assertServed(answer, "anncupdate", "appId=10001, opId=1001, sign=b9");
		// noticeUpdate returns the server's JSON body, which begins with the route it was sent to.
		assertTrue(answer.startsWith("{\"route\":\"/buildSDK/anncupdate\""));
	}
}
