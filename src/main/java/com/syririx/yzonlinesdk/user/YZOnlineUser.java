/*
 * Holds a logged-in user's uid, token, app id, sdk id, version and extra JSON parameters. Fields
 * start as empty strings and an empty JSON object, so getters return non-null values until a
 * setter stores null. The lowercase accessor pairs such as getuin and setuin read and write the
 * same fields as getUid and setUid. getInstance lazily creates one shared object without
 * synchronization, while the public constructor still allows separate instances.
 */
package com.syririx.yzonlinesdk.user;

import org.json.JSONException;
import org.json.JSONObject;

public class YZOnlineUser {
    private static final String TAG = "YZOnlineUser";
    private static YZOnlineUser instance = null;
    private String appId;
    private JSONObject extParams;
    private String sdkId;
    private String session;
    private String uin;
    private String version;

    public YZOnlineUser() {
        uin = "";
        session = "";
        appId = "";
        sdkId = "";
        version = "";
        extParams = new JSONObject();
    }

    public static YZOnlineUser getInstance() {
        if (instance == null) {
            instance = new YZOnlineUser();
        }
        return instance;
    }

    /**
     * Putting a key that already exists replaces its value; a JSONException is printed and
     * swallowed, leaving extParams unchanged.
     */
    public void addExtParam(String key, String value) {
        try {
            extParams.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getAppId() {
        return appId;
    }

    /**
     * This returns the serialized JSON text, so after addExtParam("a", "b") the result is
     * {"a":"b"}.
     */
    public String getExtParams() {
        return extParams.toString();
    }

    public String getSdkId() {
        return sdkId;
    }

    /**
     * The token is kept in the session field, and setToken writes the same field.
     */
    public String getToken() {
        return session;
    }

    public String getUid() {
        return uin;
    }

    public String getVersion() {
        return version;
    }

    public String getappId() {
        return appId;
    }

    public String getsdkId() {
        return sdkId;
    }

    public String getuin() {
        return uin;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setToken(String token) {
        session = token;
    }

    public void setUid(String uid) {
        uin = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setappId(String appId) {
        this.appId = appId;
    }

    public void setsdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public void setuin(String uin) {
        this.uin = uin;
    }
}
