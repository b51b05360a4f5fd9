/*
 * Loads six candidate users for a batch greeting, tracks which of them are selected, sends the
 * greeting and then tells the app's start process to move on. getGreetUsers fills the list and
 * triggers the view's refresh, and the grid adapter reads it through getCount, getItem and
 * setCheck. greet sends the checked users' ids and ends the step. A rejected reply, an error code
 * or a short list ends the step through skip instead.
 */
package com.app.batchgreet;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.StartProcess;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：批量招呼的逻辑
 */
public class BatchGreetPresenter extends Presenter {

    private IBatchGreetView iview = null;
    private IUserController userController = null;


    private List<UserSimpleB> users = null; // 招呼的用户
    /**
     * One flag for each grid slot, all selected at the start; its six entries line up by index
     * with the six users kept in users.
     */
    private boolean[] userChecked = new boolean[]{true, true, true, true, true, true}; // 招呼的用户是否选中打招呼


    public BatchGreetPresenter(IBatchGreetView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context ctx) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return iview;
    }

    /**
     * 请求幻想恋人列表
     */
    public void getGreetUsers() {

        // A sex value of 1 picks the male tip, and any other value gets the female tip.
        if (userController.getCurrentLocalUser().getSex() == 1)
            iview.maleTip();
        else
            iview.femaleTip();

        userController.getPK(new RequestDataCallback<UsersP>() {

            @Override
            public void dataCallback(UsersP obj) {
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        // Needs strictly more than six users, so a list of exactly six also ends
                        // the step through skip; only the first six are kept.
                        if (obj.getList() != null && obj.getList().size() > 6) {

                            if (users != null) {
                                users.clear();
                                users = null;
                            }

                            users = obj.getList().subList(0, 6);
                            iview.dataChange();
                        } else {
                            skip();
                        }
                    } else {
                        skip();
                    }
                } else {
                    skip();
                }
            }

        });

    }

    /**
     * 完成幻想恋人逻辑
     */
    public void pkFinish(){
        // Reports the current user's sex to afterPK, and does nothing when no start process is
        // set.
        StartProcess process = getAppController().getStartProcess();
        if(process != null)
            process.afterPK(userController.getCurrentLocalUser().getSex());
    }

    public void skip() {
        // Passes -1 to afterPK instead of the user's sex, and does nothing when no start process
        // is set.
        StartProcess process = getAppController().getStartProcess();
        if(process != null)
            process.afterPK(-1);
    }

    public int getCount() {
        return (users == null ? 0 : users.size());
    }

    public UserSimpleB getItem(int postion) {
        return (users == null ? null : users.get(postion));
    }

    /**
     * 获取用户选中状态，选中是true
     * @param position
     * @return
     */
    public boolean getChecked(int position) {

        if (position > -1 && position < userChecked.length) {
            return userChecked[position];
        }
        return false;

    }

    /**
     * 设置选中状态
     * @param position
     * @return
     */
    public boolean setCheck(int position, boolean state) {

        // Only an uncheck is guarded. The loop counts selected flags but stops once it has seen
        // two, so count ends as 0, 1 or 2. Example: with only slot 3 selected, setCheck(3,false)
        // gives count 1, the view is asked to demand at least one, and false leaves the flag and
        // the checkbox unchanged.
        if (!state) {
            int count = 0;
            for (int i = 0; i < userChecked.length; i++) {
                if (userChecked[i]) {
                    count++;
                }

                if (count > 1) {
                    break;
                }
            }

            if (count == 1) {
                iview.mustSelectOne(userController.getCurrentLocalUser().getSex());
                return false;
            }
        }

        // Positions out of range are ignored and reported as false.
        if (position > -1 && position < userChecked.length) {
            userChecked[position] = state;
            return true;
        }
        return false;
    }

    /**
     * 批量招呼
     */
    public void greet() {

        if (users != null && users.size() > 0) {
            iview.startRequestData();
            // Indices from userChecked are used directly on users, so users must hold at least as
            // many entries as there are flags.
            List<String> uids = new ArrayList<String>(6);
            for (int i = 0; i < userChecked.length; i++) {
                if (userChecked[i]) {
                    uids.add(users.get(i).getUid());
                }
            }

            userController.batchGreet(uids, new RequestDataCallback<GeneralResultP>() {

                @Override
                public void dataCallback(GeneralResultP obj) {
                    iview.requestDataFinish();

                }
            });
        }

        // Runs right after the request is issued, not from its callback, and it also runs when no
        // users were loaded.
        pkFinish();
    }
}
