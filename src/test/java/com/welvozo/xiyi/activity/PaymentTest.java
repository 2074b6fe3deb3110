/*
 * Robolectric tests for the payment screens: order payment, surcharge payment, the Alipay screen
 * and balance recharge. Helpers log in an account, set its balance on the test server and place an
 * order whose amounts and code go into the static fields PayActivity reads, as CreatingActivity
 * does. The WeChat and Alipay SDK classes report paid or unpaid through setPaidForTest, which is
 * reset after each test. The pay button locks itself for ten seconds after a tap, so tests advance
 * the main looper clock by ten seconds between taps.
 */
package com.welvozo.xiyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alipay.android.app.AliPay;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvozo.xiyi.AppTest;
import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.node.OrderNodeOne;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.zfb.ExternalFragment;
import com.welvozo.xiyi.zfb.PayDemoActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {

	@After
	public void unpaid() {
		// Both payment flags are static, so they go back to unpaid after every test.
		WXAPIFactory.setPaidForTest(false);
		AliPay.setPaidForTest(false);
	}

	/** Logs the account in with that balance on the server. */
	private static void user(String account, String balance) throws Exception {
		// The second login comes after the balance is set, so the user data the app holds carries
		// the new balance (the pay screen shows ￥12.50 for "12.5").
		AppTest.login(account);
		server.setBalance(account, balance);
		AppTest.login(account);
	}

	/** Logs the account in with that balance and places an order of porder yuan, handed to PayActivity as CreatingActivity does. */
	private static OrderNodeOne order(String account, String balance, String porder) throws Exception {
		user(account, balance);
		// The server answers with the order's amounts and code; porder becomes both the order
		// amount and the amount due, as the pay tests check.
		OrderNodeOne o = ParseJson.parseOrderNodeOne(get("order/addorderjson?account=" + account + "&porder=" + porder));
		PayActivity.clothh_ddjes = o.getPorder();
		PayActivity.clothh_yfjes = o.getPcount();
		PayActivity.ocode = o.getOcode();
		PayActivity.zfb_ocode = true;
		return o;
	}

	/**
	 * Ten seconds is the length of the pay button's lock, so after this a new tap is handled
	 * again.
	 */
	private static void idle10s() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	/**
	 * One order of 30 and a balance of 12.5: WeChat (the default) unpaid keeps the screen open,
	 * Alipay opens its own screen, and with no user a tap only asks for login.
	 */
	@Test
	public void payOrder_showsAmounts_weChatUnpaid_alipayOpensItsScreen_noUser() throws Exception {
		OrderNodeOne o = order("13955500001", "12.5", "30");
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		assertEquals("￥30.00", text(pay, R.id.clothh_ddje));
		assertEquals("￥30.00", text(pay, R.id.clothh_yfje));
		assertEquals("￥12.50", text(pay, R.id.clothh_hyk));

		pay.findViewById(R.id.paynow).performClick(); // 微信 is the default choice, unpaid: the screen stays
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(pay.isFinishing());
		assertNull(ShadowToast.getLatestToast());

		idle10s();
		pay.findViewById(R.id.R_zhi).performClick();
		assertEquals("支付宝支付", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.paynow).performClick();
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(PayDemoActivity.class.getName(), next.getComponent().getClassName());
		// The Alipay screen gets the order code, the order-payment type "zfb_xd" and mintno 1; the
		// surcharge flow below sets 2 instead.
		assertEquals(o.getOcode(), PayDemoActivity.Zfb_Id);
		assertEquals("zfb_xd", PayDemoActivity.type_zfb);
		assertEquals(1, ExternalFragment.mintno);

		idle10s();
		LhHouseApplication.getInstance().setUserNode(null);
		pay.findViewById(R.id.paynow).performClick();
		assertEquals("您未登录，请登录！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A balance of 50 pays an order of 30, leaving 20; then a balance of 20 cannot pay 30, and the
	 * pay request is retried only after the lock runs out.
	 */
	@Test
	public void memberBalance_enoughPays_tooLittleFails_secondTapWithin10sIgnored() throws Exception {
		String account = "13955500002";
		order(account, "50", "30");
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		pay.findViewById(R.id.R_hui).performClick();
		assertEquals("会员卡支付", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.paynow).performClick();
		AppTest.await(() -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("￥20.00", text(pay, R.id.clothh_hyk));
		assertEquals(20f, Float.parseFloat(server.getBalance(account)), 0.001f);

		order(account, "20", "30");
		PayActivity poor = Robolectric.setupActivity(PayActivity.class);
		poor.findViewById(R.id.R_hui).performClick();
		poor.findViewById(R.id.paynow).performClick();
		// The count of 2 covers the earlier successful payment plus this failed one, so the wait
		// ends on this screen's answer.
		AppTest.await(() -> server.requestCount("user/paybyotherjson") == 2 && "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(poor.isFinishing());
		ShadowToast.reset();
		// Within ten seconds of the last tap, so no request is sent.
		poor.findViewById(R.id.paynow).performClick(); // locked
		idle10s();
		poor.findViewById(R.id.paynow).performClick(); // unlocked again
		AppTest.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// Third pay request in all, and the balance stays at 20.
		assertEquals(3, server.requestCount("user/paybyotherjson"));
		assertEquals(20f, Float.parseFloat(server.getBalance(account)), 0.001f);
	}

	/**
	 * An order in status 4 with a 5.5 surcharge is paid by WeChat, then Alipay, then member
	 * balance, after which the home orders tab shows it as picked up.
	 */
	@Test
	public void surcharge_showsAmountAndNote_weChatUnpaidThenPaid_alipay_balanceShortThenPaid() throws Exception {
		OrderNodeOne o = order("13955500003", "0", "30");
		server.setOrderStatus(o.getOcode(), "4");
		server.setSurcharge(o.getOcode(), "5.5", "加急费");
		// The surcharge amount, note and code come from the in-progress order list, as the orders
		// screen would pass them on.
		OrderNodeOne s = ParseJson.parseOrderNodes(get(Constants.ORDER_ING_URL + "13955500003")).getOrderNodeOnes().get(0);
		PaddPayActivity.padd = s.getPadd();
		PaddPayActivity.paddnote = s.getPaddnote();
		PaddPayActivity.add_ocode = PayDemoActivity.Fjf_Zfb_Id = s.getAddocode();
		PaddPayActivity padd = Robolectric.setupActivity(PaddPayActivity.class);
		assertEquals("￥5.50", text(padd, R.id.clothh_ddje));
		assertEquals("加急费", text(padd, R.id.paddnote_txt));
		assertEquals("￥0.00", text(padd, R.id.clothh_hyk));

		padd.findViewById(R.id.paynow).performClick();
		assertEquals("OnZhiFuFail", ShadowToast.getTextOfLatestToast());
		WXAPIFactory.setPaidForTest(true);
		idle10s();
		padd.findViewById(R.id.paynow).performClick();
		assertEquals("OnZhiFuSuccess", ShadowToast.getTextOfLatestToast());

		idle10s();
		padd.findViewById(R.id.R_zhi).performClick();
		padd.findViewById(R.id.paynow).performClick();
		assertEquals(PayDemoActivity.class.getName(), shadowOf(padd).getNextStartedActivity().getComponent().getClassName());
		assertEquals("zfb_fjf", PayDemoActivity.type_zfb);
		assertEquals("5.5", ExternalFragment.money);
		assertEquals(2, ExternalFragment.mintno);

		PaddPayActivity card = Robolectric.setupActivity(PaddPayActivity.class);
		card.findViewById(R.id.R_hui).performClick();
		card.findViewById(R.id.paynow).performClick();
		// The balance is 0, which cannot cover 5.5.
		AppTest.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(card.isFinishing());
		// With 8 on the account, 8 − 5.5 = 2.5 remains on the server and in the app's user node.
		server.setBalance("13955500003", "8");
		idle10s();
		card.findViewById(R.id.paynow).performClick();
		AppTest.await(() -> card.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("2.5", server.getBalance("13955500003"));
		assertEquals("2.5", LhHouseApplication.getInstance().getUserNode().getBalance());
		// mpay is set before the home screen starts; the wait lets the orders list load its single
		// row.
		LhHouseActivity.mpay = 1;
		LhHouseActivity home = Robolectric.setupActivity(LhHouseActivity.class);
		home.order_click(null);
		AppTest.await(() -> home.findViewById(R.id.order) != null && ((ListView) home.findViewById(R.id.order)).getCount() == 1);
		ListView orders = (ListView) home.findViewById(R.id.order);
		assertEquals("取衣完成", text(orders.getAdapter().getView(0, null, orders), R.id.state_clotht));
	}

	/**
	 * The Alipay screen builds its subject, order number and price from the type: "zfb_xd" uses
	 * Zfb_Id and Zfb_PayC, "zfb_fjf" uses Fjf_Zfb_Id and ExternalFragment.money. Both outcomes
	 * close the screen.
	 */
	@Test
	public void alipayScreen_showsWhatIsPaid_unpaidFails_paidSucceeds() {
		PayDemoActivity.type_zfb = "zfb_xd";
		PayDemoActivity.Zfb_Id = "XD1001";
		PayDemoActivity.Zfb_PayC = "30";
		ExternalFragment.money = null;
		PayDemoActivity zfb = Robolectric.setupActivity(PayDemoActivity.class);
		assertEquals("洗衣支付", text(zfb, R.id.product_subject));
		assertEquals("订单号：XD1001", text(zfb, R.id.product_note));
		assertEquals("￥30.00", text(zfb, R.id.product_price));
		zfb.findViewById(R.id.pay).performClick();
		assertEquals("支付失败：未支付", ShadowToast.getTextOfLatestToast());
		assertTrue(zfb.isFinishing());

		AliPay.setPaidForTest(true);
		PayDemoActivity.type_zfb = "zfb_fjf";
		PayDemoActivity.Fjf_Zfb_Id = "FJ2002";
		ExternalFragment.money = "5";
		PayDemoActivity fjf = Robolectric.setupActivity(PayDemoActivity.class);
		assertEquals("洗衣附加费支付", text(fjf, R.id.product_subject));
		assertEquals("订单号：FJ2002", text(fjf, R.id.product_note));
		assertEquals("￥5.00", text(fjf, R.id.product_price));
		fjf.findViewById(R.id.pay).performClick();
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(fjf.isFinishing());
	}

	/**
	 * Recharge checks: an unpaid recharge never reaches the balance request, and a paid one raises
	 * the balance on the screen, in the user node and on the server.
	 */
	@Test
	public void recharge_unpaidFails_paidRaisesBalance() throws Exception {
		String account = "13955500004";
		user(account, "10");
		RechargeActivity recharge = Robolectric.setupActivity(RechargeActivity.class);
		assertEquals("￥10.00", text(recharge, R.id.yuer_txt));
		ListView list = (ListView) recharge.findViewById(R.id.recharge_list);
		assertEquals("充值50元", list.getAdapter().getItem(0));

		list.performItemClick(null, 0, 0);
		assertEquals("充值失败：未支付", ShadowToast.getTextOfLatestToast());
		// No balance request is made for an unpaid recharge.
		assertEquals(0, server.requestCount("user/balancejson"));

		WXAPIFactory.setPaidForTest(true);
		// Item 1 adds 100: 10 + 100 = 110, shown as ￥110.00.
		list.performItemClick(null, 1, 1);
		AppTest.await(() -> "￥110.00".equals(text(recharge, R.id.yuer_txt)));
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals(110f, Float.parseFloat(LhHouseApplication.getInstance().getUserNode().getBalance()), 0.001f);
		assertEquals(110f, Float.parseFloat(server.getBalance(account)), 0.001f);

		recharge.findViewById(R.id.back_img).performClick();
		assertTrue(recharge.isFinishing());
	}
}
