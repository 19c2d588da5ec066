package com.melmevio.bbs_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ErroView;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsAllSectionActy;
import com.melmevio.bbs_mode.activity.BbsChooseSectionActy;
import com.melmevio.bbs_mode.activity.BbsSearchActy;
import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.melmevio.bbs_mode.adapter.HotLifeAdapter;
import com.melmevio.bbs_mode.adapter.SectionListAdapter;
import com.melmevio.bbs_mode.entity.BbsTopBean;
import com.melmevio.bbs_mode.info.BbsIndex_Abst;
import com.melmevio.bbs_mode.info.HotCommunity_Abst;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.ScrollGridView;
import com.melmevio.mineviews.WebCircleImageView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Forum home tab: a radio tab strip with a sliding underline over a ViewPager of up to three
 * pull-to-refresh thread lists (hot, latest, reply). It also has a post button that hides while
 * the user drags a list.
 */
public class BbsModeFragment extends BaseNewFragment implements
		OnCheckedChangeListener, OnPageChangeListener,
		PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {

	public static Boolean isRefresh = false;

	private View myView;

	private RelativeLayout layoutSearch;
	private RelativeLayout layoutPost;
	private RelativeLayout layoutUser;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout layoutRadio;
	private RelativeLayout layoutGroup;
	private RadioGroup myRadioGroup;
	private RelativeLayout.LayoutParams lpLine;
	private ImageView imageLine;
	private WebCircleImageView imageUser;
	private ImageView imageRedCycle;
	private ViewPager viewPager;
	private TextView textSearch;
	private TextView textBg;
	private RelativeLayout layoutTitle;
	private GradientDrawable gd;

	private ListView listHot;
	private View viewHot;
	private ErroView hotErroView;

	private ListView listLatest;
	private View viewLatest;
	private ErroView latestErroView;

	private ListView listReplay;
	private View viewReplay;
	private ErroView replayErroView;

	private RadioButton radio0, radio1, radio2;
	private List<BbsTopBean> blocklist = new ArrayList<BbsTopBean>();
	private PullToRefreshView_Auto pullHot;
	private PullToRefreshView_Auto pullLatest;
	private PullToRefreshView_Auto pullReplay;
	private SectionListAdapter adapterHot;
	private SectionListAdapter adapterLatest;
	private SectionListAdapter adapterReplay;
	private List<View> arrayViews = new ArrayList<View>();
	private int iDs[];
	private int lineWidth = 0; // 游标长度
	private int lineHeight = 0; // 游标高度
	private int lineMagin = 0; // 游标底部间距
	private float mCurrentCheckedRadioLeft = 0;
	private int TIME_ANIM = 300, TIME_TAB = 200;

	private HotLifeAdapter hotlifeAdapter;
	private BbsIndex_Abst abstLatest;
	private HotCommunity_Abst abstHot;
	private BbsIndex_Abst abstReplay;
	private int pullId = 0;
	/**
	 * Stays true until the tab's first automatic load. onCheckedChanged clears it, so later visits
	 * to the tab do not reload.
	 */
	private Boolean refreshLatest = true;
	private Boolean refreshRepley = true;
	private boolean bRunningHot, bRunningLatest, bRunningReplay;
	private int lastItem;
	private int radioSpace = 0;

	private String strHasHot = "";
	private String strHotName = "";

	/**
	 * 99 matches no scroll state, so the timer does nothing until a list reports its first scroll
	 * state change.
	 */
	private int postState = 99;
	private TranslateAnimation transAnim_show,transAnim_dismiss;
	private OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// 计算最后可见条目的索引
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			postState = scrollState;
			if (scrollState == SCROLL_STATE_IDLE) {
				// Marks the start of the idle period that the timer measures. A touch scroll hides
				// the post button, and the handler slides it back after the list has idled.
				timeBegin = System.currentTimeMillis();
			} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
				if (layoutPost.getVisibility() == View.VISIBLE) {
					layoutPost.startAnimation(transAnim_dismiss);
					layoutPost.setVisibility(View.GONE);
				}

			}

			// lastItem indexes the adapter the list reports, which includes the header added in
			// initData, so both sides count the header. Example: firstVisibleItem 5 and
			// visibleItemCount 6 give lastItem 10. If the adapter reports 11 items, the next page
			// loads once the list is idle.
			if (lastItem == view.getAdapter().getCount() - 1
					&& scrollState == SCROLL_STATE_IDLE) {
				if (strHasHot.equals("1")) {
					// With the hot tab present, pullId 0, 1 and 2 mean hot, latest and reply.
					// Without it, 0 and 1 mean latest and reply. Every switch on pullId must
					// follow this shift.
					switch (pullId) {
					case 0:
						pullHot.footerRefreshing_yq();
						break;
					case 1:
						pullLatest.footerRefreshing_yq();
						break;
					case 2:
						pullReplay.footerRefreshing_yq();
						break;

					default:
						break;
					}
				} else if (strHasHot.equals("0")) {
					switch (pullId) {
					case 0:
						pullLatest.footerRefreshing_yq();
						break;
					case 1:
						pullReplay.footerRefreshing_yq();
						break;

					default:
						break;
					}
				}
			}
		}
	};

	long timeBegin = 0;
	long timeEnd = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.fragment_bbs, container, false);
		initAll();

		initAnimation();
		/** 更新登录 **/
		IntentFilter filter = new IntentFilter();
		filter.addAction("broad_update_login_state");
		getActivity().registerReceiver(downReceiver, filter);

		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("BROAD_EXIT_LOGGIN");
		getActivity().registerReceiver(exitLogginReceiver, filter1);

		/** 更新好友状态 **/
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("broad_update_friend_state");
		getActivity().registerReceiver(friendReceiver, filter2);

		// A TimerTask can be scheduled only once, and timerValue is cancelled in onDestroy.
		timerValue.schedule(task, 10, 100);

		// Only the initially selected tab loads here. Each other tab loads the first time it is
		// selected, guarded by refreshLatest and refreshRepley.
		if (strHasHot.equals("1")) {
			pullHot.headerRefreshing();
		} else if (strHasHot.equals("0")) {
			pullLatest.headerRefreshing();
		}
		return myView;
	}

	/**
	 * 需要刷新时重新加载最新发帖列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		// isRefresh is static, so other screens can ask for the latest list to reload when this
		// fragment resumes. It is cleared after one use.
		if (isRefresh) {
			pullLatest.headerRefreshing();
			isRefresh = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws for a receiver that is not registered. The catch ensures
		// timerValue.cancel below still runs.
		try {
			getActivity().unregisterReceiver(downReceiver);
			getActivity().unregisterReceiver(exitLogginReceiver);
			getActivity().unregisterReceiver(friendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		timerValue.cancel();
	}

	@Override
	public void initView() {
		layoutTitle = (RelativeLayout) myView.findViewById(R.id.layoutTitle);
		layoutRadio = (LinearLayout) myView.findViewById(R.id.layoutRadio);
		layoutSearch = (RelativeLayout) myView.findViewById(R.id.layoutSearch);
		imageLine = (ImageView) myView.findViewById(R.id.imageLine);
		imageUser = (WebCircleImageView) myView.findViewById(R.id.imageUser);
		imageRedCycle = (ImageView) myView.findViewById(R.id.imageRedCycle);
		viewPager = (ViewPager) myView.findViewById(R.id.viewPager);
		layoutUser = (RelativeLayout) myView.findViewById(R.id.layoutUser);
		layoutPost = (RelativeLayout) myView.findViewById(R.id.layoutPost);
		textSearch = (TextView) myView.findViewById(R.id.textSearch);
		textBg = (TextView) myView.findViewById(R.id.textBg);
		horizontalScrollView = (HorizontalScrollView) myView
				.findViewById(R.id.horizontalScrollView);
		layoutGroup = (RelativeLayout) myView.findViewById(R.id.layoutGroup);

		/** Hot **/
		viewHot = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_bbs_hot, null);
		listHot = (ListView) viewHot.findViewById(R.id.listHot);
		pullHot = (PullToRefreshView_Auto) viewHot.findViewById(R.id.pullHot);
		hotErroView = (ErroView) viewHot.findViewById(R.id.hotErroView);

		/** Latest **/
		viewLatest = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_bbs_latest, null);
		listLatest = (ListView) viewLatest.findViewById(R.id.listLatest);
		pullLatest = (PullToRefreshView_Auto) viewLatest
				.findViewById(R.id.pullLatest);
		latestErroView = (ErroView) viewLatest.findViewById(R.id.latestErroView);

		/** Replay **/
		viewReplay = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_bbs_replay, null);
		listReplay = (ListView) viewReplay.findViewById(R.id.listReplay);
		pullReplay = (PullToRefreshView_Auto) viewReplay
				.findViewById(R.id.pullReplay);
		replayErroView = (ErroView) viewReplay
				.findViewById(R.id.replayErroView);

		// initRadio sets strHasHot, and initData reads it to decide whether the hot page exists,
		// so this call has to come first.
		initRadio();
	}

	@Override
	public void initViewData() {
		if (TeamUtils.isWhile()) {
			layoutTitle.setBackgroundColor(getResources().getColor(R.color.bg_3));
			textSearch.setBackgroundResource(R.drawable.bbs_mode_search_blue);
			imageLine.setBackgroundColor(getResources().getColor(R.color.blue_color));
		} else {
			layoutTitle.setBackgroundColor(TeamUtils
					.getBaseColor());
			textSearch.setBackgroundResource(R.drawable.bbs_mode_search);
			imageLine.setBackgroundColor(getResources().getColor(R.color.bg_white));
		}

		gd = new GradientDrawable();
		// A 90 px radius gives fully rounded ends for any view up to 180 px tall.
		gd.setCornerRadius(90);
		if (TeamUtils.isWhile()) {
			gd.setColor(getActivity().getResources().getColor(R.color.blue_color));
		} else {
			gd.setColor(TeamUtils.getBaseColor());
		}
		textBg.setBackgroundDrawable(gd);

		pullHot.setHeaderView(true);
		pullHot.setOnHeaderRefreshListener(this);
		pullHot.setOnFooterRefreshListener(this);
		pullHot.setFooterViewVisable(true);
		pullHot.setEnablePullLoadMoreDataStatus(true);

		pullLatest.setHeaderView(true);
		pullLatest.setOnHeaderRefreshListener(this);
		pullLatest.setOnFooterRefreshListener(this);
		pullLatest.setFooterViewVisable(true);
		pullLatest.setEnablePullLoadMoreDataStatus(true);

		pullReplay.setHeaderView(true);
		pullReplay.setOnHeaderRefreshListener(this);
		pullReplay.setOnFooterRefreshListener(this);
		pullReplay.setFooterViewVisable(true);
		pullReplay.setEnablePullLoadMoreDataStatus(true);

	}

	@Override
	public void initData() {
		blocklist = AppApplication.getInstance().loading_Bbs_Abst
				.getBlocklist();
		if (!ContentData.isLogin()) {
			imageUser.setImageResource(R.drawable.tophead_icon);
		} else {
			// A logged-in user without an avatar URL keeps whatever image the layout gave
			// imageUser.
			if (!StringUtils.isEmpty(AppApplication.getUserItem().getAvatar())) {
				imageUser.setDefaultImageResId(R.drawable.tophead_icon);
				imageUser.setImageUrl(AppApplication.getUserItem().getAvatar());
			}
		}

		// Each list gets its own header instance because a View can have only one parent.
		listHot.addHeaderView(getHeadView());
		listLatest.addHeaderView(getHeadView());
		listReplay.addHeaderView(getHeadView());

		abstHot = new HotCommunity_Abst();

		abstLatest = new BbsIndex_Abst();

		abstReplay = new BbsIndex_Abst();

		adapterHot = new SectionListAdapter(getActivity(), "dateline");
		adapterLatest = new SectionListAdapter(getActivity(), "dateline");
		adapterReplay = new SectionListAdapter(getActivity(), "lastpost");

		adapterHot
				.setAvertBean(AppApplication.getInstance().loading_Mocuz_Abst
						.getBbsIndexList_GG());
		adapterLatest
				.setAvertBean(AppApplication.getInstance().loading_Mocuz_Abst
						.getBbsIndexList_GG());
		adapterReplay
				.setAvertBean(AppApplication.getInstance().loading_Mocuz_Abst
						.getBbsIndexList_GG());
		listHot.setAdapter(adapterHot);
		listLatest.setAdapter(adapterLatest);
		listReplay.setAdapter(adapterReplay);
		pullHot.setChildView(listHot);
		pullLatest.setChildView(listLatest);
		pullReplay.setChildView(listReplay);

		// The hot page is added only when the hot tab exists. This keeps page index equal to radio
		// index for onPageSelected and setCurrentItem.
		if (strHasHot.equals("1")) {
			arrayViews.add(viewHot);
		}

		arrayViews.add(viewLatest);
		arrayViews.add(viewReplay);
		viewPager.setAdapter(new viewPagerAdapter(arrayViews));
		// A limit of 3 covers every page, so all lists stay alive and keep their data and scroll
		// position across tab switches.
		viewPager.setOffscreenPageLimit(3);
	}

	@Override
	public void initEvent() {
		layoutSearch.setOnClickListener(this);
		layoutPost.setOnClickListener(this);
		layoutUser.setOnClickListener(this);

		hotErroView.getMyBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pullHot.headerRefreshing();
				pullHot.closeFootView();
			}
		});
		latestErroView.getMyBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pullLatest.headerRefreshing();
				pullLatest.closeFootView();
			}
		});
		replayErroView.getMyBtn().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pullReplay.headerRefreshing();
				pullReplay.closeFootView();
			}
		});

		listLatest.setOnScrollListener(onScrollListener);
		listHot.setOnScrollListener(onScrollListener);
		listReplay.setOnScrollListener(onScrollListener);

		myRadioGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutPost:
			if (!NetHelp.isNetworkConn()) {
				new Toast_Dialog_My(getActivity()).toshow(getActivity().getResources()
						.getText(R.string.erro_no_net).toString());
			} else {
				if (!ContentData.isLogin()) {
					LoginActivity.startMine(getActivity(), null);
				} else {
					if (strHasHot.equals("1")) {
						// Switches to the latest tab before opening the section chooser.
						radio1.setChecked(true);
					} else if (strHasHot.equals("0")) {
						radio0.setChecked(true);
					}

					// The delay equals TIME_TAB, the underline animation length, so the chooser
					// opens after the tab change has finished.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							startActivity(new Intent(getActivity(), BbsChooseSectionActy.class));
						}
					}, TIME_TAB);
				}
			}
			break;
		case R.id.layoutUser:
			if (ContentData.isLogin()) {
				startActivity(new Intent(getActivity(), PersonModeActivity.class));
			} else {
				LoginActivity.startMine(getActivity(), null);
			}
			break;
		case R.id.layoutSearch:
			startActivity(new Intent(getActivity(), BbsSearchActy.class));
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Clicking the radio runs onCheckedChanged, whose setCurrentItem targets the page already
		// shown. Swipes and taps therefore share one path without looping.
		myRadioGroup.getChildAt(position).performClick();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		if (view.getId() == R.id.pullHot) {
			// There is no further page, so this hides the footer, ends the spinner and blocks
			// pull-to-load until the next header refresh.
			if (!abstHot.isNextPage) {
				pullHot.setFooterViewVisable(false);
				pullHot.onFooterRefreshComplete();
				pullHot.setEnablePullLoadMoreDataStatus(false);
			} else {
				queryHot(false);
			}
		} else if (view.getId() == R.id.pullLatest) {
			if (!abstLatest.isNextPage) {
				pullLatest.setFooterViewVisable(false);
				pullLatest.onFooterRefreshComplete();
				pullLatest.setEnablePullLoadMoreDataStatus(false);
			} else {
				queryLatest(false);
			}
		} else if (view.getId() == R.id.pullReplay) {
			if (!abstReplay.isNextPage) {
				pullReplay.setFooterViewVisable(false);
				pullReplay.onFooterRefreshComplete();
				pullReplay.setEnablePullLoadMoreDataStatus(false);
			} else {
				queryReplay(false);
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		if (view.getId() == R.id.pullHot) {
			try {
				// Paging may have been switched off by the last page or by a failed response. A
				// header refresh re-enables it before reloading page 1.
				pullHot.setFooterViewVisable(true);
				pullHot.setEnablePullLoadMoreDataStatus(true);
				queryHot(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view.getId() == R.id.pullLatest) {
			try {
				pullLatest.setFooterViewVisable(true);
				pullLatest.setEnablePullLoadMoreDataStatus(true);
				queryLatest(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view.getId() == R.id.pullReplay) {
			try {
				pullReplay.setFooterViewVisable(true);
				pullReplay.setEnablePullLoadMoreDataStatus(true);
				queryReplay(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		AnimationSet animationSet = new AnimationSet(true);
		RadioButton rb = (RadioButton) myView.findViewById(group
				.getCheckedRadioButtonId());
		for (int i = 0; i < myRadioGroup.getChildCount(); i++) {

			if (checkedId == iDs[i]) {
				pullId = i;

				// Moves the underline from the previous tab's left edge to the new one. fillAfter
				// keeps it there, since imageLine's layout position has no left offset.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, rb.getLeft(), 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillAfter(true);
				animationSet.setDuration(TIME_TAB);

				imageLine.startAnimation(animationSet);

				viewPager.setCurrentItem(i);
				// Saved after the animation starts so that the next change animates from this tab.
				mCurrentCheckedRadioLeft = rb.getLeft();
				// Scrolls the tab strip so the selected tab sits R.dimen.rdo2 in from the left
				// edge. A negative target is clamped to 0.
				horizontalScrollView.smoothScrollTo(
						(int) mCurrentCheckedRadioLeft
								- (int) getResources().getDimension(R.dimen.rdo2), 0);

				// Only the hot tab's label can differ in width. The latest and reply labels are
				// both four characters, so one measured width serves both. Without the hot tab,
				// the width set in initRadio is kept.
				if (!StringUtils.isEmpty(strHasHot)
						&& strHasHot.equals("1")) {
					if (pullId == 0) {
						lineWidth = (int) radio1.getPaint().measureText(
								strHotName);
					} else {
						lineWidth = (int) radio1.getPaint().measureText(
								"最新发帖");
					}
					lpLine = new RelativeLayout.LayoutParams(lineWidth,
							lineHeight);
					lpLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					lpLine.setMargins(0, 0, 0, lineMagin);
					imageLine.setLayoutParams(lpLine);
				}

				// Runs each non-initial tab's first load once. The initial tab was already loaded
				// in onCreateView.
				if (strHasHot.equals("1")) {
					if (pullId == 1) {
						if (refreshLatest) {
							refreshLatest = false;
							pullLatest.headerRefreshing();
						}
					} else if (pullId == 2) {
						if (refreshRepley) {
							refreshRepley = false;
							pullReplay.headerRefreshing();
						}
					}
				} else if (strHasHot.equals("0")) {
					if (pullId == 1) {
						if (refreshRepley) {
							refreshRepley = false;
							pullReplay.headerRefreshing();
						}
					}
				}
			}
		}
	}

	private void initRadio() {
		strHasHot = AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getHot_community();
		strHotName = AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getHot_community_name();
		// A missing setting counts as "0", which hides the hot tab.
		if (StringUtils.isEmpty(strHasHot))
			strHasHot = "0";

		radioSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources()
				.getDisplayMetrics());
		iDs = new int[3];
		for (int i = 0; i < 3; i++) {
			// Radio ids run 2017, 2018 and 2019. onCheckedChanged maps a checked id back to its
			// tab index by its position in this array. The checked radio is looked up through
			// myView, so these ids must not clash with ids in the inflated layout.
			iDs[i] = i + 2017;
		}

		myRadioGroup = new RadioGroup(getActivity());
		myRadioGroup.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		myRadioGroup.setOrientation(RadioGroup.HORIZONTAL);
		layoutRadio.addView(myRadioGroup);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		// With the hot tab the strip is vertically centered and starts at the left, where it may
		// scroll. Without it, the two tabs are centered.
		if (!StringUtils.isEmpty(strHasHot) && strHasHot.equals("1")) {
			lp.gravity = Gravity.CENTER_VERTICAL;
			layoutGroup.setLayoutParams(lp);
			radio0 = getRaidoButton(strHotName, iDs[0], true);
			radio1 = getRaidoButton("最新发帖", iDs[1], true);
			// Only the last radio lacks right padding, so the 15 dp gap appears only between tabs.
			radio2 = getRaidoButton("最新回复", iDs[2], false);

			myRadioGroup.addView(radio0);
			myRadioGroup.addView(radio1);
			myRadioGroup.addView(radio2);
			lineWidth = (int) radio0.getPaint().measureText(strHotName);
		} else if (!StringUtils.isEmpty(strHasHot) && strHasHot.equals("0")) {
			lp.gravity = Gravity.CENTER;
			layoutGroup.setLayoutParams(lp);
			radio0 = getRaidoButton("最新发帖", iDs[0], true);
			radio1 = getRaidoButton("最新回复", iDs[1], false);
			myRadioGroup.addView(radio0);
			myRadioGroup.addView(radio1);
			lineWidth = (int) radio0.getPaint().measureText("最新发帖");
		}

		// The underline is 2 dp tall and sits 6 dp above its parent's bottom. Its width is the
		// measured label text.
		lineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
				.getDisplayMetrics());
		lineMagin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
				.getDisplayMetrics());
		lpLine = new RelativeLayout.LayoutParams(lineWidth, lineHeight);
		lpLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpLine.setMargins(0, 0, 0, lineMagin);
		imageLine.setLayoutParams(lpLine);

		// Checking the first tab here happens before initEvent attaches the listener, so it
		// triggers no animation or load.
		radio0.setChecked(true);
	}

	private View getHeadView() {
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_bbs_head, null);
		ScrollGridView gridModule = (ScrollGridView) headView
				.findViewById(R.id.gridModule);
		LinearLayout layoutModule = (LinearLayout) headView
				.findViewById(R.id.layoutModule);
		RelativeLayout layoutAllSection = (RelativeLayout) headView
				.findViewById(R.id.layoutAllSection);
		TextView textAllSection = (TextView) headView
				.findViewById(R.id.textAllSection);
		TeamUtils.setTextViewText(textAllSection);

		// With no blocks, the whole module section is hidden, not just the grid.
		if (blocklist.size() > 0) {
			gridModule.setVisibility(View.VISIBLE);
			hotlifeAdapter = new HotLifeAdapter(getActivity(), blocklist);
			gridModule.setAdapter(hotlifeAdapter);
		} else {
			layoutModule.setVisibility(View.GONE);
		}

		gridModule
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), BbsSectionListActy.class);
						// The grid position indexes blocklist directly because the grid has no
						// header rows.
						intent.putExtra("fid", blocklist.get(position)
								.getTarget_id());
						intent.putExtra("name", blocklist.get(position)
								.getBlockname());
						startActivity(intent);

					}
				});

		layoutAllSection.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BbsAllSectionActy.startMine(getActivity(), null);
			}
		});

		return headView;
	}

	private RadioButton getRaidoButton(String radioName, int id, Boolean isSpace) {
		RadioButton radio = new RadioButton(getActivity());
		// The transparent button drawable hides the radio circle, so each button shows as a plain
		// text tab.
		radio.setButtonDrawable(android.R.color.transparent);
		radio.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		radio.setGravity(Gravity.CENTER);
		radio.setText(radioName);
		radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		radio.setId(id);
		int ww_Top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics());
		int ww_Bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics());
		if (isSpace) {
			radio.setPadding(0, ww_Top, radioSpace, ww_Bottom);
		} else {
			radio.setPadding(0, ww_Top, 0, ww_Bottom);
		}

		if (TeamUtils.isWhile()) {
			radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#ADADAD"), getResources().getColor(R.color.blue_color)));
		} else {
			radio.setTextColor(TeamUtils.createColorStateList(Color.parseColor("#99FFFFFF"), getResources().getColor(R.color.bg_white)));
		}

		return radio;
	}

	/************************************
	 * 登录状态更新
	 ************************************/
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// The avatar is updated only when the user has a non-empty avatar URL. Otherwise
				// the current image stays.
				if (intent != null
						&& intent.getAction() != null
						&& intent.getAction().equals(
								"broad_update_login_state")) {
					if (!StringUtils.isEmpty(AppApplication.getUserItem()
							.getAvatar())) {
						imageUser.setDefaultImageResId(R.drawable.tophead_icon);
						imageUser
								.setImageUrl(AppApplication.getUserItem()
										.getAvatar());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 退出登录
	 */
	private BroadcastReceiver exitLogginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("BROAD_EXIT_LOGGIN")) {
				imageUser.setImageResource(R.drawable.tophead_icon);
			}
		}
	};

	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_friend_state")) {
				// Both counts are read from storage, so the reads happen off the main thread and
				// the result is applied through mHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							final ArrayList<SystemMsgBean> dataList = db
									.sytemMsg_GetWeiDuMsg();
							final int unreadCount = ConversationSqlManager.getInstance()
									.qureySessionUnreadCount();
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// The red dot is hidden only when isList holds for the unread
									// system messages and the conversation unread count is zero.
									if (StringUtils.isList(dataList)
											&& unreadCount == 0) {
										imageRedCycle.setVisibility(View.GONE);
									} else {
										imageRedCycle.setVisibility(View.VISIBLE);
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
	};

	/********************************************
	 * 请求论坛数据
	 ********************************************/
	public void queryHot(boolean flags) {
		// Per-list guard: a second refresh or page load while one is running is dropped. The flag
		// is cleared on the main thread once the response is handled, or in the catch below if the
		// thread cannot start.
		synchronized (lock) {
			if (bRunningHot)
				return;
			bRunningHot = true;
		}

		// A refresh resets pageNum to 0 and clears the old data, so the increment below requests
		// page 1. A page load only increments, for example from 2 to 3.
		if (flags) {
			abstHot.pageNum = 0;
			abstHot.dataClear();
		}

		abstHot.pageNum++;
		try {
			new Thread(new Runnable() {
				public void run() {
					// 存入数组
					myAbstList.add(abstHot);
					HttpConnect.postStringRequest(abstHot);
					// 更新界面
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunningHot = false;
								}
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(abstHot);
								pullHot.onHeaderRefreshComplete();
								pullHot.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), hotErroView);
								// A response that fails the check switches paging off for this
								// list. It stays off until the next header refresh turns it back
								// on.
								if (!myJsonErro.checkJson_new(abstHot)) {
									pullHot.setFooterViewVisable(false);
									pullHot.onFooterRefreshComplete();
									pullHot.setEnablePullLoadMoreDataStatus(false);

								} else if (StringUtils.isList(abstHot
										.getThreadList())) {
									// When isList holds for the thread list, the error view
									// replaces the list. It shows the server's errMsg, or
									// error_msg_5 when that is empty.
									hotErroView.setVisibility(View.VISIBLE);
									hotErroView.showGif(4);
									hotErroView
											.getText1()
											.setText(
													StringUtils.isEmpty(abstHot.errMsg) ? getActivity()
																	.getResources()
																	.getString(
																			R.string.error_msg_5)
															: abstHot.errMsg);
								} else {
									hotErroView.setVisibility(View.GONE);
									adapterHot.setThreadData(abstHot
											.getThreadList());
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
				bRunningHot = false;
			}
		}
	}

	public void queryLatest(boolean flags) {
		synchronized (lock) {
			if (bRunningLatest)
				return;
			bRunningLatest = true;
		}

		if (flags) {
			abstLatest.pageNum = 0;
			abstLatest.dataClear();
		}

		abstLatest.pageNum++;
		try {
			new Thread(new Runnable() {
				public void run() {
					// This sort key matches the adapter's "dateline" and is set before every
					// request.
					abstLatest.setOrder("dateline");

					// 存入数组
					myAbstList.add(abstLatest);

					HttpConnect.postStringRequest(abstLatest);
					// 更新界面
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunningLatest = false;
								}
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(abstLatest);
								pullLatest.onHeaderRefreshComplete();
								pullLatest.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), latestErroView);
								if (!myJsonErro.checkJson_new(abstLatest)) {
									pullLatest.setFooterViewVisable(false);
									pullLatest.onFooterRefreshComplete();
									pullLatest.setEnablePullLoadMoreDataStatus(false);

								} else if (StringUtils.isList(abstLatest
										.getThreadList())) {
									latestErroView.setVisibility(View.VISIBLE);
									latestErroView
											.showGif(4);
									latestErroView.getText1().setText(
											StringUtils.isEmpty(abstLatest.errMsg) ? getActivity()
															.getResources()
															.getString(
																	R.string.error_msg_5)
													: abstLatest.errMsg);
								} else {
									latestErroView.setVisibility(View.GONE);
									adapterLatest.setThreadData(abstLatest
											.getThreadList());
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
				bRunningLatest = false;
			}
		}
	}

	public void queryReplay(boolean flags) {
		synchronized (lock) {
			if (bRunningReplay)
				return;
			bRunningReplay = true;
		}

		if (flags) {
			abstReplay.pageNum = 0;
			abstReplay.dataClear();
		}

		abstReplay.pageNum++;
		try {
			new Thread(new Runnable() {
				public void run() {
					// This sort key matches the adapter's "lastpost" and is set before every
					// request.
					abstReplay.setOrder("lastpost");

					// 存入数组
					myAbstList.add(abstReplay);

					HttpConnect.postStringRequest(abstReplay);
					// 更新界面
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunningReplay = false;
								}
								if (!StringUtils.isList(myAbstList))
									myAbstList.remove(abstReplay);
								pullReplay.onHeaderRefreshComplete();
								pullReplay.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(
										getActivity(), replayErroView);
								if (!myJsonErro.checkJson_new(abstReplay)) {
									pullReplay.setFooterViewVisable(false);
									pullReplay.onFooterRefreshComplete();
									pullReplay.setEnablePullLoadMoreDataStatus(false);

								} else if (StringUtils.isList(abstReplay
										.getThreadList())) {
									replayErroView.setVisibility(View.VISIBLE);
									replayErroView.showGif(4);
									replayErroView
											.getText1()
											.setText(
													StringUtils.isEmpty(abstReplay.errMsg) ? getActivity()
																	.getResources()
																	.getString(
																			R.string.error_msg_5)
															: abstReplay.errMsg);
								} else {
									replayErroView.setVisibility(View.GONE);
									adapterReplay.setThreadData(abstReplay
											.getThreadList());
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
				bRunningReplay = false;
			}
		}
	}

	private Timer timerValue = new Timer();
	/**
	 * Runs on the Timer thread every 100 ms after a 10 ms delay. It only records the time and
	 * posts message 1, leaving view changes to the main-thread handler.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			if (postState == OnScrollListener.SCROLL_STATE_IDLE) {
				timeEnd = System.currentTimeMillis();
				handler.sendEmptyMessage(1);
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				// The post button returns only if it is hidden and the list has been idle for more
				// than 100 ms. Example: idle from T with ticks at T+40 and T+140, it shows on the
				// second tick.
				if (timeEnd - timeBegin > 100
						&& layoutPost.getVisibility() == View.GONE) {
					layoutPost.startAnimation(transAnim_show);
					layoutPost.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	public void initAnimation() {
		// RELATIVE_TO_SELF 1f is one width of the button. Show slides it in from one width to the
		// right, and dismiss slides it out to the right by one width.
		transAnim_show = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f);
		transAnim_show.setDuration(TIME_ANIM);
		transAnim_dismiss = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				00f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f);
		transAnim_dismiss.setDuration(TIME_ANIM);
	}

	public class viewPagerAdapter extends PagerAdapter {
		/**
		 * 界面列表
		 */
		public List<View> mViews;

		public viewPagerAdapter(List<View> mListViews) {
			mViews = mListViews;
		}

		@Override
		public int getCount() {
			return mViews != null ? mViews.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Pages are fixed View instances reused on every instantiate. With an offscreen limit
			// covering all pages, they are normally never destroyed.
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) { // 销毁position位置的界面
			container.removeView(mViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) { // 判断是否由对象生成界面
			// Pages are matched by reference because instantiateItem returns the view itself.
			return view == object;
		}
	}
}
