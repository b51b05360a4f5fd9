/*
 * Declares view callbacks beyond the widget ones: receiving a Yf_YuanFensB list and going to the
 * fee guide.
 */
package com.app.yfscore;

import com.app.model.protocol.bean.Yf_YuanFensB;

import java.util.List;

public interface IYfScoreView extends IYfScorewidgetView {

	void dataSuccess(List<Yf_YuanFensB> yuanFensB);

	void toFeeGuide();

}
