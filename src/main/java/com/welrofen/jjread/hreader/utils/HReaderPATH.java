/*
 * Builds the app's folder path under external storage and reports whether that storage is mounted.
 */
package com.welrofen.jjread.hreader.utils;

import android.os.Environment;

public class HReaderPATH {

    /**
     * The app's folder on external storage, ending in "/".
     */
    public static String pay100Dir() {
        // The path is built even when storage is not mounted, so check isSDCardMounted first.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/pay100/";
    }

    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
