/*
 * Embeds a WebView in a widget that loads the URL and options from a form supplied by its host
 * view and exposes the presenter's router to page scripts under a configurable name. start()
 * stores the options and registers a local broadcast receiver. onCreateContent() configures the
 * WebView and onAfterCreate() loads the form URL. The page clients push received titles and
 * finished URLs onto two stacks that onKeyDown() pops to step back itself. The host view and the
 * presenter must both be set before onCreateContent() runs, and onDestroy() clears the fields the
 * callbacks use.
 */
package com.app.webwidget;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.app.activity.persenter.Presenter;
import com.app.model.form.WebForm;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.lanbetia.widget.webwidget.R;

import java.io.File;
import java.util.EmptyStackException;
import java.util.Stack;

public class WebWidget extends BaseWidget implements IWebWidgetView {

	/**
	 * Options from the host view; when it is null or has no URL, onAfterCreate asks the host to
	 * finish.
	 */
	private WebForm webForm = null;
	private ProgressBar pgbLoad = null;
	private CustomWebView webView = null;

	private IWebWidgetView iwidgetView = null;
	private WebPresenter presenter = null;
	/**
	 * Gates every progress bar update in the page callbacks; set only by start().
	 */
	private boolean isShowProcessBar = false;

	/**
	 * Name under which page scripts reach the router object; it stays xapp when start() gets an
	 * empty name.
	 */
	private String jsWindowObjectName = "xapp";

	/**
	 * Only when true can onKeyDown decide to handle the back key itself.
	 */
	private boolean checkBack = false;

	/**
	 * Last URL passed to shouldOverrideUrlLoading; read by back handling and by the reload
	 * broadcast.
	 */
	private String currUrl = "";

	private WebLoadReceiver loadReceiver = null;

	/**
	 * Grows by one entry each time a page title arrives and the form allows titles; onKeyDown pops
	 * one per handled back press.
	 */
	private Stack<String> title_stack = new Stack<String>();
	/**
	 * Holds each distinct finished URL once, oldest first; the top entry is the page now shown.
	 */
	private Stack<String> url_stack = new Stack<String>();
	/**
	 * Set when a finished URL is already on the stack, so the next handled back press pops one
	 * extra entry.
	 */
	private boolean isMoreJump;

	public WebWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebWidget(Context context) {
		super(context);
	}

	/**
	 * 启动组建 需要调用 start() 方法进行初始化
	 * 
	 * @param showPgbLoad
	 *            是否显示进度条
	 * @param jsWindowObjectName
	 *            js对象名称，即js可以通过名称去调用相应本地方法，默认为 xapp
	 */
	public void start(IView iview, String jsWindowObjectName,
			boolean showPgbLoad) {
		// Options are stored before start(iview) so they are in place for anything it triggers.
		isShowProcessBar = showPgbLoad;
		if (!TextUtils.isEmpty(jsWindowObjectName)) {
			this.jsWindowObjectName = jsWindowObjectName;
		}
		start(iview);
		// The receiver stays registered until onDestroy unregisters it.
		loadReceiver = new WebLoadReceiver();
		LocalBroadcastManager lbm = LocalBroadcastManager
				.getInstance(getContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.com.google.web.load");
		lbm.registerReceiver(loadReceiver, filter);
	}

	@Override
	protected void onCreateContent() {

		// Needs setWidgetView to have run first, or this call fails on a null host.
		webForm = iwidgetView.getForm();
		loadLayout(R.layout.web_widget);

		pgbLoad = (ProgressBar) findViewById(R.id.pgb_web_widget_load);
		webView = (CustomWebView) findViewById(R.id.cwebview_main);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setSoundEffectsEnabled(true);
		webView.setNetworkAvailable(true);
		// 设置js接口，让js调用本地方法
		webView.addJavascriptInterface(presenter.getFunctionRounter(),
				jsWindowObjectName);
		// Stops the framework from saving and restoring this view's state.
		webView.setSaveEnabled(false);

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);

		// Cache flags are read only when a form exists; clearCache deletes files from the app
		// cache directory, not the WebView's cache mode.
		if (webForm != null) {
			if (!webForm.isUserCache()) {
				setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
			}

			if (webForm.isClearCache()) {
				clearCache(getContext());
			}
		}
		// With no form, the back key is never handled here.
		checkBack = webForm != null && webForm.isCheckBack();

	}

