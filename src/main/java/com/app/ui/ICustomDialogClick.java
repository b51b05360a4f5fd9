/*
 * Callback giving the dialog that was clicked and an integer state.
 */
package com.app.ui;

import android.app.Dialog;

public interface ICustomDialogClick {
	void onClick(Dialog dialog, int state);
}
