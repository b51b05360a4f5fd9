/*
 * Prepares the index home widget: it gets the categories-and-questions protocol, hands it to the
 * view, and seeds the shared answer state in YFZSUtil, then later submits those answers. The
 * protocol comes from app temp data under "yf_setquestions" when present, otherwise from a network
 * request. Both paths set need_question_num and fill selectedQuestion from each question's
 * preselected answer, which QuestionAdapter later reads and edits.
 */
package com.app.yuanfenzhishu.presenter;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.MatchQuestionsP;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.Yf_InvateQuetionP;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYuanFenZhiShuMainWidgetView;
import com.app.yuanfenzhishu.util.YFZSUtil;

import java.util.List;

public class YFSetQuestionPresenter extends Presenter {
    private IUserController mUserController;
    private IYuanFenZhiShuMainWidgetView mYFZSWidgetView;


    public YFSetQuestionPresenter(
            IYuanFenZhiShuMainWidgetView mYFZSWidgetView) {
        this.mYFZSWidgetView = mYFZSWidgetView;
        mUserController = ControllerFactory.getUserController();
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return mYFZSWidgetView;
    }


    public void getQuestionCategory() {
        // A cached invite entity skips the network round trip; its results hold the same protocol
        // type the request would return.
        Yf_InvateQuetionP yfP = (Yf_InvateQuetionP) getAppController().getTempData("yf_setquestions", true);//首页邀请实体，里面封装了类别和问题

        if (yfP == null) {
            mUserController.yf_MatchQuestions(new RequestDataCallback<MatchQuestionsP>() {
                @Override
                public void dataCallback(MatchQuestionsP obj) {
                    if (!checkCallbackData(obj, false)) {
                        return;
                    }
                    // Non-ErrorNone replies are dropped silently: the view gets no data and the
                    // shared answer map is left as it was.
                    if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        mYFZSWidgetView.setData(obj);
                        YFZSUtil.need_question_num = obj.getNeed_question_num();
                        List<YfQuestionsB> lsQuestionsBs = obj.getQuestions();
                        putQuestionDataToMap(lsQuestionsBs);//保存问题，回答

                    }
                }
            });


        } else {
            MatchQuestionsP matchQuestionsP = yfP.getResults();
            mYFZSWidgetView.setData(matchQuestionsP);
            // need_question_num caps how many questions may be answered; QuestionAdapter rejects a
            // new answer once the map reaches it.
            YFZSUtil.need_question_num = matchQuestionsP.getNeed_question_num();
            List<YfQuestionsB> lsQuestionsBs = matchQuestionsP.getQuestions();
            putQuestionDataToMap(lsQuestionsBs);//保存问题，回答

        }
    }

    /**
     * Maps each question id to its preselected answer; a null list is ignored, repeated ids keep
     * the last value, and entries already present stay unless overwritten.
     */
    private void putQuestionDataToMap(List<YfQuestionsB> lsQuestionsBs) {
        if (lsQuestionsBs == null) {
            return;
        }
        for (int i = 0; i < lsQuestionsBs.size(); i++) {
            YfQuestionsB yfB = lsQuestionsBs.get(i);
            YFZSUtil.selectedQuestion.put(yfB.getId(), yfB.getQuestion_selected());
        }
    }


    /**
     * Submits the shared map with the message; on ErrorNone the returned reason is shown and the
     * view closes, otherwise only the reason is shown.
     */
    public void saveQuestiones(String invite_message) {
        mYFZSWidgetView.startRequestData();
        mUserController.yf_submitYfQuestions(YFZSUtil.selectedQuestion, invite_message, new RequestDataCallback<YfQuestionP>() {
            @Override
            public void dataCallback(YfQuestionP obj) {
                mYFZSWidgetView.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                    mYFZSWidgetView.requestDataFail(obj.getError_reason());
                    mYFZSWidgetView.finish();
                } else {
                    mYFZSWidgetView.requestDataFail(obj.getError_reason());
                }

            }
        });
    }
}
