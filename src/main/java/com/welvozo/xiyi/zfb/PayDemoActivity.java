/*
 * Hosts the AliPay payment fragment; callers set type_zfb and the matching id and amount before
 * starting it.
 */
package com.welvozo.xiyi.zfb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvozo.xiyi.R;

/**
 * 支付宝支付界面：付款内容由调用方通过静态字段交给本界面
 */
public class PayDemoActivity extends FragmentActivity {

	/** zfb_xd 订单支付，zfb_fjf 附加费支付 */
	public static String type_zfb = "zfb_xd";
	/** 订单号及金额 */
	public static String Zfb_Id, Zfb_PayC;
	/** 附加费单号及金额 */
	public static String Fjf_Zfb_Id, Fjf_Zfb_PayC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);
		// After recreation the fragment manager restores the fragment, so adding it again would
		// stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment, new ExternalFragment()).commit();
		}
	}
}
