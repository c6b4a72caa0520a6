package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HReaderPhoneUtils {

    /**
     * Opens a QQ chat with that number in the QQ app.
     */
    public static void openChatQQ(Activity activity, String qq) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
