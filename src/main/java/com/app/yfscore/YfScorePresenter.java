/*
 * Supplies the compatibility list screen with data and performs its row actions. getData reads a
 * previously stored response from the app controller's temp data, keeps the entries that have a
 * result and hands them to the view. That response also supplies the other user, so getData must
 * run before getotherUser or getCount. Row actions go through the user controller and, on success,
 * leave their response in temp data under a fixed key before telling the view which screen to
 * show.
 */
package com.app.yfscore;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.YfScoreP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.Yf_UserB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.IView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YfScorePresenter extends Presenter {

    private YfScoreP scoreP;
    private IUserController controller;
    private IYfScoreView iview;
    private RequestDataCallback<YfScoreP> callback;
    private UserDetailP usDetailP;
    Yf_YuanFensP yuanFensP;
    /**
     * Filtered entries handed to the view; getData appends to this list and never clears it.
     */
    private List<Yf_YuanFensB> data = new ArrayList<>();


    public YfScorePresenter(IYfScoreView iview) {
        this.iview = iview;
        controller = ControllerFactory.getUserController();
        // The current user is read once here and returned by getCurrentUser for the presenter's
        // lifetime.
        usDetailP = controller.getCurrentLocalUser();
    }


    @Override
    public void onCreate(Context ctx) {

    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void getData() {

        // A response must already be stored under this key; answerQuestion stores one there before
        // calling showYfScore.
        yuanFensP= (Yf_YuanFensP) getAppController().getTempData("yf_yuanfens",true);
        List<Yf_YuanFensB> list = yuanFensP.getYuanfens();
        if (list != null){
            for (int i =0;i<list.size();i++){
                // Entries without a result are skipped, so the view gets only scored entries;
                // getCount applies the same filter.
                if (list.get(i).getResult() !=null){
                    data.add(list.get(i));
                }
            }
        }
        iview.dataSuccess(data);


    }

    public void answerQuestion(String uid, String qid) {
        // Queries with the other user's uid from the stored response and the given qid.
        controller.yf_yuanfensShow(getotherUser().getUid(), qid,
                new RequestDataCallback<Yf_YuanFensP>() {
                    @Override
                    public void dataCallback(Yf_YuanFensP obj) {
                        if (checkCallbackData(obj, false)) {
                            if (obj.getError() == 0) {
                                List<Yf_YuanFensB> lst = obj.getYuanfens();
                                Iterator<Yf_YuanFensB> it = lst.iterator();
                                while (it.hasNext()) {
                                    Yf_YuanFensB yf_YuanFensB = it.next();
                                    // Only entries answered by the current local user are acted
                                    // on. If the entry has a result, the whole response is stored
                                    // as the new list data and the score view is shown. If not,
                                    // that single entry is stored as the question to answer.
                                    if(yf_YuanFensB.getAnswer_uid().equals(controller.getCurrentLocalUser().getUid())) {
                                        if (yf_YuanFensB.getResult() != null) {
                                            getAppController().setTempData("yf_yuanfens", obj);
                                            iview.showYfScore();
                                        } else {
                                            getAppController().setTempData("yf_question", yf_YuanFensB);
                                            iview.answerQuesiton();
                                        }
                                    }

                                }
                            } else {
                                iview.requestDataFail(obj.getError_reason());
                            }
                        }
                    }
                }
        );
    }


    public void sendQuestion(String uid) {
        controller.yf_invateAnswerQuestion(getotherUser().getUid(), new RequestDataCallback<Yf_InvateQuetionP>() {


            @Override
            public void dataCallback(Yf_InvateQuetionP obj) {
                // Error 0 with results stores the response under "yf_setquestions" for the
                // question screen, error -2 sends the user to the fee guide, and any other error
                // shows its reason.
                if (checkCallbackData(obj, false)) {
                    if (obj.getError() == 0) {
                        if (obj.getResults() != null)   {
                            if (obj.getResults() != null &&obj.getResults() != null ) {
                                getAppController().setTempData("yf_setquestions",obj);
                                iview.setYfQuestion();

                            }
                        }

                    } else if (obj.getError() == -2) {
                        iview.toFeeGuide();
                    } else {
                        iview.requestDataFail(obj.getError_reason());
                    }
                }

            }
        });
        // Runs as soon as the request call returns, whatever the callback later reports.
        iview.sendQuestion();
    }

    public void mail() {
        iview.sendmail();
    }

    public void checkAnswers() {
        iview.checkAnswers();
    }


    public UserDetailP getCurrentUser() {
        return usDetailP;
    }

    @Override
    public void onDestroy() {

    }


    public YfScoreP getScoreP() {
        return scoreP;
    }

    /**
     * Counts the same entries getData keeps, those with a result, in the stored response, and
     * returns 0 when the response has no list.
     */
    public int getCount(){
        int count = 0;
        List<Yf_YuanFensB> list = yuanFensP.getYuanfens();
        if (list != null){
            for (int i =0;i<list.size();i++){
                if (list.get(i).getResult() != null){
                    count++;
                }
            }
        }else {
            return 0;
        }
        return count;
    }



    /**
     * Depends on yuanFensP, which only getData sets.
     */
    public Yf_UserB getotherUser(){
        return yuanFensP.getUser();
    }
}
