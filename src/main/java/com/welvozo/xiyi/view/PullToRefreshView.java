/*
 * LinearLayout subclass that only passes its constructor arguments through and adds no behaviour
 * of its own.
 */
package com.welvozo.xiyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新的容器(订单页只声明了这个类型，暂无下拉刷新行为)
 */
public class PullToRefreshView extends LinearLayout {

	public PullToRefreshView(Context context) {
		super(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
