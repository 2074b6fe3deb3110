package com.welvozo.xiyi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

	/** Logs the phone in on the API replacement and keeps the user as LoginFastActivity does. */
	public static UserNode login(String account) throws Exception {
		InputStream in = new URL(Constants.SERVER_URL + "user/loginjson?account=" + account).openStream();
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		UserNode user = ParseJson.parseLoginNodes(body);
		UserAction.getInstance().updateUserNode(user);
		return user;
	}
}
