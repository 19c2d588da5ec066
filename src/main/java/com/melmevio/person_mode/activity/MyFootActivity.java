/*
 * Shows the signed-in user's header, with avatar, name and post and reply counts, above a reply
 * list supplied by MyHuiFuFragment, and moves that header as the list scrolls. Header data arrives
 * as a "foottopmsg" broadcast carrying a FootTopBean, handled by a receiver registered in onCreate
 * and unregistered in onDestroy. Until such a broadcast arrives, the header shows the cached
 * username and a default avatar. The fragment reports scrolling through the ScrollTabHolder
 * callbacks, and each callback sets the header's translationY.
 */
package com.melmevio.person_mode.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.fragment.MyHuiFuFragment;
import com.melmevio.person_mode.fragment.ScrollTabHolderFragment;
import com.melmevio.person_mode.info.MyFoot_Abst.FootTopBean;

/**
 * 我的足迹: 顶部是我的信息 (随列表滚动), 下面是我的回复 (MyHuiFuFragment)
 */
public class MyFootActivity extends FragmentActivity implements ScrollTabHolderFragment.ScrollTabHolder {
	private TopTitleView myTopBar;
	private LinearLayout foot_header;
	private ImageView foot_avatar;
	private TextView foot_name, foot_count, foot_tab;
	/**
	 * Address of the avatar last loaded; it starts empty so the first non-empty avatar always
	 * loads, and an unchanged address is not reloaded on later broadcasts.
	 */
	private String avatar = "";

	// 回复列表加载后发来的顶部信息
	private BroadcastReceiver topReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("foottopmsg".equals(intent.getAction())) {
				FootTopBean bean = (FootTopBean) intent.getSerializableExtra("ibean");
				// A broadcast without the "ibean" extra leaves the header untouched.
				if (bean != null) {
					setTopData(bean);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_foot_activity);
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		foot_header = (LinearLayout) findViewById(R.id.foot_header);
		foot_avatar = (ImageView) findViewById(R.id.foot_avatar);
		foot_name = (TextView) findViewById(R.id.foot_name);
		foot_count = (TextView) findViewById(R.id.foot_count);
		foot_tab = (TextView) findViewById(R.id.foot_tab);
		foot_name.setText(AppApplication.getUserItem().getUsername());
		foot_avatar.setImageResource(R.drawable.person_defaultimage);

		IntentFilter filter = new IntentFilter();
		filter.addAction("foottopmsg");
		registerReceiver(topReceiver, filter);

		// On recreation the fragment manager restores the existing fragment, so adding it again
		// would stack a second reply list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.foot_content, new MyHuiFuFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Wrapped so that a failing unregister is only logged and does not break teardown.
		try {
			unregisterReceiver(topReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTopData(FootTopBean bean) {
		if (!StringUtils.isEmpty(bean.getAvatar()) && !avatar.equals(bean.getAvatar())) {
			AppApplication.getGameImageLoader().DisplayImage(bean.getAvatar(), foot_avatar,
					R.drawable.person_defaultimage);
			avatar = bean.getAvatar();
		}
		if (!StringUtils.isEmpty(bean.getUsername())) {
			foot_name.setText(bean.getUsername());
		}
		// Empty thread or reply counts are shown as 0.
		foot_count.setText("帖子 " + (StringUtils.isEmpty(bean.getThreads()) ? "0" : bean.getThreads()) + "    回复 "
				+ (StringUtils.isEmpty(bean.getReplies()) ? "0" : bean.getReplies()));
	}

	// 列表滚动: 头部跟着上移, 最多移到只剩"我的回复"一栏
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int fragmentId) {
		// A negative value: the farthest the header may move up, leaving only the tab row visible.
		int minTranslation = foot_tab.getHeight() - foot_header.getHeight();
		// Used once the list has scrolled past its first row, so the header is pushed all the way
		// to the limit.
		int scrollY = foot_header.getHeight();
		View first = view.getChildAt(0);
		if (first != null && firstVisibleItem == 0) {
			scrollY = -first.getTop();
		}
		// Example: a header of 300 px and a tab of 60 px give a limit of -240; a first row whose
		// top is at -100 moves the header to -100, while any later first row gives max(-300, -240)
		// = -240.
		foot_header.setTranslationY(Math.max(-scrollY, minTranslation));
	}

	// 下拉刷新: 头部跟着列表下移
	@Override
	public void onHeaderScroll(boolean isRefreashing, int value, int fragmentId) {
		// During pull-to-refresh the reported value is applied directly as the header offset.
		foot_header.setTranslationY(value);
	}
}
