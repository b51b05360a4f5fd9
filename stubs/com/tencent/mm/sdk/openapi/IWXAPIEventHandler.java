// Stand-in for the WeChat SDK's event handler (com.tencent.mm.sdk.openapi), written from the app's calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives WeChat's answers to the app's requests.
 */
public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
