package com.welvozo.xiyi.view;

/**
 * 切换views的监听接口
 * 
 */
public interface OnWheelChangedListener {

	/**
	 * 切换事件
	 * @param wheel  结果view
	 * @param oldValue 切换前的值
	 * @param newValue 切换后的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
