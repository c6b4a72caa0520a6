// Stand-in for the WeChat SDK, which is not served and whose pay service is not rebuilt: a request
// from WeChat. Not the real SDK.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
