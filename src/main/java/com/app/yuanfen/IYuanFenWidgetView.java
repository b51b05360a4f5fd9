/*
 * Callbacks that a presenter uses to tell the screen about province changes, list loading results,
 * greet outcomes, profile visits and province picking, on top of IView.
 */
package com.app.yuanfen;

import android.widget.ImageView;

import com.app.ui.IView;

public interface IYuanFenWidgetView extends IView {

	void provinceChanged(String reason);

	void getDataFail(String reason);

	void getDataSuccess();

	void showSelectProvince();

	void greetFail(String reason,String uid, ImageView imgView);

	void greetSuccess(String reason);
	
	void greetFirst(String reason);
	
	void visite(String uid);
	
	void changeProvinceForActivity(String province);
}
