/*
 * Robolectric tests of the app's chat client against a local XMPP server: a saved user is logged
 * in and the notification service started, a pushed chat message raises a notification that opens
 * the orders tab, a dropped socket is reconnected, a failed login after registering ends, and
 * XMPPManager.main sends one message. The tests share the XMPPManager singleton and static fields
 * such as Constants.USERNAME and PushMessageReceiver.mNewNum, so logOff runs around each test and
 * each test takes a fresh phone number. startLoggedIn drives the app, waitFor polls while running
 * the paused main looper, and account opens a second raw connection as another user.
 */
package org.welvozo.xiyi.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.welvozo.xiyi.LhHouseActivity;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.action.UserAction;
import com.welvozo.xiyi.activity.ConfirmActivity;
import com.welvozo.xiyi.fragment.OrderFragment;
import com.welvozo.xiyi.node.ClothesNode;
import com.welvozo.xiyi.node.OrderNode;
import com.welvozo.xiyi.node.UserNode;

import java.lang.reflect.Field;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.welvozo.xiyi.chat.packetHandler.LhHouseNotificationService;
import org.welvozo.xiyi.chat.packetHandler.PushMessageReceiver;
import org.welvozo.xiyi.chat.utils.Constants;
import org.welvozo.xiyi.xmpp.XMPPManager;

