/*
 * Robolectric tests of LoginFastActivity's SMS login against LhHouseApiServer: input checks, the
 * code button's countdown, and that a code logs in only the phone it was sent to. askCode types
 * the phone, requests a code, waits for the sent toast and then reads the code the server issued.
 * click resets the toasts first, so it returns only the toast its own click raised, or null.
 */
package com.welvozo.xiyi.activity;

import static com.welvozo.xiyi.activity.OrderingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.welvozo.xiyi.AppTest;
import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.action.UserAction;
import com.welvozo.xiyi.node.UserNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginFastActivityTest extends AppTest {
	private static final String SENT = "验证码已发送至您的手机，请注意查收并耐心等待...";
	private static String click(LoginFastActivity login, int id) {
		ShadowToast.reset();
		login.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static void type(LoginFastActivity login, int id, String value) {
		((TextView) login.findViewById(id)).setText(value);
	}

	/** The seconds the code button counts down from: "还剩N秒". */
	private static int seconds(Button button) {
		String text = button.getText().toString();
		assertTrue(text, text.matches("还剩\\d+秒"));
		// Keeps only the digits, e.g. a text holding 59 gives 59.
		return Integer.parseInt(text.replaceAll("\\D", ""));
	}

	/** Asks a code for the phone and waits until it came. */
	private static String askCode(LoginFastActivity login, String phone) throws Exception {
		type(login, R.id.login_phone, phone);
		click(login, R.id.identifying_code);
		AppTest.await(() -> SENT.equals(ShadowToast.getTextOfLatestToast()));
		return server.lastCode(phone);
	}

	@Test
	public void loginBySmsCodeStoresTheUser() throws Exception {
		// pnCreat prefills the phone field; its ten digits are rejected as a phone number.
		LoginFastActivity.pnCreat = "1395555666";
		LoginFastActivity login = Robolectric.setupActivity(LoginFastActivity.class);
		assertEquals("1395555666", text(login, R.id.login_phone));
		assertEquals("您输入的手机号有误，请重新输入", click(login, R.id.identifying_code));

		Button button = (Button) login.findViewById(R.id.identifying_code);
		// Before any request the button has no text; its count_d background alone labels it.
		assertEquals("its word is count_d's", "", button.getText().toString());
		// With this property set, the countdown below is expected to tick on looper time; clearing
		// it in finally keeps it away from other tests.
		System.setProperty("robolectric.useRealCountDownTimer", "true");
		String code;
		try {
			code = askCode(login, "13955556666");
			assertEquals(R.drawable.count_down, shadowOf(button.getBackground()).getCreatedFromResId());
			// Just after a request more than 55 seconds remain; one second later the count is one
			// lower and the button is still disabled, and after 60 more seconds it is clickable
			// again with its normal background.
			int left = seconds(button);
			assertTrue(left > 55);
			idle(1000);
			assertEquals(left - 1, seconds(button));
			assertFalse(button.isClickable());
			idle(60000);
			assertEquals(R.drawable.count_d, shadowOf(button.getBackground()).getCreatedFromResId());
			assertTrue(button.isClickable());
		} finally {
			System.clearProperty("robolectric.useRealCountDownTimer");
		}

		// An empty code and then a wrong one are refused before the right code finishes the screen
		// and stores the same user in UserAction and in the application.
		assertEquals("请输入验证码", click(login, R.id.login_fast));
		type(login, R.id.login_code, code + "9");
		assertEquals("验证码输入有误，请重新输入", click(login, R.id.login_fast));
		type(login, R.id.login_code, code);
		click(login, R.id.login_fast);
		AppTest.await(() -> login.isFinishing());
		UserNode stored = UserAction.getInstance().getUserNode();
		assertEquals("13955556666", stored.getAccount());
		assertFalse(stored.getUserid().isEmpty());
		assertEquals(stored.getUserid(), LhHouseApplication.getInstance().getUserNode().getUserid());
	}

	@Test
	public void aCodeLogsInOnlyThePhoneItWasSentTo() throws Exception {
		LoginFastActivity login = Robolectric.setupActivity(LoginFastActivity.class);
		// The code is sent to one phone and then tried with another number, so it must be refused
		// and log nobody in.
		String code = askCode(login, "13977778888");
		type(login, R.id.login_phone, "13977779999");
		type(login, R.id.login_code, code);
		assertEquals("验证码输入有误，请重新输入", click(login, R.id.login_fast));
		assertFalse(login.isFinishing());
		assertNull(LhHouseApplication.getInstance().getUserNode());
	}
}
