package com.welrofen.jjread.hreader.utils;

import android.util.Log;

import com.welrofen.jjread.hreader.app.QReaderApplication;
import com.welrofen.jjread.hreader.config.QReaderConstant;

public class HReaderLOG {

    /**
     * Writes to the Android log only while QReaderApplication.setLogDebug or
     * QReaderConstant.setLogFile has switched logging on.
     */
    public static void E(String tag, String msg) {
        if (QReaderApplication.getLogDebug() || QReaderConstant.getLogFile()) {
            Log.e(tag, msg);
        }
    }
}
