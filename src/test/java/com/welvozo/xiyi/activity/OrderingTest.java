/*
 * Robolectric tests that drive the laundry ordering flow: picking garments on the washing list,
 * filling the create-order form through its wheel pop-ups, validating and submitting it, and
 * submitting from the confirm screen. Each test seeds a static order node or logs in through
 * AppTest, clicks real views, then checks screen text, toasts, dialogs, the next started activity
 * and the orders on the test server. Handing data between screens goes through static fields such
 * as CreatingActivity.orderNode and PayActivity's amounts, so each test sets the ones it relies on
 * before starting an activity. Timed steps, such as the one-second repeat-tap guard and the
 * delayed jump to payment, are reached by advancing the main looper clock.
 */
package com.welvozo.xiyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.xiyi.AppTest;
import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNode;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.view.WheelView;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Washing list, create-order form with its pop-ups, confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest extends AppTest {
	/**
	 * Text colours for tab labels: the selected tab shows BLUE and every other tab GREY, as the
	 * washing-list test checks after each tab change.
	 */
	private static final int BLUE = Color.parseColor("#00b7ee"), GREY = Color.parseColor("#75695E");
	@After
	public void launcherAgain() {
		// The tests set this static to 1 before opening the home screen, so it is reset after each
		// test and the next one does not inherit it.
		LhHouseActivity.mpay = 0;
	}

	/**
	 * Advances the main looper clock by ms and runs every task that falls due; idle(0) runs only
	 * the tasks already due.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so consecutive calls report
	 * consecutive starts, and null means nothing was started since the last call.
	 */
	static String started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Builds a new row from the adapter with no convertView instead of reading the on-screen
	 * child, so the test gets row `position` even if the list has not been laid out.
	 */
	static View row(Object root, int listId, int position) {
		ListView list = (ListView) view(root, listId);
		return list.getAdapter().getView(position, null, list);
	}

	private static ClothesNode node(String name, double price, int num) {
		ClothesNode node = new ClothesNode();
		node.setCname(name);
		node.setPrice(price);
		node.setUnit("件");
		node.setNum(num);
		return node;
	}

	/**
	 * The static order must be set before setupActivity because the form reads it during creation;
	 * the two items total 2 × 8 + 1 × 13 = 29, shown as ￥29.00.
	 */
	private static CreatingActivity creating() {
		OrderNode order = new OrderNode();
		order.setClothesNodes(new ArrayList<ClothesNode>(Arrays.asList(node("衬衫", 8, 2), node("毛衣", 13, 1))));
		CreatingActivity.orderNode = order;
		return Robolectric.setupActivity(CreatingActivity.class);
	}

	/** Opens a pop-up by its handler, turns the given wheels to the given items through a drag, then its OK button. */
	private static void pick(Runnable open, int okId, Object... wheelAndItem) {
		// wheelAndItem is read in pairs (wheel id, item index); with no pairs the pop-up is
		// confirmed with whatever each wheel starts on.
		open.run();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		View content = popup.getContentView();
		for (int i = 0; i < wheelAndItem.length; i += 2) {
			WheelView wheel = (WheelView) content.findViewById((Integer) wheelAndItem[i]);
			wheel.setCurrentItem((Integer) wheelAndItem[i + 1]);
			// After setCurrentItem, a down, move, up sequence goes through the wheel's own touch
			// handling as a user drag would.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
				wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
			}
		}
		content.findViewById(okId).performClick();
		// The OK button must close the pop-up, so a pick that leaves it open fails here.
		assertFalse(popup.isShowing());
	}

	/**
	 * Counts go up and down per row, an empty basket is refused, and only rows with a count above
	 * zero reach the create form, in the order they were added.
	 */
	@Test
	public void washingListCountsItemsAndOrders() throws Exception {
		// mpay is set to 1 before the home screen starts, and the test waits for the clothes list
		// to load so the washing screen has rows to show.
		LhHouseActivity.mpay = 1;
		LhHouseActivity home = Robolectric.setupActivity(LhHouseActivity.class);
		AppTest.await(() -> LhHouseApplication.getInstance().getClothesNodes() != null);
		home.findViewById(R.id.button_pants).performClick();
		WashingActivity washing = Robolectric.buildActivity(WashingActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) washing.findViewById(R.id.vPager);
		assertEquals(6, pager.getAdapter().getCount());
		// Opening from the trousers button starts on page 1 of the six pages, the trousers tab.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(BLUE, ((TextView) washing.findViewById(R.id.click_pants)).getCurrentTextColor());
		assertEquals(GREY, ((TextView) washing.findViewById(R.id.click_shang)).getCurrentTextColor());

		washing.findViewById(R.id.xiyiwancheng).performClick();
		assertEquals("您还没有添加待洗衣物呢~~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(started(washing));

		View pants = row(washing, R.id.pants_list, 0);
		// Three adds and one reduce: 0 + 3 − 1 = 2.
		for (int id : new int[] { R.id.add, R.id.add, R.id.add, R.id.reduce }) {
			pants.findViewById(id).performClick();
		}
		assertEquals("2", text(pants, R.id.nuber));
		View second = row(washing, R.id.pants_list, 1);
		// Reducing a row already at zero leaves it at "0" rather than going negative.
		second.findViewById(R.id.reduce).performClick();
		assertEquals("0", text(second, R.id.nuber));

		washing.findViewById(R.id.click_other).performClick();
		assertEquals(5, pager.getCurrentItem());
		assertEquals(BLUE, ((TextView) washing.findViewById(R.id.click_other)).getCurrentTextColor());
		assertEquals(GREY, ((TextView) washing.findViewById(R.id.click_pants)).getCurrentTextColor());
		View other = row(washing, R.id.other_list, 0);
		other.findViewById(R.id.add).performClick();

		washing.findViewById(R.id.xiyiwancheng).performClick();
		assertEquals(CreatingActivity.class.getName(), started(washing));
		// The order handed on keeps only the two rows with a count, trousers first (2) then the
		// other-page row (1); the second trousers row, left at 0, is dropped.
		List<ClothesNode> chosen = CreatingActivity.orderNode.getClothesNodes();
		assertEquals(2, chosen.size());
		assertEquals(text(pants, R.id.cloth1), chosen.get(0).getCname());
		assertEquals(2, chosen.get(0).getNum());
		assertEquals(text(other, R.id.cloth1), chosen.get(1).getCname());
		assertEquals(1, chosen.get(1).getNum());
	}

	/**
	 * Checks the totals and rows shown on the form, then fills district, pickup time and payment
	 * way through their pop-ups.
	 */
	@Test
	public void createFormShowsItemsAndFillsItsPopups() {
		final CreatingActivity form = creating();
		assertEquals("￥29.00", text(form, R.id.total_txt));
		assertEquals("衬衫", text(row(form, R.id.list_create, 0), R.id.create_kind));
		// Row 0 shows count and line total: 2 × ￥8 = ￥16.00.
		assertEquals("2件   ￥16.00", text(row(form, R.id.list_create, 0), R.id.create_number));

		// Item 4 of the district wheel is 栖霞区; for it the time button shows a notice dialog
		// instead of the time pop-up, and accepting it writes the call-back note into the time
		// field.
		pick(() -> form.click_citys(null), R.id.citys_onn, R.id.quyi_popu, 4);
		assertEquals("南京市  栖霞区", text(form, R.id.quyicity));
		form.findViewById(R.id.get_time).performClick();
		ShadowAlertDialog notice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(notice.getMessage().toString().contains("暂时不能选择时间"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The note is applied by a posted task, so the looper runs once before the text is read.
		idle(0);
		assertEquals("稍后工作人员将电话与您联系！", text(form, R.id.choose_time1));

		pick(() -> form.click_citys(null), R.id.citys_onn, R.id.quyi_popu, 1);
		assertEquals("南京市  建邺区", text(form, R.id.quyicity));
		// With the dialog history cleared, the assertNull below proves that for 建邺区 (item 1) the
		// time button opens the pop-up and no notice.
		ShadowAlertDialog.reset();
		// Day item 1 and hour item 2 give "<day label>  18:00-19:00".
		pick(() -> form.findViewById(R.id.get_time).performClick(), R.id.times_on, R.id.day, 1, R.id.hour, 2);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		WheelView day = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.day);
		// Day labels depend on today's date, so the expected label is read back from the wheel's
		// own children instead of being hard-coded.
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < day.getChildCount(); i++) {
			days.add(text(day.getChildAt(i), R.id.time2_weekday));
		}
		String time = text(form, R.id.choose_time1);
		assertTrue(time, time.endsWith("  18:00-19:00"));
		assertTrue(time, days.contains(time.substring(0, time.length() - "  18:00-19:00".length())));

		pick(() -> form.pay_way(null), R.id.pay_on, R.id.ways_pay, 1);
		assertEquals("支付宝", text(form, R.id.payway));
	}

	/** The account's newest order as the server keeps it. */
	private static OrderNodeOne placed(String account) throws Exception {
		return ParseJson.parseOrderNodes(AppTest.get("order/onorderjson?account=" + account)).getOrderNodeOnes().get(0);
	}

	private static void fill(CreatingActivity form, String name, String phone, String address) {
		((TextView) form.findViewById(R.id.quyiname)).setText(name);
		((TextView) form.findViewById(R.id.quyiphone)).setText(phone);
		((TextView) form.findViewById(R.id.quyiadd)).setText(address);
	}

	/**
	 * Resets toasts so null means this tap raised none, and first moves the clock one second so
	 * the form's guard against a repeat tap within one second (checked at the end of the next
	 * test) has run out.
	 */
	private static String submit(CreatingActivity form) {
		ShadowToast.reset();
		idle(1000);
		form.findViewById(R.id.submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * The form checks its fields in a fixed order and reports only the first problem: city, then
	 * time, name, phone, address, then phone format.
	 */
	@Test
	public void submitChecksTheFormInOrder() {
		final CreatingActivity form = creating();
		assertEquals("请选择取衣市区", submit(form));
		pick(() -> form.click_citys(null), R.id.citys_onn);
		// With a city picked but no time, submit shows no toast and writes the call-back note into
		// the empty time field.
		assertNull(submit(form));
		assertEquals("稍后工作人员将电话与您联系！", text(form, R.id.choose_time1));
		assertEquals("请输入取衣联系人姓名", submit(form));
		fill(form, "张三", "", "");
		assertEquals("请输入的手机号", submit(form));
		fill(form, "张三", "12345678901", "");
		assertEquals("请输入取衣地址", submit(form));
		fill(form, "张三", "12345678901", "中山路1号");
		// All fields filled, but 12345678901 fails the phone-number check while 13911112222
		// passes.
		assertEquals("您输入的手机号不正确", submit(form));
		fill(form, "张三", "13911112222", "中山路1号");
		submit(form);
		// With nobody logged in, a valid form opens quick login and passes the form's phone number
		// on.
		assertEquals(LoginFastActivity.class.getName(), started(form));
		assertEquals("13911112222", LoginFastActivity.pnCreat);
		// No clock advance before this tap, so it falls within the one-second guard and starts
		// nothing.
		form.findViewById(R.id.submit).performClick();
		assertNull("a second tap within 1 s does nothing", started(form));
	}

	/**
	 * Places a real order on the test server, then checks that a new form comes back pre-filled
	 * with what was submitted.
	 */
	@Test
	public void submitPlacesTheOrderAndRemembersTheForm() throws Exception {
		CreatingActivity form = creating();
		pick(() -> form.click_citys(null), R.id.citys_onn);
		fill(form, "张三", "13911112222", "中山路1号");
		submit(form); // the empty time takes the call-back note
		// A logged-in user whose account differs from the form's phone gets the failure toast.
		UserNode stranger = new UserNode();
		stranger.setAccount("13911119999");
		LhHouseApplication.getInstance().setUserNode(stranger);
		submit(form);
		AppTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交失败", ShadowToast.getTextOfLatestToast());

		AppTest.login("13911112222");
		// Counts earlier add-order requests so that exactly one more can be asserted.
		int orders = server.requestCount("order/addorderjson");
		submit(form);
		AppTest.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(orders + 1, server.requestCount("order/addorderjson"));
		// Both payment amounts are compared as BigDecimal, so "29" and "29.0" count as equal; the
		// total is 2 × 8 + 13.
		assertEquals(0, new BigDecimal("29").compareTo(new BigDecimal(PayActivity.clothh_ddjes)));
		assertEquals(0, new BigDecimal("29").compareTo(new BigDecimal(PayActivity.clothh_yfjes)));
		assertEquals(PayActivity.clothh_yfjes, PayDemoActivity.Zfb_PayC);
		assertTrue(PayActivity.ocode.length() > 0);
		// The call-back note taken for the empty time is stored on the server as the order's
		// pickup date.
		assertEquals("稍后工作人员将电话与您联系！", placed("13911112222").getGdate());
		// The jump to payment is delayed; 2.1 s of clock is enough for it to fire and for the form
		// to finish.
		idle(2100);
		assertEquals(PayActivity.class.getName(), started(form));
		assertTrue(form.isFinishing());

		// 秦淮区 is the district wheel's starting item, taken because the city pop-up was confirmed
		// untouched.
		CreatingActivity again = creating();
		assertEquals("张三", text(again, R.id.quyiname));
		assertEquals("南京市  秦淮区", text(again, R.id.quyicity));
		assertEquals("中山路1号", text(again, R.id.quyiadd));
		assertEquals("稍后工作人员将电话与您联系！", text(again, R.id.choose_time1));
		assertEquals("13911112222", text(again, R.id.quyiphone));
	}

	/**
	 * The confirm screen shows what it gets from the static order node and the intent extras, and
	 * submits the order once a user is logged in.
	 */
	@Test
	public void confirmScreenShowsTheOrderAndSubmitsIt() throws Exception {
		OrderNode order = new OrderNode();
		order.setClothesNodes(new ArrayList<ClothesNode>(Arrays.asList(node("西裤", 12, 1), node("毛巾", 3, 4))));
		ConfirmActivity.orderNode = order;
		Intent intent = new Intent().putExtra("stringTime", "明天  18:00-19:00").putExtra("stringCity", "南京市  建邺区")
				.putExtra("stringAdr", "江东中路2号").putExtra("stringPay", "会员卡").putExtra("stringRem", "轻洗&快")
				.putExtra("stringName", "李四").putExtra("stringPhone", "13933334444");
		ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
		// Total: 12 × 1 + 3 × 4 = 24, shown as ￥24.00.
		assertEquals("￥24.00", text(confirm, R.id.All_text));
		assertEquals("￥24.00", text(confirm, R.id.paymoney));
		assertEquals("南京市  建邺区 江东中路2号", text(confirm, R.id.addQuyi));
		assertEquals("李四", text(confirm, R.id.Namequyi));
		// Row 1 is the towels: 4 × ￥3 = ￥12.00.
		assertEquals("4件   ￥12.00", text(row(confirm, R.id.cloth_list, 1), R.id.create_number1));

		confirm.findViewById(R.id.button_put).performClick();
		assertEquals(LoginFastActivity.class.getName(), started(confirm));
		AppTest.login("13933334444");
		// ocode is cleared so the wait below ends only when this submission sets it.
		PayActivity.ocode = null;
		confirm.findViewById(R.id.button_put).performClick();
		AppTest.await(() -> PayActivity.ocode != null);
		assertEquals("提交订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, new BigDecimal("24").compareTo(new BigDecimal(PayActivity.clothh_yfjes)));
		OrderNodeOne placed = placed("13933334444");
		// The remark and the time from the extras are stored as the order's note and pickup date.
		assertEquals("轻洗&快 明天  18:00-19:00", placed.getNote() + " " + placed.getGdate());
		idle(2100);
		assertEquals(PayActivity.class.getName(), started(confirm));

		// With no user logged in, the back button still closes the screen.
		LhHouseApplication.getInstance().setUserNode(null);
		ConfirmActivity back = Robolectric.buildActivity(ConfirmActivity.class, intent).setup().get();
		back.findViewById(R.id.button_con).performClick();
		assertTrue(back.isFinishing());
	}
}
