/*
 * Pager adapter that serves pre-built views from a list. Each page adds the view at its position
 * to the ViewPager and returns that same view as the page key, so isViewFromObject is a plain
 * identity check. Destroying a page only detaches the view; the list keeps it, and it is added
 * again when the page returns.
 */
package com.welvozo.xiyi.adapter;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager的适配器，每一页是列表里的一个View
 */
public class ViewPageAdapter extends PagerAdapter {

	private List<View> views;

	public ViewPageAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
