/*
 * Base for wheel adapters that show text. A subclass supplies the item count and getItemText, and
 * getItem builds or reuses a row view, finds its text view and writes the text into it. Rows come
 * from an inflated layout resource or, when none is set, from a centred dark-gray 18sp TextView
 * padded by 8dp. Registered DataSetObservers are told of changes through the two protected notify
 * methods, which subclasses call after altering their data.
 */
package com.welvozo.xiyi.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器的基类：按布局(或一个普通TextView)生成滚轮的每一项，
 * 并把getItemText()的文字放进项里的文字控件。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 不使用布局资源 */
	public static final int NO_RESOURCE = 0;

	/** 没有布局时普通TextView的字号(sp) */
	private static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;
	/** 项的布局 */
	protected int itemResource;
	/** 项布局里文字控件的id */
	protected int itemTextResource;
	/** 字号(sp)，0表示用布局里的字号 */
	private int textSize = 0;

	/**
	 * Holds the registered observers. WheelView registers here so that it rebuilds itself when the
	 * data changes.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		// NO_RESOURCE for both ids makes each row a plain TextView that is itself the text view.
		this(context, NO_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		// The inflater is fetched once here and reused for every row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 第index项要显示的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index gives null, and WheelView then asks for an empty item instead.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A passed-in view is reused as is, so it must have the same structure as the configured
		// layout.
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// Null text is shown as an empty string.
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// An empty row keeps the row's size and styling with blank text. WheelView uses it to fill
		// slots above the first item and below the last.
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	/** 生成一个新的项：有布局就加载布局，否则是一个居中的TextView */
	private View newItemView(ViewGroup parent) {
		if (itemResource == NO_RESOURCE) {
			TextView text = new TextView(context);
			text.setGravity(Gravity.CENTER);
			text.setTextColor(Color.DKGRAY);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
			// Converts 8dp to pixels: at density 2.0 this gives 16px of padding above and below.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			text.setPadding(0, pad, 0, pad);
			return text;
		}
		// attachToRoot is false because the caller adds the view itself.
		return inflater.inflate(itemResource, parent, false);
	}

	/** 项里放文字的控件 */
	private TextView getTextView(View view) {
		// With no text id, the whole row must be the TextView. Otherwise the id is looked up
		// inside the row, and a missing view or a match that is not a TextView returns null, so
		// the row is left untouched.
		View text = itemTextResource == NO_RESOURCE ? view : view.findViewById(itemTextResource);
		if (!(text instanceof TextView)) {
			return null;
		}
		// A positive size set through setTextSize overrides the layout's size each time a row is
		// filled.
		if (textSize > 0) {
			((TextView) text).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		return (TextView) text;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** 数据变了，通知滚轮重新显示 */
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}

	/** 数据失效，通知滚轮 */
	protected void notifyDataInvalidatedEvent() {
		observable.notifyInvalidated();
	}
}
