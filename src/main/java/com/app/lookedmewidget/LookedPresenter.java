/*
 * Presenter for the visitor screen. It asks the user controller for visitor pages and keeps the
 * newest VisitorsP as both the paging cursor and the data source. It then tells the view to show
 * rows, an empty notice or a failure. Each successful response refreshes isvip, which the view
 * uses to choose between grid and list. getNextPage hands the stored result back as the cursor, so
 * it builds on an earlier load.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.VisitorsP;
import com.app.model.protocol.bean.VisitorB;
import com.app.ui.IView;

import java.util.List;

public class LookedPresenter extends Presenter {
	private ILookedView iview;
	private IUserController icontroller;
	private UserDetailP currUser;
	private boolean isvip = false;
	private VisitorsP visitors;
	private List<VisitorB> visitorList;
	private Handler handler;

	@Override
	public IView getIView() {
		return null;
	}

	public LookedPresenter(ILookedView iview) {
		this.iview = iview;
		icontroller = ControllerFactory.getUserController();
		currUser = icontroller.getCurrentLocalUser();
		// The no-argument Handler binds to the constructing thread's Looper, so noData runs on
		// that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					iview.noData();
				}
			}
		};
	}

	@Override
	public void onCreate(Context activity) {
		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * 获取关注或访问我的ID列表
	 */
	public void getFollowers() {
		iview.startRequestData();
		icontroller.getVisitors(null, new RequestDataCallback<VisitorsP>() {
			@Override
			public void dataCallback(VisitorsP result) {
				iview.requestDataFinish();
				if (null != result) {
					if (result.getError() == BaseProtocol.Error.ErrorNone
							.getValue()) {
						if (null != result) {
							visitors = result;
							isvip = visitors.isCan_view_visitor();
							visitorList = visitors.getList();
							// The empty notice appears only when the local user, read once at
							// construction, can view visitors. Otherwise addData runs, even for an
							// empty list.
							if (currUser.isCan_view_visitor()
									&& visitorList.size() <= 0)
								iview.showNoPeopleLook();
							else
								iview.addData();
						}
					} else {

						iview.requestDataFail(result.getError_reason());
					}
				}
			}
		});
	}

	public int getFollowersLength() {
		return visitorList == null ? 0 : visitorList.size();
	}

	public VisitorB getVisitorB(int position) {
		// Returns null before any load. Once a list exists, an out-of-range position throws from
		// List.get.
		return visitorList == null ? null : visitorList.get(position);
	}

	public void toSeeFollowerDetail(String uid) {
		iview.seeFollowerDetail(uid);
	}

	public boolean isVip() {
		return isvip;
	}

	public String getCurrUserUID() {
		return icontroller.getCurrentLocalUser().getUid();
	}

	public void showBuyVipDialog() {
		iview.showBuyVipDialog();
	}

	public void getFirstPage() {
		getData(null);
	}

	public void getNextPage() {
		// Stops at the last page: with current_page 3 and total_pages 3, no request is made and
		// the view's noData ends the refresh. Before any load, visitors is null, and the call
		// passes null just as getFirstPage does.
		if (null != visitors
				&& visitors.getCurrent_page() == visitors.getTotal_pages()) {
			handler.sendEmptyMessage(0);
		} else {
			getData(visitors);
		}
	}

	public void getData(VisitorsP visitorsP) {
		iview.startRequestData();
		icontroller.getVisitors(visitorsP, new RequestDataCallback<VisitorsP>() {
			@Override
			public void dataCallback(VisitorsP result) {
				iview.requestDataFinish();
				if (null != result) {
					if (result.getError() == BaseProtocol.Error.ErrorNone
							.getValue()) {
						if (null != result) {
							visitors = result;
							isvip = visitors.isCan_view_visitor();
							visitorList = visitors.getList();
							// Unlike getFollowers, this empty check uses the cached user's isVip
							// flag.
							if (currUser.isVip() && visitorList.size() <= 0)
								iview.showNoPeopleLook();
							else {
								iview.addData();
							}
						}
					} else {

						iview.requestDataFail(result.getError_reason());
					}
				}
			}
		});
	}

	public VisitorsP getvP() {
		return visitors;
	}
}
