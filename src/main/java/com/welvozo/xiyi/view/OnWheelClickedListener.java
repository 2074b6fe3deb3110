package com.welvozo.xiyi.view;

/**
 * 点击views的监听接口。
 * 
 */
public interface OnWheelClickedListener {

	/**
	 * 点击事件
	 * 
	 * @param wheel 点击的view
	 * @param itemIndex 点击的下标
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
