/*
 * Robolectric tests for the orders tab, the order-details screen with cancel and pay, and rating
 * an order. Each test logs in its own account and places orders on the test server with a chosen
 * status and optional surcharge, then opens the home activity on the orders tab. The app sends its
 * requests on HttpManager's single thread and hands answers to the main looper, so answered()
 * drains both before any check. Details, payment and rating screens receive their data through
 * static fields, which the tests check after each tap.
 */
package com.welvozo.xiyi.fragment;

import static org.junit.Assert.*;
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
import com.welvozo.xiyi.activity.*;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.OrdercomNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.HttpManager;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Orders tab, order details with cancel and pay, rating an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class OrdersTest extends AppTest {
	/**
	 * The account is "139000004" plus a two-digit suffix, so each test has its own orders.
	 */
	private static String user(String n) throws Exception {
		return AppTest.login("139000004" + n).getAccount();
	}

	/** An order placed through order/addorderjson; status and surcharge (padd, null for none) set as the staff do. */
	private static OrderNodeOne order(String acc, String porder, String status, String padd, String... clistNote) throws Exception {
		// With no extra arguments the item list is one shirt at the full price, e.g. "衬衫,1,30",
		// and the note is empty; an optional first value replaces the item list, an optional
		// second value the note.
		String clist = clistNote.length > 0 ? clistNote[0] : "衬衫,1," + porder, note = clistNote.length > 1 ? clistNote[1] : "";
		OrderNodeOne o = ParseJson.parseOrderNodes(get("order/addorderjson?account=" + acc + "&porder=" + porder
				+ "&clist=" + URLEncoder.encode(clist, "UTF-8") + "&note=" + URLEncoder.encode(note, "UTF-8"))).getOrderNodeOnes().get(0);
		server.setOrderStatus(o.getOcode(), status);
		if (padd != null) {
			server.setSurcharge(o.getOcode(), padd, "加急");
		}
		return o;
	}

	/** Lets the app's requests finish (HttpManager's one thread) and hands their answers to the screens. */
	private static void answered() throws Exception {
		// An empty task on the single request thread finishes only after every request queued
		// before it. Two rounds are made because an answer handled on the main looper can start
		// another request; the final idle delivers the last answers.
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			HttpManager.getInstance().getHttpService().submit(() -> { }).get(10, TimeUnit.SECONDS);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app with the orders tab shown for the logged-in user. */
	private static ActivityController<LhHouseActivity> tab() throws Exception {
		// mpay is set before the activity is built, and the orders tab's first load is finished
		// before the controller is returned.
		LhHouseActivity.mpay = 1;
		ActivityController<LhHouseActivity> c = Robolectric.buildActivity(LhHouseActivity.class).setup();
		c.get().order_click(null);
		answered();
		return c;
	}

	/**
	 * In-progress rows show their order code in id_clotht and finished rows in id_cloth_off; which
	 * layout a row uses is told by whether ing_order is shown.
	 */
	private static View row(Activity a, String ocode) {
		ListView list = (ListView) a.findViewById(R.id.order);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (ocode.equals(text(row, row.findViewById(R.id.ing_order).isShown() ? R.id.id_clotht : R.id.id_cloth_off))) {
				return row;
			}
		}
		throw new AssertionError("no row for " + ocode);
	}

	/**
	 * Returns the visibility constant; sums such as VISIBLE * 2 (0) or GONE * 3 (24) hold only
	 * when every view has that value, since VISIBLE is 0 and GONE, the largest, is 8.
	 */
	private static int shown(Object in, int id) {
		return view(in, id).getVisibility();
	}

	private static int image(Object in, int id) {
		return shadowOf(view(in, id).getBackground()).getCreatedFromResId();
	}

	private static Intent next(Activity a, Class<?> expected) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the view and opens the details screen it starts. */
	private static OrderDetailsActivity details(Activity from, View tap) {
		tap.performClick();
		return Robolectric.buildActivity(OrderDetailsActivity.class, next(from, OrderDetailsActivity.class)).setup().get();
	}

	/**
	 * Statuses 0, 6 and 3 are listed as in progress and 15 and 10 as finished; the images of the
	 * two tab buttons show which list is active.
	 */
	@Test
	public void tabSplitsInProgressAndFinishedWithLabelsAndAmounts() throws Exception {
		String acc = user("01");
		LhHouseActivity none = tab().get(); // no orders yet: the panel that opens the washing list
		// With no orders, this fragment shows the panel whose button opens the washing list.
		none.showFragment(new OrderFragment("无订单"));
		answered();
		assertEquals(View.VISIBLE, shown(none, R.id.button_on));
		OrderNodeOne a = order(acc, "30", "0", null), b = order(acc, "40", "6", null), e = order(acc, "15", "3", "5");
		OrderNodeOne c = order(acc, "20", "15", "5"), d = order(acc, "25", "10", null);
		LhHouseActivity home = tab().get();
		assertEquals(R.drawable.button_ing01, image(home, R.id.button_ing));
		assertEquals(R.drawable.button_off, image(home, R.id.button_off));
		assertEquals(3, ((ListView) view(home, R.id.order)).getCount());
		View row = row(home, a.getOcode());
		assertEquals(a.getCdate() + "￥30.00待付款", text(row, R.id.time_clotht) + text(row, R.id.price_clotht) + text(row, R.id.state_clotht));
		assertEquals("洗涤中", text(row(home, b.getOcode()), R.id.state_clotht));
		row = row(home, e.getOcode());
		// An in-progress order with a surcharge shows the surcharge amount instead of the order
		// price.
		assertEquals("￥5.00 (附加费)待付款", text(row, R.id.price_clotht) + text(row, R.id.state_clotht));
		row.findViewById(R.id.btn_details).performClick();
		next(home, OrderDetailsActivity.class);
		// The details button passes the order id and its item list to the details screen.
		assertEquals(e.getId() + "衬衫,1,15", OrderDetailsActivity.id_id + OrderDetailsActivity.cloth_d);

		view(home, R.id.button_off).performClick();
		answered();
		assertEquals(R.drawable.button_ing, image(home, R.id.button_ing));
		assertEquals(R.drawable.button_off02, image(home, R.id.button_off));
		assertEquals(2, ((ListView) view(home, R.id.order)).getCount());
		row = row(home, c.getOcode());
		// A finished order with a surcharge shows both amounts: ￥20.00 + ￥5.00.
		assertEquals("￥20.00 + ￥5.00 (附加费)派送完成,交易成功", text(row, R.id.price_cloth_off) + text(row, R.id.state_cloth_off));
		row = row(home, d.getOcode());
		assertEquals("￥25.00订单取消", text(row, R.id.price_cloth_off) + text(row, R.id.state_cloth_off));
		row.findViewById(R.id.btn_assess).performClick();
		next(home, AssessActivity.class);
		assertEquals(d.getOcode() + acc, AssessActivity.a_ocode + AssessActivity.a_account);
		row.findViewById(R.id.details).performClick();
		next(home, OrderDetailsActivity.class);
		assertEquals(d.getOcode(), OrderDetailsActivity.id_d);
	}

	/**
	 * Cancelling an unpaid order closes the details screen and flags the orders list for reload,
	 * which happens once when the tab resumes; cancelling after the order has moved on fails and
	 * changes nothing.
	 */
	@Test
	public void cancelWhileUnpaidThenTheTabReloadsElseFails() throws Exception {
		String acc = user("03");
		OrderNodeOne a = order(acc, "30", "0", null);
		ActivityController<LhHouseActivity> c = tab();
		OrderDetailsActivity d = details(c.get(), row(c.get(), a.getOcode()));
		// The tab is paused while details is open, so the reload on resume can be counted.
		c.pause();
		// Both cancel and pay are visible for an unpaid order (sum 0 only when both are VISIBLE).
		assertEquals(View.VISIBLE * 2, shown(d, R.id.button_over) + shown(d, R.id.button_pay));
		view(d, R.id.button_over).performClick();
		answered();
		assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isFinishing());
		assertTrue(LhHouseApplication.getInstance().isRefreshOrders);
		int loads = server.requestCount("order/onorderjson");
		c.resume();
		answered();
		assertEquals(loads + 1, server.requestCount("order/onorderjson"));
		// With the only order cancelled, the tab shows the order-now panel.
		assertEquals(View.VISIBLE, shown(c.get(), R.id.button_on)); // nothing left: the order-now panel
		assertEquals(View.INVISIBLE, shown(c.get(), R.id.linear03));
		view(c.get(), R.id.order_on).performClick();
		next(c.get(), WashingActivity.class);

		OrderNodeOne b = order(acc, "30", "0", null);
		LhHouseActivity home = tab().get();
		d = details(home, row(home, b.getOcode()));
		server.setOrderStatus(b.getOcode(), "2"); // picked up meanwhile: no longer cancellable
		view(d, R.id.button_over).performClick();
		answered();
		assertEquals("取消订单失败  ，订单号" + b.getId(), ShadowToast.getTextOfLatestToast());
		assertFalse(d.isFinishing() || LhHouseApplication.getInstance().isRefreshOrders);
	}

	/**
	 * Status 6 colours the progress steps: the first three done in blue, washing current in
	 * orange, the last two still ahead in brown.
	 */
	@Test
	public void detailsShowProgressItemsAndNote() throws Exception {
		String acc = user("04");
		OrderNodeOne a = order(acc, "50", "6", null, "衬衫,2,15;西裤,1,20");
		LhHouseActivity home = tab().get();
		OrderDetailsActivity d = details(home, row(home, a.getOcode()));
		// An empty note is shown as "无".
		assertEquals(a.getOcode() + "￥50.00无", text(d, R.id.idd_cloth) + text(d, R.id.price_clothh) + text(d, R.id.price_bzh));
		int[] steps = { R.id.quyizhong, R.id.quyiwancheng, R.id.gongchang, R.id.xidizhong, R.id.xihao, R.id.songhuan };
		String[] colours = { "#00b7ee", "#00b7ee", "#00b7ee", "#f5a742", "#716559", "#716559" };
		for (int i = 0; i < steps.length; i++) {
			assertEquals(Color.parseColor(colours[i]), ((TextView) view(d, steps[i])).getCurrentTextColor());
		}
		ListView items = (ListView) view(d, R.id.Order_list);
		assertEquals(2, items.getCount());
		Map<?, ?> item = (Map<?, ?>) items.getItemAtPosition(1);
		assertEquals("西裤1件    ￥20", "" + item.get("kind") + item.get("number") + item.get("money"));
		// For status 6 there is no pay, no cancel and no surcharge line.
		assertEquals(View.GONE * 3, shown(d, R.id.button_pay) + shown(d, R.id.button_over) + shown(d, R.id.l4));
	}

	/**
	 * An order with a surcharge goes to surcharge payment with its amount and surcharge code; an
	 * unpaid order goes to normal payment with its code and amount.
	 */
	@Test
	public void payOpensSurchargeOrOrderPaymentForTheChosenOrder() throws Exception {
		String acc = user("05");
		order(acc, "30", "4", "5"); // the bottom row, bound last
		OrderNodeOne b = order(acc, "40", "4", "5", "西裤,1,40", "放门口"), c = order(acc, "20", "0", null);
		LhHouseActivity home = tab().get();
		// Here the row's details button is tapped rather than the row itself.
		OrderDetailsActivity d = details(home, row(home, b.getOcode()).findViewById(R.id.btn_details));
		assertEquals("放门口￥5.00(附加费)加急", text(d, R.id.price_bzh) + text(d, R.id.fjf_price) + text(d, R.id.fjf_bz));
		// Cancel is hidden once the order is in status 4.
		assertEquals(View.GONE, shown(d, R.id.button_over));
		assertEquals(View.VISIBLE * 3, shown(d, R.id.button_pay) + shown(d, R.id.l4) + shown(d, R.id.l5));
		view(d, R.id.button_pay).performClick();
		next(d, PaddPayActivity.class);
		assertTrue(d.isFinishing());
		assertEquals(b.getOcode() + "5", PaddPayActivity.ocode + PaddPayActivity.padd);
		// The surcharge code is read from the server's in-progress list at index 1, the entry the
		// test takes to be b.
		String addocode = ParseJson.parseOrderNodes(get("order/onorderjson?account=" + acc)).getOrderNodeOnes().get(1).getAddocode();
		assertEquals(addocode, PaddPayActivity.add_ocode);
		assertEquals(addocode, PayDemoActivity.Fjf_Zfb_Id);

		d = details(home, row(home, c.getOcode()));
		view(d, R.id.button_pay).performClick();
		next(d, PayActivity.class);
		assertEquals(c.getOcode() + "20", PayActivity.ocode + PayActivity.clothh_yfjes);
		assertTrue(PayActivity.zfb_ocode);
	}

	/**
	 * The statics are set before setup because the rating screen reads them when it starts;
	 * answered() then lets its load of any earlier rating arrive.
	 */
	private static AssessActivity assess(String acc, String ocode) throws Exception {
		AssessActivity.a_account = acc;
		AssessActivity.a_ocode = ocode;
		AssessActivity activity = Robolectric.setupActivity(AssessActivity.class);
		answered();
		return activity;
	}

	/**
	 * The note is checked before the stars; star taps set the level, and tapping the top lit star
	 * again removes one. Once rated, the screen reopens read-only.
	 */
	@Test
	public void ratingChecksNoteAndStarsThenSendsAndShowsItReadOnly() throws Exception {
		String acc = user("08");
		OrderNodeOne a = order(acc, "30", "15", null);
		AssessActivity r = assess(acc, a.getOcode());
		view(r, R.id.button_put).performClick();
		assertEquals("请填写评论内容！！", ShadowToast.getTextOfLatestToast());
		((EditText) view(r, R.id.say)).setText("洗得 很干净&快");
		view(r, R.id.button_put).performClick();
		assertEquals("请选择服务星级！", ShadowToast.getTextOfLatestToast());
		view(r, R.id.star1).performClick();
		// Tapping star 3 after star 1 lights stars 1 to 3.
		view(r, R.id.star3).performClick(); // from one star to three
		assertEquals(R.drawable.star2, image(r, R.id.star3));
		view(r, R.id.star4).performClick();
		assertEquals(R.drawable.star2, image(r, R.id.star4));
		assertEquals(R.drawable.start, image(r, R.id.star5));
		// Star 4 is the top lit star, so tapping it again leaves three stars.
		view(r, R.id.star4).performClick(); // again: one star less
		assertEquals(R.drawable.star2, image(r, R.id.star3));
		assertEquals(R.drawable.start, image(r, R.id.star4));
		view(r, R.id.button_put).performClick();
		answered();
		assertEquals("评价成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		OrdercomNode saved = ParseJson.parseAssessYesNode(get("ordercomment/orderjson?ocode=" + a.getOcode())).getOrdercomNode();
		// The stored note has no space where the typed one had "洗得 很干净", while "&" is kept; level
		// is 3.
		assertEquals("3洗得很干净&快", saved.getLevel() + saved.getNote());

		r = assess(acc, a.getOcode()); // rated: shown read-only
		assertEquals(a.getOcode() + "洗得很干净&快", text(r, R.id.text_id) + text(r, R.id.say));
		assertEquals(View.GONE, shown(r, R.id.button_put));
		assertFalse(view(r, R.id.say).isFocusable());
		// Star taps change nothing in read-only mode: still three stars.
		view(r, R.id.star5).performClick();
		assertEquals(R.drawable.star2, image(r, R.id.star3));
		assertEquals(R.drawable.start, image(r, R.id.star4));
	}
}
