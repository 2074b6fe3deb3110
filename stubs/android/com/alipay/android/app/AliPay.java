package com.alipay.android.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK (Alipay is a billing service that is not rebuilt here): one pay call
 * for an order that answers a {@link PayResult}. It answers not paid, unless a test has switched
 * it to paid with {@link #setPaidForTest(boolean)}; nothing in the app calls that switch.
 */
public class AliPay {

	private static boolean paid = false;

	/** Test switch only: the answer of the stand-in wallet. */
	public static void setPaidForTest(boolean isPaid) {
		paid = isPaid;
	}

	public AliPay(Activity activity) {
	}

	/** Pays {@code amount} yuan for the order {@code tradeNo}. */
	public PayResult pay(String tradeNo, String subject, String amount) {
		if (tradeNo == null || tradeNo.length() == 0 || amount == null || amount.length() == 0) {
			return new PayResult(false, "订单信息不全");
		}
		return paid ? new PayResult(true, "支付成功") : new PayResult(false, "未支付");
	}

	/** The outcome of one pay call. */
	public static class PayResult {
		private final boolean paid;
		private final String memo;

		PayResult(boolean paid, String memo) {
			this.paid = paid;
			this.memo = memo;
		}

		public boolean isPaid() {
			return paid;
		}

		public String getMemo() {
			return memo;
		}
	}
}
