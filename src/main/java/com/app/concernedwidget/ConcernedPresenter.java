/*
 * Presenter that loads, page by page, the users who follow the current user, through the user
 * controller. It keeps the latest response in followerP. A successful response replaces followerP,
 * the followers list and the VIP flag, then calls the view's addData. An error response passes its
 * reason to requestDataFail. The widget and both adapters read followers, counts and the VIP flag
 * back from here.
 */
package com.app.concernedwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FollowersP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.bean.FollowerB;
import com.app.ui.IView;

import java.util.List;

public class ConcernedPresenter extends Presenter {

	private IConcernedView iview;
	private IUserController icontroller;
	/**
	 * Taken from the latest response's can_view_follow_me; it is false until a successful response
	 * arrives.
	 */
	private boolean isVip;
	private List<FollowerB> followers;
	private FollowersP followerP;
	private UserDetailP currUser;
	
	/**
	 * Bound to the looper of the thread that builds the presenter. Message 0 reports
	 * requestDataFinish when no request is made.
	 */
	private Handler handler;

	public ConcernedPresenter(IConcernedView iview) {
		this.iview = iview;
		icontroller = ControllerFactory.getUserController();
		currUser = icontroller.getCurrentLocalUser();
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
					iview.requestDataFinish();
				}
			}
			};
	}

	@Override
	public IView getIView() {
		return null;
	}

	@Override
	public void onCreate(Context context) {

		iview.startRequestData();
	}

	@Override
	public void onDestroy() {
		
		
	}
	
	public void getFollowers(FollowersP followersP) {
		iview.startRequestData();
		// getFirstPage passes null and getNextPage passes the previous response; how each becomes
		// a request is up to the controller.
		icontroller.getFollowMeUsers(followersP,
				new RequestDataCallback<FollowersP>() {

					@Override
					public void dataCallback(FollowersP followersP) {
						// Finish is reported before the result is checked, so loading ends on
						// errors too. A null response ends with no further callback.
						iview.requestDataFinish();
						if (null != followersP) {
							if (followersP.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
								if (followersP != null) {
									// The new page replaces the stored list; earlier pages are not
									// kept here.
									ConcernedPresenter.this.followerP = followersP;
									isVip = ConcernedPresenter.this.followerP.isCan_view_follow_me();
									followers = ConcernedPresenter.
											this.followerP.getList();
									
									iview.addData();
								}
							} else {
								iview.requestDataFail(followersP.getError_reason());
							}
						}
					}

				});
	}

	public void getFirstPage() {
		getFollowers(null);
		// 首次拉取数据
	}

	public void getNextPage() {
		// On the last page no request is made, but message 0 still ends the refresh. For example,
		// page 3 of 3 stops here while page 2 of 3 fetches again. With no response yet, followerP
		// is null and the first page is fetched.
		if(followerP != null && followerP.getCurrent_page() == followerP.getTotal_pages()){
			handler.sendEmptyMessage(0);
		}else{
			getFollowers(followerP);
		}
		// 续页拉取数据
		
	}

	public int getFollowersLength() {

		// Returns zero until the first successful response.
		return followerP != null ? followerP.getList().size() : 0;
	}

	public FollowerB getFollowerB(int position) {

		// Needs a loaded list; position indexes the latest page only.
		return followers.get(position);
	}

	public void toSeeFollowerDetail(String uid) {

		iview.seeFollowerDetail(uid);

	}

	public boolean isVip() {
		return isVip;
	}

	public String getCurrUserUID() {
		return icontroller.getCurrentLocalUser().getUid();
	}

	public void showBuyVipDialog() {

		iview.showBuyVipDialog();

	}

	public void visitDetails(String uid) {
		iview.visite(uid);

	}

	public FollowersP getFollowP() {
		return followerP;
	}
}
