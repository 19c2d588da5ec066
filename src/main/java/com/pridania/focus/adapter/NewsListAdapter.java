/*
 * News adapter for one category, built on NewsAdapter, with the given list handed to setData when
 * it is constructed.
 */
package com.pridania.focus.adapter;

import android.content.Context;

import com.melmevio.index_mode.adapter.NewsAdapter;
import com.melmevio.index_mode.entity.Newslist_Bean;

import java.util.List;

/** 一个栏目的新闻, 行同首页的新闻 */
public class NewsListAdapter extends NewsAdapter {

	public NewsListAdapter(Context context, List<Newslist_Bean> list) {
		super(context);
		setData(list);
	}
}
