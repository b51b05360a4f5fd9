/*
 * Runs a pairing round over a fetched user list: getPKListAndrefresh loads the list into users,
 * then each pkNext (or pkWoman, which greets the chosen user first) shows the next two entries and
 * advances pkStep until six rounds are done, when pkFinish reports the current user's sex to the
 * start process. pkMan instead batch-greets the first six users and then finishes, while skip
 * reports -1 after a failed load. pkStep and users are the shared state, so pkNext shows nothing
 * until a list of at least twelve entries has loaded.
 */
package com.app.pkwidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

public class UserPKPresenter extends Presenter {

	private IUserController iUserController;
	private IPKView iview = null;
	private UsersP users = null;

	/**
	 * 男生每轮pk淘汰 女生数量
	 */
	private final int pkWomanNum = 6;
	/**
	 * 当前轮数
	 */
	private int pkStep = 0;

	public UserPKPresenter(IPKView iview) {
		this.iview = iview;
		iUserController = ControllerFactory.getUserController();
	}

	@Override
	public IView getIView() {
		return iview;
	}

	@Override
	public void onCreate(Context intent) {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * 选择 pk女用户
	 * 
	 * @param uid
	 */
	public void pkWoman(String uid) {
		// The greet reply is ignored and pkNext runs at once, without waiting for it.
		iUserController.greet(uid, null, new RequestDataCallback<GreetP>() {
			@Override
			public void dataCallback(GreetP object) {

			}
		});
		pkNext();
	}

	/**
	 * pk 下一组女用户
	 */
	public void pkNext() {
		if (pkStep == pkWomanNum) {
			pkFinish();
			return;
		}
		// Needs at least twelve entries, six pairs; a shorter or missing list leaves pkStep
		// unchanged and shows nothing.
		if (null == users || null == users.getList() || users.getList().size() <= (pkWomanNum * 2- 1)) {
			return;
		}
		// Round n shows entries 2n and 2n+1, so pkStep 2 shows items 4 and 5.
		UserSimpleB user1 = users.getList().get(pkStep * 2);
		UserSimpleB user2 = users.getList().get(pkStep * 2 + 1);
		iview.pkNext(user1, user2);
		pkStep++;
	}

	/**
	 * 获取 女用户 6对pk列表 并 刷新界面
	 */
	public void getPKListAndrefresh() {
		iview.startRequestData();
		iUserController.getPK(new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP usersP) {
				iview.requestDataFinish();
				// On a non-zero error the stored list is left unchanged and the flow ends through
				// skip.
				if (checkCallbackData(usersP, false)) {
					if (usersP.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
						users = usersP;
						iview.dataChange();
					} else {
						skip();
					}
				}
			}
		});
	}

	/**
	 * pk完成，分配给用户 列表前6个打招呼
	 */
	public void pkMan() {
		iview.startRequestData();
		// Requires at least six entries; with fewer, no greeting is sent but pkFinish still runs.
		if (null != users && null != users.getList() && users.getList().size() > (pkWomanNum - 1)) {
			List<String> uids = new ArrayList<String>();
			for (int i = 0; i < pkWomanNum; i++) {
				uids.add(users.getList().get(i).getUid());
			}
			iUserController.batchGreet(uids, new RequestDataCallback<GeneralResultP>() {
				@Override
				public void dataCallback(GeneralResultP object) {
					iview.requestDataFinish();
				}
			});
		}
		pkFinish();
	}

	public int getRemainSteps() {
		return pkWomanNum - pkStep;
	}

	public void pkFinish() {
		StartProcess startProcess = getAppController().getStartProcess();
		if (null != startProcess) {
			startProcess.afterPK(iUserController.getCurrentLocalUser().getSex());
		}
	}

	/**
	 * 被动中断流程，回调接口通知
	 */
	public void skip() {
		StartProcess startProcess = getAppController().getStartProcess();
		if (null != startProcess) {
			startProcess.afterPK(-1);
		}
	}

	public UserSimpleB getUser(int posion) {
		UserSimpleB user = null;
		if (null != users && null != users.getList() && posion < users.getList().size()) {
			user = users.getList().get(posion);
		}
		return user;
	}
}
