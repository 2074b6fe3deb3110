/*
 * Shows the details of one laundry order and lets the user go back, pay, or cancel it. Its data
 * arrives through the public static fields, which the caller fills before starting the screen.
 * init copies those values into the views once and builds the clothes list. orderStatus runs on
 * every resume: it colours the progress steps from status_d, then sets the pay and cancel buttons
 * from orderNode's status and surcharge state. The pay button hands order values to
 * PaddPayActivity or PayActivity through their static fields. The cancel button sends a GET
 * request, and its reply comes back through onRequestEnd.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.view.InnerListView;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends Activity implements View.OnClickListener,
		HttpCallBack {
	private TextView gongchang;
	private TextView xidizhong;
	private TextView xihao;
	private TextView songhuan;
	private TextView peisongwancheng;
	private Button details_button;
	private Button button_over;
	private Button button_pay;
	private TextView idd_cloth;
	private TextView quyizhong;
	private TextView quyiwancheng;
	private TextView fjf_price, fjf_bz;
	/**
	 * Rows for the clothes list; each map holds the "kind", "number" and "money" keys that the
	 * SimpleAdapter binds to the row's three text views.
	 */
	ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();

	private ScrollView scrollView;

	/**
	 * id_id is the value sent to the cancel endpoint, while id_d is only displayed; the screen
	 * reads both from these statics, so they must be set before onCreate.
	 */
	public static String id_id = "";
	public static String id_d = "";// 订单号
	public static String price_d = "";// 价格
	public static String status_d = "";// 状态
	public static String cloth_d = "";// 衣服列表
	public static String beizhu_d = "";// 备注
	public static String fjf_d = "";// 附加费
	public static String fjfbz_d = "";// 附加费说明

	private InnerListView Order_list;
	private TextView price_clothh;
	private TextView price_bzh;

	private String type = "";
	/**
	 * orderNode must be non-null before onResume, because orderStatus and the pay button read its
	 * status, pstatus and amounts.
	 */
	public static List<OrderNodeOne> clothesNodes;
	public static OrderNodeOne orderNode;

	/**
	 * Surcharge rows; orderStatus makes them visible only when the surcharge state is 1 or 2.
	 */
	RelativeLayout l4;
	RelativeLayout l5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details);
		init();
	}

	/**
	 * Binds the views, fills them from the static fields, and turns cloth_d into list rows. It
	 * must run before orderStatus, which uses the text views and buttons bound here.
	 */
	void init() {
		l4 = (RelativeLayout) findViewById(R.id.l4);
		l5 = (RelativeLayout) findViewById(R.id.l5);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		details_button = (Button) findViewById(R.id.details_button);
		button_over = (Button) findViewById(R.id.button_over);
		button_pay = (Button) findViewById(R.id.button_pay);
		idd_cloth = (TextView) findViewById(R.id.idd_cloth);
		idd_cloth.setText(id_d);
		price_clothh = (TextView) findViewById(R.id.price_clothh);
		// The price string is shown with ".00" appended as-is, so price_d "30" shows as "￥30.00";
		// a value that already has decimals would show both.
		price_clothh.setText("￥" + price_d + ".00");

		fjf_price = (TextView) findViewById(R.id.fjf_price);
		fjf_price.setText("￥" + fjf_d + ".00(附加费)");
		fjf_bz = (TextView) findViewById(R.id.fjf_bz);
		fjf_bz.setText(fjfbz_d);

		price_bzh = (TextView) findViewById(R.id.price_bzh);
		// An empty note shows "无". The equals check runs first, so a null beizhu_d reaches the
		// else branch and is set as the text.
		if ("".equals(beizhu_d) || beizhu_d == null) {
			price_bzh.setText("无");
		} else {
			price_bzh.setText(beizhu_d);
		}

		Order_list = (InnerListView) findViewById(R.id.Order_list);
		// cloth_d holds entries separated by ";" and fields separated by ",", for example
		// "shirt,2,10;pants,1,15" gives rows ("shirt", "2件  ", "  ￥10") and ("pants", "1件  ", "
		// ￥15").
		String arr[] = cloth_d.split(";");
		for (int i = 0; i < arr.length; i++) {
			try {

				// An entry with fewer than three comma fields throws
				// ArrayIndexOutOfBoundsException, and the empty catch skips just that entry.
				String arrary[] = arr[i].split(",");
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("kind", arrary[0]);
				item.put("number", String.format("%s件  ", arrary[1]));

				item.put("money", String.format("  ￥%s", arrary[2]));
				mData.add(item);
				// A new adapter over the whole of mData is set on each pass, so after the loop the
				// list shows every row added so far.
				SimpleAdapter adapter1 = new SimpleAdapter(this, mData,
						R.layout.list_one_item, new String[] { "kind", "number",
								"money" }, new int[] { R.id.kind, R.id.number,
								R.id.money });
				Order_list.setAdapter(adapter1);
				Order_list.setBackgroundColor(Color.parseColor("#00000000"));
				// 关键代码
				Order_list.setParentScrollView(scrollView);

				// Combined with the parent ScrollView set above, this keeps the inner list to a
				// bounded height inside the scrolling page.
				Order_list.setMaxHeight(150);
			} catch (Exception e) {
			}

		}

		details_button.setOnClickListener(this);
		button_over.setOnClickListener(this);
		button_pay.setOnClickListener(this);

		quyizhong = (TextView) findViewById(R.id.quyizhong);
		quyiwancheng = (TextView) findViewById(R.id.quyiwancheng);
		gongchang = (TextView) findViewById(R.id.gongchang);
		xidizhong = (TextView) findViewById(R.id.xidizhong);
		xihao = (TextView) findViewById(R.id.xihao);
		songhuan = (TextView) findViewById(R.id.songhuan);
		peisongwancheng = (TextView) findViewById(R.id.peisongwancheng);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The progress display and button states are recomputed each time the screen comes to the
		// front, not only on creation.
		orderStatus();
	}

	// 处理订单进度显示
	public void orderStatus() {
		// 第一步：下单完成
		int status = Integer.parseInt(status_d);
		// status_d must be an integer string, or parseInt throws. Statuses 0 to 2 colour every
		// step grey-brown. From 3 on, finished steps turn blue and the current step orange, for
		// example status 5 gives blue, blue, orange, then grey-brown for the rest.
		if (status == 0) {
			quyizhong.setTextColor(Color.parseColor("#716559"));
			quyiwancheng.setTextColor(Color.parseColor("#716559"));
			gongchang.setTextColor(Color.parseColor("#716559"));
			xidizhong.setTextColor(Color.parseColor("#716559"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 1) {
			// From status 1 on, each listed branch hides the cancel button. The second part of
			// this method can show it again.
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#716559"));
			quyiwancheng.setTextColor(Color.parseColor("#716559"));
			gongchang.setTextColor(Color.parseColor("#716559"));
			xidizhong.setTextColor(Color.parseColor("#716559"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 2) {
			// 第二步：取衣完成
			// 取消订单不可点
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#716559"));
			quyiwancheng.setTextColor(Color.parseColor("#716559"));
			gongchang.setTextColor(Color.parseColor("#716559"));
			xidizhong.setTextColor(Color.parseColor("#716559"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 3) {
			// 第三步：加工中
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#f5a742"));
			quyiwancheng.setTextColor(Color.parseColor("#716559"));
			gongchang.setTextColor(Color.parseColor("#716559"));
			xidizhong.setTextColor(Color.parseColor("#716559"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 4) {
			// 第四步：洗完
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#00b7ee"));
			quyiwancheng.setTextColor(Color.parseColor("#f5a742"));
			gongchang.setTextColor(Color.parseColor("#716559"));
			xidizhong.setTextColor(Color.parseColor("#716559"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 5) {
			// 第五步：洗完
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#00b7ee"));
			quyiwancheng.setTextColor(Color.parseColor("#00b7ee"));
			gongchang.setTextColor(Color.parseColor("#f5a742"));
			xidizhong.setTextColor(Color.parseColor("#716559"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 6) {
			// 第六步：消毒中
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#00b7ee"));
			quyiwancheng.setTextColor(Color.parseColor("#00b7ee"));
			gongchang.setTextColor(Color.parseColor("#00b7ee"));
			xidizhong.setTextColor(Color.parseColor("#f5a742"));
			xihao.setTextColor(Color.parseColor("#716559"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 7) {
			// 第七步：消毒完成
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#00b7ee"));
			quyiwancheng.setTextColor(Color.parseColor("#00b7ee"));
			gongchang.setTextColor(Color.parseColor("#00b7ee"));
			xidizhong.setTextColor(Color.parseColor("#00b7ee"));
			xihao.setTextColor(Color.parseColor("#f5a742"));
			songhuan.setTextColor(Color.parseColor("#716559"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 8) {
			// 第八步：配送中
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#00b7ee"));
			quyiwancheng.setTextColor(Color.parseColor("#00b7ee"));
			gongchang.setTextColor(Color.parseColor("#00b7ee"));
			xidizhong.setTextColor(Color.parseColor("#00b7ee"));
			xihao.setTextColor(Color.parseColor("#00b7ee"));
			songhuan.setTextColor(Color.parseColor("#f5a742"));
			peisongwancheng.setTextColor(Color.parseColor("#716559"));
		} else if (status == 9) {
			// 第九步：配送完成
			button_over.setVisibility(View.INVISIBLE);
		} else if (status == 10) {
			// Statuses 9 and 10 only hide the cancel button and leave every step colour as set in
			// the layout. Status 15 marks every step blue except the last, which is orange.
			button_over.setVisibility(View.INVISIBLE);
		} else if (status == 15) {
			// 取消订单不可点
			button_over.setVisibility(View.INVISIBLE);
			quyizhong.setTextColor(Color.parseColor("#00b7ee"));
			quyiwancheng.setTextColor(Color.parseColor("#00b7ee"));
			gongchang.setTextColor(Color.parseColor("#00b7ee"));
			xidizhong.setTextColor(Color.parseColor("#00b7ee"));
			xihao.setTextColor(Color.parseColor("#00b7ee"));
			songhuan.setTextColor(Color.parseColor("#00b7ee"));
			peisongwancheng.setTextColor(Color.parseColor("#f5a742"));
		}

		// 附加费支付状态
		int pstatus = Integer.parseInt(orderNode.getPstatus());
		// Button visibility here comes from orderNode's own status and pstatus, not status_d, and
		// overrides what the step branches set. pstatus must also parse as an integer.
		int statusA = Integer.parseInt(orderNode.getStatus());
		if (statusA == 0) {
			// 左：待付款 右：取消订单
			button_pay.setVisibility(View.VISIBLE);
			// An order with status 0 shows both pay and cancel and leaves the surcharge rows as
			// they are.
			button_over.setVisibility(View.VISIBLE);
		} else {
			// For any other status, the surcharge state decides the buttons: 0 hides both, 1 shows
			// only pay plus the surcharge rows, 2 hides both but still shows the rows, and other
			// values change nothing.
			switch (pstatus) {
			case 0:
				// 不可点击
				button_pay.setVisibility(View.GONE);
				button_over.setVisibility(View.GONE);
				break;
			case 1:
				// 待支付
				button_pay.setVisibility(View.VISIBLE);
				button_over.setVisibility(View.GONE);
				l4.setVisibility(View.VISIBLE);
				l5.setVisibility(View.VISIBLE);
				break;
			case 2:
				// 不可用
				button_pay.setVisibility(View.GONE);
				button_over.setVisibility(View.GONE);
				l4.setVisibility(View.VISIBLE);
				l5.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	// 点击按钮响应
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_button:
			finish();
			break;

		case R.id.button_pay:
			// 0:未点击，1:可点击 2：不可用
			int pstatus = Integer.valueOf(orderNode.getPstatus());
			// Surcharge state 1 sends the user to pay only the surcharge. Any other value goes to
			// the full order payment screen.
			if (pstatus == 1) {
				// 待支付附加费
				Intent inte = new Intent();
				// The target screen reads these statics in its own onCreate, so they are assigned
				// before startActivity. This screen then finishes instead of staying on the back
				// stack.
				PaddPayActivity.ocode = orderNode.getOcode();
				PaddPayActivity.padd = orderNode.getPadd();
				PaddPayActivity.paddnote = orderNode.getPaddnote();
				PaddPayActivity.pstatus = orderNode.getPstatus();
				PaddPayActivity.add_ocode = orderNode.getAddocode();
				// The Alipay screen uses this field as the order code for the surcharge payment.
				PayDemoActivity.Fjf_Zfb_Id = orderNode.getAddocode();
				inte.setClass(this, PaddPayActivity.class);
				startActivity(inte);
				finish();
			} else {
				Intent inte = new Intent();
				// Copies the order total, coupon, amount due and card amounts for PayActivity.
				// zfb_ocode marks the payment as coming from an existing order.
				PayActivity.clothh_ddjes = orderNode.getPorder();
				PayActivity.clothh_yhqs = orderNode.getPqu();
				PayActivity.clothh_yfjes = orderNode.getPcount();
				PayActivity.clothh_hyks = orderNode.getPhui();
				PayActivity.ocode = orderNode.getOcode();
				PayActivity.padd = orderNode.getPadd();
				PayActivity.paddnote = orderNode.getPaddnote();
				PayActivity.pstatus = orderNode.getPstatus();
				PayActivity.ocode_details = orderNode.getOcode();
				// 支付宝 支付的订单
				PayActivity.zfb_ocode = true;
				inte.setClass(this, PayActivity.class);
				startActivity(inte);
				finish();
			}
			break;
		case R.id.button_over:
			http_cancel();
			break;
		default:
			break;
		}

	}

	// 取消洗衣订单
	private void http_cancel() {
		// Setting type before the request lets onRequestEnd treat the reply as a cancel result.
		type = "cancel";
		HttpManager
				.getInstance()
				.requestGet(
						Constants.SERVER_URL + "order/exitorderjson?id="
								+ id_id,
						"正在加载", this);
	}

	@Override
	public void onRequestEnd(String buf) {

		// The "details" branch parses the reply but takes no further action.
		if (type == "details") {

			OrderNodeOne comfirmOrderNodes = ParseJson
					.parseOrderDetailsNodes(buf);
			if ("0".equals(comfirmOrderNodes)) {

			}
		} else if (type == "cancel") {
			// On success, the application flag asks other screens to reload their order lists.
			// finishActivities and finish then close this screen along with those the application
			// tracks.
			if (ParseJson.parseSuccessfully(buf)) {
				LhHouseApplication.getInstance().isRefreshOrders = true;
				LhHouseApplication.getInstance().finishActivities();
				finish();
				Toast.makeText(OrderDetailsActivity.this, "取消订单成功！", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(OrderDetailsActivity.this,
						"取消订单失败  ，订单号" + id_id, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A network failure leaves the screen as it is, with no message.
	 */
	@Override
	public void onRequestFailed() {

	}
}
