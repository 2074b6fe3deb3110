/*
 * ListView for use inside a ScrollView. Once setParentScrollView is called, a touch that starts on
 * the list stops the outer ScrollView from intercepting until the finger lifts or the gesture is
 * cancelled, so the list scrolls itself. setMaxHeight caps the measured height. Without a parent
 * or a cap, the view behaves like a plain ListView.
 */
package com.welvozo.xiyi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * 放在ScrollView里的ListView：可以限制最大高度，按住列表时外层ScrollView不抢滑动
 */
public class InnerListView extends ListView {

	/**
	 * Null leaves touch handling unchanged.
	 */
	private ScrollView parentScrollView;
	/** 最大高度(像素)，0表示不限制 */
	private int maxHeight = 0;

	public InnerListView(Context context) {
		super(context);
	}

	public InnerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
		// requestLayout makes the new cap apply on the next measure pass.
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (parentScrollView != null) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// 按下时外层ScrollView不再拦截，列表自己滚动
				parentScrollView.requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Handing interception back when the gesture ends lets the outer ScrollView scroll
				// again on the next touch.
				parentScrollView.requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight > 0) {
			// 不超过maxHeight，内容少时按内容高度
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
					|| MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
				// An unspecified height, as a ScrollView gives its child, or a height larger than
				// the cap becomes AT_MOST maxHeight. With maxHeight 600 and a spec of 900, the
				// list measures to at most 600, or less if its rows need less.
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
