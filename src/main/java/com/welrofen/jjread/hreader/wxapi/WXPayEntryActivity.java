/*
 * Receives WeChat SDK callbacks for payment: on creation and on each new intent, it hands the
 * intent to an IWXAPI built from the configured app id, which calls back onReq or onResp on this
 * activity. onResp first shows the raw error code and type. For type 5 it then shows a success,
 * cancel or failure message and opens the order-check screen on success, and it finishes the
 * activity in every case.
 */
package com.welrofen.jjread.hreader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.welrofen.jjread.hreader.app.QReaderBaseActivity;
import com.welrofen.jjread.hreader.app.QReaderCheckOrderActivity;
import com.welrofen.jjread.hreader.utils.HReaderLOG;
import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends QReaderBaseActivity implements IWXAPIEventHandler {
    /**
     * Set in onCreate and reused by onNewIntent for later intents.
     */
    private IWXAPI mIwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            String appid = HReaderResUtils.getWXAppId(getApplicationContext());
            mIwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), appid);
            mIwxapi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       try{
           // setIntent keeps getIntent() in step with the latest intent before the SDK handles it.
           setIntent(intent);
           mIwxapi.handleIntent(intent, this);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // A null response still finishes the activity, so it is closed even without a result.
        if (resp == null) {
            Toast.makeText(getApplicationContext(), "BaseRespnull", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        int errorCode = resp.errCode;
        int type = resp.getType();
        Toast.makeText(getApplicationContext(), "微信" + errorCode + ":::" + type, Toast.LENGTH_LONG).show();
        HReaderLOG.E("dalongTest", "pay onResp errorCode:" + errorCode);
        HReaderLOG.E("dalongTest", "pay onResp type:" + type);
        // Only type 5 responses get an outcome message. Error code 0 is treated as success and -2
        // as a cancel; every other code is treated as a failure.
        if (type == 5) {
            if (errorCode == 0) {
                Toast.makeText(getApplicationContext(), "微信支付成功", Toast.LENGTH_LONG).show();
                QReaderCheckOrderActivity.startActivity(WXPayEntryActivity.this);
            } else if (errorCode == -2) {
                Toast.makeText(getApplicationContext(), "支付取消！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "支付失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }
}
