/*
 * Declares six no-argument view callbacks on top of IView, with no return values; implementers
 * decide each one's effect.
 */
package com.app.yfscore;

import com.app.ui.IView;

public interface IYfScorewidgetView extends IView{

	void answerQuesiton();

	void checkAnswers();

	void sendmail();

	void sendQuestion();

	void setYfQuestion();

	void showYfScore();

}
