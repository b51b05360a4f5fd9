/*
 * Drives the radar screen by feeding it nearby users one at a time on a timer. onResume starts a
 * repeating Handler task and onPause cancels it. The task and the nearby-users callback share
 * radarUsers: the callback replaces it with each non-null response, and the task drains it from
 * the front. Greeting results reach the view according to a count of successful greetings.
 */
package com.app.radar;

import android.content.Context;
import android.os.Handler;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.RadarP;
import com.app.model.protocol.bean.RadarUserB;
import com.app.ui.IView;

import java.util.Random;

public class RadarPresenter extends Presenter{

    private Handler handler = null;
    private Runnable runnable=null;
    private IRadarView iview=null;

    /**
     * Latest nearby-user response; null until the first non-null callback, then emptied one user
     * per tick.
     */
    private RadarP radarUsers = null;
    private IUserController userController;

    private RequestDataCallback<RadarP> callbackNearby=null;
    private RequestDataCallback<GreetP> callbackGreat=null;

    /**
     * When false the timer keeps running and fetching but shows no users.
     */
    private boolean isRadarScan=true;

    public final int GreatTimes=3;//打招呼次数


    /**
     * Counts successes reported via greatFirst; once it reaches GreatTimes, later successes go to
     * greatSuccess instead.
     */
    private int greatTimes=0;

    public RadarPresenter(IRadarView iview) {

        this.iview= iview;
        userController= ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Stops further ticks; the runnable is kept so onResume reposts it.
     */
    public void onPause(){
        if (handler!=null){
            handler.removeCallbacks(runnable);
        }
    }

    public void onResume()
    {
        initTime();
    }

    /**
     * 设置是否扫描
     * @param isRadarScan
     */
    public void setCanScan(boolean isRadarScan)
    {
        this.isRadarScan=isRadarScan;
    }



    private void initCallbackNearby() {
        if (callbackNearby==null){
            callbackNearby=new RequestDataCallback<RadarP>() {
                @Override
                public void dataCallback(RadarP obj) {
                    // A null response keeps the previous radarUsers; the user is prompted only
                    // when the network is down.
                    if (obj==null){
                        if (!isNetAvailable()){
                            iview.netUnablePrompt();
                        }
                    }else {
                        radarUsers=obj;
                    }
                }
            };
        }
    }

    private void initGreatCallback() {
        if (callbackGreat==null){
            callbackGreat=new RequestDataCallback<GreetP>() {
                @Override
                public void dataCallback(GreetP obj) {
                    if (checkCallbackData(obj,false)) {
                        // With GreatTimes 3, successes one to three raise greatTimes to 3 and call
                        // greatFirst; the fourth and later call greatSuccess.
                        if (obj.getError()==BaseProtocol.Error.ErrorNone.getValue()) {
                            if (greatTimes< GreatTimes) {
                                greatTimes++;
                                iview.greatFirst(obj.getError_reason());
                            }else {
                                iview.greatSuccess(obj.getError_reason());
                            }
                        }else {
                            iview.greatFail(obj.getError_reason());
                        }
                    }
                }
            };
        }
    }


    private void initTime() {
        if (handler==null){
            handler=new Handler();
        }
        // Own avatar is shown only when the task is first built, not on every resume.
        if (runnable==null){
            iview.showMyAvatar();
            runnable=new Runnable() {
                @Override
                public void run() {
                    // An empty or missing list triggers a fetch instead of showing a user on this
                    // tick.
                    if (radarUsers==null||radarUsers.getList()==null||radarUsers.getList().size()<=0){
                        getNearby();
                    }else {
                        if (isRadarScan&&iview.hasView()) {
                            // The user is removed even when it lacks a small avatar and is not
                            // shown, so such users are dropped.
                            RadarUserB user = radarUsers.getList().removeFirst();
                            if (user.getSmall_avatar() != null) {
                                iview.showNearby(user);
                            }
                        }
                    }
                    /**
                     * 随机2-3秒出现头像
                     */
                    int time=new Random().nextInt(2)+2;
                    // nextInt(2) yields 0 or 1, so the next tick comes after 2000 or 3000 ms;
                    // reposting continues until onPause.
                    handler.postDelayed(this,time*1000);
                }
            };
        }
        handler.postDelayed(runnable,2000);
    }

    public boolean isMyAvatarAuth(){
        return userController.getCurrentLocalUser().isHasAvatar();
    }

    public String getMyAvatarUrl(){
        return userController.getCurrentLocalUser().getBig_avatar();
    }

    public String getUrl(String url)
    {
        return this.getAppController().getUrl(url);
    }

    /**
     * 获取附近的人
     */
    private void getNearby(){
        initCallbackNearby();
        // Passes the current, possibly null, response along with the shared callback.
        userController.getNearby(radarUsers,callbackNearby);
    };


    /**
     * 打招呼
     * @param targetId
     */
    public void great(String targetId)
    {
        initGreatCallback();
        userController.greet(targetId,"nearby",callbackGreat);
    };

    @Override
    public IView getIView() {
        return this.iview;
    }
}
