/*
 * Lazily created singleton that builds the app's dialogs: a plain alert, an update prompt, an
 * update download dialog with progress, a VIP gift notice, a two-button confirm and purchase
 * prompts. The update prompt opens an APK already at download_path, queues a background download
 * through the app controller, or, for a forced update with no path, hands over to the download
 * dialog. The download dialog registers a DownloadManager listener whose callbacks post messages
 * to a Handler. The Handler updates progress, time and speed, or switches to an install button.
 * The latest update dialog is kept in the shared dialog field.
 */
package com.app.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.download.DownloadListener;
import com.app.download.DownloadManager;
import com.app.download.DownloadTask;
import com.app.model.RuntimeData;
import com.app.model.protocol.SoftVersionP;
import com.app.ui.ICustomDialogClick;
import com.app.util.MLog;
import com.app.util.Util;
import com.lanbetia.base.R;

/**
 * 自定义对话弹出框
 */
public class DialogBuilder {

	private static DialogBuilder instance;

	/**
	 * Holds the last dialog passed to setDialogs. Both update dialogs store theirs here, and each
	 * new one replaces the previous reference.
	 */
	private Dialog dialog;
	
	public static DialogBuilder Instance() {
		if (instance == null) {
			instance = new DialogBuilder();
		}
		return instance;
	}

	public void showDialog(Context context, String title, String button,
			String messages) {

		// A null context or message shows nothing. Any exception thrown while building or showing
		// the alert is swallowed.
		if (context != null && messages != null) {
			try {
				new AlertDialog.Builder(context).setTitle(title)
						.setMessage(messages).setPositiveButton(button, null)
						.show();
			} catch (Exception e) {

			}
		}
	}
	
	public Dialog getDialog() {
		return dialog;
	}

