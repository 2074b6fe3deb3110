/*
 * Shows the bundled Use_Agreement.html asset in a WebView at 80 percent initial scale, and
 * button_more_need closes the screen.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.welvozo.xiyi.R;

public class NeedActivity extends Activity implements View.OnClickListener {
	private Button button_more_need;
	private WebView xieyi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_need);
		button_more_need = (Button) findViewById(R.id.button_more_need);
		xieyi = (WebView) findViewById(R.id.xieyi);
		xieyi.loadUrl("file:///android_asset/Use_Agreement.html");
		// 80 is a percentage, so the agreement page starts at four fifths of its normal size.
		xieyi.setInitialScale(80);
		button_more_need.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_more_need:
			finish();
			break;

		default:
			break;
		}
	}

}
