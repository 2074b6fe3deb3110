/*
 * Builds a WeChat PayRequest from the app and partner ids in Constants, plus the caller's
 * description, fee in fen, order number and notify URL. It sends the request through the SDK with
 * this object as the callback. onPayResult then passes success with the request's order number, or
 * failure with the message, to the listener set by SetResultListerner. That listener must be set
 * before paying in order to receive anything. When sendPay returns false, the failure path runs at
 * once with a fixed message.
 */
package com.welvozo.xiyi.wx;

import android.app.Activity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.PayRequest;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvozo.xiyi.util.http.Constants;

/**
 * 微信支付：组装支付请求，经微信 SDK 发出，把结果交给监听者
 */
public class ZhiFuUtil implements IWXAPI.PayCallback {

	public interface ZhiFuResultListerner {
		/** 支付成功，参数为订单号 */
		public void OnZhiFuSuccess(String strOrderNum);

		/** 支付失败，参数为错误信息 */
		public void OnZhiFuFail(String strInfo);
	}

	/** 发起支付的界面标记（调用方设置） */
	public static int xybWx;

	private ZhiFuResultListerner listerner;

	public void SetResultListerner(ZhiFuResultListerner listerner) {
		this.listerner = listerner;
	}

	/**
	 * @param body 商品描述
	 * @param totalFee 金额（分）
	 * @param orderNo 订单号
	 * @param notifyUrl 服务器通知地址
	 */
	public void WeiXinZhiFu(String body, String totalFee, String orderNo,
			String notifyUrl, Activity activity) {
		PayRequest req = new PayRequest();
		req.appId = Constants.APP_ID;
		req.partnerId = Constants.PARTNER_ID;
		req.body = body;
		req.totalFee = totalFee;
		req.orderNo = orderNo;
		req.notifyUrl = notifyUrl;
		IWXAPI api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		if (!api.sendPay(req, this)) {
			onPayResult(req, false, "支付信息有误");
		}
	}

	@Override
	public void onPayResult(PayRequest req, boolean paid, String message) {
		// Without a listener, the result is dropped.
		if (listerner == null) {
			return;
		}
		if (paid) {
			listerner.OnZhiFuSuccess(req.orderNo);
		} else {
			listerner.OnZhiFuFail(message);
		}
	}
}