	public void setDialogs(Dialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 新版本提示对话框
	 * @param version
	 */
	public void showNewVersionTipDialog(final IAppController appController,
			final SoftVersionP version) {
		// The dialog is attached to the controller's current activity and is skipped entirely if
		// that activity is finishing.
		final Activity context=appController.getCurrentActivity();
		if (!context.isFinishing()) {
			final Dialog dialog = new Dialog(context,
					R.style.myDialogTheme);
			setDialogs(dialog);
			// The dialog is not cancelable, so the back key does not close it and only the buttons
			// dismiss it.
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.update_dialog_tip);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			TextView txtTitle = (TextView) dialog
					.findViewById(R.id.txt_update_tip_title);
			TextView txtFeature = (TextView) dialog
					.findViewById(R.id.txt_update_tip_feature);
			if (txtTitle != null) {
				// An empty version string uses the default title. Otherwise the version fills the
				// update_title format.
				if(TextUtils.isEmpty(version.getVersion())){
					txtTitle.setText(context.getResources().getString(R.string.update_title_default));
				}else{
					txtTitle.setText(String.format(context.getResources().getString(R.string.update_title),version.getVersion()));
				}
			}
			if (txtFeature != null&&!TextUtils.isEmpty(version.getFeature())) {
				Spanned spFeature=Html.fromHtml(version.getFeature());
				txtFeature.setText(spFeature);
				// Notes longer than 200 characters get a scrolling movement method so the text can
				// scroll. The length is measured on the raw HTML string, markup included.
				if(version.getFeature()!=null&&version.getFeature().length()>200){
					txtFeature.setMovementMethod(ScrollingMovementMethod.getInstance());
				}
			}
			Button btnUpdate = (Button) dialog
					.findViewById(R.id.btn_update_tip_update);
			Button btnIgnore = (Button) dialog
					.findViewById(R.id.btn_update_tip_ignore);
			// A forced update hides the ignore button, leaving update as the only way to close the
			// prompt.
			if(version.isForce_update()){
				btnIgnore.setVisibility(View.GONE);
			}else{
				btnIgnore.setVisibility(View.VISIBLE);
			}
			btnIgnore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			btnUpdate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// There are three cases. An empty download_path with a forced update opens the
					// download dialog. An empty path without a forced update queues a notified
					// background download that opens the installer automatically. A non-empty path
					// is opened as an APK directly. The prompt is dismissed in all three.
					if(TextUtils.isEmpty(version.getDownload_path())){
						if(version.isForce_update()){
							showNewVersionDownDialog(appController, version);
						}else{
							DownloadTask task = new DownloadTask();
							task.setAutoOpenInstall(true);
							task.setName(Util.getAppName(context)+" "+version.getVersion());
							task.setUrls(version.getSofts());
							task.setNeedNotify(true);
							task.setIconResourceId(RuntimeData.getInstance().getAppConfig().iconResourceId);
							appController.downSoft(task);
						}
					}else{
						if(MLog.debug){
							MLog.i("update apk", version.getDownload_path());
						}
						Util.openAPK(context, version.getDownload_path());
					}
					dialog.dismiss();
				}
			});
			dialog.show();
			LayoutParams lp = dialog.getWindow().getAttributes();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			// A portrait screen (height greater than width) gives 90% of the screen width,
			// otherwise 50%. For a 1080x1920 screen the prompt becomes 972 by 1152 pixels, using
			// the 60% height below.
			int height = dm.heightPixels; // 屏幕高
			int width = dm.widthPixels;
			// 在此设置大小，height（）必须在getWindow().setAttributes(lp)之前设置
            if(height>width){
            	lp.width = (int) (width * 0.9);
            }else{
            	lp.width = (int) (width * 0.5);
            }
			lp.height = (int) (height * 0.6); // 高度设置为屏幕高的60%
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 新版本下载对话框
	 * 
	 * @param version
	 */
	public void showNewVersionDownDialog(final IAppController appController, final SoftVersionP version) {
		
		final Activity context=appController.getCurrentActivity();
		// As with the prompt, nothing is shown if the current activity is finishing.
		if (!context.isFinishing()) {
			final Dialog dialog = new Dialog(context,
					R.style.myDialogTheme);
			setDialogs(dialog);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.update_dialog_down);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG);
			final TextView txtTitle = (TextView) dialog
					.findViewById(R.id.txt_update_down_title);
			final TextView txtTime = (TextView) dialog
					.findViewById(R.id.txt_update_down_time);
			final TextView txtSpeed = (TextView) dialog
					.findViewById(R.id.txt_update_down_speed);
			final Button btnInstall = (Button) dialog
					.findViewById(R.id.btn_update_down_install);
			// The install button stays hidden until the handler reports success.
			btnInstall.setVisibility(View.GONE);
			final ProgressBar pbgDown = (ProgressBar) dialog.findViewById(R.id.pgb_update_down);
			pbgDown.setMax(100);
			// The title starts as "V" plus the version, then is replaced. An empty version gives
			// the default title; otherwise the "V" string fills the update_title_down format.
			String title="V"+version.getVersion();
			if(TextUtils.isEmpty(version.getVersion())){
				title=context.getResources().getString(R.string.update_title_default);
			}else{
				title=String.format(context.getResources().getString(R.string.update_title_down), title);
			}
			if (txtTitle != null) {
				txtTitle.setText(title);
			}
			// The no-argument Handler binds to the calling thread's Looper. Message 0 carries the
			// finished task, 1 signals failure, and 2 carries a progress update.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 0) {
						if(msg.obj!=null){

							final DownloadTask task = (DownloadTask) msg.obj;
							// On success the progress bar, time and speed views are hidden and the
							// title shows the task name in the update_down_success format.
							btnInstall.setVisibility(View.VISIBLE);
							pbgDown.setVisibility(View.GONE);
							txtTime.setVisibility(View.GONE);
							txtSpeed.setVisibility(View.GONE);
							final String name = String.format(
									context.getString(R.string.update_down_success),
									task.getName());
							txtTitle.setText(name);
						}
					} else if (msg.what == 1) {
						dialog.dismiss();
						Toast.makeText(context,
								context.getString(R.string.update_fail),
								Toast.LENGTH_LONG).show();
					} else if(msg.what == 2){
						if(msg.obj!=null){
							DownloadTask task = (DownloadTask) msg.obj;
							// Progress is finished bytes over total bytes as a percentage, so 30
							// of 120 gives 25. Remaining time is remaining bytes over speed, so 90
							// left at 30 per unit gives 3, formatted with the second and minute
							// strings.
							int progress = (int) (task.getDownloadFinishedSize() * 100 / task.getDownloadTotalSize());
							pbgDown.setProgress(progress);
							int time = (int) ((task.getDownloadTotalSize() - task.getDownloadFinishedSize()) / task.getDownloadSpeed());
							String str = Util.formatTime(time,context.getString(R.string.notify_time_second), context.getString(R.string.notify_time_minute));
							txtTime.setText(str);
							String strSpeed = Util.formatSpeed(task.getDownloadSpeed()); 
							txtSpeed.setText(strSpeed);
						}
					}
				}
			};
			// This task is added straight to DownloadManager rather than through the controller,
			// with no notification or auto-install flags. The install button later reads its save
			// path.
			final DownloadTask task = new DownloadTask();
			task.setName("V"+version.getVersion());
			task.setUrls(version.getSofts());
			DownloadManager.getInstance().addDownloadTask(task,
					new DownloadListener() {
						@Override
						public void onDownloadUpdated(DownloadTask task) {
							// Callbacks only post messages and never touch views, so every view
							// change runs on the handler's thread.
							Message msg = new Message();
							msg.what = 2;
							msg.obj = task;
							handler.sendMessage(msg);
						}

						@Override
						public void onDownloadSuccessed(DownloadTask task) {
							// On success the installer is opened at once and the listener is
							// removed before the dialog switches to install mode.
							Util.openAPK(context,task.getDownloadSavePath());
							DownloadManager.getInstance().removeDownloadTaskListener(task);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = task;
							handler.sendMessage(msg);
						}

						@Override
						public void onDownloadStart(DownloadTask task) {

						}

						@Override
						public void onDownloadResumed(DownloadTask task) {

						}

						@Override
						public void onDownloadRetry(DownloadTask task) {
						}

						@Override
						public void onDownloadPaused(DownloadTask task) {

						}

						@Override
						public void onDownloadFailed(DownloadTask task) {
							// On failure the listener is removed, then message 1 closes the dialog
							// and shows a toast.
							DownloadManager.getInstance().removeDownloadTaskListener(task);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onDownloadCanceled(DownloadTask task) {

						}
					});
			btnInstall.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Util.openAPK(context,task.getDownloadSavePath());
					// After launching the installer, the whole process exits.
					System.exit(0);
				}
			});
			dialog.show();
			// Only the width is adjusted here, with the same portrait and landscape split; the
			// height is left to the layout.
			LayoutParams lp = dialog.getWindow().getAttributes();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			int height = dm.heightPixels; // 屏幕高
			int width = dm.widthPixels;
			// 在此设置大小，height（）必须在getWindow().setAttributes(lp)之前设置
            if(height>width){
            	lp.width = (int) (width * 0.9);
            }else{
            	lp.width = (int) (width * 0.5);
            }
			dialog.getWindow().setAttributes(lp);
		}
	}
	   //赠送vip成功显示框
    public void showVipDialog(Context mContext) {
        final Dialog dialog;
        View view = View.inflate(mContext, R.layout.present_vip_dialog, null);
        TextView txtInfo = (TextView) view.findViewById(R.id.txt_present_vip_info);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_present_vip_close);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_present_vip);
        dialog = new Dialog(mContext, R.style.myDialogTheme);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // Colors fixed character ranges of the layout's text: 0 to 5 black, 5 to 12 red and 12 to
        // 17 black. The text must be at least 17 characters long, or setSpan throws.
        SpannableStringBuilder builder = new SpannableStringBuilder(txtInfo.getText().toString());  
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);  
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);    
        builder.setSpan(blackSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        builder.setSpan(redSpan, 5, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blackSpan, 12, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtInfo.setText(builder);
        imgClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
            
        });
        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
            
        });
        dialog.show();
    }
	/**
	 * Non-cancelable two-button confirm built from resource ids. The positive button reports 0 and
	 * the negative reports 1 to the callback, with a null view argument. Exceptions from the
	 * positive callback are caught and printed; those from the negative callback are not.
	 */
	public void openNetSettingDialog11(int titleResId, int msgResId,
			int btnPositiveResId, int btnNegativeResId, Context context,final ICustomDialogClick icdc) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msgResId);
		builder.setTitle(titleResId);
		builder.setCancelable(false);
		builder.setPositiveButton(btnPositiveResId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							icdc.onClick(null,0);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		builder.setNegativeButton(btnNegativeResId,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						icdc.onClick(null,1);
					}
				});
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Purchase prompt that keeps the layout's default text. Confirm routes to the VIP member page
	 * through the app controller, and either button cancels the dialog.
	 */
	public void showPayVip(Context context) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = View.inflate(context,
				R.layout.purchase_vip_dialog_tip, null);
		dialog.setContentView(contentView);

		TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
		TextView cancle = (TextView) contentView
				.findViewById(R.id.btn_pay_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
				dialog.cancel();
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * Same prompt with its message replaced by the given string resource.
	 */
	public void showPayVip(Context context,int message) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = View.inflate(context,
				R.layout.purchase_vip_dialog_tip, null);
		dialog.setContentView(contentView);
		TextView messageTxt = (TextView) contentView.findViewById(R.id.txt_vipserver_power);
		messageTxt.setText(message);
		TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
		TextView cancle = (TextView) contentView
				.findViewById(R.id.btn_pay_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ControllerFactory.getAppController().getFunctionRouter().vipMemberDes();
				dialog.cancel();
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
	/**
	 * Variant whose confirm routes to messageMonth instead. A null message or title leaves the
	 * layout's text in place.
	 */
	public void showPayMember(Context context,String message,String title) {

		final Dialog dialog = new Dialog(context, R.style.dialog);
		View contentView = View.inflate(context,
				R.layout.purchase_vip_dialog_tip, null);
		dialog.setContentView(contentView);
		TextView messageTxt = (TextView) contentView.findViewById(R.id.txt_vipserver_power);
		if(message != null)
		messageTxt.setText(message);
		TextView titleTxt = (TextView) contentView.findViewById(R.id.txt_yfzs_send_dialog_title);
		if(title != null)
		titleTxt.setText(title);
		TextView ok = (TextView) contentView.findViewById(R.id.btn_pay_ok);
		TextView cancle = (TextView) contentView
				.findViewById(R.id.btn_pay_cancel);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ControllerFactory.getAppController().getFunctionRouter().messageMonth();
				dialog.cancel();
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}
