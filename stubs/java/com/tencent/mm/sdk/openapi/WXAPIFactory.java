// Stand-in for the WeChat SDK, which is not served and whose pay service is not rebuilt. Not the
// real SDK: nothing is paid here. handleIntent reads the answer that the intent carries under
// EXTRA_TYPE and EXTRA_ERR_CODE; an intent without one is answered as an unpaid payment (-1).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static final String EXTRA_TYPE = "stub_wxpay_type";
    public static final String EXTRA_ERR_CODE = "stub_wxpay_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 5), intent.getIntExtra(EXTRA_ERR_CODE, -1)));
                return true;
            }
        };
    }
}
