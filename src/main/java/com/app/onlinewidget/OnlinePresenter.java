/*
 * Presenter for the online-user list that requests pages through userController.getUserOnline,
 * passing the last UsersP it received as paging state, or null for the first page. It keeps the
 * latest successful response in users and reports every outcome to IOnlineView. Greeting stores
 * the clicked view under the target uid so the shared greet callback can hand it back on failure.
 * The setters parse filter text into a SearchB. A Handler signals requestDataFinish when the last
 * page has already been reached.
 */
package com.app.onlinewidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.bean.SearchB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.ui.IView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OnlinePresenter extends Presenter {
	private IUserController userController = null;
	private UsersP users = null;
	private IOnlineView iview = null;
	private RequestDataCallback<UsersP> callbackUsers = null;
	private RequestDataCallback<GreetP> callbackGreet = null;
	private SearchB searchCriteria = null;
	/**
	 * 是否是第一次访问
	 */
	private boolean init = false;
	private HashMap<String, View> greetStatus = null;
	
	/**
	 * The first three successful greets of this presenter are reported with greetFirst and later
	 * ones with greetSuccess; greatTimes counts them and is never reset.
	 */
	private final int GreatTimes = 3;
	private int greatTimes = 0;

	public OnlinePresenter(IOnlineView iview) {
		this.iview = iview;
		initCallback();
		userController = ControllerFactory.getUserController();
		searchCriteria = new SearchB();
	}
	
	@Override
	public void onCreate(Context ctx) {

	}
	
	@Override
	public void onDestroy() {
		clearViewCache();
	}

	public UsersP getUser() {
		return users;
	}
	
	private void initGreetCallback(){
		// Built on the first greet and reused for every later greet.
		if(callbackGreet==null){
			callbackGreet = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					// A null reply means no response: with the network up it is shown as a failure
					// with an empty reason, otherwise as a network prompt.
					if (obj == null) {
						if (isNetAvailable()) {
							iview.greetFail("");
						}else{
							iview.netUnablePrompt();
						}
					} else {
						// Removes the pending view for this uid whatever the outcome, so the map
						// does not keep it; the view is passed back only on failure.
						View v = greetFinish(obj.getUid());
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							if(greatTimes<GreatTimes){
								greatTimes++;
								iview.greetFirst(obj.getError_reason());
							}else{
								iview.greetSuccess(obj.getError_reason());
							}
						} else {
							iview.greetFail(obj.getError_reason(), obj.getUid(),  v);
						}
					}
				}
			};
		}
	}

	private void initCallback() {
		callbackUsers = new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				if (obj == null) {
					if (isNetAvailable()) {
						iview.getDataFail("");
					}else{
						// With nothing ever loaded, the full no-network state is shown; otherwise
						// only a prompt appears over the existing list.
						if(users == null){
							iview.netUnable();
						}else{
							iview.netUnablePrompt();
						}
					}
				} else {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						// An empty page still replaces users and is followed by both noData and
						// getDataSuccess.
						users = obj;
						if(users.getList() == null || users.getList().size()==0){
							iview.noData();
						}
						iview.getDataSuccess();
					} else {
						iview.getDataFail(obj.getError_reason());
					}
				}
			}
		};
	}
	
	//判断今天是否已对该用户打过招呼
	public boolean isGreatToday(String uid) {
		return userController.isGreetToday(uid);
	}
 
	public void greet(String uid,View v){
		initGreetCallback();
		if(greetStatus==null){
			greetStatus = new HashMap<String, View>();
		}
		greetStatus.put(uid,v);
		userController.greet(uid, "search", callbackGreet);
	}

	public void alreadyGreet(){
		iview.alreadyGreet();
	}

	public void getNextPage() {
		// Example: current_page 3 of total_pages 3 makes no request, reports noData and posts the
		// finish message, so the view ends its loading state after this call returns. Before any
		// load users is null, and the request acts as a first page.
		if (users != null && users.getCurrent_page() == users.getTotal_pages()) {
			iview.noData();
			handler.sendEmptyMessage(0);
		} else {
			getData(users);
		}
	}

	public void getFirstPage() {
		// The progress indicator is shown only on the very first load, not on a refresh.
		if (users == null) {
			iview.showProgress();
		}
		getData(null);
	}
	
	public void setSearchCriteria(SearchB search){
		searchCriteria = search;
	}

	// 设置年龄
	public void setSearchCriteriaAge(String strAge) {
		// Example: 20-30 gives min 20 and max 30; a text with one number, such as 30, gives a max
		// of 0.
		int[] arr = getDigits(strAge);
		searchCriteria.setMinAge(arr[0]);
		searchCriteria.setMaxAge(arr[1]);
	}

	// 设置身高
	public void setSearchCriteriaHeight(String strHeight) {
		int[] arr = getDigits(strHeight);
		// Example: for <160 the only number is 160 and the text does not start with it, so the
		// pair [160, 0] becomes min 0, max 160; 160-170 starts with 160 and stays as is.
		if(!strHeight.startsWith(Integer.toString(arr[0]))){// 数字顺序与文本不符时交换
			int t = arr[0];
			arr[0] = arr[1];
			arr[1] = t;
		}
		searchCriteria.setMinHeight(arr[0]);
		searchCriteria.setMaxHeight(arr[1]);
	}

	// 设置收入
	public void setSearchCriteriaIncome(int incomeCode) {
		searchCriteria.setMinIncome(incomeCode);
	}

	// 设置province
	public void setProvince(String province) {
		searchCriteria.setProvince(province);
	}

	// 设置学历
	public void setEducation(String education) {
		searchCriteria.setMin_education(education);
	}

	private void getData(UsersP users) {
		iview.startRequestData();
		userController.getUserOnline(users, callbackUsers);
	}

	private int[] getDigits(String str) {
		int[] digits = new int[2];
		Pattern p = Pattern.compile("(\\d+)");
		Matcher m = p.matcher(str);

		// Takes the first two runs of digits in order; a slot with no match stays 0.
		for (int i = 0; i < 2; i++) {
			if (m.find()) {
				digits[i] = Integer.parseInt(m.group());
			}
		}
		return digits;
	}

	private View greetFinish(String index){
		View v = null;
		Object obj = greetStatus.remove(index);
		if(obj!=null){
			v = (View) obj;
		}
		return v;
	}
	
	public void clearViewCache(){
		if(greetStatus!=null){
			greetStatus.clear();
		}
	}
	
	public void visit(String uid) {
		iview.visite(uid);
	}
	
	@Override
	public IView getIView() {
		return iview;
	}

	public void getDataOnline(final UsersP usersP) {
		// Unlike getData, this does not call startRequestData first.
		userController.getUserOnline(usersP, callbackUsers);
	}

	public void setSearchB(SearchB searchB) {
		searchCriteria = searchB;
	}

    public SearchB getSearchB() {
        return searchCriteria;
    }
    
    public boolean isVip(){
    	return userController.getCurrentLocalUser().isVip();
    }
	/**
   * 已到最后一页时通知界面请求结束
   */
  private android.os.Handler handler = new android.os.Handler() {
      public void handleMessage(android.os.Message msg) {
          if (msg.what == 0) {
              iview.requestDataFinish();
          }
        };
  };
  
}
