// Stand-in for the WeChat SDK, which is not served and whose pay service is not rebuilt. Not the
// real SDK.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
