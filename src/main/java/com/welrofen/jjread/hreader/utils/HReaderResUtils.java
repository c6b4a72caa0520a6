package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class HReaderResUtils {

    /**
     * The id of the resource of that type ("id", "layout", "drawable"...) and name in the app's
     * package, 0 when there is none.
     */
    public static int getIdByName(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static String getAppId(Context ctx) {
        return getMetaData(ctx, "HREADER_APPID");
    }

    public static String getChannelId(Context ctx) {
        return getMetaData(ctx, "HREADER_CHANNELID");
    }

    public static String getWXAppId(Context ctx) {
        return getMetaData(ctx, "WX_APPID");
    }

    /**
     * The manifest's meta-data value under key, "" when it is missing.
     */
    private static String getMetaData(Context ctx, String key) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
