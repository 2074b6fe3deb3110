/*
 * Lets a logged-in user top up their balance. Tapping one of the fixed amounts starts a WeChat
 * payment through ZhiFuUtil. On a paid result the activity sends a GET request through HttpManager
 * so the server adds the amount, and the balance in the JSON reply replaces the cached UserNode
 * balance and the figure on screen. The activity is its own listener for the list, the payment
 * result and the HTTP result. The amount field carries the chosen value from onItemClick to
 * OnZhiFuSuccess.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.wx.ZhiFuUtil;

import org.json.JSONObject;

/**
 * 会员充值：选择金额，微信支付成功后通知服务器增加余额
 */
public class RechargeActivity extends Activity implements HttpCallBack,
		ZhiFuUtil.ZhiFuResultListerner, AdapterView.OnItemClickListener {

	/** 充值金额（元） */
	private static final String[] AMOUNTS = { "50", "100", "200", "500" };
	private TextView yuer_txt;
	/**
	 * Amount in yuan of the item tapped last. It is kept so the success callback can report it to
	 * the server.
	 */
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xy_layout_recharge);
		yuer_txt = (TextView) findViewById(R.id.yuer_txt);
		findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Labels are built from AMOUNTS in the same order, so a list position indexes AMOUNTS
		// directly in onItemClick.
		String[] items = new String[AMOUNTS.length];
		for (int i = 0; i < AMOUNTS.length; i++) {
			items[i] = "充值" + AMOUNTS[i] + "元";
		}
		ListView recharge_list = (ListView) findViewById(R.id.recharge_list);
		recharge_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, items));
		recharge_list.setOnItemClickListener(this);
		// With no logged-in user, the account and balance views keep whatever the layout gives
		// them.
		UserNode user = LhHouseApplication.getInstance().getUserNode();
		if (user != null) {
			((TextView) findViewById(R.id.account_txt)).setText(user.getAccount());
			showBalance(user.getBalance());
		}
	}

	private void showBalance(String Balance) {
		// A null or empty balance shows as zero: "" becomes "0" and is shown as ￥0.00, while
		// "12.5" is shown as ￥12.50.
		if (Balance == null || "".equals(Balance)) {
			Balance = "0";
		}
		yuer_txt.setText(String.format("￥%.2f", Float.parseFloat(Balance)));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (LhHouseApplication.getInstance().getUserNode() == null) {
			Toast.makeText(this, "您未登录，请登录！", Toast.LENGTH_SHORT).show();
			return;
		}
		amount = AMOUNTS[position];
		// The order number is CZ followed by the current time in milliseconds, so two taps in the
		// same millisecond would share one number.
		String orderno = "CZ" + System.currentTimeMillis();
		ZhiFuUtil zhifu = new ZhiFuUtil();
		zhifu.SetResultListerner(this);
		// The fee goes to WeChat in fen: 50 yuan becomes the string 5000.
		zhifu.WeiXinZhiFu("会员充值", String.valueOf(Integer.parseInt(amount) * 100), orderno,
				Constants.SERVER_URL + "user/rechargeweibackjson", this);
	}

	@Override
	public void OnZhiFuSuccess(String strOrderNum) {
		// The payment order number fills two slots of the BALANDE_UPDATE format, together with the
		// account, the chosen amount and the type code "1".
		String account = LhHouseApplication.getInstance().getUserNode().getAccount();
		// ordertype 1 = 微信
		String url = Constants.SERVER_URL + String.format(Constants.BALANDE_UPDATE,
				account, amount, strOrderNum, "1", strOrderNum);
		// The server's reply arrives in onRequestEnd, or in onRequestFailed, below.
		HttpManager.getInstance().requestGet(url, "", this);
	}

	@Override
	public void OnZhiFuFail(String strInfo) {
		Toast.makeText(this, "充值失败：" + strInfo, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestEnd(String buf) {
		try {
			// Only a reply that ParseJson accepts as successful and that holds a balance key
			// counts. A JSON error or a missing key falls through to the same failure toast as an
			// unsuccessful reply.
			if (ParseJson.parseSuccessfully(buf)) {
				String balance = new JSONObject(buf).getString("balance");
				// The cached user's balance is updated, so other code reading UserNode sees the
				// new value.
				LhHouseApplication.getInstance().getUserNode().setBalance(balance);
				showBalance(balance);
				Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestFailed() {
		Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
	}
}
