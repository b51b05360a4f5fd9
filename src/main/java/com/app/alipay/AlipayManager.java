/*
 * Runs an Alipay payment for a server-side order in stages handed between threads. pay shows a
 * progress dialog and starts a thread that asks the Alipay SDK whether an account exists. Its
 * SDK_CHECK_FLAG message makes the handler request the order from the server, whose reply fills
 * the shared pay field and starts AliPayThread. That thread builds and signs the order string, and
 * a further thread calls PayTask.pay, whose result returns as SDK_PAY_FLAG to show a toast,
 * broadcast the load action and hide the progress. The activity, pay and payTask fields are shared
 * state set along the way.
 */
package com.app.alipay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.PaymentsP;
import com.app.ui.BaseActivity;
import com.app.util.MLog;
import com.example.alipay.R;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AlipayManager {
	private static AlipayManager instance;

	private AlipayManager() {
	}

	public static synchronized AlipayManager getInstance() {
		if (instance == null) {
			synchronized (AlipayManager.class) {
				instance = new AlipayManager();
			}
		}
		return instance;
	}

	/**
	 * Message codes for mHandler; the negative codes in its switch are error paths, and -2 is sent
	 * when AliPayThread fails.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Set by requestOrder's callback and read by checkInfo, getOrderInfo and sign on AliPayThread.
	 */
	private Alipay pay = null;
	private BaseActivity activity = null;
	PayTask payTask = null;

	/**
	 * 生成商户订单信息
	 * 
	 * @param pay
	 *            支付参数
	 * 
	 * @return 订单信息
	 */
	public String getOrderInfo(Alipay pay) {

		String subject = pay.getSubject();
		// The body field reuses the subject text.
		String body = pay.getSubject();
		String price = new StringBuilder().append(
				(pay.getFeeCount())).toString();

		// Each parameter is written as key="value" and joined with &, the format that is later
		// extended with sign and sign_type.
		String orderInfo = "partner=" + "\"" + pay.getPartner() + "\"";
		orderInfo += "&seller_id=" + "\"" + pay.getSeller() + "\"";
		String orderId = pay.getOrderId();
		// A server order without a payment number falls back to a locally generated one.
		if(TextUtils.isEmpty(orderId)){
			 orderId = getOutTradeNo();
		}
		orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\""
				+ price + "\"";

		orderInfo += "&notify_url=" + "\"" + pay.getNotifyUrl() + "\"";

		// 接口名称，固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型，固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码，固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// Keeps the 10 date characters plus the first 5 of the random int, which may include its
		// minus sign: 0412153045 with -18273645 gives 0412153045-1827.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Uses the private key from the pay field rather than a parameter, so the order must have
		// been loaded first.
		return SignUtils.sign(content, pay.getRsaPrivate());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the charset. 获取字符集
	 * 
	 */
	String getCharset() {
		return "charset=\"utf-8\"";
	}

	public void check(final BaseActivity activity, final String payType,
			final String orderId) {
		// checkAccountIfExist runs off the main thread, and the handler receives the result and
		// continues with requestOrder.
		Runnable checkRunnable = new Runnable() {
			@Override
			public void run() {

				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				PayInfo pi = new PayInfo();
				pi.isExist = isExist;
				pi.payType = payType;
				pi.orderId = orderId;
				msg.obj = pi;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	private class PayInfo {
		private boolean isExist;
		private String payType;
		private String orderId;

	}

	/**
	 * 获取服务端按照该model生成的订单
	 * 
	 * @param payType
	 * @param orderId
	 */
	private void requestOrder(final String payType, final String orderId) {
		// 调用服务器接口获取订单号
		ControllerFactory.getUserController().getPayments(orderId,
				"alipay_sdk", new RequestDataCallback<PaymentsP>() {

					@Override
					public void dataCallback(PaymentsP obj) {
						// A missing reply ends the flow: the progress is hidden and the load
						// broadcast is sent, as on the other exits.
						if (obj == null) {
							// 如果没有获得订单
							stopProcess();
							sendLoadAction();
							if (MLog.debug) {
								Log.d("XX", "obj == null");
							}
							return;
						}
						// Maps the server payment fields onto a fresh Alipay, replacing any
						// earlier order.
						pay = new Alipay();
						pay.setFeeCount(obj.getAmount());
						pay.setOrderId(obj.getPayment_no());
						pay.setSubject(obj.getName());
						pay.setNotifyUrl(obj.getNotify_url());
						pay.setPartner(obj.getMer_no());
						pay.setSeller(obj.getMer_name());
						pay.setRsaPrivate(obj.getApp_password());
						pay.setRsaPublic(obj.getApp_key());
						// 开始支付
						new AliPayThread().start();
						
						// The analytics event is logged only when an activity was set by pay.
						if(AlipayManager.this.activity!=null){
							MobclickAgent.onEvent(AlipayManager.this.activity, "zfb_02");
						}
					}
				});
	}

	/**
	 * 开始订单支付
	 * 
	 * @param activity
	 * @param payType
	 * @param orderId
	 * @return 是否开始支付
	 */
	public boolean pay(final BaseActivity activity, final String payType,
			final String orderId) {

		// Without an activity no progress, toast or PayTask can be created, so nothing starts and
		// false is returned.
		if (activity == null) {
			if (MLog.debug) {
				Log.e("XX", "activity==null !");
			}
			return false;
		}
		this.activity = activity;

		// Created here once per payment and reused by the inner pay thread of AliPayThread.
		payTask = new PayTask(AlipayManager.this.activity);

		startProcess();
		// 检查支付宝是否安装
		check(activity, payType, orderId);
		return true;
	}

	private void startProcess() {
		if (activity != null) {
			activity.showProgress(activity.getString(R.string.alipay_process));
		}
	}

	private void stopProcess() {
		if (activity != null) {
			activity.hideProgress();
		}
	}

	/**
	 * check the account info
	 * 
	 */
	private boolean checkInfo() {

		if (pay == null) {
			return false;
		}
		if (TextUtils.isEmpty(pay.getPartner())
				|| TextUtils.isEmpty(pay.getSeller())) {
			return false;
		}

		return true;
	}

	/**
	 * 通知后台解锁界面、停止进度条
	 */
	private void sendLoadAction() {
		Intent intent = new Intent();
		intent.setAction("action.com.google.web.load");
		ControllerFactory.getAppController().sendAppInnerBroadcast(intent);
	}

	/**
	 * 停止进度条并提示
	 */
	private void showToast(int msgResId) {
		stopProcess();
		Toast.makeText(activity, msgResId, Toast.LENGTH_LONG).show();
	}

	// 支付状态码： （1）成功状态：9000 8000 正在处理中 （2）用户操作中断：6001
	// （3）系统异常、小于9000且不为8000和6001的情况都属于系统异常
	public static final int ALIPAY_INSTALL_SUBMIT = 0;
	public static final int ALIPAY_INSTALL_CANCEL = 1;
	public static final int ALIPAY_ERROR_SIGN = 2;
	public static final int ALIPAY_ERROR_GENERAL = 3;
	public static final int ALIPAY_SUCCESS = 4;
	/**
	 * Created with the no-argument Handler, so it runs on the looper of the thread that builds the
	 * singleton, where toasts and progress changes are made.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();

					String resultStatus = payResult.getResultStatus();

					// The activity field is needed for every toast below; without it the result is
					// dropped.
					if (AlipayManager.this.activity == null) {
						if (MLog.debug) {
							Log.e("XX", "activity==null !");
						}
						break;
					}
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(activity,
								activity.getString(R.string.alipay_success),
								Toast.LENGTH_SHORT).show();
						sendLoadAction();
						stopProcess();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准
						// （小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(
									activity,
									activity.getString(R.string.alipay_success),
									Toast.LENGTH_SHORT).show();
							sendLoadAction();
							stopProcess();
							
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(
									activity,
									activity.getString(R.string.alipay_fail_web),
									Toast.LENGTH_SHORT).show();
							MobclickAgent.onEvent(activity, "zfb_03");
							sendLoadAction();
							stopProcess();

						}
					}
					break;
				}
				// Continues on the handler's thread with the server order request for this
				// payment.
				case SDK_CHECK_FLAG: {
					PayInfo pi = (PayInfo) msg.obj;
					requestOrder(pi.payType, pi.orderId);
					break;
				}
				case -3:
				case -2:
				case -1:
					stopProcess();
					sendLoadAction();
					break;

				default:
					break;
				}
			} catch (Exception e) {
				// Any failure while handling a message still sends the load broadcast and hides
				// the progress through showToast.
				sendLoadAction();
				showToast(R.string.alipay_fail);
				e.printStackTrace();
			}
		};
	};

	class AliPayThread extends Thread {

		public AliPayThread() {
		}

		@Override
		public void run() {
			if (MLog.debug) {
				MLog.d("XX", "根据订单信息开始进行支付");
			}
			try {
				// 检查参数信息
				if (!checkInfo()) {
					sendLoadAction();
					stopProcess();
					return;
				}
				String orderInfo = getOrderInfo(pay);

				/**
				 * 特别注意，这里的签名逻辑需要放在服务端，切勿将私钥泄露在代码中！
				 */
				String sign = sign(orderInfo);
				// 仅需对sign 做URL编码
				if (MLog.debug && sign == null) {
					MLog.e("XX", "签名失败! ");
				}
				// Only the signature is URL-encoded; a null signature makes encode throw, which
				// lands in the catch that sends -2.
				sign = URLEncoder.encode(sign, "UTF-8");

				/**
				 * 完整的符合支付宝参数规范的订单信息
				 */
				final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
						+ getSignType();
				// The blocking pay call runs on its own thread, and its result string returns
				// through mHandler.
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 调用支付接口，获取支付结果
						String result = payTask.pay(payInfo);

						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};

				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			} catch (Exception ex) {
				ex.printStackTrace();
				mHandler.sendEmptyMessage(-2);
			}
		}
	}

}
