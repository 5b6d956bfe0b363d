/*
 * Sends URL-encoded form POSTs with Apache HttpClient. It can block and return the body as a
 * string, or report the outcome to a ResultCallback on the main thread. One lazily created
 * instance holds a Handler bound to the main Looper. postAsyn starts a new thread that runs the
 * callback form of post, and that method hands its result to the Handler. Each request builds its
 * own client and shuts down its connection manager afterwards, so no connection is reused between
 * calls.
 */
package com.syririx.yzonlinesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syririx.yzonlinesdk.YZOnlineSdk;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpManager {

    public static final String TAG = HttpManager.class.getSimpleName();

    private static HttpManager mInstance;

    /**
     * Bound to the main Looper in the constructor, so callbacks run on the main thread no matter
     * which thread made the request or first called getInstance.
     */
    private Handler mDelivery;

    private HttpManager() {
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads the whole entity as UTF-8. Any failure is printed and rethrown, so callers handle it
     * like any other failed request.
     */
    private String getContent(HttpResponse response) throws IOException {
        String result;
        try {
            result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return result;
    }

    public static HttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new HttpManager();
        }
        return mInstance;
    }

    /**
     * Blocks the calling thread until the request finishes. The body is returned only on status
     * 200. Any other status, a null response or any exception gives the empty string, so an empty
     * body and a failure look the same to the caller.
     */
    public String post(String url, List<NameValuePair> params) {
        if (YZOnlineSdk.IS_DEBUG) {
            Log.e(TAG, "httpPost url=" + url);
            Log.e(TAG, "httpPost params=" + params.toString());
        }
        String result = "";

        final HttpPost postmethod = new HttpPost(url);
        final HttpClient httpclient = new DefaultHttpClient();
        try {
            postmethod.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            final HttpResponse response = httpclient.execute(postmethod);
            if (null != response && 200 == response.getStatusLine().getStatusCode()) {
                result = getContent(response);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Runs on every path. Aborting the request and shutting down the connection manager
            // release the connection, which is why the body has to be read before this point.
            postmethod.abort();
            httpclient.getConnectionManager().shutdown();
        }

        return result;
    }

    /**
     * Runs the request on the calling thread and posts at most one callback to the main thread. It
     * posts onSuccess with the body on 200, onFailure with the response on any other status, and
     * onException when anything throws, including reading the body. A null response posts nothing.
     */
    public void post(final String url, final List<NameValuePair> params, final ResultCallback listener) {
        if (YZOnlineSdk.IS_DEBUG) {
            Log.e(TAG, "httpPost url=" + url);
            Log.e(TAG, "httpPost params=" + params.toString());
        }

        final HttpPost postmethod = new HttpPost(url);
        final HttpClient httpclient = new DefaultHttpClient();
        try {
            postmethod.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            final HttpResponse response = httpclient.execute(postmethod);
            if (null != response) {
                if (200 == response.getStatusLine().getStatusCode()) {
                    // read the body here, before the connection is shut down
                    final String content = getContent(response);
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(content);
                        }
                    });
                } else {
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs only after the finally block below has shut down the
                            // client, so the listener gets a response whose connection is already
                            // closed.
                            listener.onFailure(response);
                        }
                    });
                }
            }
        } catch (final Exception e) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    listener.onException(e);
                }
            });
        } finally {
            postmethod.abort();
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Returns at once. The request and its callback dispatch happen on a new thread, and each call
     * creates another thread.
     */
    public void postAsyn(final String url, final List<NameValuePair> params, final ResultCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(url, params, listener);
            }
        }).start();
    }

    /**
     * All three methods are called on the main thread. The listener is used without a null check,
     * so it must not be null.
     */
    public interface ResultCallback {

        void onSuccess(String result);

        void onFailure(HttpResponse response);

        void onException(Exception e);
    }
}
