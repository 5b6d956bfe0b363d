/*
 * Payment outcome callbacks for cancel, failure or success, each carrying a message string.
 */
package com.syririx.yzonlinesdk.pay;

public interface YZOnlinePayResultListener {
    void onCancle(String msg);

    void onFailed(String msg);

    void onSuccess(String msg);
}
