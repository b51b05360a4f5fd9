/*
 * Shows either the users who sent messages or the users who follow, in one pull-to-refresh list
 * with swipe menus. The radio group, showMessageUsers and showFollowers swap the list's adapter
 * and menu, and currAdapter records the active one so that pulls, swipes, taps and ignoreMessage
 * reach the list on screen. MessagePresenter, made lazily by getPresenter, calls back through
 * IMessageView; the widget ends the pull animation, hides the spinner and forwards the rest to the
 * host set by setWidgetView. Adapters take the presenter held when they are built, so getPresenter
 * must run first; setShowOnlyMode and IsLazyLoad must be called before onAfterCreate to affect it.
 */
package com.app.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.message.users.IMessageView;
import com.app.message.users.IMessageWidgetView;
import com.app.message.users.IProxyAdapter;
import com.app.message.users.MessagePresenter;
import com.app.message.users.MessagesFollowAdapter;
import com.app.message.users.MessagesPersonalAdapter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.Util;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.example.messagewidget.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

public class MessageWidget extends BaseWidget implements IMessageView {

	private MessagePresenter messagePresenter = null;
	private RadioGroup radioGroup = null;
	private PullToRefreshSwipeListView prlList = null;
	private MessagesPersonalAdapter personalAdapter = null;
	private MessagesFollowAdapter followAdapter = null;
	private IMessageWidgetView iview = null;
	/**
	 * Adapter of the list now shown; it starts as personalAdapter and is replaced by messageUsers
	 * and followers.
	 */
	private IProxyAdapter currAdapter = null;
	private ProgressBar pgbWait = null;
	private SwipeMenuListView swipeMenuListView = null;
	/**
	 * Swipe menu builders for the two lists; both are null until addViewAction assigns them.
	 */
	private SwipeMenuCreator creatorMessage = null;
	private SwipeMenuCreator creatorFollow = null;
	/**
	 * When true, onAfterCreate skips the initial page request and the ignore button.
	 */
	private boolean showOnly = false;
	private TextView tv_looked_count, tv_followed_count;
	private LinearLayout linear_action_followeme, linear_action_lookme,
			linear_action_group;
	/**
	 * Set through IsLazyLoad; it has the same effect on onAfterCreate as showOnly.
	 */
	private boolean lazyLoad = false;

	public MessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageWidget(Context context) {
		super(context);
	}

