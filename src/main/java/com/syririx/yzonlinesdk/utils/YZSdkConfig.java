/*
 * Loads a JSON config from the asset guoanTech/YZData once per process and answers string lookups
 * from its nested YZData object. The constructor reads the asset in 1024-byte chunks, XORs every
 * byte with 0xAA, decodes each chunk as UTF-8 and joins the pieces before parsing. getParams, and
 * the getters built on it, then read from the parsed object.
 */
package com.syririx.yzonlinesdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class YZSdkConfig {

    public static final String TAG = YZSdkConfig.class.getSimpleName();

    private String configJson = "";
    private JSONObject configObj = null;
    /**
     * Holds the first instance built. The context passed to any later getInstance call is ignored.
     */
    private static YZSdkConfig config = null;

    private YZSdkConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("guoanTech/YZData");
            byte[] bytes = new byte[1024];
            while (true) {
                // sum is the number of bytes actually read, which can be below 1024. Only that
                // many bytes are passed on to be decoded.
                int sum = in.read(bytes);
                if (-1 == sum)
                    break;
                String temp = rebuildString(bytes, sum);
                configJson = configJson + temp;
            }
            YZLogger.d(TAG, "configJson:" + configJson);
            // An empty asset gives an empty JSONObject. If reading or parsing throws, configObj
            // stays null and every lookup later returns "".
            if (configJson.equals(""))
                configObj = new JSONObject();
            else
                configObj = new JSONObject(configJson);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static YZSdkConfig getInstance(Context context) {

        if (config == null) {
            config = new YZSdkConfig(context);
        }

        return config;
    }

    private String rebuildString(byte[] bytes, int sum) {
        byte[] buffer = new byte[sum];
        for (int i = 0; i < sum; i++) {
            // XORing with 0xAA again restores the original byte. The asset therefore holds the
            // JSON text in this XORed form, and this step turns it back into plain text.
            buffer[i] = (byte) ((bytes[i] ^ 0xAA) & 0xFF);
        }

        String src = "";
        try {
            src = new String(buffer, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return src;
    }

    public String getOpId() {
        return getParams("qudaoid");
    }

    public String getParams(String key) {
        JSONObject params = null;
        try {
            // When configObj is null this call throws a NullPointerException, which is caught
            // here. params then stays null and "" is returned. A missing YZData key ends the same
            // way.
            params = configObj.getJSONObject("YZData");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String value = "";
        if (null == params)
            return value;
        // optString gives "" when the key is absent.
        return params.optString(key);
    }

    public String getSdkId() {
        return getParams("sdkid");
    }
}
