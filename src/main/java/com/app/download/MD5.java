package com.app.download;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests for download task ids.
 */
public class MD5 {

	private static final char[] HEX = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
			'b', 'c', 'd', 'e', 'f' };

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of str; null is hashed as the empty string.
	 */
	public static String getMD5(String str) {
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(str.getBytes("UTF-8"));
			// Two hex digits per byte, so a 16-byte digest gives 32 characters.
			char[] out = new char[bytes.length * 2];
			for (int i = 0; i < bytes.length; i++) {
				// The mask is needed because bytes are signed. For 0xA7 (-89), -89 >> 4 is -6, and
				// -6 & 0x0f is 10, giving 'a'.
				out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so these exceptions are not
			// expected.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
