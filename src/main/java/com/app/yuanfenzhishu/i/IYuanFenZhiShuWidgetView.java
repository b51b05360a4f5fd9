/*
 * Widget flavour of IYuanFenZhiShuView, adding no methods of its own.
 */
package com.app.yuanfenzhishu.i;

public interface IYuanFenZhiShuWidgetView extends IYuanFenZhiShuView {
}
