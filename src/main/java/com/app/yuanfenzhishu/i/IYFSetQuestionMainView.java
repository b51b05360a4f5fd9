/*
 * Callbacks the question-setting screen offers: close, switch category by id and name, refresh the
 * answered count, warn when full.
 */
package com.app.yuanfenzhishu.i;

import com.app.ui.IView;

/**
 * 缘分指数完善问题H5
 */
public interface IYFSetQuestionMainView extends IView {
    void finish();
    void changeData(int id,String name);
    /**
     * 设置完成，显示完成的问题数量
     */
    void setSelectedQuestionNum();

    /**
     * 所有问题都已经回答完毕
     */
    void showAllIsSelectedWarning();
}
