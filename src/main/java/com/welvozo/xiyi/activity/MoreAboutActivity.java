/*
 * Shows the bundled About_Us.html asset in a WebView at 80 percent initial scale, and btn_more
 * closes the screen.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.welvozo.xiyi.R;

public class MoreAboutActivity extends Activity implements View.OnClickListener{
	private Button button_more;
	private WebView  web_about;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_more_about);
		button_more=(Button) findViewById(R.id.btn_more);
		web_about=(WebView) findViewById(R.id.web_about);
		button_more.setOnClickListener(this);
		web_about.loadUrl("file:///android_asset/About_Us.html");
		// 80 is a percentage, so the page starts at four fifths of its normal size.
		web_about.setInitialScale(80);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			finish();
			break;

		default:
			break;
		}
	}
}
