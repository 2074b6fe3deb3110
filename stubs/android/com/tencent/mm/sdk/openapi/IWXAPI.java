package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's app handle (WeChat pay is a billing service that is not rebuilt
 * here): it takes one pay request and tells its outcome to the callback. Made by
 * {@link WXAPIFactory}, whose handles answer unpaid unless a test switched them to paid.
 */
public interface IWXAPI {

	/** Where the outcome of a pay request comes back. */
	interface PayCallback {
		void onPayResult(PayRequest req, boolean paid, String message);
	}

	/** Sends the request to the wallet; false (and no outcome) when it is incomplete. */
	boolean sendPay(PayRequest req, PayCallback callback);
}
