package com.app.download;

import android.content.Context;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs file downloads (app updates and ad apps) on background threads: a plain HTTP GET of an
 * absolute address into the app's download folder. Listener callbacks arrive on the download
 * thread; callers post to their own Handler for UI work, as ServiceMain, FunctionRouterImpl and
 * DialogBuilder do.
 */
public class DownloadManager {

	private static final String TAG = "DownloadManager";
	/**
	 * Applies to both the connect and each read, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;
	private static final int BUFFER_SIZE = 8192;
	/** Minimum time between two progress callbacks. */
	private static final long UPDATE_INTERVAL = 500;
	private static final int MAX_REDIRECTS = 5;

	private static DownloadManager _instance = null;

	private final ExecutorService executor;
	private final DownloadTaskIDCreator idCreator = new MD5DownloadTaskIDCreator();
	/** Tasks added and not finished yet, by id. */
	private final Map<String, DownloadTask> runningTasks = new HashMap<String, DownloadTask>();
	/** Listeners by task id. */
	private final Map<String, List<DownloadListener>> listeners = new HashMap<String, List<DownloadListener>>();
	private int nextFlag = 1;

	private DownloadManager() {
		// At most two downloads run at once; further tasks wait in the queue. Daemon threads do
		// not keep the process alive.
		executor = Executors.newFixedThreadPool(2, new ThreadFactory() {
			private int count = 0;

			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "download-" + (++count));
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static synchronized DownloadManager getInstance() {
		if (_instance == null) {
			_instance = new DownloadManager();
		}
		return _instance;
	}

	/**
	 * Starts downloading task and reports to listener. A task whose first address is already being
	 * downloaded is not started twice: the listener is attached to the running task instead, and
	 * the given task gets the same save path.
	 */
	public void addDownloadTask(DownloadTask task, DownloadListener listener) {
		if (task == null) {
			return;
		}
		if (StringUtil.isEmpty(task.getUrl())) {
			task.setStatus(DownloadTask.STATUS_FAILED);
			if (listener != null) {
				listener.onDownloadFailed(task);
			}
			return;
		}
		// The id comes from the first address, so two tasks with the same first address count as
		// one download.
		String id = idCreator.createId(task);
		task.setId(id);
		DownloadTask running;
		// The lookup and the insert share one lock, so two callers adding the same address cannot
		// both start it.
		synchronized (this) {
			running = runningTasks.get(id);
			if (listener != null) {
				List<DownloadListener> list = listeners.get(id);
				if (list == null) {
					list = new ArrayList<DownloadListener>();
					listeners.put(id, list);
				}
				if (!list.contains(listener)) {
					list.add(listener);
				}
			}
			if (running == null) {
				// A flag set by the caller is kept. Otherwise numbering starts at 1, so 0 means
				// unassigned.
				if (task.getFlag() == 0) {
					task.setFlag(nextFlag++);
				}
				if (StringUtil.isEmpty(task.getDownloadSavePath())) {
					task.setDownloadSavePath(getSavePath(task.getUrl()));
				}
				// Progress is reset because a task object may be added again after an earlier run.
				task.setStatus(DownloadTask.STATUS_PENDING);
				task.setDownloadFinishedSize(0);
				task.setDownloadTotalSize(0);
				task.setDownloadSpeed(0);
				runningTasks.put(id, task);
			}
		}
		// The duplicate takes the running task's flag and path, so both refer to the same
		// notification and file.
		if (running != null) {
			task.setFlag(running.getFlag());
			task.setDownloadSavePath(running.getDownloadSavePath());
			return;
		}
		final DownloadTask work = task;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				runTask(work);
			}
		});
	}

	/**
	 * Stops reporting to every listener of this task; the download itself goes on.
	 */
	public synchronized void removeDownloadTaskListener(DownloadTask task) {
		if (task != null && task.getId() != null) {
			listeners.remove(task.getId());
		}
	}

	private void runTask(DownloadTask task) {
		task.setStatus(DownloadTask.STATUS_START);
		// Listeners are looked up for every callback, so one attached mid-download still gets the
		// later callbacks.
		for (DownloadListener l : getListeners(task)) {
			l.onDownloadStart(task);
		}
		// Iterates a copy, so changing the task's addresses during the run does not disturb the
		// loop.
		List<String> urls = new ArrayList<String>(task.getUrls());
		boolean success = false;
		for (int i = 0; i < urls.size() && !success; i++) {
			if (i > 0) {
				task.setStatus(DownloadTask.STATUS_RETRY);
				for (DownloadListener l : getListeners(task)) {
					l.onDownloadRetry(task);
				}
			}
			try {
				download(task, urls.get(i));
				success = true;
			} catch (Exception e) {
				if (MLog.debug) {
					MLog.e(TAG, "download failed: " + urls.get(i) + " " + e);
				}
			}
		}
		List<DownloadListener> current;
		// The final listeners are read and the task removed under one lock. A listener attached
		// before that gets the result; an add after it starts a new download.
		synchronized (this) {
			current = getListeners(task);
			runningTasks.remove(task.getId());
		}
		if (success) {
			task.setStatus(DownloadTask.STATUS_FINISHED);
			for (DownloadListener l : current) {
				l.onDownloadSuccessed(task);
			}
		} else {
			task.setStatus(DownloadTask.STATUS_FAILED);
			for (DownloadListener l : current) {
				l.onDownloadFailed(task);
			}
		}
	}

	/**
	 * GETs address into a temporary file next to the save path and renames it when complete.
	 */
	private void download(DownloadTask task, String address) throws IOException {
		HttpURLConnection conn = open(address);
		InputStream in = null;
		OutputStream out = null;
		File target = new File(task.getDownloadSavePath());
		File temp = new File(target.getPath() + ".tmp");
		try {
			long total = conn.getContentLengthLong();
			// An unknown length (-1) is stored as 0, which keeps progress callbacks off until the
			// end.
			task.setDownloadTotalSize(total > 0 ? total : 0);
			task.setDownloadFinishedSize(0);
			task.setDownloadSpeed(0);
			task.setStatus(DownloadTask.STATUS_DOWNLOADING);

			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			in = conn.getInputStream();
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[BUFFER_SIZE];
			long finished = 0;
			long lastTime = System.currentTimeMillis();
			long lastSize = 0;
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				finished += read;
				task.setDownloadFinishedSize(finished);
				long now = System.currentTimeMillis();
				if (now - lastTime >= UPDATE_INTERVAL) {
					// Bytes per second since the last report. For example, 120000 bytes in 600 ms
					// gives 120000 * 1000 / 600 = 200000.
					task.setDownloadSpeed((finished - lastSize) * 1000 / (now - lastTime));
					lastTime = now;
					lastSize = finished;
					notifyUpdated(task);
				}
			}
			out.flush();
			out.close();
			out = null;
			// Completeness can be checked only when the server sent a length.
			if (total > 0 && finished != total) {
				throw new IOException("incomplete download " + finished + "/" + total);
			}
			// With an unknown length, this gives the final report a total. For an empty body it
			// stays 0, and no final report is sent.
			task.setDownloadTotalSize(finished);
			// A file finished within one interval has no measured speed. Setting a positive value
			// lets notifyUpdated pass the final report.
			if (task.getDownloadSpeed() <= 0) {
				task.setDownloadSpeed(Math.max(1, finished));
			}
			notifyUpdated(task);
			// The old file is removed first, so the rename has a free name.
			if (target.exists() && !target.delete()) {
				throw new IOException("cannot replace " + target);
			}
			if (!temp.renameTo(target)) {
				throw new IOException("cannot rename " + temp);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			// After a successful rename the temporary file is gone, so this removes only partial
			// downloads.
			if (temp.exists()) {
				temp.delete();
			}
			conn.disconnect();
		}
	}

	/**
	 * Opens a GET connection, following redirects (also between http and https) by hand.
	 */
	private HttpURLConnection open(String address) throws IOException {
		String current = address;
		// The loop allows MAX_REDIRECTS redirects, that is, up to 6 requests in all.
		for (int i = 0; i <= MAX_REDIRECTS; i++) {
			HttpURLConnection conn = (HttpURLConnection) new URL(current).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			// HttpURLConnection does not follow redirects that switch between http and https, so
			// they are followed here.
			conn.setInstanceFollowRedirects(false);
			// Asks for an unencoded body, so the reported length counts the same bytes that are
			// read and the length check holds.
			conn.setRequestProperty("Accept-Encoding", "identity");
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				return conn;
			}
			String location = conn.getHeaderField("Location");
			conn.disconnect();
			if ((code == HttpURLConnection.HTTP_MOVED_PERM || code == HttpURLConnection.HTTP_MOVED_TEMP
					|| code == HttpURLConnection.HTTP_SEE_OTHER || code == 307 || code == 308)
					&& !StringUtil.isEmpty(location)) {
				// A relative Location is resolved against the address that sent it.
				current = new URL(new URL(current), location).toString();
			} else {
				throw new IOException("HTTP " + code + " " + current);
			}
		}
		throw new IOException("too many redirects " + address);
	}

	/**
	 * Progress is reported only once the size and speed are known, since the listeners divide by
	 * both.
	 */
	private void notifyUpdated(DownloadTask task) {
		if (task.getDownloadTotalSize() > 0 && task.getDownloadSpeed() > 0) {
			for (DownloadListener l : getListeners(task)) {
				l.onDownloadUpdated(task);
			}
		}
	}

	/**
	 * A copy, so listeners may remove themselves while being called.
	 */
	private synchronized List<DownloadListener> getListeners(DownloadTask task) {
		// An unknown id gives an empty list, never null.
		List<DownloadListener> list = listeners.get(task.getId());
		return list == null ? new ArrayList<DownloadListener>() : new ArrayList<DownloadListener>(list);
	}

	/**
	 * download/&lt;file name from the address&gt; in the app's external files folder, or in its
	 * internal files folder when there is no external storage.
	 */
	private String getSavePath(String url) {
		String fileName = FileUtil.getFileNameByUrl(url);
		if (StringUtil.isEmpty(fileName)) {
			fileName = MD5.getMD5(url);
		}
		File dir = null;
		Context ctx = RuntimeData.getInstance().getContext();
		if (ctx != null) {
			try {
				dir = ctx.getExternalFilesDir("download");
			} catch (Exception e) {
				dir = null;
			}
			if (dir == null) {
				dir = new File(ctx.getFilesDir(), "download");
			}
		} else {
			dir = new File(System.getProperty("java.io.tmpdir"), "download");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName).getAbsolutePath();
	}
}
