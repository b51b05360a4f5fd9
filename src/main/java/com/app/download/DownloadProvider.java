/*
 * Storage contract for download tasks: save, update and remove them, find one by id or by
 * SQL-style query clauses, list all of them, and announce a task's status change.
 */
package com.app.download;

import java.util.List;

public interface DownloadProvider {
	
	public void saveDownloadTask(DownloadTask task);
		
	public void updateDownloadTask(DownloadTask task);
	
	public void removeDownloadTask(DownloadTask task);
	
	public DownloadTask findDownloadTaskById(String id);
	
	/**
	 * Finds a task matching the given query arguments.
	 */
	public DownloadTask findDownloadTask(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy);

	public List<DownloadTask> getAllDownloadTask();
	
	public void notifyDownloadStatusChanged(DownloadTask task);
	
}
