package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory (WeChat pay is not rebuilt here). Its handles never reach
 * a wallet: a complete request is answered unpaid right away, unless a test has switched the
 * answer to paid with {@link #setPaidForTest(boolean)}; nothing in the app calls that switch.
 */
public class WXAPIFactory {

	private static boolean paid = false;

	/** Test switch only: the answer of the stand-in wallet. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendPay(PayRequest req, PayCallback callback) {
				if (req == null || !req.isComplete()) {
					return false;
				}
				callback.onPayResult(req, paid, paid ? "支付成功" : "未支付");
				return true;
			}
		};
	}
}
