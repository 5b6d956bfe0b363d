/*
 * Connects the YZPlatform game layer to BDGameSDK for init, login, account switching, payment,
 * logout and exit. onCreate reads appid, appkey and screen orientation, then starts the SDK's
 * asynchronous init. A login requested before init finishes is remembered in isNeedLogin and
 * loginListener and replayed from the init callback. Every successful login, whether direct, from
 * a floating-window account switch, or after a session-invalid re-login, goes through
 * loginSuccess, which fills the shared YZOnlineUser singleton and calls the stored listener. Each
 * logout path notifies the inherited _logoutListener.
 */
package com.syririx.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.syririx.yzonlinesdk.YZPlatform;
import com.syririx.yzonlinesdk.config.ScreenOrientation;
import com.syririx.yzonlinesdk.pay.YZPayParams;
import com.syririx.yzonlinesdk.user.YZOnlineExitListener;
import com.syririx.yzonlinesdk.user.YZOnlineLoginListener;
import com.syririx.yzonlinesdk.user.YZOnlineUser;
import com.syririx.yzonlinesdk.utils.YZSdkConfig;

public class YZStub extends YZPlatform {
	/**
	 * Parsed as an int from "appid", so a non-numeric value throws NumberFormatException inside
	 * onCreate.
	 */
	private int APP_ID;// 从配置读取的APP_ID
	private String APP_KEY;// 从配置读取的APP_KEY

	/**
	 * Both objects are created only in initSDK, and the lifecycle methods below use them, so
	 * onCreate must run before onResume, onPause, onStop or onDestroy.
	 */
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;
	
	private boolean isInitFinish = false;  //百度SDK是否初始化完成，默认false
	/**
	 * Works with isInitFinish: while init is pending, login only sets this flag, and the init
	 * callback clears it and runs the real login.
	 */
	private boolean isNeedLogin = false;  //是否需要马上登录，默认false--当init完成时，根据此字段判断是否登录
	/**
	 * Holds the listener from the latest login call; loginSuccess, loginFailure and the
	 * session-invalid re-login all use it.
	 */
	private YZOnlineLoginListener loginListener = null;

