package com.welvozo.xiyi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.xiyi.AppTest;
import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AssessActivity;
import com.welvozo.xiyi.activity.OrderDetailsActivity;
import com.welvozo.xiyi.activity.PaddPayActivity;
import com.welvozo.xiyi.activity.PayActivity;
import com.welvozo.xiyi.activity.WashingActivity;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import lhhouseapi.LhHouseApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Orders tab, order details with cancel and pay, rating an order (GUIDE jobs 7-9). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest {
	private static LhHouseApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LhHouseApiServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String get(String path) throws Exception {
		Scanner in = new Scanner(new URL(Constants.SERVER_URL + path).openStream(), "UTF-8");
		String body = in.useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/** An order placed by the account (status 0), as the create-order form sends it. */
	private static OrderNodeOne order(String account, String porder, String clist, String note) throws Exception {
		return ParseJson.parseOrderNodes(get("order/addorderjson?account=" + account + "&porder=" + porder
				+ "&clist=" + URLEncoder.encode(clist, "UTF-8") + "&note=" + URLEncoder.encode(note, "UTF-8")))
				.getOrderNodeOnes().get(0);
	}

	/** Lets the app's requests finish (one executor thread) and hands their answers to the screens. */
	private static void answered() throws Exception {
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			HttpManager.getInstance().getHttpService().submit(() -> { }).get(10, TimeUnit.SECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app with the orders tab shown for the logged-in user. */
	private static ActivityController<LhHouseActivity> tab() throws Exception {
		LhHouseActivity.mpay = 1;
		ActivityController<LhHouseActivity> c = Robolectric.buildActivity(LhHouseActivity.class).setup();
		c.get().order_click(null);
		answered();
		return c;
	}

	private static View row(Activity a, String ocode) {
		ListView list = (ListView) a.findViewById(R.id.order);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			for (int id : new int[] { R.id.id_clotht, R.id.id_cloth_off }) {
				if (row.findViewById(id).isShown() && ocode.equals(text(row, id))) {
					return row;
				}
			}
		}
		throw new AssertionError("no row for " + ocode);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int background(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The details screen of an in-progress order, opened from its row. */
	private static OrderDetailsActivity details(String ocode) throws Exception {
		LhHouseActivity home = tab().get();
		row(home, ocode).performClick();
		return Robolectric.buildActivity(OrderDetailsActivity.class, next(home, OrderDetailsActivity.class)).setup().get();
	}

	@Test
	public void tabSplitsInProgressAndFinishedWithLabelsAndAmounts() throws Exception {
		String acc = "13900000401";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "30", "衬衫,2,15", ""), b = order(acc, "40", "西裤,1,40", "");
		OrderNodeOne c = order(acc, "20", "毛衣,1,20", ""), d = order(acc, "25", "大衣,1,25", "");
		OrderNodeOne e = order(acc, "15", "T恤,1,15", "");
		server.setOrderStatus(b.getOcode(), "6");
		server.setOrderStatus(e.getOcode(), "3");
		server.setSurcharge(e.getOcode(), "5", "加急");
		server.setOrderStatus(c.getOcode(), "15");
		server.setSurcharge(c.getOcode(), "5", "污渍");
		server.setOrderStatus(d.getOcode(), "10");
		LhHouseActivity home = tab().get();

		assertEquals(R.drawable.button_ing01, background(home, R.id.button_ing));
		assertEquals(R.drawable.button_off, background(home, R.id.button_off));
		assertEquals(3, ((ListView) home.findViewById(R.id.order)).getCount());
		View row = row(home, a.getOcode());
		assertEquals(a.getCdate(), text(row, R.id.time_clotht));
		assertEquals("￥30.00", text(row, R.id.price_clotht));
		assertEquals("待付款", text(row, R.id.state_clotht));
		assertEquals(View.GONE, row.findViewById(R.id.off_order).getVisibility());
		assertEquals("洗涤中", text(row(home, b.getOcode()), R.id.state_clotht));
		row = row(home, e.getOcode());
		assertEquals("待付款", text(row, R.id.state_clotht));
		assertEquals("￥5.00 (附加费)", text(row, R.id.price_clotht));

		home.findViewById(R.id.button_off).performClick();
		answered();
		assertEquals(R.drawable.button_ing, background(home, R.id.button_ing));
		assertEquals(R.drawable.button_off02, background(home, R.id.button_off));
		assertEquals(2, ((ListView) home.findViewById(R.id.order)).getCount());
		row = row(home, c.getOcode());
		assertEquals("派送完成,交易成功", text(row, R.id.state_cloth_off));
		assertEquals("￥20.00 + ￥5.00 (附加费)", text(row, R.id.price_cloth_off));
		assertEquals(View.GONE, row.findViewById(R.id.ing_order).getVisibility());
		row = row(home, d.getOcode());
		assertEquals("订单取消", text(row, R.id.state_cloth_off));
		assertEquals("￥25.00", text(row, R.id.price_cloth_off));

		row.findViewById(R.id.btn_assess).performClick();
		next(home, AssessActivity.class);
		assertEquals(d.getOcode(), AssessActivity.a_ocode);
		assertEquals(acc, AssessActivity.a_account);
		row.findViewById(R.id.details).performClick();
		next(home, OrderDetailsActivity.class);
		assertEquals(d.getOcode(), OrderDetailsActivity.id_d);

		home.findViewById(R.id.button_ing).performClick();
		answered();
		row(home, b.getOcode()).findViewById(R.id.btn_details).performClick();
		next(home, OrderDetailsActivity.class);
		assertEquals(b.getId(), OrderDetailsActivity.id_id);
		assertEquals("西裤,1,40", OrderDetailsActivity.cloth_d);
	}

	@Test
	public void noOrdersShowsThePanelThatOpensWashing() throws Exception {
		AppTest.login("13900000402");
		LhHouseActivity home = tab().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.button_on).getVisibility());
		assertEquals(View.INVISIBLE, home.findViewById(R.id.linear03).getVisibility());
		home.findViewById(R.id.order_on).performClick();
		next(home, WashingActivity.class);
	}

	@Test
	public void cancelWhileUnpaidThenTheTabReloads() throws Exception {
		String acc = "13900000403";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "30", "衬衫,2,15", "");
		ActivityController<LhHouseActivity> c = tab();
		row(c.get(), a.getOcode()).performClick();
		Intent intent = next(c.get(), OrderDetailsActivity.class);
		c.pause();
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, details.findViewById(R.id.button_over).getVisibility());
		assertEquals(View.VISIBLE, details.findViewById(R.id.button_pay).getVisibility());
		details.findViewById(R.id.button_over).performClick();
		answered();
		assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		assertTrue(LhHouseApplication.getInstance().isRefreshOrders);

		int loads = server.requestCount("order/onorderjson");
		c.resume();
		answered();
		assertEquals(loads + 1, server.requestCount("order/onorderjson"));
		assertFalse(LhHouseApplication.getInstance().isRefreshOrders);
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.button_on).getVisibility());
	}

	@Test
	public void detailsShowProgressItemsNoteAndSurcharge() throws Exception {
		String acc = "13900000404";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "50", "衬衫,2,15;西裤,1,20", "");
		server.setOrderStatus(a.getOcode(), "6");
		OrderDetailsActivity d = details(a.getOcode());
		assertEquals(a.getOcode(), text(d.getWindow().getDecorView(), R.id.idd_cloth));
		assertEquals("￥50.00", ((TextView) d.findViewById(R.id.price_clothh)).getText().toString());
		assertEquals("无", ((TextView) d.findViewById(R.id.price_bzh)).getText().toString());
		int[] steps = { R.id.quyizhong, R.id.quyiwancheng, R.id.gongchang, R.id.xidizhong, R.id.xihao,
				R.id.songhuan, R.id.peisongwancheng };
		String[] colours = { "#00b7ee", "#00b7ee", "#00b7ee", "#f5a742", "#716559", "#716559", "#716559" };
		for (int i = 0; i < steps.length; i++) {
			assertEquals(Color.parseColor(colours[i]), ((TextView) d.findViewById(steps[i])).getCurrentTextColor());
		}
		ListView items = (ListView) d.findViewById(R.id.Order_list);
		assertEquals(2, items.getCount());
		Map<?, ?> item = (Map<?, ?>) items.getItemAtPosition(1);
		assertEquals("西裤", item.get("kind"));
		assertEquals("1件  ", item.get("number"));
		assertEquals("  ￥20", item.get("money"));
		assertEquals(View.GONE, d.findViewById(R.id.button_pay).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.button_over).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.l4).getVisibility());

		server.setSurcharge(a.getOcode(), "5", "加急");
		d = details(a.getOcode());
		assertEquals(View.VISIBLE, d.findViewById(R.id.button_pay).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.button_over).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.l4).getVisibility());
		assertEquals("￥5.00(附加费)", ((TextView) d.findViewById(R.id.fjf_price)).getText().toString());
		assertEquals("加急", ((TextView) d.findViewById(R.id.fjf_bz)).getText().toString());
	}

	@Test
	public void payOpensSurchargeOrOrderPaymentForTheChosenOrder() throws Exception {
		String acc = "13900000405";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "30", "衬衫,2,15", ""), b = order(acc, "40", "西裤,1,40", "放门口");
		OrderNodeOne c = order(acc, "20", "毛衣,1,20", "");
		for (OrderNodeOne o : new OrderNodeOne[] { a, b }) {
			server.setOrderStatus(o.getOcode(), "4");
			server.setSurcharge(o.getOcode(), "5", "加急");
		}
		// rows run c, b, a; a is bound last: paying from b's details pays the surcharge of b
		LhHouseActivity home = tab().get();
		row(home, b.getOcode()).findViewById(R.id.btn_details).performClick();
		OrderDetailsActivity d = Robolectric.buildActivity(OrderDetailsActivity.class,
				next(home, OrderDetailsActivity.class)).setup().get();
		assertEquals("放门口", ((TextView) d.findViewById(R.id.price_bzh)).getText().toString());
		d.findViewById(R.id.button_pay).performClick();
		next(d, PaddPayActivity.class);
		assertTrue(d.isFinishing());
		assertEquals(b.getOcode(), PaddPayActivity.ocode);
		assertEquals("5", PaddPayActivity.padd);
		String addocode = ParseJson.parseOrderNodes(get("order/onorderjson?account=" + acc)).getOrderNodeOnes().get(1).getAddocode();
		assertEquals(addocode, PaddPayActivity.add_ocode);
		assertEquals(addocode, PayDemoActivity.Fjf_Zfb_Id);

		d = details(c.getOcode());
		d.findViewById(R.id.button_pay).performClick();
		next(d, PayActivity.class);
		assertEquals(c.getOcode(), PayActivity.ocode);
		assertEquals("20", PayActivity.clothh_yfjes);
		assertTrue(PayActivity.zfb_ocode);
	}

	@Test
	public void cancelOfAnOrderNoLongerUnpaidFails() throws Exception {
		String acc = "13900000406";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "30", "衬衫,2,15", "");
		OrderDetailsActivity d = details(a.getOcode());
		server.setOrderStatus(a.getOcode(), "2");
		d.findViewById(R.id.button_over).performClick();
		answered();
		assertEquals("取消订单失败  ，订单号" + a.getId(), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing());
		assertFalse(LhHouseApplication.getInstance().isRefreshOrders);
	}

	private static AssessActivity assess(String acc, String ocode) throws Exception {
		AssessActivity.a_account = acc;
		AssessActivity.a_ocode = ocode;
		AssessActivity activity = Robolectric.setupActivity(AssessActivity.class);
		answered();
		return activity;
	}

	@Test
	public void ratedOrderIsShownReadOnly() throws Exception {
		String acc = "13900000407";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "30", "衬衫,2,15", "");
		get("ordercomment/addcommentjson?account=" + acc + "&ocode=" + a.getOcode() + "&level=3&note=" + URLEncoder.encode("很好", "UTF-8"));
		AssessActivity r = assess(acc, a.getOcode());
		assertEquals(a.getOcode(), text(r.getWindow().getDecorView(), R.id.text_id));
		assertEquals(View.GONE, r.findViewById(R.id.button_put).getVisibility());
		assertEquals("很好", ((EditText) r.findViewById(R.id.say)).getText().toString());
		assertFalse(r.findViewById(R.id.say).isFocusable());
		r.findViewById(R.id.star5).performClick();
		assertEquals(R.drawable.star2, background(r, R.id.star3));
		assertEquals(R.drawable.start, background(r, R.id.star4));
		assertEquals(R.drawable.start, background(r, R.id.star5));
	}

	@Test
	public void ratingChecksNoteAndStarsThenSends() throws Exception {
		String acc = "13900000408";
		AppTest.login(acc);
		OrderNodeOne a = order(acc, "30", "衬衫,2,15", "");
		AssessActivity r = assess(acc, a.getOcode());
		assertEquals(View.VISIBLE, r.findViewById(R.id.button_put).getVisibility());
		r.findViewById(R.id.button_put).performClick();
		assertEquals("请填写评论内容！！", ShadowToast.getTextOfLatestToast());
		((EditText) r.findViewById(R.id.say)).setText("洗得 很干净");
		r.findViewById(R.id.button_put).performClick();
		assertEquals("请选择服务星级！", ShadowToast.getTextOfLatestToast());

		r.findViewById(R.id.star4).performClick();
		assertEquals(R.drawable.star2, background(r, R.id.star4));
		assertEquals(R.drawable.start, background(r, R.id.star5));
		r.findViewById(R.id.star4).performClick();
		assertEquals(R.drawable.star2, background(r, R.id.star3));
		assertEquals(R.drawable.start, background(r, R.id.star4));
		r.findViewById(R.id.button_put).performClick();
		answered();
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		String saved = get("ordercomment/orderjson?ocode=" + a.getOcode());
		assertEquals("3", ParseJson.parseAssessYesNode(saved).getOrdercomNode().getLevel());
		assertEquals("洗得很干净", ParseJson.parseAssessYesNode(saved).getOrdercomNode().getNote());
	}
}
