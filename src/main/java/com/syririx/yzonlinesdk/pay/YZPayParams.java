/*
 * A payment request held as a string map keyed by the constants below, plus the listener for its
 * result. It is the argument to YZPlatform.pay(YZPayParams).
 */
package com.syririx.yzonlinesdk.pay;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class YZPayParams {
    public static final String UID = "UID";
    public static final String Order_Id = "Order_Id";
    public static final String Money = "Money";
    public static final String Player_Id = "Player_Id";
    public static final String Product_Name = "Product_Name";
    public static final String Pay_CallbackUrl = "Pay_CallbackUrl";
    public static final String Product_Desc = "Product_Desc";
    public static final String Server_Id = "Server_Id";
    public static final String Custome_Params = "Custome_Params";
    public static final String EXTRA = "EXTRA";

    private Map<String, String> params = new HashMap<String, String>();
    private YZOnlinePayResultListener payListener = null;

    /**
     * Joins the current epoch milliseconds, appId and serverId, so time 1000, "a" and "7" give
     * "1000_a_7". Two calls in the same millisecond with the same ids return equal strings.
     */
    public static String createOrderId(String appId, String serverId) {
        long ts = new Date().getTime();
        return ts + "_" + appId + "_" + serverId;
    }

    /**
     * This returns null for a key never set; setParam replaces any earlier value for the same key.
     */
    public String getParam(String key) {
        return params.get(key);
    }

    public YZOnlinePayResultListener getPayListener() {
        return payListener;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public void setPayListener(YZOnlinePayResultListener payListener) {
        this.payListener = payListener;
    }
}
