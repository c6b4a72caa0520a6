// Stand-in for the WeChat SDK, which is not served and whose pay service is not rebuilt: an answer
// from WeChat, its type (5 for a payment) and errCode (0 paid, -2 cancelled). Not the real SDK.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;

    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
