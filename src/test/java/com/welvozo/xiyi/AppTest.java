package com.welvozo.xiyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvozo.xiyi.action.UserAction;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import lhhouseapi.LhHouseApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * What the tests share: the API replacement started for each test class, waiting for the app's
 * requests, and a logged-in user.
 */
public abstract class AppTest {
	/**
	 * One server per test class: started before its first test, stopped after its last.
	 */
	protected static LhHouseApiServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = LhHouseApiServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The looper runs before each check, so work it posts is seen. The deadline is checked
		// only after a failed check. The 20 ms sleep gives background request threads time to
		// answer.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The API replacement's answer to that path (under Constants.SERVER_URL). */
	public static String get(String path) throws Exception {
		try (InputStream in = new URL(Constants.SERVER_URL + path).openStream()) {
			// The "\\A" delimiter reads the whole reply as one token. An empty reply throws
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** The view with that id in an activity or under a view. */
	public static View view(Object root, int id) {
		// root must be an Activity or a View; anything else throws ClassCastException.
		return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
	}

	public static String text(Object root, int id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	/** Logs the phone in on the API replacement and keeps the user as LoginFastActivity does. */
	public static UserNode login(String account) throws Exception {
		// The user goes through UserAction, the same store a login from the screen updates.
		UserNode user = ParseJson.parseLoginNodes(get("user/loginjson?account=" + account));
		UserAction.getInstance().updateUserNode(user);
		return user;
	}
}
