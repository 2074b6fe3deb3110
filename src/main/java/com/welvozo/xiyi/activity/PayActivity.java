/*
 * Checkout screen for a laundry order. It shows the order amount, a coupon that is always zero,
 * the amount due and the member-card balance, then pays by WeChat, Alipay or member card according
 * to the checked radio button. The RadioGroup listener sets pay_type and payNow branches on it. A
 * member-card payment goes through HttpManager and answers in onRequestEnd or onRequestFailed. One
 * Handler both releases the double-tap lock and closes the screen, on a delay after a WeChat or
 * Alipay hand-off or soon after a card payment succeeds.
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
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayActivity extends Activity implements HttpCallBack,ZhiFuUtil.ZhiFuResultListerner {
	
	/**
	 * Starts at 1, so WeChat is used if the user never changes the selection; only onchec changes
	 * it.
	 */
	private int pay_type=1;//支付方式：0=会员卡 1=微信 2=支付宝
	private RadioButton R_wei,R_zhi,R_hui;
	private TextView clothh_ddje,clothh_yhq,clothh_yfje,clothh_hyk;//订单金额 优惠券 应付金额 会员卡
	/**
	 * Public statics the calling screen must fill before starting this activity; clothh_ddjes and
	 * clothh_yfjes must parse as floats, or getPayData throws during onCreate.
	 */
	public static String clothh_ddjes, clothh_yhqs, clothh_yfjes, clothh_hyks,
			padd = "", pstatus = "",paddnote="";
	private RadioGroup pay_xuanze;
	private IWXAPI api;
	
	/** 账号订单或明细订单 */
	public static String ocode, ocode_details;
	private String orderno = "";
	/**
	 * Picks the code payNow copies into PayDemoActivity.Zfb_Id: true takes ocode, false takes
	 * ocode_details.
	 */
	public static boolean zfb_ocode = true;

	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		setContentView(R.layout.pay_layout);
		
		R_wei = (RadioButton) findViewById(R.id.R_wei);
		R_zhi = (RadioButton) findViewById(R.id.R_zhi);
		R_hui = (RadioButton) findViewById(R.id.R_hui);
		clothh_ddje = (TextView) findViewById(R.id.clothh_ddje);
		clothh_yhq = (TextView) findViewById(R.id.clothh_yhq);
		clothh_yfje = (TextView) findViewById(R.id.clothh_yfje);
		clothh_hyk = (TextView) findViewById(R.id.clothh_hyk);
		pay_xuanze = (RadioGroup) findViewById(R.id.pay_xuanze);
		pay_xuanze.setOnCheckedChangeListener(onchec);
		// Static value written every time this screen opens, before any Alipay screen is started
		// from here.
		PayDemoActivity.type_zfb = "zfb_xd";
		getPayData();
	}
	 public void getPayData(){
		 // Amounts are shown with two decimals, e.g. clothh_ddjes "12.5" displays as "￥12.50".
		 clothh_ddje.setText(String.format("￥%.02f", Float.parseFloat(clothh_ddjes) ));
		 // Always displays ￥0.00; no coupon value is read.
		 clothh_yhq.setText(String.format("￥%s.00","0"));
		 clothh_yfje.setText(String.format("￥%.02f", Float.parseFloat(clothh_yfjes)));
		 // Read from the shared user node, which onRequestEnd updates after a card payment.
		 float balance = Float.parseFloat(LhHouseApplication.getInstance().getUserNode().getBalance());
		 clothh_hyk.setText(String.format("￥%.2f", balance));
		 
	 }
	 
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 zfb_ocode = true;// 明细订单的标记保留到离开本页
	 }

	 public void pay_back(View v){
		 finish();
	 }
	 
	 public void payCancel(View v){
		 finish();
	 }
	 
	 private boolean isClick = false;
	 /**
	  * Serves both as the Handler message code and as the delay in milliseconds, so repeat taps
	  * are ignored for 10 seconds.
	  */
	 private final int UNLOCK_CLICK = 10000;
	 public void payNow(View v){
		 if(isClick){
			 return;
		 }
		 isClick = true;
		 handler.sendEmptyMessageDelayed(UNLOCK_CLICK, UNLOCK_CLICK);
		 
		 // Set before the login check and for every pay type; case 0 below builds its URL from
		 // Zfb_Id.
		 ExternalFragment.money=clothh_yfjes ; 
		 if(zfb_ocode){
			 PayDemoActivity.Zfb_Id = ocode; 
		}else {
			  PayDemoActivity.Zfb_Id = ocode_details;
		}
		
		 if(LhHouseApplication.getInstance().getUserNode()==null){
			 Toast.makeText(this, "您未登录，请登录！", Toast.LENGTH_SHORT).show();
			 
		 }else
		 {
			 switch(pay_type){
			
			case 1:
				ZhiFuUtil  zhifu = new ZhiFuUtil();
				zhifu.SetResultListerner(this);
				ZhiFuUtil.xybWx = 10;
				 // 金额（元）换算为分
				 int wxP=Math.round(Float.parseFloat(clothh_yfjes)*100);
				 String wxzf= String.valueOf(wxP);
				// Passes ocode directly, whatever zfb_ocode holds.
				zhifu.WeiXinZhiFu("洗衣支付", wxzf, ocode, Constants.SERVER_URL + "order/payweibackjson", this);
				
				// Closes the screen after 20 seconds, because the WeChat result callbacks below
				// only print.
				handler.sendEmptyMessageDelayed(100, 20*1000);
			
				break;
			case 2:
				ExternalFragment.mintno=1;
				Intent int_zfb = new Intent(this, PayDemoActivity.class);
				startActivity(int_zfb);
				
				handler.sendEmptyMessageDelayed(100, 20*1000);
				
				break;
			case 0:
				// The card-payment result arrives in onRequestEnd or onRequestFailed.
				HttpManager.getInstance().requestGet(Constants.SERVER_URL + Constants.PAY_Z_W + PayDemoActivity.Zfb_Id, "", this);
				break;
			default:
				Toast.makeText(this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
				break;
				
			 }
		 }
		
	 }
	 
	 public RadioGroup.OnCheckedChangeListener onchec=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids that match no case leave pay_type unchanged.
			switch(group.getCheckedRadioButtonId())
			{
			
			case R.id.R_wei:
				pay_type=1;
				Toast.makeText(PayActivity.this, "微信支付", Toast.LENGTH_SHORT).show();
				break;
			case R.id.R_zhi:
				pay_type=2;
				Toast.makeText(PayActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
				break;
			case R.id.R_hui:
				pay_type=0;
				Toast.makeText(PayActivity.this, "会员卡支付", Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	}; 

	@Override
	public void onRequestEnd(String buf) {
		if (ParseJson.parseSuccessfully(buf)) {
			Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
			// finish() also runs directly below. Before that, any balance the server returns is
			// written to the shared user node, so later screens read the new value.
			handler.sendEmptyMessageDelayed(100, 2000);
		 	try {
		 		JSONObject jsonObj = new JSONObject(buf);
		 		if(jsonObj.has("balance")){
		 			String balance = jsonObj.getString("balance");
		 			
		 			LhHouseApplication.getInstance().getUserNode().setBalance(balance);
		 			float balances = Float.parseFloat(LhHouseApplication.getInstance().getUserNode().getBalance());
		 			clothh_hyk.setText(String.format("￥%.2f", balances));
		 		}
		 		
			} catch (Exception e) {
				// JSON or number errors are only printed, and the screen still closes.
				e.printStackTrace();
			}
			finish();
		} else {
			// A failed reply leaves the screen open; the tap lock still lasts its full 10 seconds.
			Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
		}
    	
	}


	@Override
	public void onRequestFailed() {
		Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Only logs; leaving the page after WeChat depends on the 20-second message from payNow.
	 */
	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		//微信支付成功后的订单号
		System.out.println("订单号:" + strOrderNum);
	}
	@Override
	public void OnZhiFuFail(String strInfo) {
		//微信支付失败
		System.out.println("错误信息:" + strInfo);
	}

	/**
	 * Built on the UI thread when the activity is constructed, so messages are handled there: code
	 * 100 closes the screen and UNLOCK_CLICK clears isClick.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				finish();
			} else if (msg.what == UNLOCK_CLICK) {
				isClick = false;
			}
		}
		
	};
	
	
}
