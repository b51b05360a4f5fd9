/*
 * Builds one expandable row per question for YFSetQuestionWidget and records answer choices in the
 * static map YFZSUtil.selectedQuestion, keyed by question id. getView fills a row and seeds the
 * map from the preselected answer. One onClick serves every clickable view, telling them apart by
 * type and tag. questionIds keeps the built rows in call order, so a removal can find the row's
 * position and refuse to drop the last one.
 */
package com.app.yuanfenzhishu.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.YfAnswersB;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.yuanfenzhishu.R;
import com.app.yuanfenzhishu.YFSetQuestionWidget;

import java.util.ArrayList;
import java.util.List;

public class SelectedQuestionAdapter implements View.OnClickListener {

	private LayoutInflater layoutInflater;
	/*记录已显示题目的id，方便在取消的时候清空集合*/
	private ArrayList<Integer> questionIds;
	private YFSetQuestionWidget ctx;
	public SelectedQuestionAdapter(YFSetQuestionWidget ctx) {
		super();
		layoutInflater = LayoutInflater.from(ctx.getContext());
		this.ctx = ctx;
		 questionIds=new ArrayList<Integer>();
	}

	/**
	 * Each call appends content's id to questionIds, so that list follows call order; indexOf on
	 * it later yields the position handed to removeData.
	 */
	public View getView(int position,YfQuestionsB content,List<YfAnswersB> lsAnsb) {

		ViewState view;
		View v = layoutInflater.inflate(R.layout.layout_yuanfen_zhishu_question_item, null);
		RelativeLayout title=(RelativeLayout)v.findViewById(R.id.layout_question_title);
		view = new ViewState();
		view.view_for_img_click=v.findViewById(R.id.view_for_img_click);
		// With the question id as its tag, a click on this view tells onClick and
		// removeFromQuestionIds which question to drop.
		view.view_for_img_click.setTag(content.getId());		
		view.view_for_img_click.setOnClickListener(this);
		view.imgState=(CheckBox)v.findViewById(R.id.imgView_check_state);
		view.imgState.setBackgroundResource(R.drawable.yfzs_checkbox_select);
		questionIds.add(content.getId());
		view.txtQuestionTitle=(TextView) v.findViewById(R.id.textView_question_title);
		view.txtQuestionTitle.setText(content.getContent());
		view.radioGroup=(RadioGroup)v.findViewById(R.id.rdogroup_third);
		view.main=v;		
		// The count comes from content.getAnswers(), while ids and text come from lsAnsb at the
		// same index, so lsAnsb and the radio group need at least that many entries.
		for(int i = 0;i<content.getAnswers().size();i++)
		{
			RadioButton btn=(RadioButton)view.radioGroup.getChildAt(i);
			btn.setVisibility(View.VISIBLE);
			RbState rbThird=new RbState();
			rbThird.questionId=content.getId();
			rbThird.answerId=lsAnsb.get(i).getId();
			btn.setTag(rbThird);
			btn.setText(lsAnsb.get(i).getContent());
			btn.setOnClickListener(this);
			// If question_selected is 5 and the answers have ids 4, 5 and 6, only the second
			// button ends up checked.
			if (content.getQuestion_selected() == lsAnsb.get(i).getId()){
				btn.setChecked(true);
			}else{
				btn.setChecked(false);
			}
		}		
		title.setTag(view);
		title.setOnClickListener(this);
		
		putDataToHashMap(content, lsAnsb);
		return v;
	}

	/*把题目已选中的答案记录到 YFZSUtil.selectedQuestion 中*/
	private void putDataToHashMap(YfQuestionsB content , List<YfAnswersB> lsAnsb) {
		for (int i = 0; i < lsAnsb.size(); i++) {
			if (content.getQuestion_selected() == lsAnsb.get(i).getId()) {
				if(YFZSUtil.selectedQuestion.get(content.getId())==null||YFZSUtil.selectedQuestion.get(content.getId())!=lsAnsb.get(i).getId()){					
				YFZSUtil.selectedQuestion.put(content.getId(), lsAnsb.get(i).getId());
				}
				break;
			}
		}

	}
	private class ViewState {
		boolean isChecked = false;
		/*第一级*/		
	
		CheckBox imgState;
		View view_for_img_click;
		TextView txtQuestionTitle;
	
		/*第三级*/
		RadioGroup radioGroup;
		View main;
	}
	private class RbState {
		int questionId;
		int answerId;
	}	
	@Override
	public void onClick(View v) {	
		if(v  instanceof RadioButton){
			RbState rb=(RbState)v.getTag();
			YFZSUtil.selectedQuestion.put(rb.questionId, rb.answerId);
		}else if(v instanceof  RelativeLayout){
			// isChecked starts false, so the first title click shows the answers and marks the row
			// selected, and the next one hides them again.
			ViewState view = (ViewState)v.getTag();
			if (view.isChecked) {
				view.isChecked = false;
				view.radioGroup.setVisibility(View.GONE);
				view.main.setBackgroundColor(ctx.getResources().getColor(R.color.yfzs_no_selected));
			} else {
				view.isChecked = true;
				view.radioGroup.setVisibility(View.VISIBLE);
				view.main.setBackgroundColor(ctx.getResources().getColor(R.color.yfzs_selected));		
			}
		}else{
			// Any other view reaching this branch is the delete target tagged with a question id:
			// with ids [7] a click only warns, and with [7, 9] clicking 9 removes it.
			if(questionIds.size()==1){
				ctx.showWarningDialog(v.getTag());				
			}else{
						
				removeFromQuestionIds(v.getTag());
			}
		}	
	}
	
	 public void removeFromQuestionIds(Object tag) {
		// The index has to be read before the list changes, since afterwards indexOf would return
		// -1; for [7, 9, 12] and tag 9, removeData gets 1.
		ctx.removeData(questionIds.indexOf(tag));
		// tag is an Object, so this removes by value rather than by index.
		questionIds.remove(tag);
		YFZSUtil.selectedQuestion.remove(tag);
		if(YFZSUtil.selectedQuestion.size()<=0){
			ctx.showWarningTip();
		}
	}
	 /**
	  * Only the row ids are dropped; YFZSUtil.selectedQuestion keeps its entries.
	  */
	 public void clearArrayListData(){
		 questionIds.clear();
	 }
		
}