	public boolean isNetAvailable() {
		return presenter.getAppController().isNetAvailable();
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IWebWidgetView, or the cast throws ClassCastException.
		iwidgetView = (IWebWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
		// A title is optional, but an empty URL ends the host instead of showing a blank page.
		if (webForm != null && !TextUtils.isEmpty(webForm.getUrl())) {
			// 设置webview的title
			if (!TextUtils.isEmpty(webForm.getTitle())) {
				iwidgetView.title(webForm.getTitle());
			}

			webView.loadUrl(webForm.getUrl());
		} else {
			iwidgetView.finish();
		}

	}

	@Override
	protected void addViewAction() {
		// WebChromeClient的实例辅助Webview处理Javascript的对话框、网站图标、网站标题等
		webView.setWebChromeClient(new NativeWebChromeClient());
		webView.setWebViewClient(new NativeWebViewClient());
		webView.setDownloadListener(new WebDownloadListener());
	}

	@Override
	public Presenter getPresenter() {
		// Created lazily once, so every later call returns the same presenter.
		if (presenter == null) {
			presenter = new WebPresenter();
		}
		return presenter;
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Returns true, consuming the key, only for the back key while the WebView has history,
		// checkBack is on, the router does not handle currUrl and the sdk_result temp data is not
		// success; a q_type of show finishes whatever checkBack says.
		boolean result = false;
		if (webView.canGoBack()) {
			if (keyCoder == KeyEvent.KEYCODE_BACK) {
				if (checkBack) {
					// 路由未处理当前地址时，由本组件处理返回
					if (presenter.getAppController().getFunctionRouter()
							.handleUrl(currUrl) == false) {
						result = true;
					} else {

						result = false;
					}
				}
				// When this temp data reads success, the key is passed on even if the router check
				// said to handle it.
				String sdkResult = (String) presenter.getAppController()
						.getTempData("sdk_result", true);
				if (!TextUtils.isEmpty(sdkResult)
						&& sdkResult.equals("success")) {
					result = false;
				}

				String q_type = Uri.parse(currUrl).getQueryParameter("q_type");
				// 直接退回前页
				if (q_type != null && q_type.equals("show")) {
					finish();
					return true;
				}

				if (result) {
					if (title_stack.size() > 0) {
						iwidgetView.title(title_stack.pop());
					}

					// With stack [A, B, C], the first pop drops C (the page shown) and the second
					// gives B to load; B is then off the stack, so it is pushed again when it
					// finishes. With isMoreJump set, a third pop gives A instead.
					if (url_stack.size() > 1) {
						try {
							String s = url_stack.pop();
							String url = url_stack.pop();

							if (isMoreJump) {
								isMoreJump = false;
								url = url_stack.pop();
							}
							
							webView.loadUrl(url);
						} catch (EmptyStackException e) {
							finish();
						}
					}else {
						// With one URL or none left there is nowhere to go back to, so the host
						// finishes.
						finish();
					}
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	public void loadUrl(String url) {
		this.webView.loadUrl(url);
	}

	public void refresh() {
		this.webView.reload();
	}

	/**
	 * Delete the files last modified before now from the application cache.
	 * 
	 * @param context
	 *            Context.
	 */
	public void clearCache(final Context context) {
		// The current time is the cutoff, so every file modified before this call qualifies.
		clearCacheFolder(context.getCacheDir(), System.currentTimeMillis());
	}

	/**
	 * numDays is compared against lastModified, so it holds a millisecond timestamp, not a day
	 * count; returns the number of entries removed.
	 */
	private int clearCacheFolder(final File dir, final long numDays) {

		int deletedFiles = 0;
		if (dir != null && dir.isDirectory()) {
			try {
				// listFiles returns null for an unreadable directory; the catch below then stops
				// the walk and the count so far is returned.
				for (File child : dir.listFiles()) {

					// first delete subdirectories recursively
					if (child.isDirectory()) {
						deletedFiles += clearCacheFolder(child, numDays);
					}

					// then delete the files and subdirectories in this dir
					// only empty directories can be deleted, so subdirs have
					// been done first
					if (child.lastModified() < numDays) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return deletedFiles;
	}

	public void onDestroy() {
		// After these lines webView and presenter are null, so any later callback or method that
		// uses them throws NullPointerException.
		super.onDestroy();
		this.removeAllViews();
		webView.removeAllViews();
		webView.destroy();
		if (loadReceiver != null)
			LocalBroadcastManager.getInstance(this.getContext())
					.unregisterReceiver(loadReceiver);

		webForm = null;
		pgbLoad = null;
		webView = null;

		iwidgetView = null;
		presenter = null;
	}

	private class NativeWebChromeClient extends WebChromeClient {
		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Console output is logged only in debug builds; the default handling still runs.
			if (MLog.debug)
				MLog.i("console", consoleMessage.message() + " -- From line "
						+ consoleMessage.lineNumber() + " of "
						+ consoleMessage.sourceId());

			return super.onConsoleMessage(consoleMessage);

		}

		@Override
		public boolean onJsAlert(WebView webView, String url, String message,
				final JsResult jsResult) {
			// The result is confirmed right after the dialog is shown, so the script goes on
			// without waiting for the tap; the key listener and setCancelable(false) leave the
			// button as the only way to close it.
			AlertDialog.Builder localBuilder;
			try {
				localBuilder = new AlertDialog.Builder(webView.getContext());
				localBuilder.setMessage(message).setPositiveButton("确定",
						(DialogInterface.OnClickListener) null);
				localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {
						if (MLog.debug)
							MLog.v("onJsAlert", "keyCode==" + keyCode
									+ "event=" + event);
						return true;
					}
				});
				localBuilder.setCancelable(false);
				localBuilder.create().show();
				jsResult.confirm();
			} catch (Exception e) {
				if (MLog.debug)
					MLog.e(this.getClass().getName(), e.getMessage());

			}

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView webView, String url, String message,
				final JsResult jsResult) {

			// Both buttons and a cancel settle the result; the key listener consumes every key,
			// including back, so the dialog stays until a button is tapped.
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
			localBuilder.setMessage(message);
			localBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							jsResult.confirm();
						}
					});
			localBuilder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							jsResult.cancel();
						}
					});
			localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					jsResult.cancel();
				}
			});

			localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (MLog.debug)
						MLog.v("onJsConfirm", "keyCode==" + keyCode
								+ "event=" + event);
					return true;
				}
			});
			localBuilder.create().show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView webView, String url, String message,
				String defaultValue, final JsPromptResult jsPromptResult) {
			// Confirm returns the edited single-line text to the script; the neutral button
			// cancels, and since every key is consumed the back key cannot close it.
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(webView.getContext());
			localBuilder.setMessage(message);
			final EditText localEditText = new EditText(webView.getContext());
			localEditText.setSingleLine();
			localEditText.setText(defaultValue);
			localBuilder.setView(localEditText);
			localBuilder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							jsPromptResult.confirm(localEditText.getText()
									.toString());
						}
					});
			localBuilder.setNeutralButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface,
								int i) {
							jsPromptResult.cancel();
						}
					});
			localBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					if (MLog.debug)
						MLog.v("onJsPrompt", "keyCode==" + keyCode
								+ "event=" + event);
					return true;
				}
			});
			localBuilder.create().show();
			return true;
		}

		@Override
		public void onProgressChanged(WebView webview, int newProgress) {
			// newProgress runs from 0 to 100 and is shown only when the bar is enabled and still
			// present.
			if (isShowProcessBar) {
				if (pgbLoad != null) {
					pgbLoad.setProgress(newProgress);
				}
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);

			if (webForm != null && webForm.isAllowSetTitle()) {
				// Each title shown is also pushed so that a later back press can pop it.
				iwidgetView.title(title);
				title_stack.add(title);
			}
		}

		@Override
		public void onReceivedTouchIconUrl(WebView view, String url,
				boolean precomposed) {
			super.onReceivedTouchIconUrl(view, url, precomposed);
		}

	}

	private class NativeWebViewClient extends WebViewClient {

		@Override
		public void onFormResubmission(WebView view, Message dontResend,
				Message resend) {
			if (MLog.debug)
				MLog.e("NativeWebViewClient onFormResubmission", "");
			super.onFormResubmission(view, dontResend, resend);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (isShowProcessBar) {
				if (pgbLoad != null) {
					pgbLoad.setVisibility(View.GONE);
				}
			}
			// A URL already on the stack is not added again; instead the next back press skips one
			// further entry.
			if (!url_stack.contains(url)) {
				url_stack.add(url);
			} else {
				isMoreJump = true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// The bar shows when a page starts and is hidden again in onPageFinished.
			if (isShowProcessBar) {
				if (pgbLoad != null) {
					pgbLoad.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Load errors are printed only in debug builds, then handled by default.
			if (MLog.debug) {
				System.err.println("<<<<<<<<onReceivedError>>>>>> ");
				System.out.println("errorCode= " + errorCode);
				System.out.println("description= " + description);
				System.out.println("failingUrl= " + failingUrl);
			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view,
				HttpAuthHandler handler, String host, String realm) {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Every certificate error cancels the load, so such pages never display.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// currUrl is recorded before the router is asked, so it holds the URL even when the
			// router takes it over.
			currUrl = url;
			// When the router claims the URL, true stops the WebView from loading it.
			if (presenter.getFunctionRounter().shouldOverrideUrlLoading(url)) {
				// 返回true立即返回，则不加载此URL
				result = true;
			}
			return result;
		}
	}

	private class WebDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {

			if (MLog.debug) {
				System.out.println("url= " + url);
				System.out.println("userAgent= " + userAgent);
				System.out.println("contentDisposition= " + contentDisposition);
				System.out.println("mimetype= " + mimetype);
				System.out.println("contentLength= " + contentLength);
			}

			// Every download the page starts is handed to the router with an empty third argument.
			presenter.getFunctionRounter().down(url, contentDisposition, "",
					true);
		}

	}

	private class WebLoadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the last URL seen by shouldOverrideUrlLoading, not the current page.
			if (intent.getAction().equals("action.com.google.web.load")) {
				webView.loadUrl(currUrl);
			}
		}
	}
	
	/**
	 * The network and request callbacks of IWebWidgetView do nothing here.
	 */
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
	public void requestDataFail(String errorMessage) {
	}

	@Override
	public WebForm getForm() {
		// Always null; the form used here comes from the host view, not from this widget.
		return null;
	}

	@Override
	public void finish() {
		// Closing is delegated to the host view, which onDestroy sets to null.
		this.iwidgetView.finish();
	}

	@Override
	public void webError() {
		
	}

	@Override
	public void title(String title) {
		
	}

	@Override
	public void loadAlipay() {
		
	}

	@Override
	public void hideProgress() {
		
	}

}
