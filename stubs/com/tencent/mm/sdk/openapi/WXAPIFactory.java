// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi), written from the app's calls. Its API
// plays a WeChat that declines every payment (errCode -2).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Makes IWXAPI objects.
 */
public class WXAPIFactory {

    /** API level reported by the stand-in WeChat (one that can pay) */
    private static final int SUPPORT_API = 0x22000001;
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(appId);
    }

    /**
     * Answers each valid request on the main thread through the handler given to handleIntent.
     */
    private static final class StandInApi implements IWXAPI {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String appId;
        private IWXAPIEventHandler eventHandler = null;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (appId == null || appId.length() == 0) {
                return false;
            }
            this.appId = appId;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            this.eventHandler = handler;
            // This always returns false here and never reads the intent.
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            // This always returns true here, while the real API checks the device.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || appId == null) {
                return false;
            }
            final IWXAPIEventHandler handler = eventHandler;
            if (handler != null) {
                final StandInResp resp = new StandInResp(req.getType());
                resp.errCode = ERR_USER_CANCEL;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResp(resp);
                    }
                });
            }
            return true;
        }
    }

    private static final class StandInResp extends BaseResp {
        private final int type;

        StandInResp(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}
