package com.app.model.net;

/**
 * Upload/download progress hook handed to HTTPCaller; subclasses override only the three-argument
 * form, so an empty anonymous subclass is a valid "ignore progress" listener.
 */
public class HttpProgress {

	/**
	 * Raw byte counts as the HTTP handler reports them. A total of zero or less means the size is
	 * unknown, which is passed on as indeterminate.
	 */
	public void onProgress(int bytesWritten, int totalSize) {
		// For example, 512 of 0 bytes gives indeterminate true, and 512 of 2048 gives false.
		onProgress(bytesWritten, totalSize, totalSize <= 0);
	}

	/**
	 * @param progress
	 *            bytes sent or received so far
	 * @param total
	 *            total bytes, meaningless when indeterminate is true
	 * @param indeterminate
	 *            true when the total size is not known
	 */
	public void onProgress(int progress, int total, boolean indeterminate) {
	}
}
