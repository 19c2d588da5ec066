/*
 * Lets the user pick from a tree of options, one level at a time; the tree is given as a flat list
 * of key=name strings. showLevel fills the parallel levelKeys and levelNames with the direct
 * children of a parent key, and the adapter shows levelNames. A click either moves down into the
 * clicked key or, at a leaf, returns the joined names along the path. Back moves up one level
 * until the first level is reached.
 */
package com.brivotra.newbbs.acty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotra.app.BaseActivity;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;

import java.util.ArrayList;

/**
 * 分类信息的下拉选项 (select): extras list ("键=名称", 键可以多级, 如 "1"、"1.2"), vid (选项那一行的 id)。
 * 一级一级往下选, 选到没有下一级的项时返回 RESULT_OK: name (各级名称连起来), id (键), vid。
 */
public class NewBbs_select extends BaseActivity {
	private TopTitleView myTopBar;
	private ListView listSelect;
	private ArrayList<String> choices;
	private int vid;
	/** 当前这一级的上一级的键, "" 是第一级 */
	private String parentKey = "";
	/** 已选的各级名称 */
	private ArrayList<String> pathNames = new ArrayList<String>();
	/**
	 * levelKeys and levelNames stay parallel: the same index holds a key and its display name for
	 * the current level.
	 */
	private ArrayList<String> levelKeys = new ArrayList<String>();
	private ArrayList<String> levelNames = new ArrayList<String>();
	private SelectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newbbs_select);
		choices = getIntent().getStringArrayListExtra("list");
		// A missing list is treated as empty, which leaves the first level empty.
		if (choices == null) {
			choices = new ArrayList<String>();
		}
		vid = getIntent().getIntExtra("vid", 0);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		listSelect = (ListView) findViewById(R.id.listSelect);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("请选择");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		adapter = new SelectAdapter();
		listSelect.setAdapter(adapter);
	}

	@Override
	public void initData() {
		showLevel("");
	}

	@Override
	public void initEvent() {
		listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String key = levelKeys.get(position);
				// The name is recorded before checking for children, so a leaf's own name ends the
				// path.
				pathNames.add(levelNames.get(position));
				if (hasChild(key)) {
					showLevel(key);
				} else {
					// Names are joined with no separator; for example, picking 1=A and then 1.2=B
					// returns name "AB" and id "1.2".
					StringBuilder name = new StringBuilder();
					for (String s : pathNames) {
						name.append(s);
					}
					Intent intent = new Intent();
					intent.putExtra("name", name.toString());
					intent.putExtra("id", key);
					intent.putExtra("vid", vid);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/** 在下一级时返回上一级 */
	@Override
	public void onBackPressed() {
		if (parentKey.length() > 0) {
			// Drops the name added on entering this level, then shows the parent's level: from
			// parentKey 1.2 the cut at the last dot gives 1, and from 1 there is no dot, so the
			// first level shows.
			pathNames.remove(pathNames.size() - 1);
			int dot = parentKey.lastIndexOf('.');
			showLevel(dot < 0 ? "" : parentKey.substring(0, dot));
		} else {
			super.onBackPressed();
		}
	}

	/** 显示 parent 的下一级 */
	private void showLevel(String parent) {
		parentKey = parent;
		levelKeys.clear();
		levelNames.clear();
		for (String choice : choices) {
			String key = keyOf(choice);
			if (isChildOf(key, parent)) {
				levelKeys.add(key);
				levelNames.add(nameOf(choice));
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean hasChild(String key) {
		for (String choice : choices) {
			if (isChildOf(keyOf(choice), key)) {
				return true;
			}
		}
		return false;
	}

	/** key 是不是 parent 的直接下一级 ("" 的下一级是没有 "." 的键) */
	private boolean isChildOf(String key, String parent) {
		if (parent.length() == 0) {
			return key.indexOf('.') < 0;
		}
		// The key must start with the parent plus a dot and have no later dot; with parent 1, key
		// 1.2 matches but 1.2.3 and 12 do not.
		return key.startsWith(parent + ".")
				&& key.indexOf('.', parent.length() + 1) < 0;
	}

	private String keyOf(String choice) {
		int eq = choice.indexOf('=');
		// Without an equals sign the whole string is the key; keys are trimmed but names are not.
		return (eq < 0 ? choice : choice.substring(0, eq)).trim();
	}

	private String nameOf(String choice) {
		int eq = choice.indexOf('=');
		return eq < 0 ? choice : choice.substring(eq + 1);
	}

	class SelectAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return levelNames.size();
		}

		@Override
		public Object getItem(int position) {
			return levelNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(NewBbs_select.this).inflate(
						R.layout.newbbs_select_item, null);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.select_name);
			// The arrow marks rows that have children, and each check scans the whole choice list.
			name.setText(levelNames.get(position)
					+ (hasChild(levelKeys.get(position)) ? "  ›" : ""));
			return convertView;
		}
	}
}
