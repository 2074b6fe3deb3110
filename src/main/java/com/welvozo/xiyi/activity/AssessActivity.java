/*
 * Lets the user give an order a one-to-five star rating with a text note, or shows an existing
 * rating read-only. Callers set the static a_ocode before starting it; onCreate displays that code
 * and immediately asks the server for the order's comment status. status_http tells responses
 * apart: while it is 0 a response is parsed as that status lookup, and once the submit button sets
 * it to 1 every later response is parsed as a submit result. level holds the number of lit stars
 * and is the value sent on submit.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.xiyi.LhHouseApplication;
import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.AddressAdapter;
import com.welvozo.xiyi.node.AssessNode;
import com.welvozo.xiyi.node.BaseInfo;
import com.welvozo.xiyi.node.OrdercomNode;
import com.welvozo.xiyi.node.UserNode;
import com.welvozo.xiyi.util.ParseJson;
import com.welvozo.xiyi.util.http.Constants;
import com.welvozo.xiyi.util.http.HttpCallBack;
import com.welvozo.xiyi.util.http.HttpManager;

import java.util.regex.Pattern;

/**
 * 描述：发起评价
 */
public class AssessActivity extends Activity implements View.OnClickListener, HttpCallBack {

	TextView text_id;
	/**
	 * Static and read in onCreate and http, so it must be set before the activity starts.
	 */
	public static String a_ocode;
	public static String a_account;
	/** 返回按钮 */
	Button button_ass;
	/** 客户评价 */
	EditText say;
	/** 确定 */
	Button button_put;
	Button star1, star2, star3, star4, star5;
	AddressAdapter addressAdapter;
	BaseInfo baseInfo;
	AssessNode assessNode;
	/**
	 * 0 means no star is chosen, and submit refuses to send while it stays 0.
	 */
	int level = 0;
	public int status_http = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_assess);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		text_id = (TextView) findViewById(R.id.text_id);
		button_ass = (Button) findViewById(R.id.button_ass);
		button_put = (Button) findViewById(R.id.button_put);
		star1 = (Button) findViewById(R.id.star1);
		star2 = (Button) findViewById(R.id.star2);
		star3 = (Button) findViewById(R.id.star3);
		star4 = (Button) findViewById(R.id.star4);
		star5 = (Button) findViewById(R.id.star5);
		say = (EditText) findViewById(R.id.say);
		say.addTextChangedListener(edit_say);
		text_id.setText(a_ocode);
		button_ass.setOnClickListener(this);
		button_put.setOnClickListener(this);
		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		http_or(a_ocode);
	}

	/**
	 * The toast appears only when the length is exactly 200; this watcher never shortens the text.
	 */
	public TextWatcher edit_say = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 200) {
				Toast.makeText(AssessActivity.this, "评价不能超过200字", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ass:
			finish();
			break;
		case R.id.star1:
			// Tapping star N when level is at least N clears stars N through 5 and sets level to
			// N-1; otherwise it lights stars 1 through N. For example, with level 3, tapping star2
			// clears stars 2 to 5 and leaves level 1. Stars 1 through level stay lit.
			if (level >= 1) {
				star1.setBackgroundResource(R.drawable.start);
				star2.setBackgroundResource(R.drawable.start);
				star3.setBackgroundResource(R.drawable.start);
				star4.setBackgroundResource(R.drawable.start);
				star5.setBackgroundResource(R.drawable.start);
				level = 0;
			} else {
				star1.setBackgroundResource(R.drawable.star2);
				level = 1;
			}
			break;
		case R.id.star2:
			if (level >= 2) {
				star2.setBackgroundResource(R.drawable.start);
				star3.setBackgroundResource(R.drawable.start);
				star4.setBackgroundResource(R.drawable.start);
				star5.setBackgroundResource(R.drawable.start);
				level = 1;
			} else {
				star1.setBackgroundResource(R.drawable.star2);
				star2.setBackgroundResource(R.drawable.star2);
				level = 2;
			}
			break;
		case R.id.star3:
			if (level >= 3) {
				star3.setBackgroundResource(R.drawable.start);
				star4.setBackgroundResource(R.drawable.start);
				star5.setBackgroundResource(R.drawable.start);
				level = 2;
			} else {
				star1.setBackgroundResource(R.drawable.star2);
				star2.setBackgroundResource(R.drawable.star2);
				star3.setBackgroundResource(R.drawable.star2);
				level = 3;
			}
			break;
		case R.id.star4:
			if (level >= 4) {
				star4.setBackgroundResource(R.drawable.start);
				star5.setBackgroundResource(R.drawable.start);
				level = 3;
			} else {
				star1.setBackgroundResource(R.drawable.star2);
				star2.setBackgroundResource(R.drawable.star2);
				star3.setBackgroundResource(R.drawable.star2);
				star4.setBackgroundResource(R.drawable.star2);
				level = 4;
			}
			break;
		case R.id.star5:
			if (level >= 5) {
				star5.setBackgroundResource(R.drawable.start);
				level = 4;
			} else {
				star1.setBackgroundResource(R.drawable.star2);
				star2.setBackgroundResource(R.drawable.star2);
				star3.setBackgroundResource(R.drawable.star2);
				star4.setBackgroundResource(R.drawable.star2);
				star5.setBackgroundResource(R.drawable.star2);
				level = 5;
			}
			break;
		case R.id.button_put:
			http();
			break;
		default:
			break;
		}
	}

	/** 提交评价 */
	private void http() {
		// Set before validation, so even a rejected submit makes later responses go to the submit
		// branch.
		status_http = 1;
		String mstrNote = null;
		String note = say.getText().toString();
		if (note != null) {
			// \s* also matches empty and inner runs, so every whitespace character is removed:
			// "very good" becomes "verygood".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			mstrNote = p.matcher(note).replaceAll("");
		}
		// The empty check uses the untrimmed original text, not mstrNote.
		if ("".equals(note.trim())) {
			Toast.makeText(AssessActivity.this, "请填写评论内容！！", Toast.LENGTH_SHORT).show();
		} else if (level == 0) {
			Toast.makeText(AssessActivity.this, "请选择服务星级！", Toast.LENGTH_SHORT).show();
		} else {
			UserNode userNode;
			userNode = LhHouseApplication.getInstance().getUserNode();
			HttpManager
					.getInstance()
					.requestGet(
							Constants.SERVER_URL + "ordercomment/addcommentjson?account="
									+ userNode.getAccount() + "&ocode=" + a_ocode + "&note=" + Uri.encode(mstrNote) + "&level="
									+ level, "正在加载", this);
		}
	}

	/** 订单评价查询 */
	public void http_or(String ocode_a) {
		HttpManager.getInstance().requestGet(
				Constants.SERVER_URL + "ordercomment/orderjson?ocode=" + ocode_a, "正在加载", this);
	}

	@Override
	public void onRequestEnd(String buf) {
		if (status_http == 1) {
			baseInfo = ParseJson.parseAssessNode(buf);
			if (baseInfo != null) {
				// Only error code "0" shows the success toast and closes; any other code leaves
				// the screen without a message.
				if ("0".equals(baseInfo.getErrorCode())) {
					Toast.makeText(AssessActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		} else {
			baseInfo = ParseJson.parseAssessYesNode(buf);
			if (baseInfo != null) {
				if ("0".equals(baseInfo.getErrorCode())) {
					OrdercomNode node = baseInfo.getOrdercomNode();
					// A status other than "0" means the order is already rated: submit is hidden,
					// star taps are disabled and the saved rating and note are shown.
					if (!"0".equals(node.getStatus())) {
						button_put.setVisibility(View.GONE);
						star1.setOnClickListener(null);
						star2.setOnClickListener(null);
						star3.setOnClickListener(null);
						star4.setOnClickListener(null);
						star5.setOnClickListener(null);
						// The level must be a numeric string; values outside 1 to 5 reach the
						// default branch and light no stars.
						int ratedLevel = Integer.parseInt(node.getLevel());
						switch (ratedLevel) {
						case 1:
							star1.setBackgroundResource(R.drawable.star2);
							break;
						case 2:
							star1.setBackgroundResource(R.drawable.star2);
							star2.setBackgroundResource(R.drawable.star2);
							break;
						case 3:
							star1.setBackgroundResource(R.drawable.star2);
							star2.setBackgroundResource(R.drawable.star2);
							star3.setBackgroundResource(R.drawable.star2);
							break;
						case 4:
							star1.setBackgroundResource(R.drawable.star2);
							star2.setBackgroundResource(R.drawable.star2);
							star3.setBackgroundResource(R.drawable.star2);
							star4.setBackgroundResource(R.drawable.star2);
							break;
						case 5:
							star1.setBackgroundResource(R.drawable.star2);
							star2.setBackgroundResource(R.drawable.star2);
							star3.setBackgroundResource(R.drawable.star2);
							star4.setBackgroundResource(R.drawable.star2);
							star5.setBackgroundResource(R.drawable.star2);
							break;
						default:
							break;
						}
						say.setText(node.getNote());
						// The saved note stays visible but cannot take focus for editing.
						say.setFocusable(false);
					}
				}
			}
		}
	}

	@Override
	public void onRequestFailed() {
	}
}
