/*
 * Base for tab pages that share one parallax header. The host activity is picked up on attach and
 * dropped on detach, so subclasses must null-check scrollTabHolder before forwarding list scroll
 * or pull values. Those values are tagged with getFragmentId so the host knows which page sent
 * them.
 */
package com.melmevio.person_mode.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * 顶部有一个随列表滚动的头部 (视差头部) 的页: 所在的界面实现 ScrollTabHolder 时,
 * 页把列表的滚动和下拉告诉它, 由它移动头部
 */
public abstract class ScrollTabHolderFragment extends Fragment {
	protected ScrollTabHolder scrollTabHolder;

	/** 持有头部的界面 */
	public interface ScrollTabHolder {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
				int fragmentId);

		void onHeaderScroll(boolean isRefreashing, int value, int fragmentId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface leaves the field null; the page then
		// scrolls without moving the header.
		if (activity instanceof ScrollTabHolder) {
			scrollTabHolder = (ScrollTabHolder) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a detached page no longer holds the activity it was attached to.
		scrollTabHolder = null;
	}

	/** 第几页 (参数 fragmentId, 没有时为 0) */
	public int getFragmentId() {
		// A bundle without the key also yields 0, so page 0 and an unset id look the same.
		return getArguments() == null ? 0 : getArguments().getInt("fragmentId");
	}

	/** 切到这一页时: 让列表的位置和头部的位置 (scrollHeight) 对齐 */
	public abstract void adjustScroll(int scrollHeight);
}
