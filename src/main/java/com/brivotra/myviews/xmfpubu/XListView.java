/*
 * A ListView with a text footer that asks for the next page when the user scrolls to the bottom.
 * The scroll listener sets mPullLoading and calls onLoadMore once; more scrolling at the bottom
 * does nothing until the caller clears the flag with stopLoadMore or setPullLoadEnable. The footer
 * text is set from the two flags whenever they change.
 */
package com.brivotra.myviews.xmfpubu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 瀑布流的列表: 底部一行"加载更多", 滑到底时显示"正在加载..."; 加载完 stopLoadMore(), 没有下一页时 setPullLoadEnable(false)
 */
public class XListView extends ListView {
	private TextView mFooterView;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading;
	private IXListViewListener mListViewListener;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mFooterView.setTextColor(Color.GRAY);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterView.setPadding(0, padding, 0, padding);
		mFooterView.setText("加载更多");
		// Added with no data and not selectable; it still counts toward totalItemCount in
		// onScroll.
		addFooterView(mFooterView, null, false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer is in totalItemCount, so a list holding only the footer never loads.
				// With 10 rows the total is 11, and loading starts once the first visible position
				// plus the visible count reaches 11.
				if (mEnablePullLoad && !mPullLoading && totalItemCount > 1
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					mPullLoading = true;
					mFooterView.setText("正在加载...");
					if (mListViewListener != null) {
						mListViewListener.onLoadMore();
					}
				}
			}
		});
	}

	/** 滑到底时回调 onLoadMore() */
	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 能不能再加载 (没有下一页时关掉, 底部显示"没有更多了") */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears a load in progress, so the last page does not also need stopLoadMore.
		mPullLoading = false;
		mFooterView.setText(enable ? "加载更多" : "没有更多了");
	}

	/** 这一页加载完了 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText(mEnablePullLoad ? "加载更多" : "没有更多了");
		}
	}

	/** 下拉刷新和加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
