/*
 * Loads pages of match questions for one category and submits the chosen answers. A category id is
 * stored first, either through setCateGoryId or the two-argument getQuestionList, and every later
 * page request reuses it. Each successful page replaces yfP and tells the widget view through
 * getDataSuccess, after which QuestionAdapter reads it back with getYfQuestionP. Submission sends
 * the shared YFZSUtil.selectedQuestion map, so answers picked in any category go out together.
 */
package com.app.yuanfenzhishu.presenter;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.YfQuestionP;
import com.app.ui.IView;
import com.app.yuanfenzhishu.i.IYFSetQuestionMainWidgetView;
import com.app.yuanfenzhishu.util.YFZSUtil;

/**
 *
 * Function: 缘分指数完善问题Presenter
 *
 */
public class YFSetQuestionMainPresenter extends Presenter {


    private IYFSetQuestionMainWidgetView iview;
    private IUserController                              userController;
    /**
     * Last successfully loaded page; it stays null until the first request succeeds, so
     * getYfQuestionP callers must wait for getDataSuccess.
     */
    private YfQuestionP yfP;//分页数据
    private int category_id;

    public YFSetQuestionMainPresenter(IYFSetQuestionMainWidgetView iview) {
        userController = ControllerFactory.getUserController();
        this.iview = iview;

    }


    @Override
    public void onCreate(Context context) {

    }
    @Override
    public void onDestroy() {

    }

    public void setCateGoryId(int category_id) {
        this.category_id=category_id;
    }

    @Override
    public IView getIView() {
        return iview;
    }

    public YfQuestionP getYfQuestionP() {
        return yfP;
    }

    /**
     * Stores the category before loading, so later one-argument calls from nextPageData keep
     * paging the same category.
     */
    public void getQuestionList(boolean isNext,int category_id) {
        this.category_id=category_id;
        getQuestionList(isNext);
    }


    /**
     * A false isNext asks for the first page and true for the following one, as QuestionAdapter's
     * page hooks pass them.
     */
    public void getQuestionList(boolean isNext) {
        iview.startRequestData();
        userController.yf_MatchQuestionList( category_id,isNext,new RequestDataCallback<YfQuestionP>() {
            @Override
            public void dataCallback(YfQuestionP obj) {
                iview.requestDataFinish();
                // Objects rejected by checkCallbackData end handling here, with no requestDataFail
                // call.
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj != null) {
                    if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                        yfP = obj;
                        iview.getDataSuccess();


                    } else {
                        iview.requestDataFail(obj.getError_reason());
                    }
                } else {
                    iview.requestDataFail("");
                }

            }
        });

    }

    /**
     * Shows the returned error_reason on both outcomes; only the ErrorNone case also closes the
     * view afterwards.
     */
    public void saveQuestiones(String invite_message) {
        iview.startRequestData();
        userController.yf_submitYfQuestions(YFZSUtil.selectedQuestion, invite_message,new RequestDataCallback<YfQuestionP>() {
            @Override
            public void dataCallback(YfQuestionP obj) {
                iview.requestDataFinish();
                if (!checkCallbackData(obj, false)) {
                    return;
                }
                if (obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
                    iview.requestDataFail(obj.getError_reason());
                    iview.finish();
                } else {
                    iview.requestDataFail(obj.getError_reason());
                }

            }
        });


    }
}
