package com.melmevio;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivotra.fragment.newWFX_PubuFragment;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.bbs_mode.fragment.BbsModeFragment;
import com.melmevio.find_mode.fragment.FindModeFragment;
import com.melmevio.index_mode.fragment.IndexModeFragment;
import com.melmevio.person_mode.fragment.PersonModeFragment;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 底部的标签栏, 每个标签是一个 Fragment; 从链接打开时再打开链接的帖子
 */
public class IndexPageActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup index_tabs;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_page);
		index_tabs = (RadioGroup) findViewById(R.id.index_tabs);
		index_tabs.setOnCheckedChangeListener(this);
		addTab(getString(R.string.index_shouye_titile), new IndexModeFragment());
		addTab("论坛", new BbsModeFragment());
		addTab(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getBiu_bottom_text(), new newWFX_PubuFragment());
		addTab("发现", new FindModeFragment());
		if (TeamUtils.hasGame()) {
			addTab("梦游", new PersonModeFragment());
		}
		if (!fragments.isEmpty()) {
			// Id 1 is the first tab. Checking it calls onCheckedChanged, which adds the first
			// fragment.
			index_tabs.check(1);
		}
		String tid = AppApplication.getInstance().getTid();
		if (!TextUtils.isEmpty(tid)) {
			// The stored tid is cleared before opening, so the thread opens once. Only the part
			// before the first comma is used.
			AppApplication.getInstance().setTid(null);
			startActivity(new Intent(this, BbsPostDetailActy.class).putExtra("tid", tid.split(",")[0]));
		}
	}

	/**
	 * Tab ids and fragment tags both use the 1-based tab position. The first tab gets id 1 and tag
	 * "1", and onCheckedChanged relies on id - 1 being the list index.
	 */
	private void addTab(String label, Fragment fragment) {
		RadioButton tab = new RadioButton(this);
		// After a restart the fragment manager may already hold the fragment added under this tag.
		// That one is reused and hidden instead of the new instance, so two copies never overlap.
		Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(fragments.size() + 1));
		if (restored != null) {
			getSupportFragmentManager().beginTransaction().hide(restored).commit();
			fragment = restored;
		}
		fragments.add(fragment);
		tab.setId(fragments.size());
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setButtonDrawable(null);
		tab.setTextColor(TeamUtils.createColorStateList(Color.GRAY, TeamUtils.getBaseColor()));
		index_tabs.addView(tab, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment = fragments.get(checkedId - 1);
		if (fragment == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			transaction.hide(current);
		}
		if (fragment.isAdded()) {
			transaction.show(fragment);
		} else {
			// The tag equals checkedId, so addTab can find this fragment again after a restore.
			transaction.add(R.id.index_content, fragment, String.valueOf(checkedId));
		}
		transaction.commit();
		current = fragment;
	}
}
