/*
 * Callbacks that each receive the affected DownloadTask, covering a download from start through
 * progress updates, pause, resume and retry to success, failure or cancellation.
 */
package com.app.download;

/**
 * 
 * ClassName: DownloadListener 
 * @Description: 下载监听
 */
public interface DownloadListener {
	public void onDownloadStart(DownloadTask task);
	public void onDownloadSuccessed(DownloadTask task);
	public void onDownloadFailed(DownloadTask task);
	public void onDownloadPaused(DownloadTask task);
	public void onDownloadResumed(DownloadTask task);
	public void onDownloadCanceled(DownloadTask task);
	public void onDownloadUpdated(DownloadTask task);
	public void onDownloadRetry(DownloadTask task);
}
