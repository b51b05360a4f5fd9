/*
 * A search screen with four filter spinners (province, age, height, income) above a
 * pull-to-refresh result list. Picking any entry but the first writes that criterion into the
 * presenter and reloads the first page through the adapter. Picking the first entry clears the
 * criterion without reloading. Presenter callbacks arrive through ISouyuanView: they stop the
 * refresh indicator, hide the progress bar and pass on to the host view given by setWidgetView.
 * That view is used without a null check, so it must be set before any request runs. The presenter
 * is created lazily by getPresenter and shared with the adapter.
 */
package com.app.souyuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.app.activity.persenter.Presenter;
import com.app.model.bean.SearchB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.widget.DialogBuilder;
import com.example.souyuanwidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SouyuanWidget extends BaseWidget implements ISouyuanView{

	private Spinner spnProvince = null;
	private Spinner spnAge = null;
	private Spinner spnHeight = null;
	private Spinner spnIncome = null;
	private PullToRefreshListView prlList = null;
	private ProgressBar pgbWait = null;
	/**
	 * Host view that every presenter callback is forwarded to; only set by setWidgetView.
	 */
	private ISouyuanWidgetView iview = null;
	private SouyuanPresenter presenter = null;
	private SouyuanAdapter syAdapter = null;
	private boolean init = false;
	/**
	 * Y coordinate of the last ACTION_DOWN, used to measure vertical drag distance.
	 */
	private float firstTouchY;
	private boolean isHide;
	private View layout_condition;
	private View layout_total;
	
	public SouyuanWidget(Context context) {
		super(context);
	}

	public SouyuanWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SouyuanWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		// Each spinner gets the matching string array from resources. Entry 0 of each array is
		// treated below as "no restriction".
		loadLayout(R.layout.souyuan_widget);
		spnProvince = (Spinner)findViewById(R.id.spn_souyuan_province);
		String[] items = getContext().getResources().getStringArray(R.array.souyuan_search_province);
		SpinnerAdapter provinceAdapter= new SpinnerAdapter(this.getContext(), android.R.layout.simple_spinner_item, items);
		spnProvince.setAdapter(provinceAdapter);
		
		spnAge = (Spinner)findViewById(R.id.spn_souyuan_age);
		items = getContext().getResources().getStringArray(R.array.souyuan_search_age);
		SpinnerAdapter ageAdapter = new SpinnerAdapter(this.getContext(), android.R.layout.simple_spinner_item, items);
		spnAge.setAdapter(ageAdapter);
		
		spnHeight = (Spinner)findViewById(R.id.spn_souyuan_height);
		items = getContext().getResources().getStringArray(R.array.souyuan_search_height);
		SpinnerAdapter heightAdapter = new SpinnerAdapter(this.getContext(), android.R.layout.simple_spinner_item, items);
		spnHeight.setAdapter(heightAdapter);
		
		spnIncome = (Spinner)findViewById(R.id.spn_souyuan_income);
		items = getContext().getResources().getStringArray(R.array.souyuan_search_income);
		SpinnerAdapter incomeAdapter = new SpinnerAdapter(this.getContext(), android.R.layout.simple_spinner_item, items);
		spnIncome.setAdapter(incomeAdapter);
		
		pgbWait = (ProgressBar)findViewById(R.id.pgb_wait);
		prlList = (PullToRefreshListView)findViewById(R.id.prl_souyuan);
		// BOTH enables pull-down (first page) and pull-up (next page), wired in addViewAction.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
		prlList.setShowIndicator(false);
		// The adapter receives the presenter field as it stands at this point, so getPresenter
		// must already have run for the adapter to hold a non-null presenter.
		syAdapter = new SouyuanAdapter(getContext(), presenter, prlList.getListView());
		prlList.setAdapter(syAdapter);
		layout_condition = this.findViewById(R.id.layout_condition);
		layout_total = this.findViewById(R.id.layout_total);
	}
	
	private void reSetLayoutParam(){
		ViewGroup.LayoutParams layouts = layout_total.getLayoutParams();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Forces the outer layout to the full default display height in pixels.
		int height = wm.getDefaultDisplay().getHeight();
		layouts.height = height;
		layout_total.setLayoutParams(layouts);
	}
	@Override
	public void setWidgetView(IView iview) {
		this.iview = (ISouyuanWidgetView)iview;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Build.VERSION.SDK is the API level as a string, so this tracks drags only on API 11 and
		// above.
		if(Integer.parseInt(Build.VERSION.SDK) > 10){
			if(ev.getAction() == MotionEvent.ACTION_DOWN) {  
			  firstTouchY = ev.getY();  
			}  
			if(ev.getAction() == MotionEvent.ACTION_MOVE){  
			  // An 8-pixel threshold toggles isHide. For example, down at y=100 and move to y=91
			  // gives 100-91=9 ≥ 8, so an upward drag sets isHide; a drag back down by 8 or more
			  // clears it.
			  if(firstTouchY - ev.getY() >= 8 && !isHide){
			  	isHide = true;
				}
				else if(ev.getY() - firstTouchY >= 8 && isHide){
					isHide = false;
				}  
			}  
		}
		// Always returns false, so touches are only observed and still reach the list and
		// spinners.
		return false;
	}

	@Override
	protected void onAfterCreate() {
		// Loads the first page as soon as the widget is created, with whatever criteria the
		// presenter holds.
		syAdapter.getFirstPage();
	}

	@Override
	protected void addViewAction() {
		spnAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Makes sure a SearchB exists before a criterion is written into it. This matters
				// after getOnline has set it to null.
				resetSearchB();
				// Entry 0 clears the age criterion but does not reload; the cleared value only
				// takes effect on the next page load.
				if(spnAge.getSelectedItemPosition() == 0)
					presenter.setSearchCriteriaAge("");
				else{
					init = true;
					presenter.setSearchCriteriaAge(spnAge.getSelectedItem().toString());
					changeCondition();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		spnHeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				resetSearchB();
				if(spnHeight.getSelectedItemPosition() == 0)
					presenter.setSearchCriteriaHeight("");
				else{
					init = true;
					presenter.setSearchCriteriaHeight(spnHeight.getSelectedItem().toString());
					changeCondition();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		// Unlike the other spinners, income sends its position index; position 0 clears it (no
		// level is sent), as the others clear theirs.
		spnIncome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				resetSearchB();
				if(spnIncome.getSelectedItemPosition() != 0){
					// The income level is the spinner position itself, e.g. the third entry sends
					// 2.
					presenter.setSearchCriteriaIncome(spnIncome.getSelectedItemPosition());
					changeCondition();
				} else
					presenter.setSearchCriteriaIncome(0);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				resetSearchB();
				if(spnProvince.getSelectedItemPosition() == 0)
					presenter.setProvince("");
				else{
					init = true;
					// Province is sent as its position converted to a string, e.g. position 5
					// becomes "5", not the entry text.
					presenter.setProvince(Integer.toString(spnProvince.getSelectedItemPosition()) );
					changeCondition();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				syAdapter.getFirstPage();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				syAdapter.getNextPage();
			}
		});
	}
	/**
	 * 搜索条件改变
	 */
	private void changeCondition(){
		// Any criterion change restarts paging from the first page, so the adapter replaces the
		// list.
		syAdapter.getFirstPage();
	}
	
	private void resetSearchB(){
		// Creates a SearchB only when none exists, so criteria already set are kept.
		if(presenter.getSearchB() == null)
			presenter.setSearchB(new SearchB());
	}
	@Override
	public Presenter getPresenter() {
		if(presenter == null){
			// Created once and reused; later calls return the same presenter.
			presenter = new SouyuanPresenter(this);
		}
		return presenter;
	}
	@Override
	public void netUnable() {
		hiddenProgress();
		// Each failure and success path calls onRefreshComplete so the pull header or footer stops
		// spinning.
		prlList.onRefreshComplete();
		iview.netUnable();
	}
	@Override
	public void netUnablePrompt() {
		hiddenProgress();
		prlList.onRefreshComplete();
		iview.netUnablePrompt();
	}
	@Override
	public void startRequestData() {
		// Only forwards; the progress bar is shown separately through showProgress.
		iview.startRequestData();
	}
	@Override
	public void getDataFail(String msg) {
		prlList.onRefreshComplete();
		iview.getDataFail(msg);
		hiddenProgress();
	}
	@Override
	public void getDataSuccess() {
		prlList.onRefreshComplete();
		// The adapter is told first so the list is updated before the host reacts.
		syAdapter.dataChanged();
		iview.getDataSuccess();
		hiddenProgress();
	}
	@Override
	public void greetSuccess(String uid) {
		iview.greetSuccess(uid);
	}
	@Override
	public void greetFail(String reason) {
		iview.greetFail(reason);
	}
	@Override
	public void greetFirst(String uid) {
		iview.greetFirst(uid);
	}
	@Override
	public void visite(String uid) {
		iview.visite(uid);
	}
	@Override
	public void hiddenProgress() {
		pgbWait.setVisibility(View.GONE);
	}
	@Override
	public void showProgress() {
		pgbWait.setVisibility(View.VISIBLE);
	}
	@Override
	public void greetFail(String msg, String uid, View greet) {
		iview.greetFail(msg);
	}
	@Override
	public void requestDataFail(String msg) {
		prlList.onRefreshComplete();
		iview.requestDataFail(msg);
	}
	
	@Override
	public void requestDataFinish() {
		prlList.onRefreshComplete();
		iview.requestDataFinish();
	}
	
	public void refresh(){
		// Puts the list into its pull-from-start refreshing state from code.
		prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	@Override
	public void noData(){
		// An empty result is reported to the host as a data failure carrying the "no data" string.
		iview.getDataFail(getContext().getString(R.string.souyuan_no_data));
	}

	@Override
	public void alreadyGreet() {
		iview.greetFail(getContext().getString(R.string.souyuan_greeted_today));
	}
	
	public void getOnline() {
		// Only VIP users can use this: the search criteria object is set to null and the first
		// page reloaded. Other users get the pay dialog.
		if (presenter.isVip()) {
			presenter.setSearchB(null);
			
			syAdapter.getFirstPage();
		}
		else
			showVipDialog();
	}
	
	public void showVipDialog() {
		DialogBuilder.Instance().showPayVip(getContext());
	}
}
