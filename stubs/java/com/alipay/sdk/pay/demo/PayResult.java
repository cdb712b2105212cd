/* Stand-in for Alipay's demo helper PayResult (not in the served Alipay SDK): splits the raw
   result "resultStatus={..};result={..};memo={..}" of PayTask.pay into its parts. */
package com.alipay.sdk.pay.demo;

public class PayResult {
	private String resultStatus;
	private String result;

	/**
	 * Drops the memo part, which Alipay's demo PayResult also keeps and returns through getMemo.
	 */
	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = value(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = value(part, "result");
			}
		}
	}

	private static String value(String part, String key) {
		String prefix = key + "={";
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
