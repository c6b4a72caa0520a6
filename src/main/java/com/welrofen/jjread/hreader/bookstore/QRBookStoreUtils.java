/*
 * Fetches the customer-service contact from the server on a new background thread. It passes the
 * raw JSON reply to a callback on the activity's UI thread, but only when the reply's status is
 * "ok". An empty reply, a missing or different status, or an exception ends the thread without
 * calling the callback, so callers get no signal that the request failed.
 */
package com.welrofen.jjread.hreader.bookstore;

import android.app.Activity;
import android.text.TextUtils;

import com.welrofen.jjread.hreader.config.QReaderConstant;
import com.welrofen.jjread.hreader.net.HttpHelper;
import com.welrofen.jjread.hreader.utils.HReaderLOG;

import java.util.HashMap;

import org.json.JSONObject;

public class QRBookStoreUtils {

    /**
     * Fetches the customer-service contact on a background thread; on status ok the reply text
     * goes to callback on the UI thread.
     */
    public static void getBookKFInfo(Activity context, GetBookKFCallback callback) {
        Thread infoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // No parameters are sent. HttpHelper.get returns "" on any failure, and the
                    // isEmpty check below catches that case.
                    String result = HttpHelper.get(context, QReaderConstant.HREADER_GET_KF, new HashMap<String, String>());
                    if (!TextUtils.isEmpty(result)) {
                        // optString falls back to "" when status is missing, so such a reply fails
                        // the "ok" test.
                        String status = new JSONObject(result).optString("status", "");
                        HReaderLOG.E("dalongTest", "kf status:" + status);
                        if ("ok".equals(status)) {
                            // The result is posted to the UI thread so the callback can touch
                            // views directly.
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The callback gets the whole reply text, not only its data
                                    // part, and must parse it itself.
                                    callback.result(result);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The name makes this thread easy to find in thread dumps.
        infoThread.setName("thread_get_kf_info");
        infoThread.start();
    }

    public interface GetBookKFCallback {
        void result(String resultList);
    }
}
