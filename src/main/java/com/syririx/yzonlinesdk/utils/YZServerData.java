/*
 * Posts signed form requests to five endpoints under BASE_URL. Every request carries appId, the
 * endpoint's own fields, and a key computed by sign. sign MD5-hashes the joined values, lowercases
 * the hex, appends the app key and hashes again. Every method except uploadDeviceInfo posts
 * synchronously and returns the response body, or "" on failure. uploadDeviceInfo collects
 * phoneInfo data and posts asynchronously, only logging the reply.
 */
package com.syririx.yzonlinesdk.utils;

import android.content.Context;

import com.syririx.yzonlinesdk.YZOnlineSdk;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class YZServerData {

    protected static final String TAG = YZServerData.class.getSimpleName();

    /**
     * Cached after the first non-null value from YZOnlineSdk. A null result is looked up again on
     * the next call.
     */
    private static String appId = null;
    private static String appKey = null;

    private static final String BASE_URL = "https://sdk.gameportal.example/buildSDK/";
    private static final String UPLOAD_DEVICEINFO = "appstartup";
    private static final String GET_ZONE_LIST = "getservers";
    private static final String ENTER_ZONE = "defaultsid";
    private static final String NOTICE_UPDATE = "anncupdate";
    private static final String VERSION_UPDATE = "versionupdate";

    public static String getAppId() {
        if (appId == null)
            appId = YZOnlineSdk.getAppId();
        return appId;
    }

    public static String getAppKey() {
        if (appKey == null)
            appKey = YZOnlineSdk.getAppKey();
        return appKey;
    }

    /**
     * Example: getUrl(GET_ZONE_LIST) gives BASE_URL followed by "getservers".
     */
    private static String getUrl(String router) {
        return BASE_URL + router;
    }

    /**
     * sign reads the appId field directly, so getAppId() must have filled it first. Here the appId
     * field added just above does that. Blocks the calling thread until the server answers.
     */
    public static String noticeUpdate(String opId, String sign) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = getUrl(NOTICE_UPDATE);
        params.add(new BasicNameValuePair("appId", getAppId()));
        params.add(new BasicNameValuePair("opId", opId));
        params.add(new BasicNameValuePair("sign", sign));
        // 校验参数
        params.add(new BasicNameValuePair("key", sign(appId, opId, sign)));

        return HttpManager.getInstance().post(url, params);
    }

    /**
     * Blocks the calling thread. The key signs appId, appVersion, opId and resVersion in the same
     * order as the form fields.
     */
    public static String requestUpdateInfo(String opId, String appVersion, String resVersion) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = getUrl(VERSION_UPDATE);
        params.add(new BasicNameValuePair("appId", getAppId()));
        params.add(new BasicNameValuePair("appVersion", appVersion));
        params.add(new BasicNameValuePair("opId", opId));
        params.add(new BasicNameValuePair("resVersion", resVersion));
        // 校验参数
        params.add(new BasicNameValuePair("key", sign(appId, appVersion, opId, resVersion)));

        return HttpManager.getInstance().post(url, params);
    }

    public static String requestZoneList(String opId, String uid, String resVersion) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        String url = getUrl(GET_ZONE_LIST);
        params.add(new BasicNameValuePair("appId", getAppId()));
        params.add(new BasicNameValuePair("opId", opId));
        params.add(new BasicNameValuePair("resVersion", resVersion));
        params.add(new BasicNameValuePair("uid", uid));
        // 校验参数md5(md5($appId.$opId.$resVersion.$uid).$appKey)
        params.add(new BasicNameValuePair("key", sign(appId, opId, resVersion, uid)));

        return HttpManager.getInstance().post(url, params);
    }

    /**
     * Example with arguments "a" and "b": "ab" is MD5-hashed to lowercase hex, then that
     * 32-character string plus the app key is hashed and lowercased again. A null argument is
     * joined in as the text "null".
     */
    private static String sign(String... params) {

        String temp = "";
        for (String s : params) {
            temp += s;
        }

        temp = MD5Util.MD5(temp);
        temp = temp.toLowerCase();
        temp = temp + getAppKey();
        temp = MD5Util.MD5(temp);
        temp = temp.toLowerCase();
        return temp;
    }

    /**
     * @param context
     *            上下文参数
     * @function 上传设备信息
     * */
    public static void uploadDeviceInfo(Context context) {
        // The phoneInfo singleton keeps the opId from its first creation. On later calls the opId
        // read from the config here has no effect.
        phoneInfo phone = phoneInfo.getInstance(context, YZSdkConfig.getInstance(context).getOpId());
        // Refreshes the network state before the JSON is built, so the net and remark fields
        // reflect the current connection.
        phone.initCurrentNetType(context);

        String url = getUrl(UPLOAD_DEVICEINFO);
        int stamp = SignUtils.getTimeStamp(new Date());
        JSONObject deviceInfo = phone.getJsonInfo(stamp);
        // The signature covers appId, then data, then timestamp. This is not the order in which
        // the fields are posted below.
        String key = sign(YZServerData.getAppId(), deviceInfo.toString(), String.valueOf(stamp));
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("appId", getAppId()));
        params.add(new BasicNameValuePair("timestamp", String.valueOf(stamp)));
        params.add(new BasicNameValuePair("data", deviceInfo.toString()));
        params.add(new BasicNameValuePair("key", key));

        // Failures and exceptions are ignored. Only a 200 body is logged, and only when YZLogger's
        // debug flag is on.
        HttpManager.getInstance().postAsyn(url, params, new HttpManager.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                YZLogger.e(TAG, result);
            }

            @Override
            public void onFailure(HttpResponse response) {
            }

            @Override
            public void onException(Exception e) {
            }
        });
    }

    /**
     * Blocks the calling thread. The key signs appId, opId, uid and serverId in the same order as
     * the form fields.
     */
    public static String uploadEnterZone(String opId, String serverId, String uid) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = getUrl(ENTER_ZONE);
        params.add(new BasicNameValuePair("appId", getAppId()));
        params.add(new BasicNameValuePair("opId", opId));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("server_id", serverId));
        // 校验参数
        params.add(new BasicNameValuePair("key", sign(appId, opId, uid, serverId)));

        return HttpManager.getInstance().post(url, params);
    }

}
