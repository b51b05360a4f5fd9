/*
 * List adapter with one row per question held in a YfQuestionP. The row count and the items come
 * straight from its question list, and each position doubles as the row id.
 */
package com.app.checkanswers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.ViewHolder;
import com.app.model.protocol.YfQuestionP;
import com.app.model.protocol.bean.YfQuestionsB;
import com.app.yfscore.R;

public class CheckAnswerAdapter extends BaseAdapter{

    private Context context;

    private YfQuestionP yfQuestionP;

    public CheckAnswerAdapter(Context context, YfQuestionP yfQuestionP){
        this.context=context;
        this.yfQuestionP=yfQuestionP;
    }

    @Override
    public int getCount() {
        // The question list is re-read on every call and must be non-null.
        return yfQuestionP.getQuestions().size();
    }

    @Override
    public Object getItem(int position) {
        return yfQuestionP.getQuestions().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        YfQuestionsB questionsB=  yfQuestionP.getQuestions().get(position);
        // The row layout is inflated only when no recycled view is given. The question text view
        // and the four answer layouts are then looked up from it by id.
        if(convertView==null){
            convertView=View.inflate(context,R.layout.yf_checkanswer_item,null);
        }
        TextView  tv_question_discribe=ViewHolder.get(convertView, R.id.tv_answer_question);
        LinearLayout layout_answer1=ViewHolder.get(convertView, R.id.layout_answer_1);
        LinearLayout layout_answer2=ViewHolder.get(convertView, R.id.layout_answer_2);
        LinearLayout layout_answer3=ViewHolder.get(convertView, R.id.layout_answer_3);
        LinearLayout layout_answer4=ViewHolder.get(convertView, R.id.layout_answer_4);



        return convertView;
    }
}
