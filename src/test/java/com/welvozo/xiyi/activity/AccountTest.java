/*
 * Robolectric tests of the account tab and of the address screens AddressActivity, SaveActivity
 * and UpdataAddressActivity against LhHouseApiServer. Each test logs in its own account, so
 * addresses and balances kept by the class-wide server stay apart between tests. addAddress and
 * addresses talk to the server directly, to set up data and to check what the screens saved
 * without going through the UI.
 */
package com.welvozo.xiyi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.xiyi.AppTest;
import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.fragment.AccontFragment;
import com.welvozo.xiyi.fragment.HomeFragment;
import com.welvozo.xiyi.node.AddressNode;
import com.welvozo.xiyi.util.ParseJson;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account tab, pick-up addresses (list, add, edit, delete) and log off. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
	@Test
	public void accountTabShowsUserAndOpensItsScreensAndLogsOff() throws Exception {
		// The second login picks up the balance just set on the server.
		AppTest.login("13900000601");
		server.setBalance("13900000601", "12.5");
		AppTest.login("13900000601");
		LhHouseActivity.mpay = 1;
		LhHouseActivity home = Robolectric.setupActivity(LhHouseActivity.class);
		home.personal_click(null);
		idle();
		assertEquals("13900000601", text(home, R.id.per_name));
		// A balance of 12.5 shows with two decimals and a trailing space.
		assertEquals("￥12.50 ", text(home, R.id.balance_txt));
		// The second child of account_view carries the recharge label.
		assertEquals("充值", ((TextView) ((ViewGroup) view(home, R.id.account_view)).getChildAt(1)).getText().toString());
		home.findViewById(R.id.dizhi).performClick();
		assertNext(home, AddressActivity.class);
		home.findViewById(R.id.account_view).performClick();
		assertNext(home, RechargeActivity.class);

		// Kept before logging off, so onBackPressed can be called on it afterwards.
		AccontFragment tab = (AccontFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
		home.findViewById(R.id.log_off).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出登陆？", shadowOf(dialog).getTitle());
		// Cancelling leaves the user logged in and starts no screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
		idle();
		assertNotNull(LhHouseApplication.getInstance().getUserNode());
		assertNull(shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.log_off).performClick();
		// Confirming clears the user and opens the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
		idle();
		assertNull(LhHouseApplication.getInstance().getUserNode());
		assertNext(home, LoginFastActivity.class);

		// Back from the account tab returns to the home tab.
		tab.onBackPressed();
		idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
	}

	@Test
	public void missingBalanceShowsZero() throws Exception {
		AppTest.login("13900000602");
		LhHouseActivity.mpay = 1;
		LhHouseActivity home = Robolectric.setupActivity(LhHouseActivity.class);
		AppTest.await(() -> LhHouseApplication.getInstance().getClothesNodes() != null);
		// A null balance must show as zero rather than fail.
		LhHouseApplication.getInstance().getUserNode().setBalance(null);
		home.personal_click(null);
		idle();
		assertEquals("￥0.00 ", text(home, R.id.balance_txt));
	}

	@Test
	public void addressListFillsDeletesAndOpensEditAddAndBack() throws Exception {
		AppTest.login("13900000603");
		// With no addresses, the add panel becomes visible once the list request ends, and it
		// opens the form.
		AddressActivity empty = Robolectric.setupActivity(AddressActivity.class);
		final View panel = empty.findViewById(R.id.add_adress);
		AppTest.await(() -> panel.getVisibility() == View.VISIBLE);
		panel.performClick();
		assertNext(empty, SaveActivity.class);

		// Two addresses are made on the server; the list shows them in the order added.
		addAddress("13900000603", "张三", "中山路1号");
		addAddress("13900000603", "李四", "汉中路2号");
		ActivityController<AddressActivity> shown = Robolectric.buildActivity(AddressActivity.class).setup();
		AddressActivity screen = shown.get();
		final ListView list = (ListView) screen.findViewById(R.id.adress_list11);
		AppTest.await(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张三", text(row, R.id.m_name));
		// The district line is the stored city and district followed by one space.
		assertEquals("南京市   秦淮区 ", text(row, R.id.m_adress));
		assertEquals("中山路1号", text(row, R.id.m_city_qu));

		// Edit hands the row's address to UpdataAddressActivity through its static field.
		row.findViewById(R.id.btn_revise).performClick();
		assertNext(screen, UpdataAddressActivity.class);
		assertEquals("张三", UpdataAddressActivity.addressNode.getUsername());

		// Delete asks first; confirming removes the address on the server and the list reloads to
		// the one that remains.
		row.findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTest.await(() -> list.getAdapter().getCount() == 1
				&& "李四".equals(((AddressNode) list.getAdapter().getItem(0)).getUsername()));
		assertEquals(1, addresses("13900000603").size());

		// with an address listed, the add button opens the form and the new address joins the list
		screen.findViewById(R.id.adress_on).performClick();
		// The started intent is replayed into a real SaveActivity; clicking citys_onn in the popup
		// fills the district field.
		SaveActivity form = Robolectric.buildActivity(SaveActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		type(form, R.id.adress_call, "王五");
		form.findViewById(R.id.adress_adress).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.citys_onn).performClick();
		type(form, R.id.adrsee_cloth, "太平南路3号");
		form.saveadress(null);
		AppTest.await(() -> form.isFinishing());
		// Pausing and resuming the list reloads it with the new address, and a fresh
		// AddressActivity lists both too.
		shown.pause().resume(); // back on the list it was opened from
		AppTest.await(() -> list.getAdapter().getCount() == 2);
		final ListView again = (ListView) Robolectric.setupActivity(AddressActivity.class).findViewById(R.id.adress_list11);
		AppTest.await(() -> again.getAdapter().getCount() == 2);

		// The back control finishes the screen.
		screen.findViewById(R.id.dizhiback).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void addFormChecksPicksDistrictAndSaves() throws Exception {
		AppTest.login("13900000604");
		SaveActivity form = Robolectric.setupActivity(SaveActivity.class);
		// Saving checks the fields in order: contact name, district, then address, and each
		// missing one stops it with its own toast.
		form.saveadress(null);
		assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.adress_call, "王五");
		// edit_de1 clears the name field.
		form.findViewById(R.id.edit_de1).performClick();
		assertEquals("", text(form, R.id.adress_call));
		type(form, R.id.adress_call, "王五");
		form.saveadress(null);
		assertEquals("请输入取衣市区", ShadowToast.getTextOfLatestToast());

		form.findViewById(R.id.adress_adress).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.citys_onn).performClick();
		// The popup choice writes city and district separated by three spaces.
		assertEquals("南京市   秦淮区", text(form, R.id.adress_adress));
		form.saveadress(null);
		assertEquals("请输入取衣地址", ShadowToast.getTextOfLatestToast());

		type(form, R.id.adrsee_cloth, "太平南路3号");
		form.saveadress(null);
		// Saving waits on the server: the success toast and finish come after it answers, and it
		// then holds the three fields as typed.
		AppTest.await(() -> "添加地址成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(form.isFinishing());
		AddressNode saved = addresses("13900000604").get(0);
		assertEquals("王五", saved.getUsername());
		assertEquals("南京市   秦淮区", saved.getCname());
		assertEquals("太平南路3号", saved.getAddress());
	}

	@Test
	public void editFormComesFilledAndSavesUnderSameId() throws Exception {
		AppTest.login("13900000605");
		addAddress("13900000605", "赵六", "珠江路4号");
		AddressNode chosen = addresses("13900000605").get(0);
		// The form reads the address to edit from this static field, so it is set before the form
		// is created.
		UpdataAddressActivity.addressNode = chosen;
		UpdataAddressActivity form = Robolectric.setupActivity(UpdataAddressActivity.class);
		assertEquals("赵六", text(form, R.id.adress_call));
		// The edit form shows the district followed by four spaces, unlike the list's single one.
		assertEquals("南京市   秦淮区    ", text(form, R.id.adress_adress));
		assertEquals("珠江路4号", text(form, R.id.adrsee_cloth));

		type(form, R.id.adress_call, "赵七");
		type(form, R.id.adrsee_cloth, "珠江路5号");
		// Saving keeps the same id, so the server still holds one address, now with the new name
		// and street.
		form.saveadress(null);
		AppTest.await(() -> "修改地址成功".equals(ShadowToast.getTextOfLatestToast()));
		List<AddressNode> now = addresses("13900000605");
		assertEquals(1, now.size());
		assertEquals(chosen.getId(), now.get(0).getId());
		assertEquals("赵七", now.get(0).getUsername());
		assertEquals("珠江路5号", now.get(0).getAddress());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setText stands in for typing; no key events are sent.
	 */
	private static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private static void assertNext(Activity from, Class<?> to) {
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/** Sets up an address on the replacement the way SaveActivity sends one. */
	private static void addAddress(String account, String name, String address) throws Exception {
		get("address/addaddressjson?account=" + account + "&address=" + URLEncoder.encode(address, "UTF-8")
				+ "&username=" + URLEncoder.encode(name, "UTF-8") + "&pname=%E6%B1%9F%E8%8B%8F%E7%9C%81&cname="
				+ URLEncoder.encode("南京市   秦淮区", "UTF-8") + "&aname=%20&call=" + account);
	}

	/**
	 * Reads the account's addresses from the server through the app's own parser.
	 */
	private static List<AddressNode> addresses(String account) throws Exception {
		return ParseJson.parseAddressNodes(get("address/addresslistjson?account=" + account)).getAddressNodes();
	}
}
