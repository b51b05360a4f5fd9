/*
 * Home screen callbacks: close, and open question choosing with a Form.
 */
package com.app.yuanfenzhishu.i;

import com.app.model.form.Form;
import com.app.ui.IView;

/**
 * 缘分指数首页h5
 */
public interface IYuanFenZhiShuMainView extends IView {
    void finish();
    /**
     * 创建指数
     */
    void toChooseQuestion(Form v);


}
