package com.app.download;

/**
 * String checks for the download helpers.
 */
public class StringUtil {

	/**
	 * True for null and for the empty string; blanks count as content.
	 */
	public static boolean isEmpty(String str) {
		// There is no trim, so a string of spaces counts as a value.
		return str == null || str.length() == 0;
	}
}
