/*
 * Collects payment for an order's surcharge. The amount, its note and the order codes arrive
 * through the public static fields, and getPayData shows them next to the user's card balance. The
 * radio group sets pay_type. payNow then passes the amount to the WeChat helper, opens the Alipay
 * screen, or asks the server to charge the member card, and that card request reports back through
 * onRequestEnd. A Handler unlocks the pay button after a delay and closes the screen after either
 * external payment flow starts.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.wx.ZhiFuUtil;
import com.welvozo.xiyi.zfb.ExternalFragment;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import org.json.JSONObject;

public class PaddPayActivity extends Activity implements HttpCallBack, ZhiFuUtil.ZhiFuResultListerner {
	private TextView paddnote_txt;
	private TextView clothh_ddje;

	private TextView clothh_hyk;
	private RadioButton R_wei;
	private RadioButton R_zhi;
	private RadioButton R_hui;
	private RadioGroup pay_xuanze;
	/**
	 * 1 is WeChat, 2 is Alipay and 0 is member card. The default of 1 means WeChat is used if the
	 * user never changes the selection.
	 */
	private int pay_type = 1;
	/**
	 * Used both as the Handler message code and as the delay in milliseconds, so the pay button
	 * unlocks 10 seconds after a tap.
	 */
	private final int UNLOCK_CLICK = 10000;
	private boolean isClick = false;
	/**
	 * The caller fills these statics before starting the screen. padd must parse as a float, or
	 * getPayData throws.
	 */
	public static String ocode;
	public static String padd="";
	public static String paddnote="";
	public static String pstatus="";
	public static String add_ocode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paddpay_layout);
		R_wei = (RadioButton) findViewById(R.id.R_wei);
		R_zhi = (RadioButton) findViewById(R.id.R_zhi);
		R_hui = (RadioButton) findViewById(R.id.R_hui);
		pay_xuanze = (RadioGroup) findViewById(R.id.pay_xuanze);
		pay_xuanze.setOnCheckedChangeListener(onchec);
		paddnote_txt = (TextView) findViewById(R.id.paddnote_txt);
		clothh_ddje = (TextView) findViewById(R.id.clothh_ddje);
		clothh_hyk = (TextView) findViewById(R.id.clothh_hyk);
		// Tells the shared Alipay screen that this payment is a surcharge, not a full order.
		PayDemoActivity.type_zfb = "zfb_fjf";
		getPayData();
	}

	public void getPayData() {
		// The surcharge and balance are shown with two decimals, so padd "12.5" shows as "￥12.50".
		// getPayData assumes a logged-in user, because it reads the balance from the user node.
		clothh_ddje.setText(String.format("￥%.02f", Float.parseFloat(padd)));
		paddnote_txt.setText(paddnote);
		float balance = Float
				.parseFloat(LhHouseApplication.getInstance().getUserNode()
						.getBalance());
		clothh_hyk.setText(String.format("￥%.2f", balance));
	}

	public RadioGroup.OnCheckedChangeListener onchec = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked button to pay_type and confirms the choice with a toast.
			switch (group.getCheckedRadioButtonId()) {

			case R.id.R_wei:// 微信
				pay_type = 1;
				Toast.makeText(PaddPayActivity.this, "微信支付",
						Toast.LENGTH_LONG).show();
				break;
			case R.id.R_zhi:// 支付宝
				pay_type = 2;
				Toast.makeText(PaddPayActivity.this, "支付宝支付",
						Toast.LENGTH_LONG).show();
				break;
			case R.id.R_hui:
				pay_type = 0;
				Toast.makeText(PaddPayActivity.this, "会员卡支付",
						Toast.LENGTH_LONG).show();

				break;
			default:
				break;
			}
		}
	};
	public void pay_back(View v){
		this.finish();
	}
	public void payCancel(View v){
		this.finish();
	}
	public void payNow(View v){
		// isClick blocks repeat taps until the UNLOCK_CLICK message resets it, including when the
		// user is not logged in.
		if (!isClick) {
			isClick = true;
			handler.sendEmptyMessageDelayed(UNLOCK_CLICK, UNLOCK_CLICK);
			// 非空判断
			ExternalFragment.money = padd;
			if (LhHouseApplication.getInstance().getUserNode()==null) {
				Toast.makeText(this, "您未登录，请登录！", Toast.LENGTH_SHORT).show();
			} else {
				switch (pay_type) {
				case 1:
					// 微信付款
					int wxP = Math.round(Float.parseFloat(padd) * 100);
					String wxzf = wxP + "";

					ZhiFuUtil zhifu = new ZhiFuUtil();
					zhifu.SetResultListerner(this);
					ZhiFuUtil.xybWx = 10;
					zhifu.WeiXinZhiFu("洗衣附加费支付", wxzf, add_ocode,
							Constants.SERVER_URL + "order/addpayweibackjson", this);
					// For WeChat and Alipay, the screen closes itself 20 seconds after the flow
					// starts, whatever the payment outcome.
					handler.sendEmptyMessageDelayed(100, 20000);
					break;
				case 2:
					// 支付宝付款
					ExternalFragment.mintno = 2;
					Intent int_zfb = new Intent(this, PayDemoActivity.class);
					startActivity(int_zfb);
					handler.sendEmptyMessageDelayed(100, 20000);
					break;
				case 0:
					// A member-card payment is a GET request with add_ocode appended to the
					// surcharge endpoint. The result arrives in onRequestEnd.
					HttpManager.getInstance().requestGet(Constants.SERVER_URL + Constants.PAY_FJF + add_ocode, "", this);
					break;
				default:
					Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}		
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 100 closes the screen and UNLOCK_CLICK re-enables payNow. Other codes are
			// ignored.
			if (msg.what == 100) {
				PaddPayActivity.this.finish();
			} else if (msg.what == UNLOCK_CLICK) {
				isClick = false;
			}
		}
	};
	@Override
	public void onRequestEnd(String buf) {
		if (ParseJson.parseSuccessfully(buf)) {
			Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			try {
				JSONObject jsonObj = new JSONObject(buf);
				// After a card payment, the returned balance updates both the shared user node and
				// the label. A reply with no "balance" key leaves both as they were.
				if (jsonObj.has("balance")) {
					LhHouseApplication.getInstance().getUserNode().setBalance(jsonObj.getString("balance"));
					clothh_hyk.setText(String.format("￥%.2f", Float.parseFloat(jsonObj.getString("balance"))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		} else {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestFailed() {
		Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		System.out.println("订单号:" + strOrderNum);
		Toast.makeText(this, "OnZhiFuSuccess", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		System.out.println("错误信息:" + strInfo);
		Toast.makeText(this, "OnZhiFuFail", Toast.LENGTH_SHORT).show();
	}
}
