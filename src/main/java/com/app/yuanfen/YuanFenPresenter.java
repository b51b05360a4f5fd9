/*
 * Loads pages of users through IUserController, pairs them into two-user UserGroupUIB rows in
 * currentUIPageData, and reports results to an IYuanFenView. The field users holds the last page
 * response and is passed back to fetch the next page. Once its current page equals its total
 * pages, a Handler posts noData instead. greet records the tapped heart per uid in greetStatus,
 * and the shared greet callback removes that entry on reply, sending the first three successes to
 * greetFirst and later ones to greetSuccess.
 */
package com.app.yuanfen;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.RuntimeData;
import com.app.model.bean.UserGroupUIB;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YuanFenPresenter extends Presenter {

	private IUserController userController = null;
	private UsersP users = null;
	// 当前页面展示的数据列表
	private List<UserGroupUIB> currentUIPageData = new ArrayList<UserGroupUIB>();
	private RequestDataCallback<UsersP> callbackUsers = null;
	// 心动回调
	private RequestDataCallback<GreetP> callbackgreet = null;

	private IYuanFenView iview = null;

	/**
	 * Caps how many successful greets are reported through greetFirst; greetTimes counts them over
	 * this presenter's lifetime.
	 */
	public final int GreetTimes = 3;
	private int greetTimes = 0; // 状态显示次数
	/**
	 * Maps a uid to the heart view that is waiting for a greet reply; the map is created on the
	 * first greet.
	 */
	private HashMap<String, ImageView> greetStatus = null;
	private Handler handler;

	public YuanFenPresenter(final IYuanFenView iview) {
		this.iview = iview;
		userController = ControllerFactory.getUserController();
		initCallback();
		
		// This Handler binds to the constructing thread's Looper, so noData runs on that thread
		// after the current call returns.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				iview.noData();
			}
		};
		
	}

	@Override
	public void onCreate(Context ctx) {

	}

	public UsersP getUsersP() {
		return users;
	}

	public IUserController getUserController() {
		return userController;
	}

	@Override
	public void onDestroy() {
		if (greetStatus != null)
			greetStatus.clear();
	}

	/**
	 * Prefers re_province. When that is null or contains 不限, the user's own province is used
	 * instead, and when that is empty too, defProvince is returned. For example, re_province 不限
	 * with an empty province gives defProvince.
	 */
	public String getUserProvince(String defProvince) {
		String province = userController.getCurrentLocalUser()
				.getRe_province();
		if (null == userController.getCurrentLocalUser().getRe_province()
				|| userController.getCurrentLocalUser().getRe_province()
						.contains("不限")) {
			province = userController.getCurrentLocalUser().getProvince();
		}
		if (TextUtils.isEmpty(province)) {
			province = defProvince;
		}
		return province;
	}

	public void getNextPage() {
		// users is null before the first page arrives, so that case falls through and fetches
		// starting from null.
		if ((users != null)&&(users.getCurrent_page() == users.getTotal_pages())) {
			handler.sendEmptyMessage(0);
		} else {
			getData(users);
		}
	}

	public void getFirstPage() {
		// Progress is shown only when nothing has loaded yet, so later refreshes keep the list
		// visible. Passing null requests the first page.
		if (users == null) {
			iview.showProgress();
		}
		getData(null);
	}

	public void showSelectProvince() {
		if (userController.getCurrentLocalUser().getSex() == 1)
			iview.showSelectProvince();
	}

	public void changeProvince(String province) {
		// The choice is written to RuntimeData's self data, and then the view is told to reread
		// the province.
		RuntimeData.getInstance().getSelfData().setRe_province(province);
		iview.refreshProvince();
	}

	public int getCount() {
		return currentUIPageData.size();
	}

	public UserGroupUIB getItem(int position) {
		return currentUIPageData.get(position);
	}

	private void getData(UsersP users) {
		iview.startRequestData();
		userController.getUsersNextPage(users, callbackUsers);
	}

	private void initCallback() {
		callbackUsers = new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				// A response is used only when checkCallbackData accepts it and its error is
				// ErrorNone. An accepted response with any other error goes to getDataFail with
				// its reason, and a rejected response goes to requestDataFail with an empty
				// string.
				if (checkCallbackData(obj, true)) {
					if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						users = obj;
						convertLocalUIData();
						iview.getDataSuccess();
					} else
						iview.getDataFail(obj.getError_reason());
				} else {
					iview.requestDataFail("");
				}
			}
		};
	}

	private void convertLocalUIData() {
		try {
			List<UserSimpleB> list = users.getList();
			int count = list.size();
			// Rebuilds the rows only when more than two users arrived, so with two or fewer the
			// previous rows stay. A group is added at each odd index, which drops an odd user at
			// the end: five users give (0,1) and (2,3), and user 4 is left out.
			if (count > 2) {
				currentUIPageData.clear();
				UserGroupUIB userGroup = null;
				for (int i = 0; i < count; i++) {
					int mod = (i % 2);
					if (mod == 0) {
						userGroup = new UserGroupUIB();
						userGroup.getThrees()[0] = list.get(i);
					} else if (mod == 1) {
						userGroup.getThrees()[1] = list.get(i);
						currentUIPageData.add(userGroup);
					}
				}
			}
		} catch (Exception e) {
			// do nothing
		}
	}

	private boolean getVipPexposurEodds(UserSimpleB user) {// 15%几率
		boolean result = false;
		// r falls in 0..99, and values 0..14 return true, which is 15 of 100 outcomes.
		int r = (int) ((Math.random() * 100));
		if (r < 15)
			result = true;
		return result;
	}

	private boolean getEodds50() {
		boolean result = false;
		// r falls in 0..9, and the five even values return true, a 50% chance.
		int r = (int) ((Math.random() * 10));
		if (r % 2 == 0)
			result = true;
		return result;
	}

	/**
	 * 当天是否打招呼
	 * */
	public boolean isGreetToday(String uid) {
		return userController.isGreetToday(uid);
	}

	public void greet(String uid, ImageView imgView) {
		// The callback is created once and shared. A second greet to the same uid before its reply
		// replaces the stored view.
		initGreetCallback();
		if (greetStatus == null)
			greetStatus = new HashMap<String, ImageView>();
		greetStatus.put(uid, imgView);
		userController.greet(uid, "home", callbackgreet);
	}

	public void alreadyGreet() {
		iview.alreadyGreet();
	}

	private void initGreetCallback() {
		if (callbackgreet == null) {
			callbackgreet = new RequestDataCallback<GreetP>() {

				@Override
				public void dataCallback(GreetP obj) {
					// A null reply reports greetFail with uid "0" and no view when the network is
					// up, and the offline prompt otherwise.
					if (obj == null) {
						if (isNetAvailable())
							iview.greetFail("" ,"0", null);
						else
							iview.netUnablePrompt();
					} else {
						// Removes the cached view for every reply, success or failure, so
						// greetStatus never keeps a view after its answer.
						ImageView imgCache = greetFinish(obj.getUid());
						if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {

							// With GreetTimes at 3, the first three successes go to greetFirst and
							// every later one goes to greetSuccess.
							if (greetTimes < GreetTimes) {
								greetTimes++;
								iview.greetFirst(obj.getError_reason());
							} else
								iview.greetSuccess(obj.getError_reason());
						} else {
							// A failure passes back the tapped heart so the view can act on it.
							iview.greetFail(obj.getError_reason() ,obj.getUid(), imgCache);
						}
					}
				}
			};
		}
	}

	/**
	 * 心动结束，取出该用户对应的图片控件
	 * 
	 * @param index
	 * */
	private ImageView greetFinish(String index) {
		ImageView img = null;
		// Returns null when no view is stored for the uid.
		Object obj = greetStatus.remove(index);
		if (obj != null)
			img = (ImageView) obj;
		return img;
	}

	public void clearViewCache() {
		if (greetStatus != null)
			greetStatus.clear();
	}

	public void visit(String uid) {
		iview.visite(uid);
	}

	@Override
	public IView getIView() {
		return iview;
	}

	public List<UserGroupUIB> getUser() {
		return currentUIPageData;
	}
}
