/*
 * Loads received and sent gift pages through the user controller and reports the results to the
 * view. Each list has its own callback, created once in the constructor. That callback stores the
 * latest successful reply in giftP or giftSendP and calls dataSuccess with true for received or
 * false for sent; the adapters then read the stored reply. Next-page calls pass the stored reply
 * back to the controller. When that reply is already on its last page, a message to the handler
 * makes the view show noData instead.
 */
package com.app.giftreceive;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftSendP;
import com.app.model.protocol.ReceiverGiftP;
import com.app.ui.IView;

public class GiftReceivePresenter extends Presenter {

	private IGiftReceiveView iview;
	private IUserController usControllerImpl;
	private RequestDataCallback<ReceiverGiftP> callback;
	private ReceiverGiftP giftP;
	private GiftSendP giftSendP;
	private RequestDataCallback<GiftSendP> callbacksend;
	private Handler handler;

	public GiftReceivePresenter(IGiftReceiveView iview) {
		this.iview = iview;
		this.usControllerImpl = ControllerFactory.getUserController();
		// The handler is bound to the thread that builds the presenter, so noData runs later on
		// that thread rather than inside getReceiveNextPage or getSendNextPage.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 0){
					iview.noData();
				}
			}
		};
		initCallBack();
		initSendCallback();
	}
	
	
	
	@Override
	public void onCreate(Context ctx) {
	}
	
	@Override
	public void onDestroy() {
	}
	
	@Override
	public IView getIView() {
		return iview;
	}

	private void initCallBack() {
		if(callback == null){
			callback = new  RequestDataCallback<ReceiverGiftP>() {

				@Override
				public void dataCallback(ReceiverGiftP obj) {
					// In this callback, requestDataFinish is called only when the reply passes
					// checkCallbackData; a failing check goes straight to requestDataFail with an
					// empty message.
					if(checkCallbackData(obj,false)){
						iview.requestDataFinish();
						if(obj.getError() == BaseProtocol.Error.ErrorNone.getValue()){
							giftP  = obj;
							iview.dataSuccess(true);
						}else{
							iview.requestDataFail(obj.getError_reason());
						}
					}else{
						iview.requestDataFail("");
					}
				}
			};
		}
		
	}
	public void initSendCallback() {
		if(callbacksend == null){
			callbacksend = new RequestDataCallback<GiftSendP>(){

				@Override
				public void dataCallback(GiftSendP obj) {
					iview.requestDataFinish();
					if(checkCallbackData(obj,false)){
						if(obj.getError() == BaseProtocol.Error.ErrorNone.getValue()){
							giftSendP = obj;
							iview.dataSuccess(false);
						}else{
							iview.requestDataFail(obj.getError_reason());
						}
					}else{
						iview.requestDataFail("");
					}
				}
			};
		}
	}

	public ReceiverGiftP getReceiveGiftP() {
		return giftP;
	}
	
	public void getReceiveFirstPage() {
		usControllerImpl.receiverGiftList(null, callback);
	}

	public void getReceiveNextPage() {
		// Example: on page 3 of 3, message 0 is posted. On page 2 of 3, or with no reply yet
		// (null), a request is sent with giftP as the paging state.
		if(giftP != null && giftP.getCurrent_page() == giftP.getTotal_page()){
			handler.sendEmptyMessage(0);
		}else{
			usControllerImpl.receiverGiftList(giftP, callback);;
		}
		
	}


	public void sendGift(String uid) {
		iview.goGiftShop(uid);
	}



	public GiftSendP getgGiftSendP() {
		return giftSendP;
	}



	public void getSendFirstPage() {
		usControllerImpl.giftSendList(null, callbacksend);
	}



	public void getSendNextPage() {
		if(giftSendP != null && giftSendP.getCurrent_page() == giftSendP.getTotal_pages()){
			handler.sendEmptyMessage(0);
		}else{
			usControllerImpl.giftSendList(giftSendP, callbacksend);
		}
		
	}



}
