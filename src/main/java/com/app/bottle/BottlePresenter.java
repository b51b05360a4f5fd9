/*
 * Sends drift-bottle messages for the current user and turns each server reply into a view action:
 * a short notice, an error text or a dialog for the fee-guide error. BottleWidget calls sendBottle
 * and supplies the IBottleView that receives these results.
 */
package com.app.bottle;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IFunctionRouter;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.BottleP;
import com.app.ui.IView;

/**
 * 功能描述：漂流瓶的逻辑
 **/

public class BottlePresenter extends Presenter{
    private IBottleView myView;
    private IUserController userController;
    private BottleP bottleP;
    @Override
    public void onCreate(Context ctx) {

    }

    public BottlePresenter(IBottleView view){
        this.myView=view;
        this.userController= ControllerFactory.getUserController();
        // One BottleP is kept and reused as the request for every send; only its content and type
        // are overwritten.
        this.bottleP=new BottleP();
    }
    /***
     * 功能描述：女的判断是否有头像认证
     */
    public boolean girlWhetherHasAvatar(){
        // True for sex 1 whatever the avatar state; otherwise true only when avatar_auth is 1.
        if (userController.getCurrentLocalUser().getSex()==1 ||
        userController.getCurrentLocalUser().getAvatar_auth()==1){
            return true;
        }
        return false;
    }
    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return this.myView;
    }

    /***
     * 功能描述：扔瓶子
     */
    public void sendBottle(String content){
        this.myView.startRequestData();
        bottleP.setContent(content);
        bottleP.setContentType("text_bottle");
        userController.sendBottle(bottleP, new HttpProgress() {
        }, new RequestDataCallback<BottleP>() {
            @Override
            public void dataCallback(BottleP obj) {
                // The loading state ends before the reply is checked, so it also ends when
                // checkCallbackData rejects the reply.
                myView.requestDataFinish();

                if (checkCallbackData(obj,false)){
                    if (obj.getError()== BaseProtocol.Error.ErrorNone.getValue()){
                        // The success text goes out through requestDataFail, the same message path
                        // that carries error reasons.
                        myView.requestDataFail("发送成功！");
                    }else if (obj.getError()== BaseProtocol.Error.ErrorFeeGuide.getValue()){
                        myView.initThrowDialog(obj.getError_reason());
                    }else {
                        myView.requestDataFail(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 暴露接口
     * @return
     */
    public IFunctionRouter getFunctionRouter(){
        return getAppController().getFunctionRouter();
    }

}
