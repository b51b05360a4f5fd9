// Stand-in for the WeChat SDK's API interface (com.tencent.mm.sdk.openapi), written from the app's calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to WeChat.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** takes the handler that gets WeChat's answers; true when the intent carried a WeChat message */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    /** hands the request to WeChat; the answer comes later through the handler */
    boolean sendReq(BaseReq req);
}
