package com.app.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名: RSA with SHA-1 over the order info, the way Alipay's mobile payment expects it.
 */
public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Signs content with the merchant's private key (PKCS8, base64) and returns the signature in
	 * base64 on one line, or null when the key is missing or unusable.
	 */
	public static String sign(String content, String privateKey) {
		if (content == null || privateKey == null) {
			return null;
		}
		try {
			// Base64.DEFAULT also accepts key text that is broken over several lines.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey,
					Base64.DEFAULT));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			java.security.Signature signature = java.security.Signature
					.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// The UTF-8 bytes are signed; the side that checks the signature has to use the same
			// charset.
			signature.update(content.getBytes(DEFAULT_CHARSET));
			byte[] signed = signature.sign();
			return Base64.encodeToString(signed, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
