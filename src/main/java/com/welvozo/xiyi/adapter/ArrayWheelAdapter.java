/*
 * Wheel adapter over an array. The count is the array length, or zero for a null array, and each
 * row shows the element's toString; null elements and out-of-range indexes show as empty text.
 */
package com.welvozo.xiyi.adapter;

import android.content.Context;

/**
 * 数组的滚轮适配器，每一项显示元素的toString()
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount() || items[index] == null) {
			return "";
		}
		return items[index].toString();
	}
}
