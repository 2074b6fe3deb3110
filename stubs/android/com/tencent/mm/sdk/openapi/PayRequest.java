package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's pay request (WeChat pay is not rebuilt here): what ZhiFuUtil
 * fills in before sending it through {@link IWXAPI#sendPay}.
 */
public class PayRequest {
	public String appId;
	public String partnerId;
	public String orderNo;
	public String body;
	/** 金额（分） */
	public String totalFee;
	public String notifyUrl;

	/** A request needs every field, and a whole positive amount in fen. */
	public boolean isComplete() {
		if (appId == null || partnerId == null || orderNo == null || orderNo.length() == 0
				|| body == null || notifyUrl == null || totalFee == null) {
			return false;
		}
		try {
			return Integer.parseInt(totalFee) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
