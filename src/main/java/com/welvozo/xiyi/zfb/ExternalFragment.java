/*
 * Shows what the user is about to pay for and pays it through AliPay when the pay button is
 * tapped. onCreateView chooses the subject, trade number and price from PayDemoActivity's static
 * fields according to type_zfb, and a non-empty static money replaces that price. onClick pays
 * with those same three fields, shows the result as a toast and finishes the host activity, so the
 * static fields must be set before the fragment is created.
 */
package com.welvozo.xiyi.zfb;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.AliPay;
import com.welvozo.xiyi.R;

/**
 * 支付宝付款：显示付款内容与金额，点击付款后显示结果并关闭
 */
public class ExternalFragment extends Fragment implements View.OnClickListener {

	/** 应付金额（元），由付款界面设置 */
	public static String money;
	/** 1=订单支付 2=附加费支付 */
	public static int mintno;

	private String tradeNo, subject, price;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pay_external, container, false);
		// Any other type, null included, is treated as an order payment.
		if ("zfb_fjf".equals(PayDemoActivity.type_zfb)) {
			subject = "洗衣附加费支付";
			tradeNo = PayDemoActivity.Fjf_Zfb_Id;
			price = PayDemoActivity.Fjf_Zfb_PayC;
		} else {
			subject = "洗衣支付";
			tradeNo = PayDemoActivity.Zfb_Id;
			price = PayDemoActivity.Zfb_PayC;
		}
		// 付款界面刚设置的应付金额优先
		if (money != null && money.length() > 0) {
			price = money;
		}
		((TextView) view.findViewById(R.id.product_subject)).setText(subject);
		((TextView) view.findViewById(R.id.product_note)).setText("订单号：" + tradeNo);
		TextView product_price = (TextView) view.findViewById(R.id.product_price);
		// A numeric price shows with two decimals, e.g. "12.5" becomes ￥12.50; a null or
		// non-numeric price makes parseFloat throw, and the raw text is shown instead.
		try {
			product_price.setText(String.format("￥%.02f", Float.parseFloat(price)));
		} catch (Exception e) {
			product_price.setText("￥" + price);
		}
		view.findViewById(R.id.pay).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Pays exactly the price shown on screen.
		AliPay.PayResult result = new AliPay(getActivity()).pay(tradeNo, subject, price);
		if (result.isPaid()) {
			Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "支付失败：" + result.getMemo(), Toast.LENGTH_SHORT).show();
		}
		// Finishes on success and on failure alike.
		getActivity().finish();
	}
}
