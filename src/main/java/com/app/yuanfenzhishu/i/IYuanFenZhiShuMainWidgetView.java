/*
 * Home widget view that also receives the fetched question protocol through setData.
 */
package com.app.yuanfenzhishu.i;

import com.app.model.protocol.MatchQuestionsP;

/**
 * 缘分指数首页widget
 */
public interface IYuanFenZhiShuMainWidgetView extends IYuanFenZhiShuMainView {

    void setData(MatchQuestionsP matchQuestionsP);

}
