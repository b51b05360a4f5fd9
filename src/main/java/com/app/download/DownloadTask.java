package com.app.download;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One file download: where from, where to, and how far it got. Tasks travel to the service inside
 * an Intent (AppControllerImpl.downSoft), so everything here must stay Serializable; listeners are
 * kept by DownloadManager, not in the task.
 */
public class DownloadTask implements Serializable {

	/**
	 * Kept fixed so a task serialized into an Intent reads back with the same class.
	 */
	private static final long serialVersionUID = 1L;

	/** Added, not started yet. */
	public static final int STATUS_PENDING = 1;
	/** Connecting. */
	public static final int STATUS_START = 2;
	/** Receiving data. */
	public static final int STATUS_DOWNLOADING = 4;
	/** Moved on to the next address after a failed one. */
	public static final int STATUS_RETRY = 8;
	/** File complete (NotificationsManager tests for 16). */
	public static final int STATUS_FINISHED = 16;
	/** Every address failed (NotificationsManager tests for 32). */
	public static final int STATUS_FAILED = 32;

	/** Set by DownloadManager from the first address (see MD5DownloadTaskIDCreator). */
	private String id;
	/** Candidate addresses, tried in order. */
	private ArrayList<String> urls = new ArrayList<String>();
	/**
	 * Names the notification.
	 */
	private String name;
	private String iconUrl;
	/** Notification icon; -1 means the system download icon. */
	private int iconResourceId = -1;
	/** Start the package installer when the download finishes. */
	private boolean autoOpenInstall = false;
	/** Show progress in a status-bar notification. */
	private boolean needNotify = false;
	/**
	 * When left empty, DownloadManager fills it from the first address.
	 */
	private String downloadSavePath;
	private long downloadFinishedSize = 0;
	/** 0 until the server reports a length. */
	private long downloadTotalSize = 0;
	/** Bytes per second over the last measuring interval. */
	private long downloadSpeed = 0;
	/**
	 * Status values are distinct powers of two, 1 to 32.
	 */
	private int status = STATUS_PENDING;
	/** Notification id, assigned by DownloadManager. */
	private int flag = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The first address, or null when none is set.
	 */
	public String getUrl() {
		// DownloadManager uses this address both for the empty check and for the task id.
		return urls.isEmpty() ? null : urls.get(0);
	}

	/**
	 * Replaces all addresses with this one.
	 */
	public void setUrl(String url) {
		urls.clear();
		// An empty address leaves the task with none, and DownloadManager then fails it at once.
		if (!StringUtil.isEmpty(url)) {
			urls.add(url);
		}
	}

	/**
	 * All addresses in the order they are tried.
	 */
	public List<String> getUrls() {
		// Returns the live list; DownloadManager copies it before trying the addresses.
		return urls;
	}

	/**
	 * Replaces the addresses; empty entries are skipped.
	 */
	public void setUrls(List<String> list) {
		urls.clear();
		if (list != null) {
			for (String url : list) {
				if (!StringUtil.isEmpty(url)) {
					urls.add(url);
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIconResourceId() {
		return iconResourceId;
	}

	public void setIconResourceId(int iconResourceId) {
		this.iconResourceId = iconResourceId;
	}

	public boolean isAutoOpenInstall() {
		return autoOpenInstall;
	}

	public void setAutoOpenInstall(boolean autoOpenInstall) {
		this.autoOpenInstall = autoOpenInstall;
	}

	public boolean isNeedNotify() {
		return needNotify;
	}

	public void setNeedNotify(boolean needNotify) {
		this.needNotify = needNotify;
	}

	public String getDownloadSavePath() {
		return downloadSavePath;
	}

	public void setDownloadSavePath(String downloadSavePath) {
		this.downloadSavePath = downloadSavePath;
	}

	public long getDownloadFinishedSize() {
		return downloadFinishedSize;
	}

	public void setDownloadFinishedSize(long downloadFinishedSize) {
		this.downloadFinishedSize = downloadFinishedSize;
	}

	public long getDownloadTotalSize() {
		return downloadTotalSize;
	}

	public void setDownloadTotalSize(long downloadTotalSize) {
		this.downloadTotalSize = downloadTotalSize;
	}

	public long getDownloadSpeed() {
		return downloadSpeed;
	}

	public void setDownloadSpeed(long downloadSpeed) {
		this.downloadSpeed = downloadSpeed;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
