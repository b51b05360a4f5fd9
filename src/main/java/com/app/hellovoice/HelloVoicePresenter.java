/*
 * Loads and uploads the user's greeting voice message and decides how the screen exits. A single
 * RingMessageP is held for the whole screen. getRing replaces it with the server copy when that
 * copy has content, and sendRing fills it with a file path and duration before uploading it. The
 * widget reads its content back as the playback source. Both requests report progress and results
 * through IHelloVoiceView, and jump and skip use RuntimeData.whetherNew to choose between
 * finishing and continuing the start process.
 */
package com.app.hellovoice;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.RingMessageP;
import com.app.ui.IView;

public class HelloVoicePresenter extends Presenter {

	public IHelloVoiceView iview;
	private IUserController userController;
	/**
	 * Shared by sendRing, getRing and the widget's playback; starts empty and is overwritten only
	 * by a successful getRing with non-empty content.
	 */
	private RingMessageP	onlineRingMessageP;
	
	public HelloVoicePresenter(IHelloVoiceView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		onlineRingMessageP = new RingMessageP();
	}

	@Override
	public void onCreate(Context ctx) {
	}
	public RingMessageP getOnlineRingMessage(){
		return onlineRingMessageP;
	}
	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return this.iview;
	}

	public boolean canUseMedia(){
		return true;
	}

	/**
	 * The local file path goes out as the message content. On success the view gets the duration
	 * echoed in the response, not the duration passed here, and new users also get a changed
	 * right-side label.
	 */
	public void sendRing(String filePath, int duration){
		onlineRingMessageP.setContent(filePath);
		onlineRingMessageP.setDuration(duration);
		iview.startRequestData();
		userController.setRingMessage(onlineRingMessageP, new HttpProgress(){
		}, new RequestDataCallback<RingMessageP>() {
					@Override
					public void dataCallback(RingMessageP object) {
						if (checkCallbackData(object, false)) {
							iview.requestDataFinish();
							if (object.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								if(RuntimeData.getInstance().whetherNew){
									iview.changeRightText("保存");
								}
								iview.has_ring_message(object.getDuration());
							} else {
								iview.requestDataFail(object.getError_reason());
							}
						}
					}
				});
	}
	public void getRing(){
		iview.startRequestData();
		userController.getRingMessage(new RequestDataCallback<RingMessageP>() {
					@Override
					public void dataCallback(final RingMessageP object) {
						if (checkCallbackData(object, false)) {
							iview.requestDataFinish();
							if (object.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								// A successful response with empty content counts as no message,
								// so the stored object is kept and the view switches to recording
								// mode.
								if (!TextUtils.isEmpty(object.getContent())){
									onlineRingMessageP = object;
									iview.has_ring_message(object.getDuration());
								}else{
									iview.do_not_have_ring_message();
								}

							} else {
								iview.do_not_have_ring_message();
							}
						}
					}
				});
	}

	public void skip(){
		// Only users who are not new can leave through skip; for new users it does nothing.
		if(!RuntimeData.getInstance().whetherNew){
			iview.finish();
		}
	}

	/**
	 * 点击下一步
	 */
	public void jump(){
		// New users continue into the start process step after the greeting voice, or finish when
		// no start process exists; other users just finish.
		if(RuntimeData.getInstance().whetherNew){
			StartProcess startProcess = getAppController().getStartProcess();
			if(startProcess == null){
				iview.finish();
			}else{
				startProcess.afterHelloVoice();
			}
		}else{
			iview.finish();
		}
	}

}
