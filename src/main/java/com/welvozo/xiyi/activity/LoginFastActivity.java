/*
 * Logs a user in with a phone number and an SMS verification code. identifying_code checks the
 * number, asks the server for a code through http_sms and starts a one-minute countdown on the
 * button; login_fast checks the typed code locally and then calls http_login. Both requests answer
 * through onRequestEnd, which branches on the type field set just before each request: "code"
 * stores the returned code, and "login" parses the user, saves it through UserAction and closes
 * the screen. Two TextWatchers show a clear icon for whichever field was edited last.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.action.UserAction;
import com.welvozo.xiyi.node.LoginNode;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginFastActivity extends Activity implements HttpCallBack,
		View.OnClickListener {
	private EditText login_phone, login_code; //手机号，验证码
	private Button identifying_code; //验证码
	private ImageView edit_login1, edit_login2; //控件
	private String strcode, strphone;
	private TimeCount time;
	/**
	 * type selects which branch of onRequestEnd handles the next reply; code holds the code
	 * returned by the server and stays "" until one arrives.
	 */
	private String type = "", code = "", sms_code = ""; //请求类型，服务器返回的验证码，短信验证码
	private String blankText = "";
	private UserNode userNode; //存储fastlogin信息
	/**
	 * Static value used to prefill the phone field in onCreate.
	 */
	public static String pnCreat;
	LoginNode loginNode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_fast);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_code = (EditText) findViewById(R.id.login_code);
		login_phone.setText(pnCreat);
		identifying_code = (Button) findViewById(R.id.identifying_code);
		edit_login1 = (ImageView) findViewById(R.id.edit_login1);
		edit_login2 = (ImageView) findViewById(R.id.edit_login2);
		login_phone.addTextChangedListener(edit_phone);
		login_code.addTextChangedListener(edit_cade);
		edit_login1.setOnClickListener(this);
		edit_login2.setOnClickListener(this);
		// 60000 ms total with a tick every 1000 ms, so the button counts down whole seconds for
		// one minute.
		time = new TimeCount(60000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks no longer touch this screen's button.
		time.cancel();
	}

	public void identifying_code(View v) { //发送验证码
		strphone = login_phone.getText().toString();
		// The request and the countdown start together; the countdown does not wait for the
		// server's reply.
		if (isPhoneNumberValid(strphone)) {
			http_sms();
			identifying_code.setBackgroundResource(R.drawable.count_down);
			time.start();
		} else {
			Toast.makeText(LoginFastActivity.this, "您输入的手机号有误，请重新输入",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void back_login(View v) {
		finish();
	}

	public void login_fast(View v) {
		String codevalue = login_code.getText().toString(); //获取验证码的值
		if ("".equals(codevalue.trim())) {
			Toast.makeText(LoginFastActivity.this, "请输入验证码",
					Toast.LENGTH_SHORT).show();
		} else if (codevalue.equals(code) && login_phone.getText().toString().equals(strphone)) {
			http_login(); //验证码，登录（验证码只对获取它的手机号有效）
		} else {
			Toast.makeText(LoginFastActivity.this, "验证码输入有误，请重新输入",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void http_login() {
		type = "login";
		strphone = login_phone.getText().toString();
		strcode = login_code.getText().toString();
		// The login request carries only the phone number; the code was already checked on the
		// device.
		if (code.equals(strcode)) {
			String uriStr = String.format("%s%s%s", Constants.SERVER_URL,
					"user/loginjson?account=", strphone);
			HttpManager.getInstance().requestGet(uriStr, "正在加载", this);

		} else {
			Toast.makeText(LoginFastActivity.this, "您输入的验证码有误，请重新输入",
					Toast.LENGTH_SHORT).show();
			login_code.setText("");
		}
	}

	private void http_sms() {
		type = "code";
		strphone = login_phone.getText().toString();
		String uriStr = String.format("%s%s%s", Constants.SERVER_URL,
				"user/getcodejson?account=", strphone);
		HttpManager.getInstance().requestGet(uriStr, "正在加载", this);
	}

	@Override
	public void onRequestEnd(String buf) {
		loginNode = new LoginNode();
		if (type == "code") {
			code = ParseJson.parseGetCodeNodes(buf);
			// The parser returning "" is treated as failure to get a code.
			if ("".equals(code)) {
				Toast.makeText(LoginFastActivity.this, "验证码获取失败，请重新获取",
						Toast.LENGTH_SHORT).show();
			} else {
				System.out.println("code received");
				Toast.makeText(LoginFastActivity.this, "验证码已发送至您的手机，请注意查收并耐心等待...",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (type == "login") {
			userNode = ParseJson.parseLoginNodes(buf);
			if (userNode != null) {
				// The parsed user is handed to UserAction, and the screen closes so the caller can
				// continue.
				UserAction.getInstance().updateUserNode(userNode);
				finish();
			} else {
				Toast.makeText(LoginFastActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRequestFailed() {
		Toast.makeText(LoginFastActivity.this, "登录超时", Toast.LENGTH_SHORT)
				.show();
	}

	// 判断手机格式是否正确
	public static boolean isPhoneNumberValid(String mobiles) {
		// The number must be non-null and exactly 11 characters, then must start with 13x, 15x
		// (not 154), 17x or 18x followed by eight digits; e.g. "13812345678" passes and
		// "15412345678" fails.
		boolean isValid = false;
		if (mobiles.length() != 11)
			return false;

		try {
			String expression = "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0,1-9]))\\d{8}$";
			Pattern pattern = Pattern
					.compile(expression.toString().trim());
			Matcher matcher = pattern.matcher(mobiles);
			isValid = matcher.matches();
		} catch (Exception e) {
			isValid = false;
		}
		return isValid;
	}

	/**
	 * 手机登录名textWathch
	 */
	public TextWatcher edit_phone = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A non-empty phone field shows its own clear icon and hides the code field's icon.
			if (s.length() > 0) {
				edit_login1.setVisibility(View.VISIBLE);
				edit_login2.setVisibility(View.GONE);
			} else {
				edit_login1.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * 验证码textWatch
	 */
	public TextWatcher edit_cade = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// A non-empty code field shows its own clear icon and hides the phone field's icon.
			if (s.length() > 0) {
				edit_login2.setVisibility(View.VISIBLE);
				edit_login1.setVisibility(View.GONE);
			} else {
				edit_login2.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * Keeps the code button unclickable while the countdown runs and restores its background,
	 * empty text and clickability when it ends.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			identifying_code.setBackgroundResource(R.drawable.count_d);
			identifying_code.setText("");
			identifying_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			identifying_code.setClickable(false);
			// Integer division rounds down, e.g. 45300 ms left shows 45 seconds.
			identifying_code.setText("还剩" + millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clearing a field fires its TextWatcher, which then hides that field's icon.
		case R.id.edit_login1:
			login_phone.setText("");
			break;
		case R.id.edit_login2:
			login_code.setText("");
			break;
		}
	}
}
