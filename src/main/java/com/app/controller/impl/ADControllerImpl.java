package com.app.controller.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.app.controller.ControllerFactory;
import com.app.controller.IADController;
import com.app.controller.RequestDataCallback;
import com.app.download.DownloadTask;
import com.app.download.FileUtil;
import com.app.model.APIDefineConst;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.ADB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 广告控制: loads the ads of every position from /api/advs once (MainActivity), keeps them in
 * memory and hands them to the ad widgets by position.
 */
public class ADControllerImpl implements IADController {

	/**
	 * Created lazily under the class lock in getInstance.
	 */
	private static ADControllerImpl _instance = null;

	/** Ads by position; a position without an answer yet has no entry. */
	private final Map<ADB.ADPosition, List<ADB>> adMap = new HashMap<ADB.ADPosition, List<ADB>>();

	private ADControllerImpl() {
	}

	public static synchronized ADControllerImpl getInstance() {
		if (_instance == null) {
			_instance = new ADControllerImpl();
		}
		return _instance;
	}

	/**
	 * GET /api/advs: {error, error_reason, list:[ADB]}, each ad naming its screen in position
	 * ("profile", "search"). The ads are grouped by position; a failed request keeps what was
	 * loaded before.
	 */
	@Override
	public void loadADFromServer() {
		String url = RuntimeData.getInstance().getURL(APIDefineConst.API_ADVS);
		HTTPCaller.Instance().get(ADListP.class, "loadADFromServer", url,
				RuntimeData.getInstance().getServerHeader(), new RequestDataCallback<ADListP>() {
					@Override
					public void dataCallback(ADListP obj) {
						if (obj != null && obj.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
							// Built apart and swapped in under the lock, so a reader sees the old
							// or the new set, never a half-filled one.
							Map<ADB.ADPosition, List<ADB>> loaded = new HashMap<ADB.ADPosition, List<ADB>>();
							// Every position gets a list, empty when no ad names it, so getAD
							// returns null only before the first successful load.
							for (ADB.ADPosition position : ADB.ADPosition.values()) {
								loaded.put(position, new ArrayList<ADB>());
							}
							if (obj.getList() != null) {
								for (ADB ad : obj.getList()) {
									for (ADB.ADPosition position : ADB.ADPosition.values()) {
										// An ad matching several positions is added to each of
										// them.
										if (ad != null && position.equeal(ad.getPosition())) {
											loaded.get(position).add(ad);
										}
									}
								}
							}
							synchronized (adMap) {
								adMap.clear();
								adMap.putAll(loaded);
							}
						}
					}
				});
	}

	/**
	 * The loaded ads for position, or null when none have been loaded (the widget then hides).
	 */
	@Override
	public List<ADB> getAD(ADB.ADPosition position) {
		if (position == null) {
			return null;
		}
		synchronized (adMap) {
			// The stored list itself is returned, shared by every caller.
			return adMap.get(position);
		}
	}

	/**
	 * Download ad: an address that names an .apk file is downloaded straight away; any other address
	 * is asked for its download info first (AppDownP: url, iconUrl, name). Both go through the
	 * service with a notification and open the installer when done.
	 */
	@Override
	public void down(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// A relative address is resolved against the server.
		if (!url.contains("://")) {
			url = RuntimeData.getInstance().getURL(url);
		}
		String path = Uri.parse(url).getPath();
		// Only the path is checked, ignoring case and any query, e.g. /a/App.APK?x=1 counts as an
		// .apk.
		if (path != null && path.toLowerCase(Locale.US).endsWith(".apk")) {
			DownloadTask task = new DownloadTask();
			task.setUrl(url);
			task.setName(FileUtil.getFileNameByUrl(url));
			task.setAutoOpenInstall(true);
			task.setNeedNotify(true);
			ControllerFactory.getAppController().downSoft(task);
		} else {
			ControllerFactory.getAppController().getDownInfo(url);
		}
	}

	/**
	 * Answer of /api/advs.
	 */
	public static class ADListP extends BaseProtocol {
		private List<ADB> list;

		public List<ADB> getList() {
			return list;
		}
	}
}
