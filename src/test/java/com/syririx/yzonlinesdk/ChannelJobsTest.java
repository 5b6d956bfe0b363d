/*
 * Runs the YZOnlineSdk channel calls on a freshly launched Zhensg against BDGameSDK: login,
 * account switch, logout, session changes, payment, exit and lifecycle. A Recorder collects every
 * listener callback as a string, and toasts show the rest. Work posted to the main looper runs
 * only when a test idles the looper or advances its clock. That lets tests check the state both
 * before and after delayed logins.
 */
package com.syririx.yzonlinesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.syririx.HostRunner;
import com.syririx.yzonlinesdk.pay.YZPayParams;
import com.syririx.yzonlinesdk.user.LogoutListener;
import com.syririx.yzonlinesdk.user.YZOnlineExitListener;
import com.syririx.yzonlinesdk.user.YZOnlineLoginListener;
import com.syririx.yzonlinesdk.user.YZOnlineUser;
import com.syririx.yzonlinesdk.utils.YZSdkConfig;
import com.syririx.zhensg.Zhensg;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(HostRunner.class)
public class ChannelJobsTest {
	/**
	 * One object serves as the login, logout and exit listener, so all callbacks land in one list
	 * in the order they happen.
	 */
	static class Recorder implements YZOnlineLoginListener, LogoutListener, YZOnlineExitListener {
		final List<String> events = new ArrayList<String>();

		public void onFailed(String msg) {
			events.add("failed:" + msg);
		}

		public void onSuccess(YZOnlineUser user) {
			events.add("success:" + user.getUid());
		}

		public void onLogout(String type) {
			events.add("logout:" + type);
		}

		public void onExit(boolean exit) {
			events.add("exit:" + exit);
		}

		public void onNoExiterProvide(boolean noExiter) {
			events.add("noExiter:" + noExiter);
		}
	}

	private final Recorder recorder = new Recorder();

