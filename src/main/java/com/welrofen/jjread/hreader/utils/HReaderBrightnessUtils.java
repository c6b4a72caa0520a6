/*
 * Reads the system screen-brightness setting, with 255 as the fallback when the setting cannot be
 * found.
 */
package com.welrofen.jjread.hreader.utils;

import android.content.Context;
import android.provider.Settings;

public class HReaderBrightnessUtils {

    /**
     * The system's screen brightness setting, 0 to 255.
     */
    public static int getSystemBrightness(Context ctx) {
        return Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
