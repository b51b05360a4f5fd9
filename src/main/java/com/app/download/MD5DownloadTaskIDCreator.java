/*
 * Derives a task's id as the MD5 of its URL, so equal URLs share ids.
 */
package com.app.download;

/**
 * 
 * ClassName: MD5DownloadTaskIDCreator 
 * @Description: MD5下载Task ID
 */
public class MD5DownloadTaskIDCreator implements DownloadTaskIDCreator {

	@Override
	public String createId(DownloadTask task) {
		return MD5.getMD5(task.getUrl());
	}

}
