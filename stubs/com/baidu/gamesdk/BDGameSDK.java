/*
 * Stand-in for the channel game SDK: a sign-in, payment, ad and analytics service that is not
 * part of this project. It signs a player in locally and answers every payment unpaid; only a
 * run's own call (setLoginResult, setPayResult) sets another result, for the next answer alone.
 * changeAccount and invalidateSession fire the float window's and the session's listeners.
 * Answers to init, login and pay are posted to the main thread, as the remote SDK answers.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static final int UNPAID = -31;

	private static Application application;
	private static Activity activity;
	private static boolean floatViewShown = false;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	private static int signIns = 0;
	private static String loginUid = null;
	private static String loginAccessToken = null;

	private static Integer nextLoginResult = null;
	private static String nextLoginDesc = null;
	private static PayOrderInfo lastOrder = null;
	private static Integer nextPayResult = null;
	private static String nextPayDesc = null;

	public static void initApplication(Application app) {
		application = app;
	}

	public static void init(Activity act, BDGameSDKSetting setting, IResponse<Void> response) {
		activity = act;
		boolean valid = setting.appId > 0 && setting.appKey != null && setting.appKey.length() > 0;
		answer(response, valid ? 0 : -10, valid ? "init success" : "app id or app key is invalid", null);
	}

	public static void login(IResponse<Void> response) {
		int code = nextLoginResult != null ? nextLoginResult : 0;
		String desc = nextLoginDesc != null ? nextLoginDesc : "login success";
		nextLoginResult = null;
		nextLoginDesc = null;
		if (code == 0) {
			signIn();
		}
		answer(response, code, desc, null);
	}

	public static void setLoginResult(int resultCode, String resultDesc) {
		nextLoginResult = resultCode;
		nextLoginDesc = resultDesc;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
	}

	public static void pay(PayOrderInfo order, String callbackUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		int code = nextPayResult != null ? nextPayResult : UNPAID;
		String desc = nextPayDesc != null ? nextPayDesc : "order " + order.getCooperatorOrderSerial() + " was not paid";
		nextPayResult = null;
		nextPayDesc = null;
		answer(response, code, desc, order);
	}

	public static PayOrderInfo getLastOrder() {
		return lastOrder;
	}

	public static void setPayResult(int resultCode, String resultDesc) {
		nextPayResult = resultCode;
		nextPayDesc = resultDesc;
	}

	public static void gameExit(Activity act, OnGameExitListener listener) {
		activity = act;
		listener.onGameExit();
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	/** Acts as the float window: 0 means another account has signed in, -20 that the player went back. */
	public static void changeAccount(int resultCode) {
		if (resultCode == 0) {
			signIn();
		}
		changeAccountListener.onResponse(resultCode, "change account " + resultCode, null);
	}

	/** Acts as an expired session: 0 means the session is no longer valid. */
	public static void invalidateSession(int resultCode) {
		sessionInvalidListener.onResponse(resultCode, "session invalid " + resultCode, null);
	}

	public static void getAnnouncementInfo(Activity act) {
		activity = act;
	}

	public static void showFloatView(Activity act) {
		activity = act;
		floatViewShown = true;
	}

	public static void closeFloatView(Activity act) {
		activity = act;
		floatViewShown = false;
	}

	public static void onResume(Activity act) {
		activity = act;
	}

	public static void onPause(Activity act) {
		activity = act;
	}

	private static void signIn() {
		signIns++;
		loginUid = String.valueOf(signIns);
		loginAccessToken = UUID.randomUUID().toString();
	}

	private static <T> void answer(final IResponse<T> response, final int code, final String desc, final T extra) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				response.onResponse(code, desc, extra);
			}
		});
	}
}
