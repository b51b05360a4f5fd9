/*
 * Shows the gift shop as a pull-to-refresh grid with a balance label and a send dialog for each
 * gift, and receives GiftPresenter's callbacks by implementing IGiftView. Pull-down and pull-up go
 * through the adapter, so its first-page flag is set before the presenter requests. A successful
 * load refreshes the grid and the balance; most other callbacks are forwarded to the host view
 * given through setWidgetView. The dialog's counter, price labels and send button share the num,
 * amount and vipamount fields.
 */
package com.app.giftwidget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.GiftB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

public class GiftShopWidget extends BaseWidget implements IGiftView,
		View.OnClickListener {
	private View half_transform;
	private IGiftWidgetView iview;
	private GiftPresenter presenter;
	private GiftAdapter adapter;
	private Dialog dialog = null;
	private PullToRefreshGridView prl_glist = null;
	private ProgressBar pBar = null;
	Button btn_cancle;
	Button btn_jia;
	Button btn_jian;
	TextView txt_num;
	Button btn_send;
	ImagePresenter imgPresenter = null;
	ImageView img_pic;
	TextView txt_gift_name;
	/**
	 * num is the quantity chosen in the open dialog and is reset to 1 each time showlog opens it;
	 * amount and vipamount are that gift's unit prices.
	 */
	int num = 0;
	int amount = 0;
	int vipamount = 0;
	Button btn_cj;
	private TextView txt_money;
	TextView txt_hdnum;
	TextView txt_hdvip;

	public GiftShopWidget(Context context) {
		super(context);
	}

	public GiftShopWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GiftShopWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.widget_gift);
		prl_glist = (PullToRefreshGridView) this
				.findViewById(R.id.prl_widget_gift);
		prl_glist.setMode(PullToRefreshBase.Mode.BOTH);
		prl_glist.setShowIndicator(false);

		// The adapter keeps the presenter reference passed here, so getPresenter must already have
		// created it.
		adapter = new GiftAdapter(getContext(), this.presenter,
				prl_glist.getGridView());
		prl_glist.setAdapter(adapter);
		prl_glist.scrollBy(0, 20);
		btn_cj = (Button) this.findViewById(R.id.btn_cj);
		half_transform = this.findViewById(R.id.half_transform);
		txt_money = (TextView) this.findViewById(R.id.txt_money);
	}

	@Override
	protected void addViewAction() {
		btn_cj.setOnClickListener(this);
		prl_glist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				adapter.getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				adapter.getNextPage();
			}
		});

	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new GiftPresenter(this);
		}
		return presenter;
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host view must implement IGiftWidgetView, or this cast throws ClassCastException.
		this.iview = (IGiftWidgetView) iview;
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
	public void requestDataFail(String arg0) {
		iview.requestDataFail(arg0);
		// Ends the refresh indicator after a failure so the grid can be pulled again.
		prl_glist.onRefreshComplete();
	}

	@Override
	public void requestDataFinish() {
		iview.requestDataFinish();
		prl_glist.onRefreshComplete();
	}

	@Override
	public void getDataSuccess() {
		prl_glist.onRefreshComplete();
		adapter.datachanged();
		// Shows the balance from the latest page followed by the unit suffix, or 0 when no page is
		// held.
		txt_money
				.setText(presenter.getGifts() == null ? "0颗红豆"
						: presenter.getGifts().getMoney() + "颗红豆");
	}

	@Override
	public void getDataFail(String msg) {
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void addData() {
		adapter.datachanged();
	}

	@Override
	public void onClick(View v) {
		int index = v.getId();
		if (index == R.id.btn_cj) {
			presenter.getFunctionRouter().activityPage();
			MobclickAgent.onEvent(getContext(), "10022");
		} else if (index == R.id.dialog_btn_cancle) {
			dialog.cancel();
		} else if (index == R.id.btn_jia) {
			NumChanged(true);
		} else if (index == R.id.btn_jian) {
			NumChanged(false);
		} else if (index == R.id.dialog_btn_send) {
			// The tag holds the gift id that showlog set; it is read back as text and parsed, and
			// the quantity sent is the dialog's current num.
			int gift_id = Integer.valueOf(v.getTag().toString());

			String uid = getParamForm().getUid();
			presenter.sendgift(gift_id, num, uid);
			// The dialog closes as soon as the request is made; the result arrives later through
			// requestDataFail.
			dialog.cancel();
		}
	}

	/**
	 * Steps the quantity up or down by one, with a floor of 1, then rescales both price labels.
	 * With amount 5, vipamount 3 and num 2 they show "原价10颗/" and "6颗". The VIP label set here is
	 * plain text, without the red font used when the dialog opens.
	 */
	private void NumChanged(boolean is) {
		if (is) {
			num = num + 1;
			txt_num.setText(num + "");
		} else {
			if (num == 1) {
				return;
			}
			num = num - 1;
			txt_num.setText(num + "");
		}
		txt_hdnum.setText(amount == 0 ? "免费" : "原价"
				+ Integer.toString(amount * num) + "颗/");
		txt_hdvip.setText(vipamount == 0 ? "免费" : Integer
				.toString(vipamount * num) + "颗");
		// Only hides the label; showlog sets its visibility again when the next dialog opens.
		if (amount == vipamount && amount == 0) {
			txt_hdvip.setVisibility(View.GONE);
		}
	}

	@Override
	public void showlog(GiftB item) {
		// Each call builds a new dialog view and replaces the button and label fields, so onClick
		// and NumChanged act on the dialog opened most recently.
		num = 1;
		amount = item.getAmount();
		vipamount = item.getVip_amount();
		// half_transform stays visible while the dialog is up and is hidden by the dismiss
		// listener below, which also runs when the dialog is cancelled.
		half_transform.setVisibility(View.VISIBLE);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View vv = inflater.inflate(R.layout.gift_dialog, null);
		imgPresenter = new ImagePresenter(R.drawable.gift_nomal_icon);
		btn_cancle = (Button) vv.findViewById(R.id.dialog_btn_cancle);
		btn_send = (Button) vv.findViewById(R.id.dialog_btn_send);
		btn_jia = (Button) vv.findViewById(R.id.btn_jia);
		txt_gift_name = (TextView) vv.findViewById(R.id.txt_gift_name);
		btn_jian = (Button) vv.findViewById(R.id.btn_jian);
		txt_num = (TextView) vv.findViewById(R.id.txt_dialog_num);
		img_pic = (ImageView) vv.findViewById(R.id.img_gift_pic);
		txt_gift_name = (TextView) vv.findViewById(R.id.txt_gift_name);
		txt_hdnum = (TextView) vv.findViewById(R.id.txt_dialog_hdnum);
		txt_hdvip = (TextView) vv.findViewById(R.id.txt_dialog_vipnum);
		txt_hdnum.setText(amount == 0 ? "免费" : "原价"
				+ Integer.toString(amount * num) + "颗/");
		imgPresenter
				.displayImageWithCacheable(item.getBig_image_url(), img_pic);
		txt_gift_name.setText(item.getName());
		StringBuffer sb = new StringBuffer();
		sb.append("<font color='red'>");
		sb.append(vipamount == 0 ? "免费" : Integer.toString(vipamount * num)
				+ "颗");
		sb.append("</font>");
		Spanned spdHtml = Html.fromHtml(sb.toString());
		txt_hdvip.setText(spdHtml);
		if (vipamount == 0 && vipamount == amount) {
			txt_hdvip.setVisibility(View.GONE);
		} else {
			txt_hdvip.setVisibility(View.VISIBLE);
		}
		btn_cancle.setOnClickListener(this);
		btn_jia.setOnClickListener(this);
		btn_jian.setOnClickListener(this);
		btn_send.setTag(item.getId());
		btn_send.setOnClickListener(this);
		dialog = new Dialog(getContext(), R.style.add_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				half_transform.setVisibility(View.GONE);
			}
		});
		dialog.setContentView(vv);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public UIDForm getParamForm() {
		return iview.getParamForm();
	}

	@Override
	public void noData() {
		// Called when no further page exists; it only stops the refresh indicator.
		prl_glist.onRefreshComplete();
	}

	@Override
	public void onResume() {
		// Each resume reloads from the first page, which clears and refills the grid when the data
		// arrives.
		adapter.getFirstPage();
	}
}
