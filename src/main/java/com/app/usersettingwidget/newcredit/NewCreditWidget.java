/*
 * Credit panel showing a total star level, a row of five filled or blank stars, and a star icon
 * for each completed task row. On each resume, refresh goes to presenter.fillUserInfo, back to
 * refreshUserInfo, into presenter.countstar, and, when the request succeeds, to setText. A click
 * on a task row is forwarded to the host view set through setWidgetView. The loading and failure
 * callbacks are empty, so request progress and errors show nothing in this widget.
 */
package com.app.usersettingwidget.newcredit;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.lanbetia.usersettingwidget.R;

public class NewCreditWidget extends BaseWidget implements INewCreditView,View.OnClickListener {
	private RelativeLayout layout_complete;
	private RelativeLayout layout_upload;
	private RelativeLayout layout_moblie;
	private RelativeLayout layout_idcard;
	private ImageView iv_complete;
	private ImageView iv_upload;
	private ImageView iv_moblie;
	private ImageView iv_idcard;
	/**
	 * Second icon of the ID card row, switched to the star together with iv_idcard only when
	 * idcard_stars is 2.
	 */
	private ImageView iv_idcard2;
	/**
	 * Container that setImgHonest rebuilds with filled and blank star images.
	 */
	private LinearLayout layout_honest_star;
	private TextView txt_level;
	private INewCreditWidgetView iview;
	private NewCreditPresenter presenter;
	public NewCreditWidget(Context context) {
		super(context);
	}
	public NewCreditWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewCreditWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.user_center_setting_newcredit);
		this.layout_complete = (RelativeLayout) findViewById(R.id.layout_complete);
		this.layout_upload= (RelativeLayout) findViewById(R.id.layout_upload);
		this.layout_moblie= (RelativeLayout) findViewById(R.id.layout_moblie);
		this.layout_idcard= (RelativeLayout) findViewById(R.id.layout_idcard);
		this.layout_honest_star= (LinearLayout) findViewById(R.id.layout_honest_star);
		this.txt_level= (TextView) findViewById(R.id.txt_star_level);
		this.iv_complete= (ImageView) findViewById(R.id.iv_credit_complete);
		this.iv_upload= (ImageView) findViewById(R.id.iv_credit_upload);
		this.iv_moblie= (ImageView) findViewById(R.id.iv_credit_moblie);
		this.iv_idcard= (ImageView) findViewById(R.id.iv_credit_idcard);
		this.iv_idcard2= (ImageView) findViewById(R.id.iv_credit_idcard2);
	}
	@Override
	public void setWidgetView(IView iview) {
		this.iview = (INewCreditWidgetView) iview;		
	}
	@Override
	protected void onAfterCreate() {
		
	}
	@Override
	protected void addViewAction() {
		layout_complete.setOnClickListener(this);
		layout_upload.setOnClickListener(this);
		layout_moblie.setOnClickListener(this);
		layout_idcard.setOnClickListener(this);
	}
	@Override
	public Presenter getPresenter() {
		// Built once on the first call, and refresh and refreshUserInfo read the field directly,
		// so this must have run before the first resume.
		if (this.presenter == null)
			this.presenter = new NewCreditPresenter(this);
		return this.presenter;
	}
	@Override
	public void onClick(View v) {
		// Each task row's id maps to one navigation callback, and clicks on any other view are
		// ignored.
		int ids=v.getId();
		if(R.id.layout_complete==ids){
			toComplete();
		}else if(R.id.layout_upload==ids){
			toUpload();
		}else if(R.id.layout_moblie==ids){
			toMoblie();
		}else if(R.id.layout_idcard==ids){
			toIDcard();
		}
	}
	@Override
	public void toIDcard() {
			// Needs setWidgetView to have been called, because the host view performs the actual
			// navigation.
			iview.toIDcard();
		
	}
	@Override
	public void toMoblie() {
			iview.toMoblie();
		
	}
	@Override
	public void toUpload() {
			iview.toUpload();
		
	}
	@Override
	public void toComplete() {
			iview.toComplete();
		
	}
	@Override
	public void netUnable() {
		
	}
	@Override
	public void netUnablePrompt() {
		
	}
	@Override
	public void startRequestData() {
		
	}
	@Override
	public void requestDataFinish() {
		
	}
	@Override
	public void requestDataFail(String error) {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-requests the star data on every resume.
		refresh();
	}
	
	/**
	 * 刷新
	 */
	public void refresh() {
	   presenter.fillUserInfo();
		
	}
	@Override
	public void refreshUserInfo(UserDetailP userDetailP) {
		// Starts the star request, and the result arrives later in setText.
		presenter.countstar(userDetailP);
	}
	public void DataChanged(UserDetailP currentP){
		
	}
	//返回星级等级以及完成步骤
	@Override
	public void setText(int totalstar, int integrity, int integrity_stars,
			int mobile_stars, int idcard_stars, int album_stars) {
		// The concatenated text is parsed as HTML, so markup inside the two string resources is
		// rendered; a total of 3, for example, puts 3 between the level label and the explanation.
		String text1 = getResources().getString(R.string.txt_star_level)+totalstar+" "+getResources().getString(R.string.txt_explain);
		txt_level.setText(Html.fromHtml(text1));//返回星级等级
		//判断是否达到该条件并且给个说明
		//完整的个人资料
		if(integrity_stars==1){
			iv_complete.setBackgroundResource(R.drawable.star);
		}
		// 绑定手机
		if(mobile_stars==1){
			iv_moblie.setBackgroundResource(R.drawable.star);
		}
		// 上传一张照片
		if(album_stars==1){
			iv_upload.setBackgroundResource(R.drawable.star);
		}
		// 验证身份证
		if(idcard_stars==2){
			iv_idcard.setBackgroundResource(R.drawable.star);
			iv_idcard2.setBackgroundResource(R.drawable.star);
		}
		//循环设置星星
		setImgHonest(totalstar);

	}
	/**
	 * 动态添加完整度view
	 * @param resource
	 * @param layout
	 * @param times
	 */
	private void setImageView(int resource, LinearLayout layout,int times) {  
	       // Appends times images to layout_honest_star, each with 10px padding on the left and
	       // right, and a zero or negative times adds nothing.
	       for(int i=0;i<times;i++){
	        ImageView img=new ImageView(getContext());    
	        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT); 
	        img.setLayoutParams(lp);  
	        img.setPadding(10, 0, 10, 0);  
	        img.setImageResource(resource);  
	        layout_honest_star.addView(img);  
	       }
	} 
	public void setImgHonest(int starNum){
		// Clearing the container first stops stars from piling up across repeated responses.
		layout_honest_star.removeAllViews();
		//填满的星星
		if(starNum<=0){
			starNum=0;
		}
		int blankNum=5-starNum;
		//先加填满的星星，再加空的星星
		setImageView(R.drawable.total_star, layout_honest_star, starNum);
		setImageView(R.drawable.blank_star, layout_honest_star, blankNum);
	}
}
