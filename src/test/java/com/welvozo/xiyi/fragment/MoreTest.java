/*
 * Robolectric tests for the "more" tab and the screens it leads to: row press styling and
 * navigation, the about and agreement web pages, the service-area list, the customer-service call
 * dialog, sharing, and the toast activity. Helpers open the home activity with its clothes list
 * already loaded, so no late reply lands in the middle of a check. Touches and dialog buttons are
 * followed by a main-looper idle so their posted work is done before the assertions.
 */
package com.welvozo.xiyi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.welvozo.xiyi.AppTest;
import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.AreaActivity;
import com.welvozo.xiyi.activity.MoreAboutActivity;
import com.welvozo.xiyi.activity.NeedActivity;
import com.welvozo.xiyi.activity.ToastActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends AppTest {

	/** The home tab, its request answered, so nothing of it arrives later. */
	private static LhHouseActivity home() throws Exception {
		// mpay is set before the activity is built.
		LhHouseActivity.mpay = 1;
		LhHouseActivity a = Robolectric.buildActivity(LhHouseActivity.class).setup().get();
		AppTest.await(() -> LhHouseApplication.getInstance().getClothesNodes() != null);
		return a;
	}

	private static LhHouseActivity moreTab() throws Exception {
		LhHouseActivity a = home();
		a.more_click(null);
		// The idle lets the fragment switch finish before the tab's rows are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A row's state is read from its solid background colour and the drawable resource its arrow
	 * image was created from.
	 */
	private static void assertRow(Activity a, int row, int next, int colour, int arrow) {
		assertEquals(colour, ((ColorDrawable) a.findViewById(row).getBackground()).getColor());
		ImageView img = (ImageView) a.findViewById(next);
		assertEquals(arrow, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Only one row shows as pressed at a time: pressing another row resets the first. Releasing a
	 * row resets its style and opens that row's screen.
	 */
	@Test
	public void moreTabRowsPressAndOpen() throws Exception {
		LhHouseActivity a = moreTab();
		touch(a.findViewById(R.id.more01), MotionEvent.ACTION_DOWN);
		assertRow(a, R.id.more01, R.id.next01, 0xfff7f8fa, R.drawable.next2);
		touch(a.findViewById(R.id.more02), MotionEvent.ACTION_DOWN);
		assertRow(a, R.id.more01, R.id.next01, 0xffffffff, R.drawable.next);
		assertRow(a, R.id.more02, R.id.next02, 0xfff7f8fa, R.drawable.next2);
		touch(a.findViewById(R.id.more02), MotionEvent.ACTION_UP);
		assertRow(a, R.id.more02, R.id.next02, 0xffffffff, R.drawable.next);
		assertEquals(AreaActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// A release alone, with no press before it, is enough to open a screen.
		touch(a.findViewById(R.id.more01), MotionEvent.ACTION_UP);
		assertEquals(MoreAboutActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		touch(a.findViewById(R.id.more04), MotionEvent.ACTION_UP);
		assertEquals(NeedActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutAndAgreementPagesLoadTheirAssetAndClose() {
		Activity about = Robolectric.setupActivity(MoreAboutActivity.class);
		assertPage(about, R.id.web_about, "About_Us.html", R.id.btn_more);
		Activity need = Robolectric.setupActivity(NeedActivity.class);
		assertPage(need, R.id.xieyi, "Use_Agreement.html", R.id.button_more_need);
	}

	private static void assertPage(Activity a, int web, String asset, int back) {
		// Each page loads its HTML from the app's assets, and its back button finishes the
		// activity.
		assertEquals("file:///android_asset/" + asset,
				shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl());
		a.findViewById(back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void serviceAreasListedFromHomeAndClose() throws Exception {
		LhHouseActivity h = home();
		h.findViewById(R.id.btn_area).performClick();
		Intent open = shadowOf(h).getNextStartedActivity();
		assertEquals(AreaActivity.class.getName(), open.getComponent().getClassName());

		Activity a = Robolectric.buildActivity(AreaActivity.class, open).setup().get();
		ListView list = (ListView) a.findViewById(R.id.area_listview);
		// Seven districts, in this order.
		String[] want = { "秦淮区", "玄武区", "鼓楼区", "栖霞区", "江宁区", "雨花台区", "建邺区" };
		assertEquals(want.length, list.getAdapter().getCount());
		for (int i = 0; i < want.length; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(want[i], text(row, R.id.area_text));
		}
		a.findViewById(R.id.button_more).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Showing the area fragment replaces the more tab's rows; its back button brings the more tab
	 * back and removes the area list.
	 */
	@Test
	public void areaFragmentBackShowsMoreTab() throws Exception {
		LhHouseActivity a = home();
		a.showFragment(new AreaFragment());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(a.findViewById(R.id.more01));
		a.findViewById(R.id.button_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(a.findViewById(R.id.more01));
		assertNull(a.findViewById(R.id.area_listview));
	}

	/**
	 * The call dialog's positive button is labelled cancel and its negative button confirm.
	 * Confirming checks the SIM first: when absent it shows a toast and dials nothing, when ready
	 * it starts ACTION_CALL.
	 */
	@Test
	public void callDialogFromHomeAndMoreTab() throws Exception {
		LhHouseActivity a = home();
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);

		a.findViewById(R.id.btn_call).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("拨打客服电话 000-12345678?", shadowOf(d).getTitle().toString());
		press(d, AlertDialog.BUTTON_POSITIVE); // 取消
		assertNull(shadowOf(a).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());

		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		a.findViewById(R.id.btn_call).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // 确定
		assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		a.findViewById(R.id.btn_call).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // 确定
		assertCall(a, "tel:000-12345678");

		a.more_click(null);
		shadowOf(Looper.getMainLooper()).idle();
		touch(a.findViewById(R.id.more03), MotionEvent.ACTION_UP);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // 确定
		// The more tab's call row dials a different number from the home button.
		assertCall(a, "tel:025-55501234");
	}

	/**
	 * Clicks the dialog button, then idles so the click's effects have run.
	 */
	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertCall(Activity a, String number) {
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(number, call.getDataString());
	}

	/**
	 * Picking the first list entry shares through ShareSDK and reports success; the dialog's
	 * negative button reports that sharing was cancelled.
	 */
	@Test
	public void shareReachesShareSdkAndTellsOutcome() throws Exception {
		LhHouseActivity a = moreTab();
		touch(a.findViewById(R.id.more05), MotionEvent.ACTION_UP);
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新浪微博", list.getListView().getAdapter().getItem(0).toString());
		shadowOf(list).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The first registered platform records what was shared, so title and text can be checked.
		Platform.ShareParams shared = ShareSDK.getPlatformList()[0].getLastShared();
		assertEquals("分享", shared.getTitle());
		assertTrue(shared.getText().startsWith("洗洋洋是南京市"));

		touch(a.findViewById(R.id.more05), MotionEvent.ACTION_UP);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("已取消分享", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toastActivityShowsCustomToast() {
		Activity a = Robolectric.setupActivity(ToastActivity.class);
		assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
	}
}
