/*
 * Base list adapter that keeps its rows in a private list, which subclasses reload from local
 * storage in notifyChange. Subclasses hand fresh data to setItems, which swaps the list, refreshes
 * the view and fires the optional callback. Message-change events arrive through onChanged and are
 * moved to the main thread before the reload.
 */
package com.brivotra.near.acty;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.brivotra.near.chatting.IMessageSqlManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表的适配器基类: 数据从本地表读 (notifyChange), 消息有变化时 (观察者) 在主线程里重读
 */
public abstract class CCPListAdapter<T> extends BaseAdapter implements IMessageSqlManager.OnMessageChange {
	protected Context mContext;
	protected OnListAdapterCallBackListener mCallBackListener;
	private List<T> items = new ArrayList<T>();
	private Handler handler = new Handler(Looper.getMainLooper());

	/** 列表数据变了 (如未读数) 时回调 */
	public interface OnListAdapterCallBackListener {
		void OnListAdapterCallBack();
	}

	public CCPListAdapter(Context context, OnListAdapterCallBackListener listener) {
		this.mContext = context;
		this.mCallBackListener = listener;
	}

	/** 从本地表重读数据并刷新列表 */
	public abstract void notifyChange();

	protected void setItems(List<T> list) {
		// A null list is replaced with an empty one, so getCount and getItem never see null.
		items = list == null ? new ArrayList<T>() : list;
		notifyDataSetChanged();
		if (mCallBackListener != null) {
			mCallBackListener.OnListAdapterCallBack();
		}
	}

	@Override
	public void onChanged(String sessionId) {
		// Change events may come from any thread, so the reload is posted to the main looper;
		// sessionId is ignored and the whole list reloads.
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifyChange();
			}
		});
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
