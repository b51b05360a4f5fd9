/*
 * Runs a WeChat Pay payment through one lazily created shared instance. pay() stores the calling
 * activity, shows a progress dialog and asks the user controller for signed payment parameters for
 * the given url and type. When the reply carries no error, the callback copies its fields into a
 * PayReq, creates and registers the WeChat API for the returned app id through init(), and sends
 * the request. The SDK later hands the result to onResp(), which hides the progress, shows a toast
 * and records "sdk_result" on success. The activity field is shared by every toast and progress
 * call, so each pay() call changes where these appear.
 */
package com.app.wxpay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.model.AppConfig;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PaymentWX;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.example.wxpay.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * 与微信支付相关的类  使用单例
 * 
 */
public class WXPayManager implements IWXAPIEventHandler {

	private IWXAPI api;
	private BaseActivity activity =null;
	private static WXPayManager _instance = null;
	private IAppController appController= null;

	/**
	 * The instance is created on the first call, and every later call returns that same object.
	 */
	public static WXPayManager getInstance() {
		if (_instance == null) {
			_instance = new WXPayManager();
		}
		return _instance;
	}

	/**
	 * 参数 activity，获取支付xml时候用的activity
	 * @param activity
	 * @param payType
	 * @param url
	 */
	public boolean pay(BaseActivity activity, String payType, String url) {

		// The callback and onResp show their toasts and progress on this activity.
		this.activity = activity;
		MLog.e("WXpayManager", "start");
		startProcess();

		// The outcome arrives later through the callback, so this method returns true as soon as
		// the request is issued, whatever the payment result.
		ControllerFactory.getUserController().getPaymentWX(url,payType,
				new RequestDataCallback<PaymentWX>() {

					@Override
					public void dataCallback(PaymentWX obj) {
						// A null reply or a reply with an error code shows a failure toast.
						if (obj == null) {
							showToast(R.string.wxpay_fail);
						} else if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {// 构造req

							PayReq req = new PayReq();
							req.appId = obj.getAppid();
							req.nonceStr = obj.getNoncestr();
							req.packageValue = obj.getPackage_value();
							req.sign = obj.getSign();
							req.partnerId = obj.getPartnerid();
							req.prepayId = obj.getPrepayid();
							req.timeStamp = obj.getTimestamp();
							
							
							// The API is created and registered for the app id from this reply, so
							// api is set up before sendReq.
							init(
									ControllerFactory.getAppController()
											.getCurrentActivity(), obj.getAppid());
							req.checkArgs();
							boolean sucess = api.sendReq(req);
							// The analytics event is logged whether or not sendReq returned true.
							MobclickAgent.onEvent(activity, "wx_02");
							if (sucess) {
								MLog.e("mx", "send");
							}
						} else {
							showToast(R.string.wxpay_fail);
						}
					}
				});

		return true;
	}


    /**
     * 初始化工作
     */
    public void init(Activity a,String appid) {
    	// appController is set only here, and onResp uses it when recording a successful result.
    	if(appController== null){
    		appController = ControllerFactory.getAppController();
    	}
        api = WXAPIFactory.createWXAPI(a, null);
        api.registerApp(appid);
        // The current activity's intent goes to the SDK with this object as the handler, so
        // responses come back to onResp.
        api.handleIntent(ControllerFactory.getAppController().getCurrentActivity().getIntent(), this);
        if (api.isWXAppInstalled()) {
			//初始化微信支付
        	if(api.getWXAppSupportAPI()>= 0x22000001){
				if (TextUtils.isEmpty(appController.getAppConfig().sdks)) {
					appController.getAppConfig().sdks = "wxpay";
				} else {
					// For example, "alipay" becomes "alipay,wxpay", and a later call finds
					// ",wxpay" and leaves the value unchanged.
					if (appController.getAppConfig().sdks.indexOf(",wxpay") == -1) {
						appController.getAppConfig().sdks += ",wxpay";
					}
				}
        	}
		}
    }

    /**
     * 接受请求
     */
    public void onReq(BaseReq arg0) { 

    }
    /**
     * 相应结果。
     */
	@Override
	public void onResp(BaseResp resp) {
		MLog.e("wxpay", "onResp");
		// The progress dialog is hidden before any outcome is shown.
		stopProcess();

		// 5: 支付类型的响应
		if (resp.getType() == 5) {
			// Only errCode 0 counts as success, and every other code shows the failure toast.
			if (resp.errCode == 0) { // 用户点确认键支付回调成功
				showToast(R.string.wxpay_success);
				appController.setTempData("sdk_result", "success");
			} else {
				showToast(R.string.wxpay_fail);

			}
		} else {
			showToast(R.string.wxpay_fail);
		}

	}
	
	private void startProcess() {
		// Without a stored activity, no progress dialog is shown.
		if (activity!= null) {
			activity.showProgress(activity.getString(R.string.wxpay_process),
					true);
		}

	}

	private void stopProcess() {

		if (activity!= null)
		activity.hideProgress();

	}

	private void showToast(int resId) {
		// Hiding the progress first keeps the dialog from staying open behind the toast.
		stopProcess();
		Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();

	}
}
