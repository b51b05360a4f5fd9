package com.app.yuanfenzhishu.i;

/**
 * 缘分指数完善问题widget
 */
public interface IYFSetQuestionMainWidgetView extends IYFSetQuestionMainView {



    /**
     *
     * 获取问题列表成功
     */
    void getDataSuccess();

}
