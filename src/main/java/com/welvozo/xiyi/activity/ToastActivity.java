/*
 * Shows customtoast_layout as a full activity, with no other behaviour.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welvozo.xiyi.R;

public class ToastActivity extends Activity{
	
	//Toast提示框
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customtoast_layout);
	};

}
