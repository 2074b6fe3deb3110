package com.welvozo.xiyi.view;

/**
 * 滚动views的监听接口
 * 
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滚动开始事件。
	 * @param wheel 滚动的view
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束事件。
	 * @param wheel 滚动的view
	 */
	void onScrollingFinished(WheelView wheel);
}
