/*
 * Shows a fixed list of district names through AreaListAdapter and closes when button_more is
 * pressed, keeping the soft keyboard hidden.
 */
package com.welvozo.xiyi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.adapter.AreaListAdapter;

/**
 * 描述：区域选择
 */
public class AreaActivity extends Activity implements View.OnClickListener {
	private ListView area_listview;
	/**
	 * The array order is the order the adapter receives in init.
	 */
	private String mListArea[] = { "秦淮区", "玄武区", "鼓楼区", "栖霞区", "江宁区", "雨花台区", "建邺区" };
	private AreaListAdapter areaListAdapter;
	private Button button_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_area);
		// The soft keyboard stays hidden whenever this window is shown.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		button_more = (Button) findViewById(R.id.button_more);
		area_listview = (ListView) findViewById(R.id.area_listview);
		button_more.setOnClickListener(this);
		init();
	}

	public void init() {
		areaListAdapter = new AreaListAdapter(mListArea);
		area_listview.setAdapter(areaListAdapter);
		areaListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_more:
			finish();
			break;
		default:
			break;
		}
	}
}
