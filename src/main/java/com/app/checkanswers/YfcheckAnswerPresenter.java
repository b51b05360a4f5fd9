/*
 * Presenter for the answer check widget. It takes its data from the app controller's temporary
 * store and passes it to the view.
 */
package com.app.checkanswers;

import android.content.Context;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.ui.IView;

public class YfcheckAnswerPresenter extends Presenter {

    private RequestDataCallback<YfQuestionP> callback;

    private IUserController userController;

    private IYfchckView iview;

    public YfcheckAnswerPresenter(IYfchckView iYfchckView){
          this.iview=iYfchckView;
          userController=ControllerFactory.getUserController();
     }
    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public IView getIView() {
        return iview;
    }

    public void getData() {
        // Reads the Yf_AnswerData stored under the key "yf_answer"; the meaning of the false flag
        // lies in getTempData. When nothing is stored, the view is not called at all and stays
        // empty.
        Yf_AnswerData answerData = (Yf_AnswerData) this.getAppController().getTempData
                        ("yf_answer",false);
        if (null != answerData) {
            iview.dataSuccess(answerData);
        }
    }
}
