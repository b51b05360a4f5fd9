/*
 * View callback that receives the loaded answer data for display.
 */
package com.app.checkanswers;

import com.app.model.protocol.bean.Yf_AnswerData;
import com.app.ui.IView;

/*
 *  查看选答窗口视图
 */
public interface IYfchckView extends IView {

    public void dataSuccess(Yf_AnswerData answerData);
}
