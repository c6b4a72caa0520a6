package com.welrofen.jjread.hreader.utils;

import android.content.Context;

import com.welrofen.jjread.hreader.config.QReaderConfig;
import com.welrofen.jjread.hreader.config.QReaderConstant;

public class HReaderUrlUtils {

    /**
     * The parameters that every request carries, as a query string: channel, product, version,
     * device id and user id.
     */
    public static String getCommonParams(Context ctx) {
        return "c=" + QReaderConfig.getChannelId(ctx)
                + "&p=" + QReaderConstant.HREADER_SDK_P
                + "&v=" + QReaderConstant.HREADER_SDK_V
                + "&uuid=" + QReaderConfig.getUUID()
                + "&userid=" + QReaderConfig.getUserId();
    }
}
