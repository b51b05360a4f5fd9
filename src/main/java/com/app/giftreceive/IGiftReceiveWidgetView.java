/*
 * Outer-view callback that opens the gift shop for a user id.
 */
package com.app.giftreceive;

import com.app.ui.IView;

public interface IGiftReceiveWidgetView extends IView {

	void goGiftShop(String uid);

}
