// Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase), written from the app's calls.
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat.
 */
public abstract class BaseReq {

    /** kind of request (5: payment) */
    public abstract int getType();

    /** true when the request carries everything it needs */
    public abstract boolean checkArgs();
}
