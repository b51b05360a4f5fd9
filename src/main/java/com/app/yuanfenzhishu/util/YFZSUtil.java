/*
 * Holds static state shared between screens; selectedQuestion maps each question id to its chosen
 * answer id and is written and pruned by SelectedQuestionAdapter.
 */
package com.app.yuanfenzhishu.util;

import android.view.View;

import com.app.model.protocol.bean.YfcategoriesB;

import java.util.HashMap;
import java.util.List;

public class YFZSUtil {
	/*保存问题id 和答案的id*/
	public static HashMap<Integer,Integer> selectedQuestion=new HashMap<Integer,Integer>();
	public static List<YfcategoriesB> lYfcategoriesB;
	/**
	 * 缘份指数中，选中项的position
	 */
	public static int chooseItem=-1;
	public static View chooseView=null;
	public static int need_question_num;
}
