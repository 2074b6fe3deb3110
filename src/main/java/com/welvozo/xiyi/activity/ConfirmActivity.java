/*
 * Shows an order summary from the static orderNode and the address, time and payment extras of the
 * launching Intent, then submits the order to the server. onCreate fills the views, calls init to
 * list the clothes and sum totalprice, and, when a user is stored, logs into the XMPP chat server
 * on a background thread. button_put submits through sendOrderhttp if a user is stored and
 * otherwise opens LoginFastActivity. onRequestEnd parses the reply and copies its amounts and
 * order code into static fields of PayActivity. After a delay, handler opens PayActivity and
 * finishes the tracked activities.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.OrderClothesConfimAdapter;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNode;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.welvozo.xiyi.chat.utils.Constants;
import org.welvozo.xiyi.xmpp.XMPPManager;

public class ConfirmActivity extends Activity implements HttpCallBack,
		View.OnClickListener {
	private Button button_con;
	private ListView cloth_list;
	/**
	 * Static and read by both init and sendOrderhttp, so it must be assigned before this activity
	 * starts; otherwise init throws a NullPointerException in onCreate.
	 */
	public static OrderNode orderNode;
	UserNode userNode;
	/**
	 * Running sum of price × quantity over the order's clothes, filled by init; shown as the
	 * subtotal and the amount to pay, and sent to the server as porder.
	 */
	float totalprice = 0;
	private TextView create_kind, All_text, discount, take,paymoney;
	private TextView timeQuyi, addQuyi, payWayQuyi, nameQuyi, phoneQuyi,remarksQuyi;
	private String fast_intstr;
	private boolean true_confirm = false;
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_confirm);
		LhHouseApplication.getInstance().addActivities(this);
		cloth_list = (ListView) findViewById(R.id.cloth_list);
		button_con = (Button) findViewById(R.id.button_con);
		button_con.setOnClickListener(this);
		timeQuyi = (TextView) findViewById(R.id.timeQuyi);
		addQuyi = (TextView) findViewById(R.id.addQuyi);
		payWayQuyi = (TextView) findViewById(R.id.payWayQuyi);
		remarksQuyi = (TextView) findViewById(R.id.remarksQuyi);
		All_text = (TextView) findViewById(R.id.All_text);
		nameQuyi = (TextView) findViewById(R.id.Namequyi);
		phoneQuyi = (TextView) findViewById(R.id.Phonequyi);
		take = (TextView) findViewById(R.id.take);
		discount=(TextView) findViewById(R.id.discount);
		paymoney = (TextView) findViewById(R.id.paymoney);
		Intent intent = getIntent();
		String stringTime = intent.getStringExtra("stringTime");// 受衣时间
		String stringCity = intent.getStringExtra("stringCity");// 地址
		String stringAdr = intent.getStringExtra("stringAdr");// 详细地址
		String stringPay = intent.getStringExtra("stringPay");// 支付方式
		String stringRem = intent.getStringExtra("stringRem");// 备注
		String stringName = intent.getStringExtra("stringName");// 收件人姓名
		String stringPhone = intent.getStringExtra("stringPhone");// 收件人电话
		timeQuyi.setText(stringTime);
		// City and detail address are joined by one space, e.g. "A" and "B" give "A B"; a missing
		// extra is printed as "null" by String.format.
		addQuyi.setText(String.format("%s %s", stringCity, stringAdr));
		payWayQuyi.setText(stringPay);
		remarksQuyi.setText(stringRem);
		nameQuyi.setText(stringName);
		phoneQuyi.setText(stringPhone);
		// Must run before the amount to pay is computed below, because it is what fills
		// totalprice.
		init();

		// 优惠券
		take.setText(String.format("￥%.02f", 0.00));
		// 会员抵扣
		discount.setText(String.format("￥%.02f", 0.00));
		// 实付款
		float Pay_Maney_All = 0;
		// Coupon and member deduction are fixed at zero here, so the amount to pay equals
		// totalprice; e.g. items 10.0 × 2 and 5.5 × 1 give ￥25.50.
		Pay_Maney_All=Pay_Maney_All + totalprice - 0.00f;
		paymoney.setText(String.format("￥%.02f",Pay_Maney_All));
		// 自动登录XMPP聊天服务器
		UserNode userNode = LhHouseApplication.getInstance().getUserNode();
		// Chat login is attempted only for a stored user, and its network calls run off the main
		// thread.
		if (userNode != null) {
			final String username = userNode.getAccount();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Connects only when there is no connection yet or the existing one is not
					// authenticated.
					if (XMPPManager.getInstance().getConnection() == null
							|| !XMPPManager.getInstance().getConnection()
									.isAuthenticated()) {
						authView(username, "CHAT_PASSWORD_PLACEHOLDER", "1");
					}
				}
			}).start();
		}
	}

	/**
	 * flag "1" connects and logs in; any other flag connects, registers and then logs in. A failed
	 * "1" attempt calls itself once with "2", so it recurses at most one level. On success the
	 * credentials are kept in Constants and the chat manager's init runs.
	 */
	public void authView(String username, String password, String flag) {
		System.out.println("auth server with\nusername：" + username);
		if (flag.equals("1")) {
			XMPPManager.getInstance(ConfirmActivity.this).connect(
					Constants.SERVER_HOST, 5222);
			XMPPManager.getInstance().login(username, password);
		} else {
			XMPPManager.getInstance(ConfirmActivity.this).connect(
					Constants.SERVER_HOST, 5222);
			XMPPManager.getInstance().register(username, password);
			XMPPManager.getInstance().login(username, password);
		}

		if (XMPPManager.getInstance().getConnection().isAuthenticated()) {
			System.out.println("认证成功！");
			Constants.USERNAME = username;
			Constants.PASSWORD = password;
			XMPPManager.getInstance().init();
		} else {
			System.out.println("认证失败");
			if (flag.equals("1")) {
				authView(username, password, "2");
			}
		}
	}

	/**
	 * Binds the order's clothes to the list and adds each item's price × num to totalprice, which
	 * starts at zero; the inflated list_create_item view is only recoloured here and not attached
	 * to the screen.
	 */
	public void init() {
		// 记载布局
		LayoutInflater inflaterDl = (LayoutInflater) ConfirmActivity.this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout_create = inflaterDl.inflate(
				R.layout.list_create_item, null);
		create_kind = (TextView) layout_create.findViewById(R.id.create_kind);
		// 设置字体颜色
		create_kind.setTextColor(Color.BLACK);

		// 加载数据
		OrderClothesConfimAdapter clothesAdapter = new OrderClothesConfimAdapter(
				orderNode.getClothesNodes());
		cloth_list.setAdapter(clothesAdapter);
		// 计算总价
		for (ClothesNode clothesNode : orderNode.getClothesNodes()) {
			// E.g. a shirt at 10.0 with num 2 adds 20.0, and a coat at 5.5 with num 1 adds 5.5,
			// giving 25.5.
			totalprice += clothesNode.getPrice() * clothesNode.getNum();
		}

		All_text.setText(String.format("￥%.02f", totalprice));
	}

	/**
	 * Submits only when a user is stored; otherwise it opens the SMS login screen, and the order
	 * is not sent until this is triggered again after returning.
	 */
	public void button_put(View v) {
		true_confirm = true;
		userNode = LhHouseApplication.getInstance().getUserNode();
		if (userNode != null) {
			sendOrderhttp();
		} else if (LhHouseApplication.getInstance().getUserNode() == null) {
			Intent ig = new Intent(this, LoginFastActivity.class);
			startActivity(ig);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the application's refresh flag whenever this screen comes back to the front.
		if (LhHouseApplication.getInstance().isRefreshUsers) {
			LhHouseApplication.getInstance().isRefreshUsers = false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without submitting and records "HomeFragment" in LhHouseActivity.fragment before
		// finishing.
		case R.id.button_con:
			true_confirm = true;
			LhHouseActivity.fragment = "HomeFragment";
			finish();
			finish();
			break;
		}
	}

	/**
	 * Re-reads the extras, builds the clothes list string, URL-encodes every free-text value as
	 * UTF-8 and sends everything as one GET query; the reply comes back through onRequestEnd or
	 * onRequestFailed.
	 */
	private void sendOrderhttp() {
		Intent intent = getIntent();
		String stringTime = intent.getStringExtra("stringTime");// 受衣时间
		String stringName = intent.getStringExtra("stringName");// 收件人姓名
		String stringPhone = intent.getStringExtra("stringPhone");// 收件人电话
		String stringCity = intent.getStringExtra("stringCity");// 地址
		String stringAdr = intent.getStringExtra("stringAdr");// 详细地址
		intent.getStringExtra("stringPay");// 支付方式
		String stringRem = intent.getStringExtra("stringRem");// 备注

		String clist = "";
		String stringPay = "";
		String gdate = "";
		OrderClothesConfimAdapter clothesAdapter = new OrderClothesConfimAdapter(
				orderNode.getClothesNodes());
		cloth_list.setAdapter(clothesAdapter);
		for (ClothesNode clothesNode : orderNode.getClothesNodes()) {
			// A separator goes before every item except the first, giving
			// "name,num,price;name,num,price".
			if (!"".equals(clist.trim())) {
				clist += ";";
			}
			clist += clothesNode.getCname() + "," + clothesNode.getNum() + ","
					+ clothesNode.getPrice();
		}
		// Encoding keeps spaces, '&', '=' and Chinese text from breaking the query string; the
		// clothes list is encoded as a whole, so its ',' and ';' reach the server intact after
		// decoding.
		try {
			gdate = URLEncoder.encode(stringTime, "utf-8");
			stringName = URLEncoder.encode(stringName, "utf-8");
			stringPhone = URLEncoder.encode(stringPhone, "utf-8");
			stringCity = URLEncoder.encode(stringCity, "utf-8");
			stringAdr = URLEncoder.encode(stringAdr, "utf-8");
			stringRem = URLEncoder.encode(stringRem, "utf-8");
			clist = URLEncoder.encode(clist, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// totalprice is appended with float's default text form, e.g. 25.5; pqu, phui and score
		// are always sent as 0.
		String uriStr = com.welvozo.xiyi.util.http.Constants.SERVER_URL
				+ "order/addorderjson?account="//账号
				+ userNode.getAccount()+"&pay="//支付方式
				+ stringPay+"&aname="//地址1
				+ stringCity+"&address="//地址2
				+ stringAdr+"&note="//备注
				+ stringRem+"&gdate="//订单时间
				+ gdate+"&username="//收件人姓名
				+ stringName+"&call="//收件人电话
				+ stringPhone+"&porder="//订单价格
				+ totalprice
				+"&pqu=0&phui=0&score=0&clist="//优惠券，会员抵扣
				+ clist;
		HttpManager.getInstance().requestGet(uriStr, "正在加载", this);

	}

	@Override
	public void onRequestEnd(String buf) {
		System.out.println(buf);
		// A null result from the parser counts as a failed submission.
		OrderNodeOne orderNodeOne = ParseJson.parseOrderNodeOne(buf);
		if (orderNodeOne != null) {
			Toast.makeText(ConfirmActivity.this, "提交订单成功", Toast.LENGTH_SHORT)
					.show();
			PayActivity.clothh_ddjes = orderNodeOne.getPorder();// 订单金额
			PayActivity.clothh_yhqs = orderNodeOne.getPqu();//  优惠券数量
			PayActivity.clothh_yfjes=orderNodeOne.getPcount();// 应付金额
			PayActivity.clothh_hyks=orderNodeOne.getPhui();// 会员抵扣
			PayActivity.ocode = orderNodeOne.getOcode();//订单编号
			// PayActivity is opened 2.1 seconds later through handler, after the success toast.
			handler.sendEmptyMessageDelayed(0, 2100);
		} else {
			Toast.makeText(ConfirmActivity.this, "提交订单失败", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onRequestFailed() {
		Toast.makeText(ConfirmActivity.this, "超時", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens PayActivity, then calls finishActivities on the application, which keeps the
	 * activities added through addActivities, this one included.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(ConfirmActivity.this, PayActivity.class);
			startActivity(intent);
			LhHouseApplication.getInstance().finishActivities();
		}
	};
}
