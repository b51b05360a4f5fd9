/*
 * A single shared instance handles actions raised from web pages. "ring" sends a greet request for
 * the uid and shows a toast with the outcome; "mail" opens a chat with that uid through the
 * function router. Whatever the action, the given activity is finished and true is returned.
 */
package com.app.controller.impl;

import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.ui.BaseActivity;

public class InterceptAction {
    /**
     * Lazily created on the first getInstance call.
     */
    private static InterceptAction instance=null;
    private IUserController userController;
    private BaseActivity activity=null;

    public static InterceptAction getInstance(){
        if(instance==null)
            instance=new InterceptAction();
        return instance;
    }

    /**
     * 拦截web页面的动作
     */
    public boolean interceptClick(BaseActivity activity,String action,String uid){
        // The user controller is fetched again on each call, not cached from an earlier one.
        userController=ControllerFactory.getUserController();
        // action must be non-null; unknown actions only finish the activity.
        if(action.equals("ring")){
            userController.greet(uid, "", new RequestDataCallback<GreetP>() {
                @Override
                public void dataCallback(GreetP obj) {
                    if(obj!=null){
                        // Both outcomes show the server's error_reason; a null response shows a
                        // fixed message.
                        if(obj.getError()==BaseProtocol.Error.ErrorNone.getValue()){
                            Toast.makeText(activity,obj.getError_reason(),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(activity,obj.getError_reason(),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(activity,"打招呼失败",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if(action.equals("mail")){
            UIDForm form=new UIDForm();
            form.setUid(uid);
            ControllerFactory.getAppController().getFunctionRouter().chatWith(form);
        }
        // Runs right away, before the greet callback arrives, so the toast uses an activity that
        // is already finishing.
        activity.finish();
        return true;
    }

}
