/*
 * Drives a home screen made of a top bar, a weather panel that slides down, and a row of
 * radio-button tabs linked to a ViewPager of child fragments. The tabs come from topNavList, which
 * is built from a focus setting and a game check. Each tab button's id is 1000 plus its index, so
 * a button id and a page position can be converted into each other. The weather panel is filled
 * first from a cached JSON string in shared preferences, then refreshed by a background HTTP
 * request whose result is applied through mHandler. Broadcast receivers keep the top bar's left
 * button and message badge in step with login, logout and friend events, and a further receiver,
 * registered only while the fragment is resumed, toggles the weather panel.
 */
package com.melmevio.index_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.QRCode.CaptureActivity;
import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsChooseSectionActy;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.index_mode.info.WeatherDialog_Abst;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexModeFragment extends BaseNewFragment {

	private View myView;
	// 头部布局
	private TopTitleView myTopBar;
	// 天气背景布局
	private LinearLayout index_layout_bg;
	private LinearLayout index_layout_balnk;
	// 天气信息布局
	private LinearLayout index_layout_info;
	// 正常布局
	private LinearLayout index_layout_nomal;
	// 为空布局
	private LinearLayout index_layout_nodata;
	// 为空布局-刷新
	private TextView index_nodata_refresh;
	// 温度
	private TextView index_weather_value;
	// 温度单位
	private TextView index_weather_sign;
	// 温度范围
	private TextView index_weather_size;
	// 时间、日期、城市
	private TextView index_weather_info;
	// 阴晴
	private TextView index_weather_sunshine;
	// 风向
	private TextView index_weather_wind;
	// 天气图片
	private ImageView index_weather_icon;
	private TextView index_post_icon;
	private TextView index_code_icon;

	private WeatherDialog_Abst weatherAbst;

	// 天气动画
	private TranslateAnimation transAnim_show;
	private TranslateAnimation transAnim_dismiss;
	private AlphaAnimation alphaAnim_show;
	private AlphaAnimation alphaAnim_dismiss;
	private RotateAnimation rotateAnim_wise;
	private RotateAnimation rotateAnim_anti;
	private GradientDrawable gradientDrawable;

	private RelativeLayout index_layout_post;
	private RelativeLayout index_post_bg;
	private RelativeLayout index_layout_code;
	private RelativeLayout index_code_bg;

	private Typeface textType;

	private LinearLayout titleLayout;
	private RadioGroup myRadioGroup;
	private HorizontalScrollView mHorizontalScrollView;

	/**
	 * Base id for tab buttons: tab i gets id 1000 + i, and subtracting this base from a checked id
	 * gives the pager position, so id 1002 maps to page 2.
	 */
	private int _id = 1000;
	private List<Top_nav_bean> topNavList = new ArrayList<Top_nav_bean>();

	private ViewPager mViewPager;

	private ArrayList<Fragment> fragments = null;

	private PagerAdapter adapter = null;

	/**
	 * Animation length in milliseconds: 100 for the slides and fades, doubled to 200 for the
	 * top-bar button rotations.
	 */
	private int TIMES = 100;

	private LinearLayout layout;
	private ImageView mImageView;
	/**
	 * Height in pixels of the tab indicator line, set in initGroup from 2dp.
	 */
	private int lineHeight = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.indexmode_acty, container, false);

		initAll();
		// initGroup creates one tab button per entry of topNavList, so haveYuedujuhe must already
		// have filled the list; if it is still empty, the pager gets its fragments but no tab
		// buttons are made.
		initGroup();
		// The animations must exist before weatherDialog runs, and any panel click or broadcast
		// can trigger it once this view is returned.
		initAnimation();
		// Shows the last cached weather at once, before any network request is made.
		WetherCache();
		return myView;
	}

	@Override
	public void initView() {

		myTopBar = (TopTitleView) myView.findViewById(R.id.myTopBar);

		index_layout_info = (LinearLayout) myView
				.findViewById(R.id.index_layout_info);
		index_layout_bg = (LinearLayout) myView
				.findViewById(R.id.index_layout_bg);
		index_layout_balnk = (LinearLayout) myView
				.findViewById(R.id.index_layout_balnk);
		index_layout_nomal = (LinearLayout) myView
				.findViewById(R.id.index_layout_nomal);
		index_layout_nodata = (LinearLayout) myView
				.findViewById(R.id.index_layout_nodata);

		index_nodata_refresh = (TextView) myView
				.findViewById(R.id.index_nodata_refresh);
		index_weather_value = (TextView) myView
				.findViewById(R.id.index_weather_value);
		index_weather_sign = (TextView) myView
				.findViewById(R.id.index_weather_sign);
		index_weather_size = (TextView) myView
				.findViewById(R.id.index_weather_size);
		index_weather_info = (TextView) myView
				.findViewById(R.id.index_weather_info);
		index_weather_sunshine = (TextView) myView
				.findViewById(R.id.index_weather_sunshine);
		index_weather_wind = (TextView) myView
				.findViewById(R.id.index_weather_wind);
		index_weather_icon = (ImageView) myView
				.findViewById(R.id.index_weather_icon);

		index_layout_post = (RelativeLayout) myView
				.findViewById(R.id.index_layout_post);
		index_post_bg = (RelativeLayout) myView
				.findViewById(R.id.index_post_bg);
		index_layout_code = (RelativeLayout) myView
				.findViewById(R.id.index_layout_code);
		index_code_bg = (RelativeLayout) myView
				.findViewById(R.id.index_code_bg);
		index_post_icon = (TextView) myView.findViewById(R.id.index_post_icon);
		index_code_icon = (TextView) myView.findViewById(R.id.index_code_icon);

	}

	@Override
	public void initViewData() {
		
		// Fills topNavList, which initGroup later turns into tab buttons in the same order.
		haveYuedujuhe();

	}

	// 更新title消息
	private void updataTitle() {
		// The database reads run on the calling thread, and only the view change is posted to
		// mHandler; friendReceiver calls this from a worker thread for that reason.
		final ArrayList<SystemMsgBean> dataList = db.sytemMsg_GetWeiDuMsg();
		final int unreadCount = ConversationSqlManager.getInstance()
				.qureySessionUnreadCount();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// The badge is hidden only when isList(dataList) holds and there are zero unread
				// sessions; every other combination shows it.
				if (StringUtils.isList(dataList) && unreadCount == 0) {
					myTopBar.message_many_message
							.setVisibility(View.GONE);
				} else {
					myTopBar.message_many_message
							.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	@Override
	public void initData() {
		weatherAbst = new WeatherDialog_Abst();

		if (TeamUtils.isWhile()) {
			myTopBar.setRight_btn_Img(R.drawable.top_fenlei_blue);
		} else {
			myTopBar.setRight_btn_Img(R.drawable.top_fenlei);
		}
		myTopBar.right_btn.setText("分类");

		// The left button's target is chosen by the login state at this moment; downReceiver and
		// exitLogginReceiver rebind it when that state changes later.
		if (!ContentData.isLogin()) {
			myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new OnClickListener() {

				@Override
				public void onClick(View v) {
					LoginActivity.startMine(getActivity(), null);
				}
			});
		} else {
			myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), PersonModeActivity.class));
				}
			});

			// The avatar replaces the default icon only when its address is a non-empty string.
			if (!StringUtils.isEmpty(AppApplication.getUserItem().getAvatar())) {

				myTopBar.setLeft_btn_Img(AppApplication.getUserItem()
						.getAvatar());
			}
		}

		updataTitle();

		// A non-empty index_top_text from the loaded settings overrides the built-in title string.
		if (!StringUtils.isEmpty(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getIndex_top_text())) {
			myTopBar.top_title.setText(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getIndex_top_text());

		} else {
			myTopBar.top_title.setText(getResources().getString(R.string.index_shouye_titile));
		}

		// The font is loaded from assets once; WetherCache and queryWeather apply it to the
		// temperature value.
		textType = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/jtz.TTF");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// These three receivers stay registered for the fragment's whole life, from onCreate to
		// onDestroy, and are registered on the host activity.
		IntentFilter myfilter = new IntentFilter();
		myfilter.addAction("broad_update_login_state");
		getActivity().registerReceiver(downReceiver, myfilter);

		IntentFilter filter_friend = new IntentFilter();
		filter_friend.addAction("broad_update_friend_state");
		getActivity().registerReceiver(friendReceiver, filter_friend);

		IntentFilter filter_linggin = new IntentFilter();
		filter_linggin.addAction("BROAD_EXIT_LOGGIN");
		getActivity().registerReceiver(exitLogginReceiver, filter_linggin);
	}

	// 退出登录
	private BroadcastReceiver exitLogginReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("BROAD_EXIT_LOGGIN")) {

				// On logout the left button goes back to the default icon and opens the login
				// screen; a tap also refreshes the message badge.
				myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new OnClickListener() {

					@Override
					public void onClick(View v) {
						LoginActivity.startMine(getActivity(), null);
						updataTitle();
					}
				});

			}
		}
	};

	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_friend_state")) {
				// updataTitle reads the database, so it runs on a new thread here; any exception
				// is printed, not rethrown.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							updataTitle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		}
	};

	private BroadcastReceiver downReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception while rebinding the left button is printed, which can leave the top
			// bar partly updated.
			try {
				if (intent != null && intent.getAction() != null
						&& intent.getAction().equals("broad_update_login_state")) {

					if (ContentData.isLogin()) {
						myTopBar.setLeft_btn_Img(R.drawable.tophead_icon,
								new OnClickListener() {

									@Override
									public void onClick(View v) {

										startActivity(new Intent(
												getActivity(),
												PersonModeActivity.class));
									}
								});
						myTopBar.setLeft_btn_Img(AppApplication.getUserItem()
								.getAvatar());
					} else {
						myTopBar.setLeft_btn_Img(R.drawable.tophead_icon,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										LoginActivity.startMine(
												getActivity(), null);

									}
								});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// All three unregister calls share one try block, so if the first one throws, the other
		// two are skipped.
		try {
			getActivity().unregisterReceiver(downReceiver);
			getActivity().unregisterReceiver(exitLogginReceiver);
			getActivity().unregisterReceiver(friendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initEvent() {
		
		// Every one of these views routes to onClick below, which switches on the view id.
		index_layout_balnk.setOnClickListener(this);
		myTopBar.top_title.setOnClickListener(this);
		myTopBar.right_layout.setOnClickListener(this);
		index_layout_info.setOnClickListener(this);
		index_nodata_refresh.setOnClickListener(this);
		index_layout_post.setOnClickListener(this);
		index_layout_code.setOnClickListener(this);
	}

	private void haveYuedujuhe() {
		// With focus set to "1" the order is home, activity, focus and then the optional headline
		// tab; otherwise the focus tab is left out. Each id string equals the entry's list index
		// because only the last entry is optional.
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getFocus())) {

			Top_nav_bean bean0 = new Top_nav_bean();
			bean0.setId("0");
			bean0.setName("首页");
			topNavList.add(bean0);

			Top_nav_bean bean2 = new Top_nav_bean();
			bean2.setId("1");
			bean2.setName("活动");
			topNavList.add(bean2);

			Top_nav_bean bean1 = new Top_nav_bean();
			bean1.setId("2");
			bean1.setName("关注");
			topNavList.add(bean1);

			Top_nav_bean bean3 = new Top_nav_bean();
			bean3.setId("3");
			bean3.setName("头条");
			// The headline tab is added only when TeamUtils.hasGame() is true, the same check
			// initGroup uses before adding its fragment.
			if (TeamUtils.hasGame()) {
				topNavList.add(bean3);
			}
		} else {
			Top_nav_bean bean0 = new Top_nav_bean();
			bean0.setId("0");
			bean0.setName("首页");
			topNavList.add(bean0);

			Top_nav_bean bean2 = new Top_nav_bean();
			bean2.setId("1");
			bean2.setName("活动");
			topNavList.add(bean2);

			Top_nav_bean bean3 = new Top_nav_bean();
			bean3.setId("2");
			bean3.setName("头条");
			if (TeamUtils.hasGame()) {
				topNavList.add(bean3);
			}

		}
	}

	private void initGroup() {
		// Converts 2dp to pixels; at a display density of 3.0 this gives 6.
		lineHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		titleLayout = (LinearLayout) myView.findViewById(R.id.title_lay);
		layout = (LinearLayout) myView.findViewById(R.id.lay);
		mImageView = (ImageView) myView.findViewById(R.id.img1);

		if (TeamUtils.isWhile()) {
			mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		} else {
			mImageView.setBackgroundColor(TeamUtils.getBaseColor());
		}
		mHorizontalScrollView = (HorizontalScrollView) myView
				.findViewById(R.id.title_hotsl);
		mViewPager = (ViewPager) myView.findViewById(R.id.pager);

		// The RadioGroup is built in code inside the horizontal scroll view, so the tabs can
		// scroll sideways when they are wider than the screen.
		myRadioGroup = new RadioGroup(getActivity());
		myRadioGroup.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(myRadioGroup);

		// The fragment order mirrors haveYuedujuhe's tab order, using the same focus and game
		// checks, so page i always belongs to tab i.
		fragments = new ArrayList<Fragment>();
		fragments.add(new IndexChildFragment());
		fragments.add(new HuodongFragment());
		// fixedTabs splits the screen width between tabs and counts the headline slot even when
		// that tab is absent. For example, with a windowWidth of 1080 and focus on, each tab is
		// 270 px wide; with focus off and no game, two tabs of 360 px each leave a third slot
		// empty.
		int fixedTabs = 3;
		if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getFocus())) {
			fixedTabs = 4;
			fragments.add(new FocusFragment());
		}
		if (TeamUtils.hasGame()) {
			YueDuFragment ydf = new YueDuFragment();
			ydf.setIsTouTiao(true);
			fragments.add(ydf);
		}

		for (int i = 0; i < topNavList.size(); i++) {

			// Each entry past the fixed tabs gets its own YueDuFragment bound to that entry, which
			// keeps the fragment count equal to the tab count.
			if (i >= fixedTabs) {
				YueDuFragment yd = new YueDuFragment();
				yd.setTopNavBean(topNavList.get(i));
				yd.setIsTouTiao(false);
				fragments.add(yd);
			}

			Top_nav_bean map = topNavList.get(i);

			RadioButton radio = new RadioButton(getActivity());
			// A transparent button drawable hides the radio circle, so only the text shows.
			radio.setButtonDrawable(android.R.color.transparent);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					windowWidth / fixedTabs, ViewPager.LayoutParams.MATCH_PARENT,
					17);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);
			int ww_LR = 0;
			int ww_Top = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
							.getDisplayMetrics());
			radio.setPadding(ww_LR, ww_Top, ww_LR, ww_Top);
			radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			radio.setId(_id + i);
			radio.setText("" + map.getName());
			if (TeamUtils.isWhile()) {
				radio.setTextColor(TeamUtils.createColorStateList(
						Color.parseColor("#ADADAD"),
						Color.parseColor("#4FA5F1")));
			} else {
				radio.setTextColor(TeamUtils.createColorStateList(
						Color.parseColor("#ADADAD"), TeamUtils.getBaseColor()));
			}
			// The entry is stored as the button's tag so the checked listener can read it back.
			radio.setTag(map);

			// The first tab is checked before the listener below is attached, so no slide
			// animation runs; only the indicator is sized to one tab's width.
			if (i == 0) {
				radio.setChecked(true);
				mImageView.setLayoutParams(new LinearLayout.LayoutParams(
						windowWidth / fixedTabs, lineHeight));
			}

			myRadioGroup.addView(radio);
		}

		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						int radioButtonId = group.getCheckedRadioButtonId();

						RadioButton rb = (RadioButton) myView
								.findViewById(radioButtonId);

						Top_nav_bean tag = (Top_nav_bean) rb.getTag();

						AnimationSet animationSet = new AnimationSet(true);
						// The indicator slides from the previous tab's left edge to the new one,
						// and fillAfter keeps it drawn there because its layout position never
						// moves. mCurrentCheckedRadioLeft starts at 0, so the first slide starts
						// from the left edge.
						TranslateAnimation translateAnimation = new TranslateAnimation(
								mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
						animationSet.addAnimation(translateAnimation);
						animationSet.setFillBefore(true);
						animationSet.setFillAfter(true);
						animationSet.setDuration(300);
						mImageView.startAnimation(animationSet);

						// Converts the button id back to a page, for example 1002 minus 1000 gives
						// page 2.
						mViewPager.setCurrentItem(radioButtonId - _id);
						// Stores the new left edge so the next slide starts from here.
						mCurrentCheckedRadioLeft = rb.getLeft();
						// Scrolls so the checked tab sits the rdo2 dimension to the right of the
						// visible left edge; HorizontalScrollView clamps targets that fall below
						// 0.
						mHorizontalScrollView
								.smoothScrollTo(
										(int) mCurrentCheckedRadioLeft
												- (int) getResources()
														.getDimension(
																R.dimen.rdo2),
										0);

						// The indicator takes the checked button's actual width, which may differ
						// from the width it was given at build time.
						mImageView
								.setLayoutParams(new LinearLayout.LayoutParams(
										rb.getRight() - rb.getLeft(),
										lineHeight));
					}
				});

		// The adapter receives this same fragments list, so getItem and onPageSelected work on the
		// same objects.
		adapter = new MyPagerAdapter(getFragmentManager(), fragments);

		mViewPager.setAdapter(adapter);

		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

		// Keeps up to five pages on each side of the current one, so every page built here stays
		// alive while the user swipes.
		mViewPager.setOffscreenPageLimit(5);
	}

	private void WetherCache() {
		// An empty or missing cache makes new JSONObject throw, and so does any of the eight keys
		// being absent; in both cases the JSONException is printed and the weather views keep
		// their layout values.
		String str = AppApplication.getApp().shared.getString(
				ContentData.SHARED_SPDH_WATHERS, "");
		try {
			JSONObject job = new JSONObject(str);
			String image = job.getString("image");
			String section_temp = job.getString("section_temp");
			String temp = job.getString("temp");
			String weather_message = job.getString("weather_message");
			String wind_message = job.getString("wind_message");

			String time = job.getString("time");
			String day = job.getString("day");
			String city = job.getString("city");

			// The views are filled only when the cached temperature is non-empty.
			if (!StringUtils.isEmpty(temp)) {

				AppApplication.getGameImageLoader().DisplayImage(image,
						index_weather_icon, 0);
				index_weather_size.setText(section_temp);
				index_weather_sign.setText("℃");
				index_weather_value.setText(temp);
				index_weather_sunshine.setText(weather_message);
				index_weather_wind.setText(wind_message);
				index_weather_info.setText(time + " " + day + " " + city);

				index_weather_value.setTypeface(textType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while the fragment is resumed, so a WEATHER_BOTTOM_CLIK broadcast
		// toggles the panel only when the fragment is on screen.
		IntentFilter myfilter = new IntentFilter();
		myfilter.addAction("WEATHER_BOTTOM_CLIK");
		getActivity().registerReceiver(clikReceiver, myfilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			getActivity().unregisterReceiver(clikReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private BroadcastReceiver clikReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("WEATHER_BOTTOM_CLIK")) {
				weatherDialog();
			}
		}
	};
	private float mCurrentCheckedRadioLeft;

	private void weatherDialog() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Listeners of WEATHER_BOTTOM_MASK receive MASK_VALUE 1 when the panel opens and 0 when it
		// closes.
		intent.setAction("WEATHER_BOTTOM_MASK");

		// If the background is INVISIBLE, neither branch runs and nothing is broadcast, but
		// isDownFlag below still flips.
		if (index_layout_bg.getVisibility() == View.GONE) {
			index_layout_info.startAnimation(transAnim_show);
			index_layout_bg.startAnimation(alphaAnim_show);
			index_layout_bg.setVisibility(View.VISIBLE);

			bundle.putInt("MASK_VALUE", 1);
			intent.putExtras(bundle);
			getActivity().sendBroadcast(intent);
		} else if (index_layout_bg.getVisibility() == View.VISIBLE) {
			index_layout_info.startAnimation(transAnim_dismiss);
			index_layout_bg.startAnimation(alphaAnim_dismiss);
			index_layout_bg.setVisibility(View.GONE);

			bundle.putInt("MASK_VALUE", 0);
			intent.putExtras(bundle);
			getActivity().sendBroadcast(intent);
		}

		// isDownFlag tracks the right button's open or close state apart from the panel's
		// visibility, and the two stay paired only while every toggle goes through this method.
		// Closing restores the category icon and its label, while opening switches to the close
		// icon and recolors the panel.
		if (isDownFlag) {
			isDownFlag = false;
			myTopBar.right_btn.startAnimation(rotateAnim_anti);
			if (TeamUtils.isWhile()) {
				myTopBar.setRight_btn_Img(R.drawable.top_fenlei_blue);
			} else {
				myTopBar.setRight_btn_Img(R.drawable.top_fenlei);
			}
			myTopBar.right_btn.setText("分类");
		} else {
			isDownFlag = true;
			myTopBar.right_btn.startAnimation(rotateAnim_wise);
			myTopBar.right_btn.setText("关闭");
			if (TeamUtils.isWhile()) {
				myTopBar.setRight_btn_Img(R.drawable.top_close_blue);
				index_layout_info.setBackgroundResource(R.drawable.bg_weather_blue);
				index_post_icon
						.setBackgroundResource(R.drawable.index_dialog_post_blue);
				index_code_icon
						.setBackgroundResource(R.drawable.index_dialog_code_blue);
			} else {
				myTopBar.setRight_btn_Img(R.drawable.top_close);
				// When TeamUtils.isWhile() is false, the panel gets a vertical gradient from the
				// base color at the top to opaque white at the bottom.
				gradientDrawable = new GradientDrawable(
						GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
								TeamUtils.getBaseColor(), 0xffffffff });
				index_layout_info.setBackgroundDrawable(gradientDrawable);
				index_post_bg.setBackgroundColor(TeamUtils.getBaseColor());
				index_code_bg.setBackgroundColor(TeamUtils.getBaseColor());
				index_post_icon
						.setBackgroundResource(R.drawable.index_dialog_post_default);
				index_code_icon
						.setBackgroundResource(R.drawable.index_dialog_code_default);
			}
		}

	}

	public void initAnimation() {

		// Moves from minus one of the view's own height down to its place, so the panel drops in
		// from above; transAnim_dismiss runs the reverse.
		transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		transAnim_show.setDuration(TIMES);

		transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f);
		transAnim_dismiss.setDuration(TIMES);

		// The fades run between 0.1 and 1.0, so the background never becomes fully transparent
		// during an animation.
		alphaAnim_show = new AlphaAnimation(0.1f, 1.0f);
		alphaAnim_show.setDuration(TIMES);

		alphaAnim_dismiss = new AlphaAnimation(1.0f, 0.1f);
		alphaAnim_dismiss.setDuration(TIMES);

		// Both rotations turn half a circle about the button's center over 200 ms, one forward for
		// opening and one back for closing.
		rotateAnim_wise = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim_wise.setDuration(TIMES * 2);

		rotateAnim_anti = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim_anti.setDuration(TIMES * 2);
	}

	private Object lockWeather = new Object();
	public boolean runningWeather = false;

	public void queryWeather() {
		// The check and set happen under lockWeather, so only one request is in flight and a
		// second call returns at once; the flag is cleared on mHandler after the response arrives.
		synchronized (lockWeather) {
			if (runningWeather) {
				return;
			}
			runningWeather = true;
		}
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(weatherAbst);
					// The request blocks this worker thread, and its result is read from
					// weatherAbst's fields afterwards.
					HttpConnect.postStringRequest(weatherAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lockWeather) {
									runningWeather = false;
								}

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(weatherAbst);
								}

								JsonErroMsg myJsonErro = new JsonErroMsg(
										myActivity, myErroView);
								// When the check fails, the empty layout with its refresh button
								// is shown, and tapping that button calls queryWeather again.
								if (!myJsonErro
										.checkJson_new_NoToastView(weatherAbst)) {

									index_layout_nodata.setVisibility(View.VISIBLE);
									index_layout_nomal.setVisibility(View.GONE);

									return;

								} else {
									// Only erroCode 0 fills the panel; any other code leaves the
									// views as they were.
									if (weatherAbst.erroCode == 0) {
										index_layout_nodata
												.setVisibility(View.GONE);
										index_layout_nomal
												.setVisibility(View.VISIBLE);
										AppApplication.getGameImageLoader()
												.DisplayImage(
														weatherAbst.getImage(),
														index_weather_icon, 0);
										index_weather_size
												.setText(weatherAbst
														.getSection_temp());
										index_weather_sign.setText("℃");
										index_weather_value.setText(weatherAbst
												.getTemp());
										index_weather_sunshine
												.setText(weatherAbst
														.getWeather_message());
										index_weather_wind
												.setText(weatherAbst
														.getWind_message());
										index_weather_info
												.setText(weatherAbst.getTime()
														+ " "
														+ weatherAbst.getDay()
														+ " "
														+ weatherAbst.getCity());
										index_weather_value.setTypeface(textType);
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	/**
	 * false means the panel is closed and the right button shows the category state.
	 */
	private boolean isDownFlag = false;

	private void setLeft() {
		// Each link in the chain is checked for null before its image is read, and the ad shows
		// only when the image is non-empty.
		if (AppApplication.getInstance().loading_Mocuz_Abst != null
				&& AppApplication.getInstance().loading_Mocuz_Abst
						.getLoading_mocuzInfo().getIndexLeft_GG() != null
				&& !StringUtils.isEmpty(AppApplication.getInstance().loading_Mocuz_Abst
						.getLoading_mocuzInfo().getIndexLeft_GG().getImage())) {

			// Clears the previous bitmap so a stale image does not show while the new one loads.
			myTopBar.left_gg.setImageBitmap(null);

			myTopBar.left_gg.setVisibility(View.VISIBLE);

			myTopBar.left_gg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An open weather panel is closed before the ad jump leaves the screen.
					if (index_layout_bg.getVisibility() == View.VISIBLE) {
						weatherDialog();
					}

					try {
						ADSUtil.adsJump(AppApplication.getInstance().loading_Mocuz_Abst
								.getLoading_mocuzInfo().getIndexLeft_GG(), getActivity());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(
					AppApplication.getInstance().loading_Mocuz_Abst
							.getLoading_mocuzInfo().getIndexLeft_GG()
							.getImage(), myTopBar.left_gg, 0, 120);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.right_layout:
			// Starts a refresh and toggles the panel at once; the refreshed values arrive later
			// through mHandler.
			queryWeather();
			weatherDialog();

			break;

		case R.id.top_title:
			// A tap on the title only closes the panel and never opens it.
			if (index_layout_bg.getVisibility() == View.VISIBLE) {
				weatherDialog();
			}

			break;

		case R.id.index_nodata_refresh:
			queryWeather();

			break;

		case R.id.index_layout_post:

			startActivity(new Intent(getActivity(), BbsChooseSectionActy.class));

			break;

		case R.id.index_layout_code:

			boolean flag = false;// 判断拍照权限是否允许

			PackageManager pm = getActivity().getPackageManager();
			// Checks the camera permission for this app's package; when it is denied, a toast is
			// shown instead of opening the scanner, and either way the panel toggles afterwards.
			if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
					"android.permission.CAMERA",
					AppApplication.getInstance().getPackageName())) {
				flag = true;
			}

			if (flag) {
				startActivity(new Intent(getActivity(), CaptureActivity.class));
			} else {
				Toast.makeText(getActivity(), "拍照权限已禁用，请打开权限",
						Toast.LENGTH_SHORT).show();
			}

			weatherDialog();

			break;

		case R.id.index_layout_balnk:

			weatherDialog();
			break;

		default:
			break;
		}

	}

	/**
	 * 界面加载类
	 * 
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Defaults to an empty list, so an adapter made with the one-argument constructor reports
		 * zero pages.
		 */
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fragmentManager,
				ArrayList<Fragment> fragments) {

			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int index) {
			return fragments.get(index);
		}

		@Override
		public int getCount() {
			// The count follows the list size; the adapter only learns of fragments added later
			// after notifyDataSetChanged is called.
			return fragments.size();
		}
	}

	/**
	 * 监听布局类
	 * 
	 */
	private class MyPagerOnPageChangeListener implements OnPageChangeListener {

		// 选中页面时刷新对应的 Fragment，并选中对应的标签
		@Override
		public void onPageSelected(int position) {

			try {
				// Calls onStart directly on the selected page so it can refresh; any exception is
				// printed.
				fragments.get(position).onStart();
			} catch (Exception e) {
				e.printStackTrace();
			}

			AppApplication.getGameImageLoader().clearCacheOne();

			// Finds the tab with id 1000 plus position and clicks it, which checks it and runs the
			// checked listener to move the indicator. Every page position therefore needs a
			// matching tab button.
			RadioButton radioButton = (RadioButton) myView.findViewById(_id
					+ position);
			radioButton.performClick();
		}

		// 该方法存在三个状态，在滑动界面时，才会调用
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		// 该方法用于：在viewpaper页面切换或者滑动时，同时调用多个该方法。可以获得当前viewpaper控件中最左边显示资源的索引。
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}
	}
	
}
