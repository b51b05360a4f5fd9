/*
 * View callback for starting index creation by moving to question setting.
 */
package com.app.yuanfenzhishu.i;

import com.app.ui.IView;

public interface IYuanFenZhiShuView extends IView {
    /**
     * 创建指数
     */
    void toSetQuestion();

}
