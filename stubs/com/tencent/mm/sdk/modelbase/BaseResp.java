// Stand-in for the WeChat SDK's response base (com.tencent.mm.sdk.modelbase), written from the app's calls.
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request: its type (5: payment) and errCode (0: done, -2: cancelled by the
 * user).
 */
public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
