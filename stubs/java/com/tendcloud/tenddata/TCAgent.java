// Stand-in for the TalkingData analytics SDK, which is not served: the calls the app makes, doing
// nothing. Not the real SDK.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void setAntiCheatingEnabled(Context context, boolean enabled) {
    }
}
