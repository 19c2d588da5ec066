/*
 * Shows a registration screen with a phone tab and a username tab, keeping only the ones the
 * server setting enables. initData builds three parallel lists (fragments, tab texts and tab
 * underlines), so index i in each refers to the same tab and page. initViewData then colours the
 * underlines, attaches the pager adapter and highlights the first tab, which is why onCreate calls
 * initData before it. Tab taps move the pager and page changes recolour the tabs, so both paths
 * end in selectTab.
 */
package com.melmevio.person_mode.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.entity.Setting_Bean;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.fragment.MobileRegisterFragment;
import com.melmevio.person_mode.fragment.UserRegisterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册: 手机号注册 / 用户名注册 两个标签, 由设置 register_phone / register_username 决定显示哪些
 */
public class RegisterFragment_Acty extends FragmentActivity implements View.OnClickListener {
	private TopTitleView myTopBar;
	private LinearLayout register_tab_layout;
	private LinearLayout layout_mobile_register, layout_user_register;
	private TextView txt_mobile_register, txt_user_register;
	private View line_mobile_register, line_user_register;
	private ViewPager register_pager;

	/**
	 * Pages in display order; tabTexts and tabLines hold the matching tab views at the same
	 * indices.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private List<TextView> tabTexts = new ArrayList<TextView>();
	private List<View> tabLines = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_fragment_acty);
		initView();
		initData();
		initViewData();
		initEvent();
	}

	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		register_tab_layout = (LinearLayout) findViewById(R.id.register_tab_layout);
		layout_mobile_register = (LinearLayout) findViewById(R.id.layout_mobile_register);
		layout_user_register = (LinearLayout) findViewById(R.id.layout_user_register);
		txt_mobile_register = (TextView) findViewById(R.id.txt_mobile_register);
		txt_user_register = (TextView) findViewById(R.id.txt_user_register);
		line_mobile_register = findViewById(R.id.line_mobile_register);
		line_user_register = findViewById(R.id.line_user_register);
		register_pager = (ViewPager) findViewById(R.id.register_pager);
	}

	public void initData() {
		Setting_Bean setting = AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean();
		// A setting counts as enabled only when it is exactly "1".
		boolean phone = "1".equals(setting.getRegister_phone());
		boolean user = "1".equals(setting.getRegister_username());
		// If neither method is enabled both are shown, so the pager never ends up empty.
		if (!phone && !user) {
			phone = true;
			user = true;
		}
		if (phone) {
			fragments.add(new MobileRegisterFragment());
			tabTexts.add(txt_mobile_register);
			tabLines.add(line_mobile_register);
		} else {
			// A disabled method's tab is hidden and left out of the lists, so later indices skip
			// it.
			layout_mobile_register.setVisibility(View.GONE);
		}
		if (user) {
			fragments.add(new UserRegisterFragment());
			tabTexts.add(txt_user_register);
			tabLines.add(line_user_register);
		} else {
			layout_user_register.setVisibility(View.GONE);
		}
		// 只开启一种注册方式时不显示标签
		if (fragments.size() < 2) {
			register_tab_layout.setVisibility(View.GONE);
		}
	}

	public void initViewData() {
		myTopBar.top_title.setText("注册");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		// Underline colour is a fixed blue when TeamUtils.isWhile() is true, and the app's base
		// colour otherwise.
		int color = TeamUtils.isWhile() ? getResources().getColor(R.color.blue_color) : TeamUtils.getBaseColor();
		for (View line : tabLines) {
			line.setBackgroundColor(color);
		}
		register_pager.setAdapter(new RegisterPagerAdapter(getSupportFragmentManager()));
		// Page 0 is shown first, so the first tab in the lists starts highlighted.
		selectTab(0);
	}

	public void initEvent() {
		layout_mobile_register.setOnClickListener(this);
		layout_user_register.setOnClickListener(this);
		register_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
	}

	private void selectTab(int index) {
		int color = TeamUtils.isWhile() ? getResources().getColor(R.color.blue_color) : TeamUtils.getBaseColor();
		for (int i = 0; i < tabTexts.size(); i++) {
			// The selected tab text takes the theme colour and the rest a fixed grey; unselected
			// underlines are INVISIBLE rather than GONE, so the layout keeps their space.
			tabTexts.get(i).setTextColor(i == index ? color : Color.parseColor("#7D7D7D"));
			tabLines.get(i).setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mobile_register:
			// indexOf maps the tapped tab to its page; with both tabs shown, mobile is 0 and
			// username is 1.
			register_pager.setCurrentItem(tabTexts.indexOf(txt_mobile_register));
			break;
		case R.id.layout_user_register:
			register_pager.setCurrentItem(tabTexts.indexOf(txt_user_register));
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the prebuilt fragments from the list instead of creating pages on demand.
	 */
	private class RegisterPagerAdapter extends FragmentStatePagerAdapter {
		public RegisterPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
