package com.app.download;

/**
 * 
 * ClassName: DownloadTaskIDCreator 
 * @Description: 下载任务iD
 */
public interface DownloadTaskIDCreator {
	/**
	 * Builds a task id from the task; equal inputs should give equal ids.
	 */
	public String createId(DownloadTask task);
}
