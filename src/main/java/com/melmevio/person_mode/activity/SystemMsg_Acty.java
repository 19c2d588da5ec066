/*
 * An Android screen that lists stored messages under two tabs, "my messages" and "system
 * messages", each a ListView page in a ViewPager, with a RadioGroup header and a sliding underline
 * ImageView. initView finds and inflates the views, and initViewData styles the title bar and then
 * calls initViewPager to build the tabs, the page list and the list adapters. initData reads all
 * records on a worker thread, saves each record whose click flag is "0" with the flag set to "1",
 * and splits the records between the two lists before handing them to the adapters on the UI
 * thread. Tabs and pages stay in step: checking a radio button moves the pager and animates the
 * underline, and swiping a page clicks the matching radio button.
 */
package com.melmevio.person_mode.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Game_DelApk_Dialog;
import com.brivotra.dialog.info.CallBackDialog;
import com.brivotra.entity.HeaderBean;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.adapter.MynewsListAdapter;
import com.melmevio.person_mode.adapter.System_Msg_Adapter;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * dataList holds the tab headers and its size bounds the tab loops; iDs holds the radio button
 * ids, which equal the tab indexes.
 */
public class SystemMsg_Acty extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/** 头部例表 **/
	private List<HeaderBean> dataList = null;
	/** 系统消息列表 **/
	private List<SystemMsgBean> sdataList = null;
	/** 我的消息列表 **/
	private List<SystemMsgBean> wfxsdataList = null;

	private ViewPager mViewPager;
	private ListView myListView, sysListView;
	/** 我的消息pagerView **/
	private View Mynews, Sysnews;
	private System_Msg_Adapter sysAdapter;
	private MynewsListAdapter myAdapter;

	/** 当前页数 **/
	private int CURRENTPAGE = 0;
	/**
	 * Posts the delayed re-show of the underline in onCheckedChanged.
	 */
	private Handler myHandler = new Handler();

	/** 顶部 **/
	private RadioGroup mRadioGroup;
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private ImageView mImageView;
	/**
	 * Filled by saveID with 0, 1 and 2; only the first two are used as radio ids, since the loops
	 * stop at dataList.size(), which is 2.
	 */
	private int[] iDs;

	/**
	 * The same list object is handed to each RecentMsgPagerAdapter, so pages added to it later
	 * reach the adapter without a copy.
	 */
	private List<View> mViews;

	private RelativeLayout left_btn_layout;
	private LinearLayout right_layout;

	private RelativeLayout mytitle;

	private TextView cleartext;
	public static int headPosition = 1;
	/** 界面错误错误 **/
	private boolean erroFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_layout);
		initAll();

	}

	@Override
	public void initView() {

		myErroView = (ErroView) findViewById(R.id.myErroView);

		mViews = new ArrayList<View>();
		// Both pages are inflated from the same layout, so each one's list is found under the same
		// id, myListView.
		Mynews = getLayoutInflater().inflate(R.layout.system_msg, null); // 我的消息listview
		Sysnews = getLayoutInflater()
				.inflate(R.layout.system_msg, null); // 系统消息listview

		mViewPager = (ViewPager) findViewById(R.id.recentMsg_viewPager);

		myListView = (ListView) Mynews.findViewById(R.id.myListView);
		sysListView = (ListView) Sysnews.findViewById(R.id.myListView);

		// mViews is still empty at this point; initViewPager adds the two pages and then sets a
		// fresh adapter.
		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);

		right_layout = (LinearLayout) findViewById(R.id.right_layout_btn);
		left_btn_layout = (RelativeLayout) findViewById(R.id.left_btn_layout);

		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mRadioGroup.setOnCheckedChangeListener(this);

		mytitle = (RelativeLayout) findViewById(R.id.mytitle);

		mImageView = (ImageView) findViewById(R.id.img1);

		if (TeamUtils.isWhile()) {// 白色风格
			mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		} else {
			mImageView.setBackgroundColor(getResources().getColor(R.color.bg_3));
		}

	}

	/**
	 * 测试数据
	 */
	private void testData() {
		dataList = new ArrayList<HeaderBean>();
		HeaderBean ibean = new HeaderBean();
		ibean.setName("我的消息");
		ibean.setTypeid("-100");
		ibean.setSelectFlag(true);
		dataList.add(ibean);

		HeaderBean ibean1 = new HeaderBean();
		ibean1.setName("系统消息");
		ibean1.setTypeid("-99");
		dataList.add(ibean1);
	}

	private int lineWidth;
	private int space;

	/**
	 * Builds a tab button with no radio circle and 15sp centred text. It also overwrites the
	 * fields space (30dp in pixels) and lineWidth (the pixel width of this label), so after both
	 * calls lineWidth holds the width of the second label; that width sizes the underline and
	 * spaces the animation.
	 */
	private RadioButton getRaidoButton(String radioName, Boolean isSpace, int id) {
		RadioButton radio = new RadioButton(this);
		radio.setButtonDrawable(android.R.color.transparent);
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		radio.setLayoutParams(l);
		radio.setGravity(Gravity.CENTER);
		radio.setText(radioName);
		radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		radio.setId(id);
		// For example, at a density of 2.0 this gives 60 px, which becomes the left padding when
		// isSpace is true.
		space = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, getResources().getDisplayMetrics());
		if (isSpace) {
			radio.setPadding(space, 0, 0, 0);
		}
		lineWidth = (int) radio.getPaint().measureText(radioName);
		if (TeamUtils.isWhile()) {// 白色风格
			radio.setTextColor(TeamUtils.createColorStateList(
					Color.parseColor("#ADADAD"),
					getResources().getColor(R.color.blue_color)));
		} else {
			radio.setTextColor(TeamUtils.createColorStateList(
					Color.parseColor("#99FFFFFF"),
					getResources().getColor(R.color.bg_white)));
		}
		return radio;
	}

	@SuppressWarnings("deprecation")
	private void initViewPager() {

		// saveID must run first because the radio buttons take their ids from iDs, and testData
		// supplies the two headers whose count drives the tab loops.
		saveID();
		testData();

		mRadioGroup
				.addView(getRaidoButton("我的消息", false, iDs[0]));
		mRadioGroup
				.addView(getRaidoButton("系统消息", true, iDs[1]));

		// This local variable shadows the field space: it is only the 2dp height of the underline,
		// and the field keeps its 30dp value for the animation. At a density of 3.0 the underline
		// is 6 px tall, with a 15 px bottom margin.
		int space = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics());
		int magin = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				lineWidth, space);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp1.setMargins(0, 0, 0, magin);
		mImageView.setLayoutParams(lp1);

		mRadioGroup.setOnCheckedChangeListener(this);
		LayoutInflater mInflater = LayoutInflater.from(SystemMsg_Acty.this);

		mViews.add(Mynews);
		mViews.add(Sysnews);

		myAdapter = new MynewsListAdapter(context);
		sysAdapter = new System_Msg_Adapter(context);

		myListView.setAdapter(myAdapter);
		sysListView.setAdapter(sysAdapter);

		mViewPager.setAdapter(new RecentMsgPagerAdapter(mViews));
		mViewPager.setOnPageChangeListener(this);
		// Checking the first button fires onCheckedChanged with id 0, which selects page 0 and
		// starts the underline animation before the left offset is stored.
		RadioButton rb = (RadioButton) mRadioGroup.getChildAt(0);
		rb.setChecked(true);
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page positions match the order of the RadioGroup children, so clicking child position
		// checks the tab for the page that was swiped to.
		mRadioGroup.getChildAt(position).performClick();
	}

	/**
	 * Position 0 jumps to item 1, and position dataList.size()+1 jumps to the last item; any other
	 * position clicks radio child position-1 when it equals iDs[i]+1.
	 */
	private void toCurrentItem(int position) {
		for (int i = 0; i < dataList.size(); i++) {
			if (position == 0) {
				mViewPager.setCurrentItem(1);
			} else if (position == dataList.size() + 1) {
				mViewPager.setCurrentItem(dataList.size());
			} else {
				if (position == iDs[i] + 1) {
					mRadioGroup.getChildAt(position - 1).performClick();
					System.out.println("position1:" + position + "--" + "iDs length:" + iDs.length);
					for (int x = 0; x < iDs.length; x++) {
						System.out.println("iDs" + x + ":" + iDs[x]);
					}
				}
			}
		}
	}

	/**
	 * 选中处理
	 *
	 * @param position
	 */
	private void setCurrentItem(int position) {
		// 第一个为错误界面
		if ((dataList != null && dataList.size() > 0) && position == 0) {
			// The flag is never cleared, and onCheckedChanged tests it before it calls this
			// method. So the initial check of tab 0 only sets the flag, and the next tab change
			// hides myErroView.
			erroFlag = true;
		}
	}

	@Override
	public void initData() {
		// The loading dialog is dismissed inside the UI-thread callback below, after both adapters
		// have their data.
		DialogUtil.getInstance().getLoadDialog(context).show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				sdataList = db.sytemMsg_GetAll();
				wfxsdataList = new ArrayList<SystemMsgBean>();
				List<SystemMsgBean> wfxsdataListcopy = new ArrayList<SystemMsgBean>();
				// Scanning from the end means remove(i) only shifts elements that have already
				// been visited.
				if (sdataList.size() > 0) {
					for (int i = sdataList.size() - 1; i >= 0; i--) {

						if (sdataList.get(i).getClick().equals("0")) {
							sdataList.get(i).setClick("1");
							db.sytemMsg_Udpate(sdataList.get(i));

						}

						// Records with a non-empty test1 go to "my messages"; because the scan
						// runs backward, the copy list ends up in reverse order.
						if (!StringUtils.isEmpty(sdataList.get(i).getTest1())) {// 把我的消息移到wfxsdataListcopy
							wfxsdataListcopy.add(sdataList.get(i));
							sdataList.remove(i);// 移除
						}
					}
				}

				// Reversing again restores the original order: records A, B and C become C, B, A
				// in the copy and A, B, C in wfxsdataList.
				if (wfxsdataListcopy.size() > 0) {// 倒序放入我的消息列表
					for (int i = wfxsdataListcopy.size() - 1; i >= 0; i--) {
						wfxsdataList.add(wfxsdataListcopy.get(i));

					}
				}

				// The adapters are attached to views, so they are updated on the main thread; this
				// relies on initViewPager having created them by the time this runs.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogUtil.getInstance().dismiss();
						sysAdapter.setData(sdataList);
						myAdapter.setData(wfxsdataList);
					}
				});

			}
		}).start();

	}

	@Override
	public void initViewData() {
		right_layout.setOnClickListener(this);
		left_btn_layout.setOnClickListener(this);
		cleartext = (TextView) findViewById(R.id.cleartext);
		if (TeamUtils.isWhile()) {// 白色风格
			mytitle.setBackgroundColor(getResources().getColor(R.color.bg_3));
			cleartext.setTextColor(TeamUtils.getBaseColor());
			findViewById(R.id.left_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.top_back_blue));
		} else {
			mytitle.setBackgroundColor(TeamUtils.getBaseColor());
			findViewById(R.id.left_btn).setBackgroundDrawable(getResources().getDrawable(R.drawable.top_back));
		}

		// Runs after the title styling, and it needs the views that initView has already found and
		// inflated.
		initViewPager();

	}

	/**
	 * Because each id equals its index, a checkedId can be compared directly against the tab
	 * position.
	 */
	private void saveID() {
		iDs = new int[3];
		for (int i = 0; i < 3; i++) {
			iDs[i] = i;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For the matching tab i, the underline slides from the stored left offset to
		// (lineWidth+space)*i over 300 ms, and fillAfter keeps it there. For example, with
		// lineWidth 120 and space 60, tab 1 targets 180 px.
		AnimationSet animationSet = new AnimationSet(true);
		if (erroFlag) {
			myErroView.setVisibility(View.GONE);
		}
		for (int i = 0; i < dataList.size(); i++) {
			System.out.println("checkedId:" + checkedId + "--" + "iDs[i]:"
					+ iDs[i] + "PagerCount:" + dataList.size());
			if (checkedId == iDs[i]) {
				CURRENTPAGE = checkedId;
				final TranslateAnimation translateAnimation = new TranslateAnimation(
						mCurrentCheckedRadioLeft, (lineWidth + space) * i, 0f, 0f);
				animationSet.addAnimation(translateAnimation);
				animationSet.setFillAfter(true);
				animationSet.setDuration(300);
				mImageView.startAnimation(animationSet);
				mViewPager.setCurrentItem(i);
				setCurrentItem(checkedId);
			}
		}
		// Stored as the starting point for the next tab change's animation.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft(mRadioGroup);

		// A hidden underline is made visible again after 500 ms.
		if (mImageView.getVisibility() == View.GONE) {
			myHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mImageView.setVisibility(View.VISIBLE);
				}
			}, 500);
		}

	}

	/**
	 * Converts dip to pixels with rounding: 10dp at a density of 1.5 gives 15.5, which becomes 15.
	 */
	private int dip2px(Context context, float dipValue) {
		float m = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * m + 0.5f);
	}

	/*
	 * 返回当前被选中的RadioButton对应的指示条左侧偏移。
	 */
	private float getCurrentCheckedRadioLeft(RadioGroup mRadioGroup) {
		// A child counts only if its id equals iDs at the same index and it is checked; the result
		// is lineWidth*i passed through dip2px. It returns 0 when no child matches.
		final int count = mRadioGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			final RadioButton childRB = (RadioButton) mRadioGroup
					.getChildAt(i);
			if (childRB.getId() == iDs[i]
					&& childRB.isChecked()) {
				return (float) dip2px(this,
						lineWidth * i);
			}
		}
		return 0f;
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_btn_layout:
				finish();
				break;
			case R.id.right_layout_btn:
				TeamUtils.singleCheck(v);
				// The confirmation dialog is built only when StringUtils.isList returns false for
				// dataList.
				if (!StringUtils.isList(dataList)) {
					final Game_DelApk_Dialog myDialog = new Game_DelApk_Dialog(
							context, R.style.teams_dialog);
					myDialog.msg_title.setText("提示信息");
					myDialog.setMyContent("确定清空记录吗?");
					myDialog.getMsg_select().setVisibility(View.GONE);
					myDialog.setCallBackDialog(new CallBackDialog() {

						@Override
						public void yes_btn(String mString) {
							try {
								// If deletion succeeds, both adapters and their backing lists are
								// cleared and the empty-state view is shown; otherwise a failure
								// toast appears. Exceptions are printed and not rethrown.
								if (db.sytemMsg_delAll()) {// 清空数据

									db.sytemMsg_delAll();
									sysAdapter.clear();
									sdataList.clear();
									myAdapter.clear();
									wfxsdataList.clear();
									myErroView.setVisibility(View.VISIBLE);
									myErroView
											.showGif(4);
									myErroView.getText1().setText("暂无消息");
									myTopViewBar.right_txt
										.setVisibility(View.GONE);
								} else {
									toastMy.toshow("清空失败!");
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void no_btn(String mString) {

						}
					});

				}

				break;
		}
	}

	/**
	 * Each page is a prebuilt View from the shared list; instantiateItem returns the view itself
	 * as the key, so isViewFromObject is an identity check and destroyItem removes that same view.
	 */
	public class RecentMsgPagerAdapter extends PagerAdapter {
		public List<View> mViews;

		public RecentMsgPagerAdapter(List<View> mListViews) {
			mViews = mListViews; // 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public int getCount() {
			return mViews != null ? mViews.size() : 0; // 获得size
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
