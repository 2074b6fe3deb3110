/*
 * Robolectric tests of LhHouseActivity's start against LhHouseApiServer: the launcher screen
 * handing over to the home tab, the home price lists and ads, the bottom bar's fragments and icons
 * for guests and logged-in users, and the double back press. setUp resets the static mpay to 0,
 * under which the activity opens on the launcher screen; home() sets it to 1, which the tests
 * expect to open the home tab directly, and waits until the price lists are loaded.
 */
package com.welvozo.xiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvozo.xiyi.activity.LoginFastActivity;
import com.welvozo.xiyi.activity.WashingActivity;
import com.welvozo.xiyi.fragment.AccontFragment;
import com.welvozo.xiyi.fragment.HomeFragment;
import com.welvozo.xiyi.fragment.LauncherFragment;
import com.welvozo.xiyi.fragment.MoreFragment;
import com.welvozo.xiyi.fragment.NoOrderFragment;
import com.welvozo.xiyi.fragment.OrderFragment;
import com.welvozo.xiyi.node.UserNode;

import java.time.Duration;
import java.security.Permission;

import lhhouseapi.LhHouseApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.welvozo.xiyi.chat.packetHandler.PushMessageReceiver;

/** Start, home screen, bottom bar and back key. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {
	private LhHouseApplication app;
	@Before
	public void setUp() {
		app = LhHouseApplication.getInstance();
		// mpay is static and outlives a test, so each test resets it.
		LhHouseActivity.mpay = 0;
	}

	private LhHouseActivity home() throws Exception {
		LhHouseActivity.mpay = 1;
		LhHouseActivity activity = Robolectric.setupActivity(LhHouseActivity.class);
		// Waiting for the lists ensures the home request has finished before the test reads counts
		// or views.
		AppTest.await(() -> app.getClothesNodes() != null);
		return activity;
	}

	private Object current(LhHouseActivity activity) {
		// The fragment in R.id.content is the tab being shown.
		return activity.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void startRestoresTheSavedUserAndShowsTheLauncherThenHome() throws Exception {
		UserNode saved = AppTest.login("13900000001");
		// Clearing the in-memory user and rerunning the application's onCreate checks that the
		// logged-in user is restored from storage with the same account and id.
		app.setUserNode(null);
		app.onCreate();
		assertEquals("13900000001", app.getUserNode().getAccount());
		assertEquals(saved.getUserid(), app.getUserNode().getUserid());
		app.setUserNode(null);

		LhHouseActivity activity = Robolectric.setupActivity(LhHouseActivity.class);
		assertTrue(current(activity) instanceof LauncherFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.fragment_botbar).getVisibility());
		// The launcher hands over to home after two seconds of looper time, showing the bottom
		// bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(current(activity) instanceof HomeFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_botbar).getVisibility());

		// a push count waiting while the launcher shows; leaving within its two seconds
		PushMessageReceiver.mNewNum = 1;
		ActivityController<LhHouseActivity> left = Robolectric.buildActivity(LhHouseActivity.class).setup();
		assertTrue(current(left.get()) instanceof LauncherFragment);
		left.pause().stop().saveInstanceState(new Bundle());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		left.start().resume();
		assertTrue(current(left.get()) instanceof HomeFragment);
	}

	@Test
	public void homeLoadsPriceListAndAdsForGuestAndUser() throws Exception {
		// Request counts accumulate on the class-wide server, so the guest call is checked as a
		// difference.
		int guestCalls = server.requestCount("index/indexjson");
		LhHouseActivity activity = home();
		assertTrue(current(activity) instanceof HomeFragment);
		assertEquals(guestCalls + 1, server.requestCount("index/indexjson"));
		// Six price lists, none empty, and one indicator child per ad page.
		assertEquals(6, app.getClothesNodes().size());
		for (int i = 0; i < 6; i++) {
			assertFalse(app.getClothesNodes().get(i).isEmpty());
		}
		int ads = ((ViewPager) activity.findViewById(R.id.vPager)).getAdapter().getCount();
		assertTrue(ads > 0);
		assertEquals(ads, ((LinearLayout) activity.findViewById(R.id.adv_view)).getChildCount());

		// A logged-in user is expected to use a different endpoint that also brings the balance
		// set on the server; clearing the cached lists makes home() wait for the new request.
		AppTest.login("13900000002");
		server.setBalance("13900000002", "88");
		app.setClothesNodes(null);
		home();
		assertEquals(1, server.requestCount("index/shequindexjson"));
		assertEquals("88", app.getUserNode().getBalance());
	}

	@Test
	public void homeFailureDisablesCategoriesAndNoAdsKeepThePriceList() throws Exception {
		LhHouseActivity activity = home();
		HomeFragment fragment = (HomeFragment) current(activity);
		// A hand-fed answer with one cloth entry and an empty adver list must raise no toast and
		// must replace list 0.
		fragment.onRequestEnd("{\"errorCode\":\"0\",\"cloth\":[{\"cname\":\"风衣\",\"price\":25}],\"adver\":[]}");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("风衣", app.getClothesNodes().get(0).get(0).getCname());
		// With the server stopped the ad request fails, so every category button is expected to
		// become unclickable while the call button stays usable.
		server.stop();
		try {
			fragment.http_adv();
			AppTest.await(() -> !activity.findViewById(R.id.button_cloth).isClickable());
			for (int id : new int[] { R.id.button_pants, R.id.button_shoes, R.id.button_spinss,
					R.id.button_luxuries, R.id.button_others }) {
				assertFalse(activity.findViewById(id).isClickable());
			}
			assertTrue(activity.findViewById(R.id.btn_call).isClickable());
		} finally {
			// Restarts the shared server so later tests reach it and @AfterClass can stop it.
			server = LhHouseApiServer.start();
		}
	}

	private int icon(LhHouseActivity activity, int id) {
		// The resource the icon's drawable came from tells a selected icon from a normal one.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bottomBarFollowsLoginState() throws Exception {
		LhHouseActivity activity = home();
		// The tab handlers are called directly with a null view; idle runs the resulting fragment
		// transaction.
		activity.order_click(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current(activity) instanceof NoOrderFragment);
		assertEquals(R.drawable.order2, icon(activity, R.id.btn_order));
		assertEquals(R.drawable.home_nor, icon(activity, R.id.btn_home));
		activity.findViewById(R.id.noorder_on).performClick();
		assertEquals(WashingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// As a guest, the personal tab opens the login screen instead of a fragment.
		activity.personal_click(null);
		assertEquals(LoginFastActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.more_click(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current(activity) instanceof MoreFragment);
		assertEquals(R.drawable.more2, icon(activity, R.id.btn_more));

		AppTest.login("13900000003");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		activity.order_click(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current(activity) instanceof OrderFragment);
		activity.personal_click(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(current(activity) instanceof AccontFragment);
		assertEquals(R.drawable.account2, icon(activity, R.id.btn_account));
	}

	@Test
	public void backTwiceLeaves() throws Exception {
		LhHouseActivity activity = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows a toast; the activity stays.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The second press calls System.exit; a temporary SecurityManager turns it into an
		// exception carrying the status so the test JVM survives.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Allowing every other permission lets the test run on, including restoring the
			// previous manager in finally.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			fail("the second press ends the process");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// finish was called before exit, since the activity is already finishing when the
		// exception stops it.
		assertTrue(activity.isFinishing());
	}
}
