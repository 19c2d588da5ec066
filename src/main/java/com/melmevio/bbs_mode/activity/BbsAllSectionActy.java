/*
 * Lists the forum sections held by AppApplication's loading_Bbs_Abst in a ListView through
 * HotLifeAdapter. Tapping a row opens BbsSectionListActy with that section's fid and name.
 * startMine copies every entry of an optional string map into the Intent extras. The fields are
 * protected, and BbsChooseSectionActy reuses them while overriding only the title and the click
 * handling.
 */
package com.melmevio.bbs_mode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.bbs_mode.adapter.HotLifeAdapter;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.mineviews.TopTitleView;
import com.pridania.app.AppApplication;

import java.util.List;
import java.util.Map;

/**
 * 全部版块 (启动时下发的版块); 点一个打开它的版块页
 */
public class BbsAllSectionActy extends BaseActivity {
	protected TopTitleView myTopBar;
	protected ListView listSection;
	protected List<BbsTopBean> blocklist;

	public static void startMine(Activity context, Map<String, String> map) {
		Intent intent = new Intent(context, BbsAllSectionActy.class);
		// A null map starts the screen with no extras; each map value is put as a String extra.
		if (map != null) {
			for (String key : map.keySet()) {
				intent.putExtra(key, map.get(key));
			}
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_all_section_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		listSection = (ListView) findViewById(R.id.listSection);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.top_title.setText("全部版块");
	}

	@Override
	public void initData() {
		// The list is read from the application object, not fetched here, so it is whatever was
		// loaded earlier. It may be null, which HotLifeAdapter treats as empty.
		blocklist = AppApplication.getInstance().loading_Bbs_Abst.getBlocklist();
		listSection.setAdapter(new HotLifeAdapter(context, blocklist));
		// The adapter is set before this check, so when the error view (gif 4 and error_msg_5)
		// appears, the list behind it simply has no rows.
		if (StringUtils.isList(blocklist)) {
			myErroView.setVisibility(View.VISIBLE);
			myErroView.showGif(4);
			myErroView.getText1().setText(R.string.error_msg_5);
		}
	}

	@Override
	public void initEvent() {
		listSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, BbsSectionListActy.class);
				// position indexes blocklist directly. This matches the adapter rows because
				// HotLifeAdapter keeps the same list reference.
				intent.putExtra("fid", blocklist.get(position).getTarget_id());
				intent.putExtra("name", blocklist.get(position).getBlockname());
				startActivity(intent);
			}
		});
	}

	/**
	 * The body is empty; no view here registers this activity as its click listener.
	 */
	@Override
	public void onClick(View v) {
	}
}
