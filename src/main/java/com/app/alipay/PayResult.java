package com.app.alipay;

import android.text.TextUtils;

/**
 * 支付结果: the answer of PayTask.pay, made of "key={value}" pairs joined by ";", e.g.
 * resultStatus={9000};memo={...};result={...}. A key that is missing reads as "".
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";
	private String memo = "";

	public PayResult(String rawResult) {
		// Null or empty input leaves all three values empty.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
		memo = getValue(rawResult, "memo");
	}

	/**
	 * The value between "key={" and the "}" that closes it: the first "}" followed by ";" or, for
	 * the last pair, the last "}" of the string, so a value may hold braces of its own.
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = -1;
		int from = 0;
		// The key must start the string or follow a ";", so "result" does not match inside
		// "resultStatus".
		while (from <= content.length()) {
			int idx = content.indexOf(prefix, from);
			if (idx < 0) {
				break;
			}
			if (idx == 0 || content.charAt(idx - 1) == ';') {
				start = idx + prefix.length();
				break;
			}
			// A match inside another key; search on from the next character.
			from = idx + 1;
		}
		if (start < 0) {
			return "";
		}
		// For "a={x};b={y}", key a ends at "};" and gives "x"; key b has none after it and ends at
		// the last "}", giving "y".
		int end = content.indexOf("};", start);
		if (end < 0) {
			end = content.lastIndexOf('}');
		}
		// A last pair without a closing brace, e.g. "memo={abc" with no "}" after it, reads as "".
		if (end < start) {
			return "";
		}
		return content.substring(start, end);
	}

	/** 9000 paid, 8000 being processed, 6001 cancelled; anything else failed. */
	public String getResultStatus() {
		return resultStatus;
	}

	/** The signed order info Alipay returns with a payment. */
	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