/** Chat push against the Prosody started from .ci/prosody.cfg.lua on 127.0.0.1:5222; no API server needed. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	/** The XMPPManager singleton outlives tests (other classes' activities log in too): log its user off, drop the old activity. */
	@Before
	@After
	public void logOff() {
		XMPPConnection connection = XMPPManager.getInstance(null).getConnection();
		// Only a live connection is disconnected; a null or already dropped one is left alone.
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}

	/** A phone number not yet known to Prosody (it keeps its accounts between runs). */
	private static String newPhone() throws InterruptedException {
		// Sleeping first makes calls made one after another read later milliseconds, so within a
		// run they give different numbers.
		Thread.sleep(2);
		// "139" plus the clock's last eight digits, zero-padded: at 123456789012 ms the remainder
		// is 56789012, giving "13956789012".
		return String.format("139%08d", System.currentTimeMillis() % 100000000L);
	}

	/**
	 * Polls the condition until it is true; it is checked before the deadline, so an already true
	 * condition returns at once.
	 */
	private static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
		// The long multiplication keeps a large seconds value from overflowing int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.call()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			// Robolectric's main looper is paused, so callbacks posted by the app's background
			// threads run only when it is idled here.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** A saved user starts the app: LhHouseActivity registers and logs the phone in to chat. */
	private ActivityController<LhHouseActivity> startLoggedIn(String phone) throws Exception {
		UserNode user = new UserNode();
		// The user id is the phone without its first three digits, e.g. "13956789012" gives
		// "56789012".
		user.setUserid(phone.substring(3));
		user.setAccount(phone);
		user.setPassword("");
		user.setScore("0");
		// The user is saved before the activity is built so that LhHouseActivity finds it when it
		// starts.
		UserAction.getInstance().updateUserNode(user);
		LhHouseActivity.mpay = 0;
		ActivityController<LhHouseActivity> controller = Robolectric.buildActivity(LhHouseActivity.class).setup();
		// Advances the main looper's clock by 2 s so delayed posts from startup run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Login is done only when the app's chat user is this phone and the shared connection has
		// authenticated.
		waitFor(10, () -> phone.equals(Constants.USERNAME) && XMPPManager.getInstance().getConnection().isAuthenticated());
		return controller;
	}

	private static XMPPConnection account(String user, String password, boolean register) throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222);
		// With SASL off, Smack logs in with non-SASL authentication.
		config.setSASLAuthenticationEnabled(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		try {
			// Smack sends registration fields unescaped
			connection.getAccountManager().createAccount(user, StringUtils.escapeForXML(password));
		} catch (XMPPException e) {
			// Without register, a failed createAccount, e.g. for an account kept from an earlier
			// run, is ignored and the login is still tried.
			if (register) throw e;
		}
		// The "shequ" resource is the one that appears at the end of the app's full JID in the
		// assertions.
		connection.login(user, password, "shequ");
		return connection;
	}

	@Test
	public void savedUserIsRegisteredThenLoggedInAndTheServiceStarted() throws Exception {
		String phone = newPhone();
		startLoggedIn(phone);
		assertEquals("PASSWORD_PLACEHOLDER", Constants.PASSWORD);
		assertEquals(phone + "@127.0.0.1/shequ", XMPPManager.getInstance().getConnection().getUser());
		LhHouseApplication app = LhHouseApplication.getInstance();
		// The service is started asynchronously; peek leaves it queued for getNextStartedService
		// to take.
		waitFor(5, () -> shadowOf(app).peekNextStartedService() != null);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(LhHouseNotificationService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void incomingMessagePlaysTheSoundPostsTheNotificationAndOpensTheOrdersTab() throws Exception {
		LhHouseApplication app = LhHouseApplication.getInstance();
		// Registers the raw sound's URI with the shadow player: 500 ms long and no preparation
		// delay, so it can play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.office),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		Robolectric.buildService(LhHouseNotificationService.class).create();
		// The counter is static and outlives earlier tests, so it is reset before the count of 1
		// is expected.
		PushMessageReceiver.mNewNum = 0;
		String phone = newPhone();
		ActivityController<LhHouseActivity> controller = startLoggedIn(phone);

		// A second account, "s" plus a fresh phone, acts as the staff side that sends the push.
		XMPPConnection staff = account("s" + newPhone(), "staff", true);
		// Constants.CHAT_DOMAIN appended to the phone gives the app user's address.
		Message message = new Message(phone + Constants.CHAT_DOMAIN, Message.Type.chat);
		message.setBody("您的衣物已取走");
		staff.sendPacket(message);
		waitFor(10, () -> PushMessageReceiver.mNewNum == 1);
		staff.disconnect();

		assertTrue(app.getMediaPlayer().isPlaying());
		Notification notification = shadowOf(app.getNotificationManager()).getNotification(PushMessageReceiver.NOTIFY_ID);
		// The title carries the unread count, 1 after this single message.
		assertEquals("洗洋洋(1条新消息)", shadowOf(notification).getContentTitle().toString());
		assertEquals("您的衣物已取走", shadowOf(notification).getContentText().toString());

		// the notification brings the running app back (singleTask): onNewIntent, then onResume
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(open.getComponent(), 0).launchMode);
		// pause, newIntent, resume is the order in which a running singleTask activity gets the
		// notification's intent.
		controller.pause().newIntent(open).resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Opening from the notification resets the unread count.
		assertEquals(0, PushMessageReceiver.mNewNum);
		assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof OrderFragment);
	}

	@Test
	public void connectionClosedOnErrorIsReconnectedAndLoggedInAgain() throws Exception {
		String phone = newPhone();
		startLoggedIn(phone);
		XMPPConnection before = XMPPManager.getInstance().getConnection();
		// Closing Smack's private socket under the reader makes the connection end with an error,
		// as a network drop would, not with a normal disconnect.
		Field socket = XMPPConnection.class.getDeclaredField("socket");
		socket.setAccessible(true);
		((Socket) socket.get(before)).close();
		waitFor(5, () -> !before.isConnected());
		// ReconnectionThread waits 10 s before it connects again
		waitFor(25, () -> XMPPManager.getInstance().getConnection() != before
				&& XMPPManager.getInstance().getConnection().isAuthenticated());
		assertEquals(phone + "@127.0.0.1/shequ", XMPPManager.getInstance().getConnection().getUser());
		// Once logged in again, the reconnection thread must end rather than keep running.
		waitFor(5, () -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> "Xmpp Reconnection Thread".equals(t.getName())));
	}

	@Test
	public void aLoginThatFailsAfterRegisteringGivesUp() throws Exception {
		String phone = newPhone();
		// The phone is registered beforehand under another password, so the app's registration
		// then login ends in a rejected login.
		account(phone, "another", true).disconnect();
		LhHouseApplication.getInstance().setUserNode(null);
		LhHouseActivity.mpay = 1;
		LhHouseActivity home = Robolectric.setupActivity(LhHouseActivity.class);
		// ConfirmActivity reads this static order while it is set up, so it is given one with an
		// empty clothes list first.
		ConfirmActivity.orderNode = new OrderNode();
		ConfirmActivity.orderNode.setClothesNodes(new ArrayList<ClothesNode>());
		ConfirmActivity confirm = Robolectric.setupActivity(ConfirmActivity.class);
		// Each activity's authView is tried in turn, and each must stop and leave the shared
		// connection unauthenticated.
		for (Runnable auth : new Runnable[] { () -> home.authView(phone, "PASSWORD_PLACEHOLDER", "1"),
				() -> confirm.authView(phone, "CHAT_PASSWORD_PLACEHOLDER", "1") }) {
			Thread thread = new Thread(auth);
			thread.start();
			// Waits at most 10 s; a thread still alive after that is taken as still retrying.
			thread.join(10000);
			assertFalse("still retrying", thread.isAlive());
			assertFalse(XMPPManager.getInstance().getConnection().isAuthenticated());
		}
	}

	@Test
	public void mainLogsInAsJavaAndSendsTestMsgToPython() throws Exception {
		// Creates the java account if it is missing; an existing one is only logged in and
		// dropped.
		account("java", "<password>", false).disconnect();
		XMPPConnection python = account("python", "python", false);
		// The collector is made before main runs so the message cannot arrive unseen.
		PacketCollector inbox = python.createPacketCollector(new PacketTypeFilter(Message.class));
		XMPPManager.main(new String[0]);
		Message got = (Message) inbox.nextResult(5000);
		python.disconnect();
		assertEquals("test msg", got.getBody());
		// The sender is the java user on the local server, whatever resource main used.
		assertTrue(got.getFrom().startsWith("java@127.0.0.1"));
	}
}
