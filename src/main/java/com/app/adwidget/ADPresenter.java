/*
 * Singleton presenter that loads the ads for one position through the controller from
 * ControllerFactory, hands the list to the registered IADView and turns a clicked ad into a
 * download, browser, web view, SMS or phone action. The view must be set with setIView before
 * getAD, adShow or adHide, because each of them calls it directly. getAD(position) stores the
 * position so a later getAD() reloads the same slot.
 */
package com.app.adwidget;

import android.content.Context;
import android.text.TextUtils;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IADController;
import com.app.model.protocol.bean.ADB;
import com.app.ui.IView;

import java.util.List;

/**
 * 广告持有者
 */
public class ADPresenter extends Presenter {

	
	/**
	 * Lazily created and shared by every caller, so the last setIView call decides which view
	 * receives updates.
	 */
	private static ADPresenter _instance = null;

	private ADPresenter() {
	}

	public static ADPresenter getInstance() {
		if (_instance == null) {
			_instance = new ADPresenter();
		}
		return _instance;
	}

	private IADController adController = ControllerFactory.getADController();

	private IADView iview;

	public void setIView(IADView iview) {
		this.iview = iview;
	}

	@Override
	public void onCreate(Context pContext) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public IView getIView() {
		return iview;
	}

	/**
	 * 点击广告
	 * 
	 * @param ab
	 */
	public void click(ADB ab) {
		// A null ad, or an action type that matches none of the five branches, does nothing; SMS
		// needs both url and content, and TEL needs a url.
		if (ab != null) {
			if (ADB.ADType.DOWN.equeal(ab.getAction_type())) {
				adController.down(ab.getUrl());

			} else if (ADB.ADType.BROWSER.equeal(ab.getAction_type())) {
				getAppController().getFunctionRouter().openBrowser(ab.getUrl());

			} else if (ADB.ADType.EMBED.equeal(ab.getAction_type())) {
				getAppController().getFunctionRouter().openWebView(ab.getUrl());

			} else if (ADB.ADType.SMS.equeal(ab.getAction_type())) {
				if (!TextUtils.isEmpty(ab.getUrl())
						&& !TextUtils.isEmpty(ab.getContent())) {
					getAppController().getFunctionRouter().sendSMS(ab.getUrl(),
							ab.getContent());
				}
			} else if (ADB.ADType.TEL.equeal(ab.getAction_type())) {
				if (!TextUtils.isEmpty(ab.getUrl())) {
					getAppController().getFunctionRouter().tel(ab.getUrl());
				}
			}
		}
	}

	private List<ADB> currAD = null;
	private  com.app.model.protocol.bean.ADB.ADPosition adPosition = null;

	public List<ADB> getCurrentAD() {
		return currAD;
	}

	public void getAD() {
		currAD = adController.getAD(adPosition);
		iview.adChange(getCurrentAD());
	}

	public void getAD(com.app.model.protocol.bean.ADB.ADPosition position) {
		adPosition = position;
		getAD();
	}

	/**
	 * 移除指定广告
	 * 
	 * @param index
	 *            广告索引
	 */
	public void removeCurrentAD(int index) {

	}

	/**
	 * 显示广告
	 */
	public void adShow() {
		iview.adShow();
	}
	
	/**
	 * 隐藏广告
	 */
	public void adHide() {
		iview.hidden();
	}


}
