/*
 * Loads gift-shop pages and sends gifts through the user controller, reporting results to an
 * IGiftView. The latest successful page response is kept in giftp, and the adapter reads it
 * through getGifts. getNextPage passes that response back as the request so paging continues from
 * it. Once the current page equals the total page count, it stops and signals noData instead.
 */
package com.app.giftwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.SendMessageB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftP;
import com.app.model.protocol.SendMessageP;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.IView;

public class GiftPresenter extends Presenter {
	private RequestDataCallback<GiftP> callbackGiftp = null;
	private IGiftView iview;
	private IUserController iUserController;
	private GiftP giftp;
	private Handler handler;

	public GiftPresenter(IGiftView iv) {
		this.iview = iv;
		iUserController = ControllerFactory.getUserController();
		giftp = new GiftP();
		initcallback();
		// noData reaches the view through a posted message, so it runs after getNextPage has
		// returned rather than inside it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				iview.noData();
			}
		};
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context arg0) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {

	}

	private void getData(GiftP giftp) {
		iview.startRequestData();
		iUserController.giftShop(giftp, callbackGiftp);
	}

	private void initcallback() {
		callbackGiftp = new RequestDataCallback<GiftP>() {
			@Override
			public void dataCallback(GiftP obj) {
				// A null response means the request failed. With the network up the view gets an
				// empty failure reason; otherwise it gets one of the two offline callbacks, chosen
				// by whether giftp is set.
				if (obj == null) {
					if (isNetAvailable()) {
						iview.getDataFail("");
					} else {
						if (giftp == null) {
							iview.netUnable();
						} else {
							iview.netUnablePrompt();
						}
					}
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone
						.getValue()) {
					// Only a response without an error replaces giftp, so a failure keeps the last
					// good page for later paging.
					giftp = obj;
					iview.getDataSuccess();
				} else {
					iview.getDataFail(obj.getError_reason());
				}
			}
		};
	}

	public void sendgift(int id, int num, String uid) {
		iview.startRequestData();
		SendMessageB sendB = new SendMessageB();
		sendB.setGift_id(id);
		sendB.setContent_type("gift");
		sendB.setUid(uid);
		sendB.setQuantity(num);
		iUserController.sendMessage(sendB,
				new RequestDataCallback<SendMessageP>() {
					@Override
					public void dataCallback(SendMessageP obj) {
						if (checkCallbackData(obj, false)) {
							if (obj.getError() == BaseProtocol.Error.ErrorNone
									.getValue()) {
								iview.requestDataFail(obj.getError_reason());
							} else {
								iview.requestDataFail(obj.getError_reason());
							}
						}
					}
				});
	}

	public GiftP getGifts() {
		return giftp;
	}

	public void getNextPage() {
		if (giftp == null
				|| giftp.getCurrent_page() != giftp.getTotal_page()) {
			getData(giftp);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	public void getFirstPage() {
		// A null request asks for the first page; giftp is not reset here and is only replaced
		// when the response arrives.
		getData(null);
	}

	public IFunctionRouter getFunctionRouter() {
		return getAppController().getFunctionRouter();
	}

	public void showDialog(GiftB item) {
		iview.showlog(item);
	}
}
