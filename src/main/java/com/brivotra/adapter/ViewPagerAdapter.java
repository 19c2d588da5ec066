/*
 * Feeds a ViewPager from a fixed list of ready-made views. A page's view is added to the pager
 * when needed and removed when the pager drops it, and a null list counts as zero pages.
 */
package com.brivotra.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** 每页一个现成 View 的 ViewPager 适配器 (看大图) */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> pageViews;

	public ViewPagerAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		// A view can still sit in a parent when the pager adds the page again. Detaching it first
		// avoids the exception addView throws for a child that already has a parent.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