	/**
	 * 定义控件
	 */
	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.message_widget);
		radioGroup = (RadioGroup) findViewById(R.id.rdBtnGroup_widget_message_group);
		pgbWait = (ProgressBar) findViewById(R.id.pgb_widget_message_wait);
		prlList = (PullToRefreshSwipeListView) findViewById(R.id.prl_widget_message);
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
		prlList.setShowIndicator(false);

		// Kept as the inner list so that swipe menus, long clicks and item clicks can be attached
		// to it directly.
		swipeMenuListView = (SwipeMenuListView) prlList.getListView();
		linear_action_group = (LinearLayout) findViewById(R.id.linear_group_action);
		linear_action_followeme = (LinearLayout) findViewById(R.id.linear_action_followeme);
		linear_action_lookme = (LinearLayout) findViewById(R.id.linear_action_lookme);
		tv_followed_count = (TextView) findViewById(R.id.tv_followed_me_number);
		tv_looked_count = (TextView) findViewById(R.id.tv_looked_me_number);
		personalAdapter = new MessagesPersonalAdapter(getContext(),
				messagePresenter, prlList.getListView());
		prlList.setAdapter(personalAdapter);
		// Swipe mode is enabled on each adapter as it is created; followAdapter gets the same
		// setting in followers.
		personalAdapter.setSwipeMode(true);
		currAdapter = personalAdapter;
	}

	public void setShowOnlyMode(boolean showOnly) {
		this.showOnly = showOnly;
	}

	/**
	 * show the users who followed me
	 */
	public void showFollowers() {
		this.followers();
		// Hiding the radio group fixes the widget to the followers list, because user switching
		// otherwise happens only through the group's checked-change listener.
		radioGroup.setVisibility(View.GONE);
	}

	/**
	 * show the message users
	 */
	public void showMessageUsers() {
		this.messageUsers();
		radioGroup.setVisibility(View.GONE);
	}

	/**
	 * view set to sub widget
	 */
	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IMessageWidgetView) iview;
	}

	/**
	 * 生成控件之后运行
	 */
	@Override
	protected void onAfterCreate() {
		// Either flag skips the first page request and the ignore button, leaving the list empty
		// until a refresh, a list switch or a pull.
		if (!showOnly && !lazyLoad) {
			currAdapter.getFirstPage();
			messagePresenter.showIgnoreButton();
		}
	}

	private void messageUsers() {
		// The personal adapter keeps its rows across switches, so it is reattached rather than
		// rebuilt; autoRefresh reloads it only if the presenter asks for that.
		prlList.setAdapter(personalAdapter);
		swipeMenuListView.setMenuCreator(creatorMessage);
		currAdapter = personalAdapter;
		autoRefresh();
	}

	private void followers() {
		// The follow adapter is created on the first switch to followers and reused after that.
		if (followAdapter == null) {
			followAdapter = new MessagesFollowAdapter(getContext(),
					messagePresenter, prlList.getListView());
			followAdapter.setSwipeMode(true);
		}
		prlList.setAdapter(followAdapter);
		swipeMenuListView.setMenuCreator(creatorFollow);

		// A first page is fetched only while the list is empty, for example on the first visit;
		// later visits show the rows already loaded and wait for a pull to refresh.
		if (followAdapter.getCount() == 0) {
			pgbWait.setVisibility(VISIBLE);
			followAdapter.getFirstPage();
		}

		currAdapter = followAdapter;
	}

	@Override
	protected void addViewAction() {
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked id is read from the group rather than from checkedId; any
						// other id leaves the current list unchanged.
						if (group.getCheckedRadioButtonId() == R.id.rdBtn_widget_message_personal) {
							messageUsers();
						} else if (group.getCheckedRadioButtonId() == R.id.rdBtn_widget_message_follows) {
							followers();
						}
					}
				});

		prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Both pull directions go to whichever adapter is current, so each list pages on
				// its own.
				currAdapter.getFirstPage();
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				currAdapter.getNextPage();
			}
		});

		// Each menu gets two items in order, so menu index 0 is the home item and index 1 is
		// delete; the adapters receive this index on a menu tap. Widths are 90 dp converted to
		// pixels.
		creatorMessage = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xE5, 0xE5,
						0xE5)));
				// set item width
				openItem.setWidth((int) Util.dip2px(getContext(), 90));
				// set item icon
				openItem.setIcon(R.drawable.user_home);
				// set item text title
				openItem.setTitle(R.string.widget_message_home);
				// set item title's fontSize
				openItem.setTitleSize(14);
				// set item color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						37)));
				// set item width
				deleteItem.setWidth((int) Util.dip2px(getContext(), 90));
				// set a icon
				deleteItem.setIcon(R.drawable.msg_delete);
				// set item text title
				deleteItem.setTitle(R.string.widget_message_delete_msg);
				deleteItem.setTitleSize(14);
				// set item color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// Same layout as creatorMessage except for the home item's background and the delete
		// item's title resource.
		creatorFollow = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(getContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
						0xCE)));
				// set item width
				openItem.setWidth((int) Util.dip2px(getContext(), 90));
				// set item icon
				openItem.setIcon(R.drawable.user_home);
				// set item text title
				openItem.setTitle(R.string.widget_message_home);
				// set item title's fontSize
				openItem.setTitleSize(14);
				// set item color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						37)));
				// set item width
				deleteItem.setWidth((int) Util.dip2px(getContext(), 90));
				// set a icon
				deleteItem.setIcon(R.drawable.msg_delete);
				// set item text title
				deleteItem.setTitle(R.string.widget_message_delete_follow);
				deleteItem.setTitleSize(14);
				// set item color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		// The messages menu is the default, matching personalAdapter, which onCreateContent sets
		// on the list.
		swipeMenuListView.setMenuCreator(creatorMessage);
		swipeMenuListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// The position is passed as the list reports it, while index is the tapped
						// menu item; returning false lets the library close the menu after the
						// click.
						currAdapter.onItemClick(
								swipeMenuListView.getContentView(), position,
								index);
						return false;
					}
				});
		// set SwipeListener
		swipeMenuListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				// swipe start
			}

			@Override
			public void onSwipeEnd(int position) {
				// swipe end
			}

			@Override
			public boolean canSwipe(int position) {
				// The list's positions run one ahead of the adapter's; for example, list position
				// 1 asks the adapter about its row 0.
				return currAdapter.canSwipe(position - 1);
			}
		});

		// other setting (长按事件)
		swipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no item click follows it.
				swipeMenuListView.openSwipeMenu();
				return true;
			}
		});

		// 点击事件
		swipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Index -1 tells the adapter that no menu item was tapped, and the position is
				// shifted by one as in canSwipe.
				currAdapter.onItemClick(
						swipeMenuListView.getContentView(view), position - 1,
						-1);
			}
		});

		linear_action_followeme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both header rows route to other screens through the presenter's function router
				// rather than changing this list.
				messagePresenter.getAppController().getFunctionRouter()
						.followedMe();
			}
		});
		linear_action_lookme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				messagePresenter.getAppController().getFunctionRouter()
						.seeMeList();
			}
		});
	}

	@Override
	public void onMessageLongClick(View view, final int position) {
	}

	@Override
	public void onFollowLongClick(View view, final int position) {
	}

	@Override
	public void hiddenProgress() {
		pgbWait.setVisibility(GONE);
	}

	/**
	 * 获取对应的presenter
	 */
	@Override
	public Presenter getPresenter() {
		if (messagePresenter == null) {
			messagePresenter = new MessagePresenter(this);
		}
		return messagePresenter;
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();

	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		// Ends the pull animation and hides the spinner shown by followers before passing the
		// result on.
		prlList.onRefreshComplete();
		hiddenProgress();
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);

	}

	@Override
	public void dataChanged() {
		// Only the current adapter is notified; the adapter of the hidden list is not told about
		// the change.
		currAdapter.dataChanged();
	}

	@Override
	public void alreadyLast() {
		// Only the pull animation ends; the spinner stays as it is until requestDataFinish or
		// hiddenProgress.
		prlList.onRefreshComplete();
		iview.alreadyLast();

	}

	@Override
	public void visite(String uid) {
		// The form's status is set to true before the router opens the user's details; chat builds
		// the same form.
		UIDForm user = new UIDForm();
		user.setUid(uid);
		user.setStatus(true);
		messagePresenter.getAppController().getFunctionRouter()
				.userDetails(user);
	}

	@Override
	public void chat(String uid) {
		UIDForm user = new UIDForm();
		user.setUid(uid);
		user.setStatus(true);
		messagePresenter.getAppController().getFunctionRouter().chatWith(user);

	}

	@Override
	public void followedMe() {
		messagePresenter.getAppController().getFunctionRouter().followedMe();
	}

	@Override
	public void greetMessage() {
		messagePresenter.getAppController().getFunctionRouter()
				.greetMessage();

	}

	@Override
	public void greetFail(String error) {
		iview.greetFail(error);

	}

	@Override
	public void greetSuccess(String prompt) {
		iview.greetSuccess(prompt);
	}

	public void ignoreMessage() {
		// Acts on whichever list is shown, so in the followers view it goes to followAdapter.
		currAdapter.ignoreAllMessage();
	}

	public void refresh() {
		prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
		swipeMenuListView.init();
	}

	/**
	 * auto refresh after resume activity
	 */
	public void autoRefresh() {
		// The reload depends on the presenter's needAutoRefresh, while the two counters below are
		// refreshed on every call whenever a local user exists.
		if (messagePresenter.needAutoRefresh()) {
			refresh();
		}
		if (ControllerFactory.getUserController().getCurrentLocalUser() != null) {
			UserDetailP userDetailP = ControllerFactory.getUserController()
					.getCurrentLocalUser();
			// Each count fills a format argument of its string resource; for example, a total of 5
			// visitors is inserted into widget_message_lookme.
			tv_looked_count.setText(getResources().getString(
					R.string.widget_message_lookme, userDetailP
							.getTotal_visitors()));
			tv_followed_count.setText(getResources().getString(
					R.string.widget_message_followed_me, userDetailP
							.getTotal_followers()));
		}

	}

	public void onResume() {
		// Calls the base resume first and then autoRefresh, so the counters update each time the
		// widget resumes.
		super.onResume();
		autoRefresh();
	}

	@Override
	public void showIgnore() {
		iview.showIgnore();
	}

	public void showGroupAction() {
		// The follow and visitor rows keep whatever visibility the layout gives them until this
		// shows them.
		linear_action_group.setVisibility(VISIBLE);
	}

	public void IsLazyLoad(boolean lazyload) {
		this.lazyLoad = lazyload;
	}
}