	private static void advance(long millis) {
		// Runs the main looper tasks that fall due within the given time; tests use it to step up
		// to and past delayed re-logins.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Launches, logs in and idles, then clears the events so a test sees only what follows the
	 * login.
	 */
	private Zhensg loggedIn() {
		Zhensg zhensg = GameLaunch.start(true).get();
		YZOnlineSdk.setLogoutListener(recorder);
		YZOnlineSdk.login(zhensg, recorder);
		GameLaunch.idle();
		recorder.events.clear();
		return zhensg;
	}

	@Test
	public void loginFillsTheUserFromTheChannel() {
		Zhensg zhensg = GameLaunch.start(true).get();
		YZOnlineSdk.login(zhensg, recorder);
		GameLaunch.idle();

		YZOnlineUser user = YZOnlineUser.getInstance();
		assertEquals(Arrays.asList("success:" + BDGameSDK.getLoginUid()), recorder.events);
		// The token comes from the channel, while the sdk id, version and app id are fixed config
		// values.
		assertEquals(BDGameSDK.getLoginAccessToken(), user.getToken());
		assertEquals("100002", user.getSdkId());
		assertEquals("3.7.1", user.getVersion());
		assertEquals("10001", user.getAppId());
		assertEquals("\u767b\u5f55\u6210\u529f", toast());
	}

	@Test
	public void loginBeforeInitWaitsForItsAnswer() throws Exception {
		// With answerInit false the init answer is still queued, so login reports nothing until
		// the looper idles.
		Zhensg zhensg = GameLaunch.start(false).get();
		YZOnlineSdk.login(zhensg, recorder);
		assertTrue(recorder.events.isEmpty());
		GameLaunch.idle();
		assertEquals(Arrays.asList("success:" + BDGameSDK.getLoginUid()), recorder.events);

		// configObj is private, so reflection is used to reach its YZData object and blank the
		// appkey.
		Field configObj = YZSdkConfig.class.getDeclaredField("configObj");
		configObj.setAccessible(true);
		JSONObject data = ((JSONObject) configObj.get(YZSdkConfig.getInstance(RuntimeEnvironment.getApplication())))
				.getJSONObject("YZData");
		String appKey = data.getString("appkey");
		// An empty appkey makes init fail: login then never calls the listener and only a toast
		// appears. The finally block restores the key so later tests see the original config.
		data.put("appkey", "");
		try {
			recorder.events.clear();
			zhensg = GameLaunch.start(false).get();
			YZOnlineSdk.login(zhensg, recorder);
			GameLaunch.idle();
			assertTrue(recorder.events.isEmpty());
			assertEquals("SDK\u521d\u59cb\u5316\u5931\u8d25", toast());
		} finally {
			data.put("appkey", appKey);
		}
	}

	@Test
	public void cancelledLoginCallsNothingAndFailedLoginReportsWhy() {
		Zhensg zhensg = GameLaunch.start(true).get();
		// Code -20 counts as a cancel, so no callback runs and only a toast appears.
		BDGameSDK.setLoginResult(-20, "cancelled");
		YZOnlineSdk.login(zhensg, recorder);
		GameLaunch.idle();
		assertTrue(recorder.events.isEmpty());
		assertEquals("\u53d6\u6d88\u767b\u5f55", toast());

		// Another code, -21, reaches onFailed with the channel's message.
		BDGameSDK.setLoginResult(-21, "network unreachable");
		YZOnlineSdk.login(zhensg, recorder);
		GameLaunch.idle();
		assertEquals(Arrays.asList("failed:network unreachable"), recorder.events);
		assertEquals("\u767b\u5f55\u5931\u8d25", toast());
	}

	@Test
	public void switchAccountLogsOutThenLogsInAgain() {
		Zhensg zhensg = loggedIn();
		Recorder next = new Recorder();
		// The old logout listener hears the logout at once. The new listener gets its login only
		// after 1500 ms, so at 1499 ms it has nothing.
		YZOnlineSdk.switchAccount(zhensg, next);
		GameLaunch.idle();
		assertEquals(Arrays.asList("logout:Logout"), recorder.events);
		advance(1499);
		assertTrue(next.events.isEmpty());
		advance(1);
		assertEquals(Arrays.asList("success:" + BDGameSDK.getLoginUid()), next.events);
	}

	@Test
	public void logoutSignsOutAndTellsTheListener() {
		Zhensg zhensg = GameLaunch.start(true).get();
		// A logout with nobody logged in runs first and must not throw; loggedIn then clears any
		// events.
		YZOnlineSdk.logout(zhensg);
		GameLaunch.idle();

		zhensg = loggedIn();
		YZOnlineSdk.logout(zhensg);
		GameLaunch.idle();
		assertEquals(Arrays.asList("logout:Logout"), recorder.events);
		// Logout also clears the channel's uid.
		assertNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void floatWindowAndSessionEventsLogOutAndBackIn() {
		loggedIn();
		String firstUid = BDGameSDK.getLoginUid();
		// changeAccount with 0 logs out at once and, 1500 ms later, logs in as a new uid. With -20
		// only the logout happens.
		BDGameSDK.changeAccount(0);
		assertEquals(Arrays.asList("logout:Logout"), recorder.events);
		advance(1500);
		assertEquals(Arrays.asList("logout:Logout", "success:" + BDGameSDK.getLoginUid()), recorder.events);
		assertTrue(!firstUid.equals(BDGameSDK.getLoginUid()));

		recorder.events.clear();
		BDGameSDK.changeAccount(-20);
		advance(1500);
		assertEquals(Arrays.asList("logout:Logout"), recorder.events);

		recorder.events.clear();
		// An invalidated session logs out at once and logs in again after 500 ms.
		BDGameSDK.invalidateSession(0);
		advance(499);
		assertEquals(Arrays.asList("logout:Logout"), recorder.events);
		advance(1);
		assertEquals(Arrays.asList("logout:Logout", "success:" + BDGameSDK.getLoginUid()), recorder.events);
	}

	@Test
	public void payBuildsTheOrderAndShowsTheUnpaidAnswer() {
		GameLaunch.start(true);
		YZPayParams params = new YZPayParams();
		params.setParam(YZPayParams.Order_Id, "o-1");
		params.setParam(YZPayParams.Product_Name, "Gems");
		params.setParam(YZPayParams.Money, "6");
		params.setParam(YZPayParams.Custome_Params, "role=7");
		YZOnlineSdk.pay(params);
		GameLaunch.idle();

		PayOrderInfo order = BDGameSDK.getLastOrder();
		assertEquals("o-1", order.getCooperatorOrderSerial());
		assertEquals("Gems", order.getProductName());
		// A money value of 6 goes out as 600 cents with a ratio of 1.
		assertEquals(600, order.getTotalPriceCent());
		assertEquals(1, order.getRatio());
		assertEquals("role=7", order.getExtInfo());
		// The channel's unpaid answer is shown in a toast that carries its message.
		assertEquals("\u652f\u4ed8\u5931\u8d25\uff1aorder o-1 was not paid", toast());
	}

	@Test
	public void exitIsConfirmedThroughTheChannel() {
		Zhensg zhensg = GameLaunch.start(true).get();
		YZOnlineSdk.onExit(zhensg, recorder);
		GameLaunch.idle();
		// The channel confirms the exit with true.
		assertEquals(Arrays.asList("exit:true"), recorder.events);
	}

	@Test
	public void lifecycleReachesTheChannel() {
		ActivityController<Zhensg> controller = GameLaunch.start(true);
		YZOnlineSdk.login(controller.get(), recorder);
		GameLaunch.idle();
		// After the one login success, pause, resume, stop and destroy must add no further events.
		controller.pause().resume().pause().stop().destroy();
		assertEquals(1, recorder.events.size());
	}

	/**
	 * An activity that only declares isMusicEnabled returning false. The SDK must give back this
	 * activity's answer, and true for Zhensg.
	 */
	public static class MutedGame extends Activity {
		public boolean isMusicEnabled() {
			return false;
		}
	}

	@Test
	public void musicStateIsTheGameActivitys() {
		assertFalse(YZOnlineSdk.isMusicEnabled(Robolectric.buildActivity(MutedGame.class).get()));
		assertTrue(YZOnlineSdk.isMusicEnabled(GameLaunch.start(true).get()));
	}
}
