/*
 * Inflates the launch layout, and overrides onBackPressed with an empty body so a back press
 * handled by this fragment has no effect.
 */
package com.welvozo.xiyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvozo.xiyi.R;

/**
 * 启动画面，LhHouseActivity 显示两秒后换成首页
 */
public class LauncherFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_launcher, container, false);
	}

	@Override
	public void onBackPressed() {
	}
}
