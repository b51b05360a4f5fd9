/*
 * Turns a filled RegisterB into a pre-registration request and routes the server reply to the
 * register view and the start flow. registerMale and registerFemale only set the sex code and call
 * register. register copies the form into a UserDetailP, stores it in RuntimeData as the pending
 * user, and then calls the user controller. registerResult filters the reply with
 * checkCallbackData and branches on its error code and auth field.
 */
package com.app.register;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.StartProcess;
import com.app.model.bean.RegisterB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.SoftVersionP;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RegisterPresenter
 * @Description: 注册功能presenter类
 *
 */
public class RegisterPresenter extends Presenter {

	/**
	 * Fetched once in the constructor and shared by register and the reply callback.
	 */
	IUserController userController = null;
	IRegisterView iview = null;
	
	public RegisterPresenter(IRegisterView iview) {
		userController = ControllerFactory.getUserController();
		this.iview = iview;
	}

	
	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context context) {
		
	}

	@Override
	public void onDestroy() {	
		
	}
	
	/**
	 * 男士注册
	 * @param reg 实体类
	 */
	public void registerMale(RegisterB reg) {
		reg.setSex(1);//1 : male  0  female
		register(reg);
	}
	
	/**
	 * 女士注册
	 * @param reg 实体类
	 */
	public void registerFemale(RegisterB reg) {
		reg.setSex(0);//1 : male  0  female
		register(reg);
	}
	
	/**
	 * 注册
	 * @param reg 实体类
	 */
	private void register(RegisterB reg) {
			UserDetailP uDetailP = new UserDetailP();
			// An age of 0 counts as not entered, so the pending user gets the default "26". Any
			// other age is stored as its decimal string, for example 31 becomes "31".
			if (reg.getAge() != 0) {
				uDetailP.setAge(String.valueOf(reg.getAge()));
			} else {
				uDetailP.setAge("26");
			}
			uDetailP.setSex(reg.getSex());
			// TextUtils.isEmpty treats null as empty, so blank or missing form fields leave the
			// matching UserDetailP field unset.
			if (!TextUtils.isEmpty(reg.getBirthday())) {
				uDetailP.setBirthday(reg.getBirthday());
			}
			if (!TextUtils.isEmpty(reg.getProvince())) {
				uDetailP.setProvince(reg.getProvince());
			}
			if (!TextUtils.isEmpty(reg.getCity())) {
				uDetailP.setCity(reg.getCity());
			}
			if (!TextUtils.isEmpty(reg.getNickName())) {
				uDetailP.setNickname(reg.getNickName());
			}
			// The pending profile is stored before the request is sent, so it is set whatever the
			// reply turns out to be.
			RuntimeData.getInstance().setPre_user(uDetailP);
			userController.pre_register(reg, new RequestDataCallback<UserDetailP>(){
				
				@Override
				public void dataCallback(UserDetailP obj) {
					// Only replies that pass checkCallbackData with false reach registerResult,
					// which checks them again with true.
					if (checkCallbackData(obj,false)) {
						registerResult(obj);
					}
				}
			});
	}
	
	/**
	 * 注册结果处理
	 * @param user
	 */
	private void registerResult(UserDetailP user) {
		if (checkCallbackData(user,true)){
			if(user.getError() == BaseProtocol.Error.ErrorNone.getValue()){
				StartProcess startProcess = iview.getStartProcess();
				// An empty auth and any auth other than "mobile" take the same path: save the
				// login user, bind the push id, load today's greets, report success, then register
				// and start the view's StartProcess.
				if (TextUtils.isEmpty(user.getAuth())) {
					userController.saveLoginUser(user, null);
					getAppController().bindPushCID();
					userController.loadGreetsToday();
					iview.regSuccess(user.getError_reason());
					getAppController().setStartProcess(startProcess);
					startProcess.start();
				}else if ("mobile".equals(user.getAuth())) {
					getAppController().setStartProcess(startProcess);
					startProcess.afterRegister(user.getSex());
				}else{
					userController.saveLoginUser(user, null);
					getAppController().bindPushCID();
					userController.loadGreetsToday();
					iview.regSuccess(user.getError_reason());
					getAppController().setStartProcess(startProcess);
					startProcess.start();
				}
			}else if(user.getError() == BaseProtocol.Error.ErrorGeneral.getValue()){
				// Error codes other than ErrorNone, ErrorGeneral and ErrorForbidden cause no view
				// call at all.
				iview.regFail(user.getError_reason());
			}else if (user.getError() == BaseProtocol.Error.ErrorForbidden.getValue()) {
				// When a forbidden reply carries a URL, it is shown through the new-version dialog
				// as a forced update, with the URL as the only entry and the reason as the feature
				// text. regFail is called whether or not the dialog appears.
				if (!TextUtils.isEmpty(user.getError_url())) {
					SoftVersionP version = new SoftVersionP();
					List<String> list = new ArrayList<String>();
					list.add(user.getError_url());
					version.setSofts(list);
					version.setFeature(user.getError_reason());
					version.setForce_update(true);
					version.setUpdate_directly(false);
					DialogBuilder.Instance().showNewVersionTipDialog(getAppController(), version);
				}
				iview.regFail(user.getError_reason());
			}
		}
	}
}
