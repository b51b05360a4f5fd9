/*
 * Callbacks a registration view supplies: show progress text, report success or failure, and
 * return its StartProcess.
 */
package com.app.register;

import com.app.model.StartProcess;
import com.app.ui.IView;

public interface IRegisterWidgetView extends IView{
	public void showProgress(String text);
	public void regSuccess(String text);
	public void regFail(String text);
	public StartProcess getStartProcess();
}
