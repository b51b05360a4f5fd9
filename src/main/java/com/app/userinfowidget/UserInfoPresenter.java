/*
 * Edits the signed-in user's profile in memory and saves it through the user controller. The
 * constructor takes the current local user, and the set methods change that object one field at a
 * time. saveUserInfo sends it only after isWhetherChange(true) has marked it as changed. Replies
 * pass through checkCallbackData and then either update local storage and the view, or report the
 * server's error reason.
 */
package com.app.userinfowidget;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserDetailP;
import com.app.ui.IView;

public class UserInfoPresenter extends Presenter {
    private IUserInfoView iview = null;
    private IUserController userController = null;
    private UserDetailP currUser;
    /**
     * Change flag set by isWhetherChange; while it is false, saveUserInfo skips the network call.
     */
    boolean whetherChange = false;

    public UserInfoPresenter(IUserInfoView iview) {
        this.iview = iview;
        userController = ControllerFactory.getUserController();
        // All setters below write into this object, so their changes live only in memory until
        // saveUserInfo succeeds.
        currUser = userController.getCurrentLocalUser();
    }

    public UserDetailP getCurrUser() {
        return currUser;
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

    public void setHeight(String height) {
        currUser.setHeight(height);
    }

    public void setBloodType(String bloodType) {
        currUser.setBlood_type(bloodType);
    }

    public void setWeight(String weight) {
        currUser.setWeight(weight);
    }

    public void setEducation(String education) {
        currUser.setEducation(education);
    }

    public void setOccupation(String occupation) {
        currUser.setOccupation(occupation);
    }

    public void setIncome(String income) {
        currUser.setIncome(income);
    }

    public void setCar(String car) {
        currUser.setCar(car);
    }

    public void setHouse(String house) {
        currUser.setHouse(house);
    }

    public void setMarriage(String marriage) {
        currUser.setMarriage(marriage);
    }

    public void setWillChild(String willChild) {
        currUser.setWill_child(willChild);
    }

    public void setWillLongDistance(String willLongDistance) {
        currUser.setWill_long_distance(willLongDistance);
    }

    public void setLoveType(String loveType) {
        currUser.setLove_type(loveType);
    }

    public void setWillPremaritalSex(String willPremaritalSex) {
        currUser.setWill_premarital_sex(willPremaritalSex);
    }

    public void setWillParent(String willParent) {
        currUser.setWill_parent(willParent);
    }

    public void setCharmPosition(String charmPosition) {
        currUser.setCharm_position(charmPosition);
    }

    public void setPersonalities(String personalities) {
        currUser.setPersonalities(personalities);
    }

    public void setInterests(String interests) {
        currUser.setInterests(interests);
    }

    public void refreshUserInfo() {
        iview.setCurrUserData(currUser);
    }

    public void setOpen(boolean isOpen) {
        currUser.setAllow_mobile_show(isOpen);
    }

    public boolean isOldEnough(int year) {
        return true;
    }

    public boolean isMan() {
        // Sex code 1 counts as male; any other value returns false.
        return currUser.getSex() == 1;
    }

    public void infoDataPicker(int dataChooseIndex) {
        // Hands the item code and the current user to the view, which owns the picker UI.
        iview.dataPicker(dataChooseIndex, currUser);
    }

    public void saveUserInfo() {
        if (!whetherChange) {
            // Nothing has changed, so the view is simply told the request is done, and the server
            // is not called.
            iview.requestDataFinish();
        } else {
            // Phone and QQ are read from the view's input at save time, overwriting whatever the
            // object held for them.
            currUser.setMobile(iview.getPhone());
            currUser.setQq(iview.getQQ());
            iview.startRequestData();
            userController.updateDetails(currUser, new RequestDataCallback<UserDetailP>() {
                @Override
                public void dataCallback(UserDetailP detail) {
                    // checkCallbackData from the base presenter decides whether the reply is
                    // usable at all; if it rejects the reply, this callback does nothing further,
                    // including ending the loading state.
                    if (checkCallbackData(detail, false)) {
                        if (detail.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                            // The locally stored and displayed user is the edited object that was
                            // sent; only after that does currUser become the server's reply, so
                            // later edits start from it.
                            userController.setCurrentLocalUser(currUser);
                            iview.setCurrUserData(currUser);
                            currUser = detail;
                            iview.requestDataFinish();
                            // Shows the returned integrity value as text, so 80 becomes "80".
                            iview.toastPersenter(detail.getIntegrity() + "");
                        } else {
                            iview.requestDataFinish();
                            iview.requestDataFail(detail.getError_reason());
                        }
                    }
                }
            });
        }
    }

    public void isWhetherChange(boolean ischange) {
        this.whetherChange = ischange;
    }
}