	private BDGameSDKSetting.Orientation orientation;// 默认为竖版

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		
		// Must come before initSDK, because the SDK settings read APP_ID, APP_KEY and orientation.
		initConfig();
		initSDK();
	}

	@Override
	public void onResume(Activity activity){
		super.onResume(activity);
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		BDGameSDK.onResume(activity);  

	}
	
	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause(activity);
	}
	
	@Override
	public void onStop(Activity activity){
		super.onStop(activity);
		mActivityAdPage.onStop();
	}

	@Override
	public void onDestroy(Activity activity){
		super.onDestroy(activity);
		BDGameSDK.closeFloatView(activity);
		mActivityAdPage.onDestroy();
	}
	
	private void initConfig() {
		APP_ID = Integer.parseInt(YZSdkConfig.getInstance(activity).getParams("appid"));
		APP_KEY = YZSdkConfig.getInstance(activity).getParams("appkey");
		// Only an exact match with the Landscape name gives landscape; any other value, including
		// null, falls through to portrait.
		if (ScreenOrientation.Landscape.toString().equals(getScreenOrientation())){
			orientation = BDGameSDKSetting.Orientation.LANDSCAPE;
		}else {
			orientation = BDGameSDKSetting.Orientation.PORTRAIT;
		}
	}

	private void initSDK() {
		mActivityAnalytics = new ActivityAnalytics(activity);
		mActivityAdPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
				showToast("\u7ee7\u7eed\u6e38\u620f");
			}
		});
		
		// SDK初始化
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		// AppID
		mBDGameSDKSetting.setAppID(APP_ID);
		// AppKey
		mBDGameSDKSetting.setAppKey(APP_KEY);
		// 正式环境
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// 屏幕方向，开关悬浮窗和客户中心都需要传入此值
		mBDGameSDKSetting.setOrientation(orientation);
		// 调用SDK初始化，不论是否成功如果想继续使用SDK必须调用
		BDGameSDK.init(activity, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// 通过返回值判断初始化是否成功，0为成功
						switch (resultCode) {
						case 0:
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									BDGameSDK.getAnnouncementInfo(activity);
								}
							});
							
							Log.e(TAG, "baidu sdk init success");
							// The flag is set before the deferred login is replayed, so login
							// takes its real branch instead of queueing the request again.
							isInitFinish = true;
							if(isNeedLogin){  //若外部尝试调用login先被放入到队列中未发起登录请求，则这里发起登录
								isNeedLogin = false;
								login(activity, loginListener);
							}
							
							break;
						default:
							// After a failed init, later login calls keep being deferred and do
							// not reach BDGameSDK.login.
							isInitFinish = false;
							break;
						}
						if(resultCode != 0)
							showToast("SDK\u521d\u59cb\u5316\u5931\u8d25");
							
					}

				});
		
		//设置悬浮窗切换用户回调监听器
		setSuspendWindowChangeAccountListener();
		//设置会话失效监听器
		setSessionInvalidListener();
	}

	@Override
	public void switchAccount(final Context context, final YZOnlineLoginListener listen) {
		// logout runs its SDK work on the UI thread, so the new login waits 1500 ms to start after
		// that logout.
		logout(context);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				login(context, listen);
			}
		}, 1500);
	}

	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Log.e(TAG, "changeAccountListener resultCode=" + resultCode
					+ ", resultDesc=" + resultDesc);
				switch (resultCode) {

				// 0 means the floating window switched to a new account; -20 means the user backed
				// out of the switch, so only the logout is sent.
				case 0:
					// 切换为新登录用户时，先执行游戏角色登出操作，
					// 再延时执行新登录用户的角色登录操作
					safeCallLogoutListener();
					// loginSuccess reports to the stored loginListener, so the game must have
					// called login earlier for this path to reach it.
					handler.postDelayed(new Runnable() {
						public void run() {
							loginSuccess();
						}
					}, 1500);
					break;
				case -20:
					// 如果切换账号时，用户点击了返回按钮，不再进行登录，执行游戏角色登出操作
					safeCallLogoutListener();
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Log.e(TAG, "sessionInvalidListener resultCode=" + resultCode
					+ ", resultDesc=" + resultDesc);
				if (resultCode == 0) {
					// 会话失效：登出角色，并拉起登录
					safeCallLogoutListener();
					handler.postDelayed(new Runnable() {
						public void run() {
							// Re-login after 500 ms reuses the activity and the listener from the
							// last login call.
							login(activity, loginListener);
						}
					}, 500);
				}
			}

		});
	}

	@Override
	public void login(final Context context, YZOnlineLoginListener listen) {
		loginListener = listen;
		// Only the latest listener is kept, so several calls made before init finish collapse into
		// one deferred login.
		if(!isInitFinish)
			isNeedLogin = true;
		else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sdkLogin();
				}
			});
		}
	}
	
	private void sdkLogin(){
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// This default text is kept for every code except 0 and -20; those other codes
				// also pass resultDesc to loginFailure, while -20 (cancel) does not call the
				// listener.
				String s = "\u767b\u5f55\u5931\u8d25";
				Log.d("login", "this resultCode is " + resultCode);
				switch (resultCode) {
				case 0:
					// 通过BDGameSDK.getLoginUid()获取用户uid。
					// 通过BDGameSDK.getLoginAccessToken()获取用户token。
					s = "\u767b\u5f55\u6210\u529f";
					loginSuccess();
					break;
				case -20:
					s = "\u53d6\u6d88\u767b\u5f55";
					break;
				default:
					loginFailure(resultDesc);
					break;
				}
				showToast(s);
			}
		});
	}
	
	private void loginFailure(String msg){
		if (loginListener != null) {
			loginListener.onFailed(msg);
		}
	}
	
	private void loginSuccess(){
		BDGameSDK.showFloatView(activity);
		
		//设置获取用户授权
		YZOnlineUser.getInstance().setUid(BDGameSDK.getLoginUid());
		YZOnlineUser.getInstance().setToken(BDGameSDK.getLoginAccessToken());
		YZOnlineUser.getInstance().setSdkId(YZSdkConfig.getInstance(activity).getSdkId());
		YZOnlineUser.getInstance().setVersion("3.7.1");
		YZOnlineUser.getInstance().setAppId(getYZAppId());
		
		loginListener.onSuccess(YZOnlineUser.getInstance());
	}

	@Override
	public void pay(final YZPayParams params) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sdkPay(params);
			}
		});
	}
	
	public void sdkPay(YZPayParams params){
		String price = params.getParam("Money");
		String orderId = params.getParam("Order_Id");
		String productName = params.getParam("Product_Name");
		String payCallbackUrl = params.getParam("Pay_CallbackUrl");
		String ext = params.getParam("Custome_Params");
		
        // 获取OrderInfo对象，填入订单号、商品名称和订单总金额（分）。
        PayOrderInfo payOrderInfo = buildOrderInfo(orderId, productName, price + "00", ext);
        // 使用支付功能函数，传入游戏服务器的回调url
        BDGameSDK.pay(payOrderInfo, payCallbackUrl, new IResponse<PayOrderInfo>() {

            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                // Codes outside the four handled cases leave this empty, so an empty toast is
                // shown.
                String errMsg = "";
                switch (resultCode) {
                case 0:
                    errMsg = "\u652f\u4ed8\u6210\u529f:" + resultDesc;
                    break;
                case -31:
                    errMsg = "\u652f\u4ed8\u5931\u8d25\uff1a" + resultDesc;
                    break;
                case -30:
                    errMsg = "\u53d6\u6d88\u652f\u4ed8";
                    break;
                case -32:
                    errMsg = "\u8ba2\u5355\u5df2\u7ecf\u63d0\u4ea4\uff0c\u652f\u4ed8\u7ed3\u679c\u672a\u77e5";
                    break;
                default:
                    break;
                }
                showToast(errMsg);
            }
        });
	}
	
    private PayOrderInfo buildOrderInfo(String cpOrderSerial, String productName, String totalAmount, String ext) {
		// sdkPay always passes at least "00", so this fallback only applies to other callers.
		if (TextUtils.isEmpty(totalAmount)) {
			totalAmount = "0";
		}
    	PayOrderInfo payOrderInfo = new PayOrderInfo();
    	payOrderInfo.setCooperatorOrderSerial(cpOrderSerial);
    	payOrderInfo.setProductName(productName);
    	long priceCent = Long.parseLong(totalAmount);
    	payOrderInfo.setTotalPriceCent(priceCent);
    	// A ratio of 1 sets the exchange ratio on the order to 1.
    	payOrderInfo.setRatio(1);
    	payOrderInfo.setExtInfo(ext);
        
        return payOrderInfo;
    }

	@Override
	public void logout(final Context context) {
		// super.logout runs right away on the calling thread, while the SDK logout and the
		// listener notification are posted to the UI thread.
		super.logout(context);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.logout();
				safeCallLogoutListener();
			}
		});
	}

	@Override
	public void onExit(Activity act, final YZOnlineExitListener exitListener) {
		// exitListener is called only if the SDK fires onGameExit, and then always with true.
		BDGameSDK
				.gameExit(act,
						new OnGameExitListener() {

							@Override
							public void onGameExit() {
								// 通知游戏执行退出
								exitListener.onExit(true);
							}
						});
	}
	
	/**
	 * Used by logout, account switching and session loss, so a game that never set a logout
	 * listener gets no callback and no error.
	 */
	private void safeCallLogoutListener(){
		if(_logoutListener != null)
			_logoutListener.onLogout("Logout");
	}
}
