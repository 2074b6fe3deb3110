/*
 * Wheel picker drawn as five stacked item views. buildItems asks the adapter for the current index
 * and two neighbours on each side, fills slots past the ends with empty items, and gives each view
 * an equal share of the height. The wheel takes every touch itself, and a drag changes the current
 * item by one for each item height moved from where the finger went down. Changing listeners hear
 * every change, and scroll listeners hear the start and end of a drag. setViewAdapter and the
 * adapter's observer both go through refresh, which clamps the index and rebuilds the views.
 */
package com.welvozo.xiyi.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.welvozo.xiyi.adapter.WheelViewAdapter;

/**
 * 竖直滚轮：显示当前项和它上下各两项(当前项在中间并加底色)，
 * 上下拖动时每拖过一项的高度当前项就变一项。
 */
public class WheelView extends LinearLayout {

	/** 当前项上下各显示几项 */
	private static final int HALF_VISIBLE = 2;
	/** 量不到项高时用的项高(dp) */
	private static final int DEFAULT_ITEM_HEIGHT = 40;

	private WheelViewAdapter viewAdapter;
	/**
	 * Kept within 0..count-1 by clamp, and stays 0 when there are no items.
	 */
	private int currentItem = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	// 拖动状态
	private float downY;
	/**
	 * The item at touch-down. Drag distance is measured from downY against this item, not step by
	 * step.
	 */
	private int downItem;
	/**
	 * The item height is captured at touch-down so that rebuilding the views mid-drag keeps the
	 * step size fixed.
	 */
	private int dragItemHeight;
	private boolean scrolling = false;

	private final Paint centerPaint = new Paint();
	private final Paint linePaint = new Paint();

	// 适配器数据变了就重新显示
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_VERTICAL);
		centerPaint.setColor(0x222FA8E1);
		linePaint.setColor(0xFF2FA8E1);
		// A line one dp wide, which is 2px at density 2.0.
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Unregistering from the old adapter stops its data changes from rebuilding this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		refresh();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项(限制在0..项数-1)，变了就通知监听
	 */
	public void setCurrentItem(int index) {
		index = clamp(index);
		// An unchanged index means no rebuild and no listener call.
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		buildItems();
		notifyChanged(old, currentItem);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int clamp(int index) {
		int count = getItemsCount();
		if (index >= count) {
			// With count 5, index 7 becomes 4 and index -3 becomes 0. With count 0, count-1 is -1
			// and the result is 0.
			index = count - 1;
		}
		return index < 0 ? 0 : index;
	}

	/** 数据或适配器变了：当前项限制在范围内，重建显示的项 */
	private void refresh() {
		int old = currentItem;
		currentItem = clamp(currentItem);
		buildItems();
		if (old != currentItem) {
			notifyChanged(old, currentItem);
		}
	}

	/** 放上当前项上下各HALF_VISIBLE项，超出范围的用空项占位 */
	private void buildItems() {
		// Every change of the current item removes all five views and requests new ones with a
		// null convertView, so no views are recycled.
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// For currentItem 0 the indexes run from -2 to 2, so the top two slots become empty items.
		for (int i = currentItem - HALF_VISIBLE; i <= currentItem + HALF_VISIBLE; i++) {
			View item = null;
			if (i >= 0 && i < count) {
				item = viewAdapter.getItem(i, null, this);
			}
			if (item == null) {
				item = viewAdapter.getEmptyItem(null, this);
			}
			if (item == null) {
				// A bare View is used when the adapter returns null even for the empty item. This
				// keeps five children, so index HALF_VISIBLE is still the centre row.
				item = new View(getContext());
			}
			// 各项平分滚轮的高度
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		}
	}

	private void notifyChanged(int oldValue, int newValue) {
		// Iterates over a copy, so a listener that adds listeners during the callback does not
		// disturb the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	/** 一项的高度：中间项量出的高度，量不到时用默认值 */
	private int getItemHeight() {
		// Before layout the child's height is 0, so 40dp is used instead, which is 80px at density
		// 2.0.
		if (getChildCount() > HALF_VISIBLE) {
			int height = getChildAt(HALF_VISIBLE).getHeight();
			if (height > 0) {
				return height;
			}
		}
		return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
	}

	// 触摸都由滚轮自己处理，项不接收
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true routes every gesture, taps included, to onTouchEvent, so the item views
		// never receive touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			dragItemHeight = getItemHeight();
			scrolling = false;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragItemHeight <= 0) {
				dragItemHeight = getItemHeight();
			}
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingStarted(this);
				}
			}
			// 向上拖显示后面的项
			setCurrentItem(downItem + (int) ((downY - event.getY()) / dragItemHeight));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			// Scroll-finished is only sent when a MOVE started scrolling, so a plain tap produces
			// no scroll events.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		return true;
	}

	// 给当前项画底色和上下两条线
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getChildCount() > HALF_VISIBLE) {
			View center = getChildAt(HALF_VISIBLE);
			// The background is drawn before the children so it sits behind the centre item's
			// content. The two lines are drawn after the children so they sit on top.
			canvas.drawRect(0, center.getTop(), getWidth(), center.getBottom(), centerPaint);
			super.dispatchDraw(canvas);
			canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
			canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
		} else {
			super.dispatchDraw(canvas);
		}
	}
}
