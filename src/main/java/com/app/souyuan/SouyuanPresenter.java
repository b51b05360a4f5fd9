/*
 * Loads user lists page by page through the user controller and passes the results to a view. The
 * list is either a criteria search or, when the criteria are null, the online-user list. The last
 * page received is kept in users, and the next-page request and the adapter both read it.
 * Greetings are sent per uid, and the button view is held until the reply arrives. Setters parse
 * free-form age and height text into numeric search bounds.
 */
package com.app.souyuan;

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

public class SouyuanPresenter extends Presenter {

	private IUserController userController = null;
	private UsersP users = null;
	private ISouyuanView iview = null;
	private RequestDataCallback<UsersP> callbackUsers = null;
	private RequestDataCallback<GreetP> callbackGreet = null;
	private SearchB searchCriteria = null;
	/**
	 * Maps uid to the view of a greeting still awaiting its reply. A second greet for the same uid
	 * replaces the earlier view, and the reply removes the entry.
	 */
	private HashMap<String, View> greetStatus = null;
	/**
	 * The first three successful greetings reported by this presenter go to greetFirst, and later
	 * ones go to greetSuccess.
	 */
	private final int GreatTimes = 3;
	private int greatTimes = 0;
	private Handler handler;

	public SouyuanPresenter(ISouyuanView iview) {
		this.iview = iview;
		initCallback();
		userController = ControllerFactory.getUserController();
		searchCriteria = new SearchB();
		// This Handler binds to the constructing thread's looper, so requestDataFinish runs there
		// after getNextPage has returned.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					iview.requestDataFinish();
				}
			}
		};
	}

	public void onCreate(Context context) {

	};

	public void onDestroy() {
		clearViewCache();
	}

	public UsersP getUser() {
		return users;
	}

	private void initGreetCallback() {
		if (callbackGreet == null) {
			callbackGreet = new RequestDataCallback<GreetP>() {
				@Override
				public void dataCallback(GreetP obj) {
					if (obj == null) {

						// A null reply is a failed request, reported as a network prompt when
						// offline and as a failure otherwise.
						if (isNetAvailable()) {
							iview.greetFail("");
						} else {
							iview.netUnablePrompt();
						}
					} else {
						// The pending entry is removed before the error check, so both success and
						// failure clear it.
						View v = greetFinish(obj.getUid());
						if (obj.getError() == BaseProtocol.Error.ErrorNone
								.getValue()) {
							if (greatTimes < GreatTimes) {
								greatTimes++;
								iview.greetFirst(obj.getError_reason());
							} else {
								iview.greetSuccess(obj.getError_reason());
							}
						} else {
							iview.greetFail(obj.getError_reason(),
									obj.getUid(), v);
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
					} else if (users == null) {
						iview.netUnable();
					} else {
						iview.netUnablePrompt();
					}
				} else if (obj.getError() == BaseProtocol.Error.ErrorNone
						.getValue()) {
					// The new page replaces the old one. An empty list reports noData and then
					// getDataSuccess as well.
					users = obj;
					if (users.getList() == null || users.getList().size() == 0) {
						iview.noData();
					}
					iview.getDataSuccess();
				} else {
					iview.getDataFail(obj.getError_reason());
				}
			}
		};
	}

	public boolean isGreatToday(String uid) {
		return userController.isGreetToday(uid);
	}

	public void greet(String uid, View v) {
		initGreetCallback();
		if (greetStatus == null) {
			greetStatus = new HashMap<String, View>();
		}
		greetStatus.put(uid, v);
		userController.greet(uid, "search", callbackGreet);
	}

	public void alreadyGreet() {
		iview.alreadyGreet();
	}

	public void getNextPage() {
		// On the last page, e.g. page 3 of 3, no request is made and the view is told the load
		// finished. Otherwise the current page is passed on so the controller can fetch the next
		// one.
		if (users != null
				&& users.getCurrent_page() == users.getTotal_pages()) {
			iview.noData();
			handler.sendEmptyMessage(0);
		} else if(searchCriteria != null) {
			getData(users);
		}else{
			getDataOnline(users);
		}
	}

	public void getFirstPage() {
		// The progress indicator is shown only when nothing has been loaded yet.
		if (users == null) {
			iview.showProgress();
		}
		if(searchCriteria != null)
			getData(null);
		else 
			getDataOnline(null);
	}

	public void setSearchCriteria(SearchB search) {
		this.searchCriteria = search;
	}

	public void setSearchCriteriaAge(String strAge) {
		// For example, "20-30" sets min 20 and max 30. A single number such as "30" leaves max at
		// 0, and the two values are not reordered.
		int[] arr = getDigits(strAge);
		searchCriteria.setMinAge(arr[0]);
		searchCriteria.setMaxAge(arr[1]);
	}

	public void setSearchCriteriaHeight(String strHeight) {
		int[] arr = getDigits(strHeight);
		// swap the two values when the text does not begin with the first one
		if (!strHeight.startsWith(Integer.toString(arr[0]))) {
			int t = arr[0];
			arr[0] = arr[1];
			arr[1] = t;
		}
		// "170-180" starts with 170 and is kept as is. "under 160" parses to 160 and 0, does not
		// start with 160, and becomes min 0, max 160.
		searchCriteria.setMinHeight(arr[0]);
		searchCriteria.setMaxHeight(arr[1]);
	}

	public void setSearchCriteriaIncome(int incomeCode) {
		searchCriteria.setMinIncome(incomeCode);
	}

    public void setProvince(String province) {
        searchCriteria.setProvince(province);
	}

    public void setEducation(String education) {
        searchCriteria.setMin_education(education);
	}

	private void getData(UsersP users) {
		// Unlike getDataOnline, this path tells the view a request has started.
		iview.startRequestData();
		userController.getSearchUsersNextPage(users, searchCriteria,
				callbackUsers);
	}

	/**
	 * Takes the first two digit runs, and a missing run stays 0. A run too large for int makes
	 * parseInt throw.
	 */
	private int[] getDigits(String str) {
		int[] digits = new int[2];
		Pattern p = Pattern.compile("(\\d+)");
		Matcher m = p.matcher(str);
		for (int i = 0; i < 2 && m.find(); i++) {
			digits[i] = Integer.parseInt(m.group());
		}
		return digits;
	}

	/**
	 * Returns null when the uid is no longer pending, for example after clearViewCache.
	 */
	private View greetFinish(String index) {
		View v = null;
		Object obj = greetStatus.remove(index);
		if (obj != null) {
			v = (View) obj;
		}
		return v;
	}

	public void clearViewCache() {
		if (greetStatus != null) {
			greetStatus.clear();
		}
	}

	public void visit(String uid) {
		iview.visite(uid);
	}

	public IView getIView() {
		return this.iview;
	}
	
	public void getDataOnline(UsersP usersP) {
		userController.getUserOnline(usersP, callbackUsers);
	}
	
	public void setSearchB(SearchB searchB) {
		this.searchCriteria = searchB;
	}
	
	public SearchB getSearchB() {
		return this.searchCriteria;
	}

	public boolean isVip() {
		return userController.getCurrentLocalUser().isVip();
	}

}
