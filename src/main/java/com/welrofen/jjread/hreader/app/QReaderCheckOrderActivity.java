package com.welrofen.jjread.hreader.app;

import android.app.Activity;
import android.content.Intent;

import com.welrofen.jjread.hreader.bookstore.QRSearchWebActivity;
import com.welrofen.jjread.hreader.config.QReaderURLS;

/**
 * After a payment: the user's account page, where the paid order shows.
 */
public class QReaderCheckOrderActivity extends QRSearchWebActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, QReaderCheckOrderActivity.class)
                .putExtra("url", QReaderURLS.QR_USER_URL));
    }
}
