package com.app.download;

/**
 * 
 * ClassName: DownloadObserver 
 * @Description: 下载监听
 */
public interface DownloadObserver {
	/**
	 * Single callback fired whenever a task's status changes, whatever the new status.
	 */
	public void onDownloadTaskStatusChanged(DownloadTask task);
}
