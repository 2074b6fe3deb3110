/*
 * Shows an empty-order screen whose single button opens WashingActivity; pressing back on this
 * fragment does nothing.
 */
package com.welvozo.xiyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welvozo.xiyi.R;
import com.welvozo.xiyi.activity.WashingActivity;

public class NoOrderFragment extends BaseFragment implements View.OnClickListener {
	private Button noorder_on;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view_no = inflater.inflate(R.layout.noorder, container, false);
		noorder_on = (Button) view_no.findViewById(R.id.noorder_on);
		noorder_on.setOnClickListener(this);
		return view_no;
	}
	/**
	 * The empty body means a back press handled through this fragment neither navigates nor closes
	 * anything.
	 */
	@Override
	public void onBackPressed() {
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.noorder_on:
			Intent intent = new Intent(getActivity(), WashingActivity.class);
			startActivity(intent);
			break;
		}
	}

}
