/*
 * Runs the login screen: a ViewPager with a password-login fragment and, when the server setting
 * allows it, a password-free one, plus the WeChat and QQ follow-up steps. WeChat results arrive as
 * broadcasts, and a "WeiXinLogin" code goes to queryData. On a worker thread, queryData trades the
 * code for tokens and a user profile, then on the UI thread calls checkLogin to ask the server
 * whether that openid is already bound. Both requests share lock and bRunning, so only one runs at
 * a time. QQ results come back through onActivityResult with request code 1111.
 */
package com.melmevio.person_mode.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.View_info_login_Other;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.info.QQLogin_Abst;
import com.brivotra.info.WeiXinLogin_OpenId_Abst;
import com.brivotra.info.WeixinLogin_Abst;
import com.brivotra.info.WeixinUser_Abst;
import com.brivotra.myerror.MyErroUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.index_mode.entity.Top_nav_bean;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.fragment.NoPswLoginFragment;
import com.melmevio.person_mode.fragment.PswLoginFragment;
import com.melmevio.utils.ClassesManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends FragmentActivity {
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView mImageView;
	private RadioGroup myRadioGroup;
	private TextView textView;
	private LinearLayout layout;
	private LinearLayout titleLayout;
	private ViewPager mViewPager;
	private List<Top_nav_bean> topNavList = new ArrayList<Top_nav_bean>();
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private TopTitleView myTopBar;
	/**
	 * Base id for the tab RadioButtons: button i gets id 1000 + i, and a checked id minus this
	 * value is the page index.
	 */
	private int _id = 1000;

	private ArrayList<Fragment> fragments = null;
	private PagerAdapter adapter = null;

	/**
	 * Screen width in pixels, read in onCreate before initGroup sizes each tab to half of it;
	 * stays 0 if that read fails.
	 */
	private int windowWidth = 0;
	private boolean weiXinFlag = true;

	public Toast_Dialog_My toastMy;
	// 队列控制
	public boolean bRunning = false;
	/**
	 * Guards bRunning, which queryData and checkLogin share.
	 */
	public Object lock = new Object();
	/**
	 * Set to the newest instance in onCreate.
	 */
	public static LoginActivity loginActivity=null;
	/**
	 * Handles the two actions registered in onStart: a success carries an authorization code that
	 * starts queryData, and a failure carries a message shown as a toast.
	 */
	private BroadcastReceiver weiXinReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null && intent.getAction() != null
						&& intent.getAction().equals("WeiXinLogin")) {
					String code = intent.getStringExtra("code");
					queryData(code);
				} else if (intent != null && intent.getAction() != null
						&& intent.getAction().equals("WeiXinLogin_erro")) {
					String result = intent.getStringExtra("result");
					toastMy.toshow(result);
					weiXinFlag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginActivity=this;
		weiXinFlag = true;
		toastMy = new Toast_Dialog_My(this);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.activity_userlogin);
		try {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			windowWidth = dm.widthPixels;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// initView must run before initGroup, because it fills topNavList, which initGroup turns
		// into tab buttons.
		initView();
		initData();
		initViewData();
		initEvent();
		initGroup();
	}

	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myTopBar.right_btn.setVisibility(View.VISIBLE);
		if (TeamUtils.isWhile()) {
			myTopBar.right_btn
					.setBackgroundResource(R.drawable.top_close_blue);
		} else {
			myTopBar.right_btn.setBackgroundResource(R.drawable.top_close);
		}
		myTopBar.right_btn.setText("关闭");
		// The right title-bar button acts as a close button, finishing with the slide-down
		// transition.
		myTopBar.right_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				animFinish();
			}
		});
		// Two tab labels in page order: index 0 for password login and index 1 for password-free
		// login, matching the fragment order in initGroup.
		Top_nav_bean top_nav_bean = new Top_nav_bean();
		top_nav_bean.setName("密码登录");
		topNavList.add(top_nav_bean);
		Top_nav_bean top_nav_bean2 = new Top_nav_bean();
		top_nav_bean2.setName("免密登录");
		topNavList.add(top_nav_bean2);
	}

	public void initViewData() {

	}

	public void initData() {

	}

	public void initEvent() {

	}

	private void initGroup() {
		titleLayout = (LinearLayout) findViewById(R.id.title_lay);
		layout = (LinearLayout) findViewById(R.id.lay);
		View rigs_line = findViewById(R.id.rigs_line);
		mImageView = (ImageView) findViewById(R.id.img1);
		if (TeamUtils.isWhile()) {
			mImageView.setBackgroundColor(Color.parseColor("#4FA5F1"));
		} else {
			mImageView.setBackgroundColor(TeamUtils.getBaseColor());
		}

		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.title_hotsl);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		fragments = new ArrayList<Fragment>();
		PswLoginFragment pswLoginFrag = new PswLoginFragment();
		NoPswLoginFragment noPswLoginFrag = new NoPswLoginFragment();
		// Unless the setting is "1", only the password fragment is added, the indicator and
		// divider are hidden and no RadioGroup is created.
		if (!"1".equals(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getNot_passwrod())) {
			fragments.add(pswLoginFrag);
			mImageView.setVisibility(View.GONE);
			rigs_line.setVisibility(View.GONE);
		} else if ("1".equals(AppApplication.getInstance().loading_Bbs_Abst
				.getSetting_Bean().getNot_passwrod())) {
			mImageView.setVisibility(View.VISIBLE);
			rigs_line.setVisibility(View.VISIBLE);
			fragments.add(pswLoginFrag);
			fragments.add(noPswLoginFrag);
			myRadioGroup = new RadioGroup(this);
			FrameLayout.LayoutParams mparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					FrameLayout.LayoutParams.FILL_PARENT);
			myRadioGroup.setLayoutParams(mparams);
			myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(myRadioGroup);

			// Converts 40dp to pixels for the tab height; the third argument 17 is the layout
			// weight.
			int topHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 40, getResources()
							.getDisplayMetrics());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					windowWidth / 2, // width
					topHeight, 17);// height

			// Adds one RadioButton per label with id _id + i, giving ids 1000 and 1001. The first
			// starts checked, and the indicator is sized to one tab: half the screen wide and 2dp
			// tall.
			for (int i = 0; i < topNavList.size(); i++) {
				final Top_nav_bean top_nav_bean = topNavList.get(i);
				RadioButton radio = new RadioButton(this);
				radio.setButtonDrawable(android.R.color.transparent);
				radio.setLayoutParams(params);
				radio.setGravity(Gravity.CENTER);
				radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				radio.setId(_id + i);
				radio.setText(top_nav_bean.getName() + "");
				if (TeamUtils.isWhile()) {
					radio.setTextColor(TeamUtils.createColorStateList(
							Color.parseColor("#7D7D7D"),
							Color.parseColor("#4FA5F1")));
				} else {
					radio.setTextColor(TeamUtils.createColorStateList(
							Color.parseColor("#7D7D7D"),
							TeamUtils.getBaseColor()));
				}
				radio.setTag(top_nav_bean);
				int height = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
								.getDisplayMetrics());
				if (i == 0) {
					radio.setChecked(true);
					mImageView
							.setLayoutParams(new LinearLayout.LayoutParams(
									windowWidth / 2, height));
				}
				myRadioGroup.addView(radio);
			}

			myRadioGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup arg0,
								int checkedId) {
							int radioButtonId = arg0
									.getCheckedRadioButtonId();
							RadioButton rb = (RadioButton) findViewById(radioButtonId);
							Top_nav_bean tag = (Top_nav_bean) rb.getTag();

							AnimationSet animationSet = new AnimationSet(true);
							TranslateAnimation translateAnimation;

							// Slides the indicator from the left edge of the previously checked
							// tab to the new one over 300 ms; fillAfter keeps it at the end
							// position.
							translateAnimation = new TranslateAnimation(
									mCurrentCheckedRadioLeft, rb.getLeft(), 0f,
									0f);
							animationSet.addAnimation(translateAnimation);
							animationSet.setFillBefore(true);
							animationSet.setFillAfter(true);
							animationSet.setDuration(300);

							mImageView.startAnimation(animationSet);

							// Maps the button id back to a page: 1001 - 1000 selects page 1.
							mViewPager.setCurrentItem(radioButtonId - _id);

							// Stored after the animation starts, so the next change animates from
							// this tab.
							mCurrentCheckedRadioLeft = rb.getLeft();

							// Scrolls the strip so the checked tab sits rdo2 pixels right of the
							// left edge; HorizontalScrollView clamps negative offsets.
							mHorizontalScrollView.smoothScrollTo(
									(int) mCurrentCheckedRadioLeft
											- (int) getResources().getDimension(
													R.dimen.rdo2), 0);

							// Resizes the indicator to the checked tab's width, 4 pixels tall.
							mImageView
									.setLayoutParams(new LinearLayout.LayoutParams(
											rb.getRight() - rb.getLeft(), 4));

						}
					});
		} else {
			mImageView.setVisibility(View.GONE);
			rigs_line.setVisibility(View.GONE);
		}
		// The adapter is given the fragments list just built, so page index and list index match.
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.setOnPageChangeListener(new MyPagerOnPageChangeListener());

	}

	/**
	 * Keeps the tabs in step with swipes.
	 */
	private class MyPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			try {
				// Calls the selected fragment's onStart by hand on every page change; errors are
				// printed and ignored.
				fragments.get(arg0).onStart();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clicks the matching tab so it becomes checked. A RadioButton that is already checked
			// stays checked and fires no change, so this does not loop back through
			// setCurrentItem.
			RadioButton radioButton = (RadioButton) findViewById(_id + arg0);
			radioButton.performClick();
		}
	}

	/**
	 * Serves pages from the list passed in; the one-argument constructor leaves an empty list,
	 * which gives zero pages.
	 */
	public class MyPagerAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> fragments = new ArrayList<Fragment>();

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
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

	/**
	 * Opens the login screen from any activity with a slide-up transition, copying each map entry
	 * as a String extra; a null map adds none.
	 */
	public static void startMine(Activity activity, Map<String, String> map) {
		Intent intent = new Intent(activity, LoginActivity.class);
		if (map != null) {
			for (String key : map.keySet()) {
				intent.putExtra(key, map.get(key));
			}
		}
		activity.startActivity(intent);
		try {
			activity.overridePendingTransition(R.anim.bottom_in,
					R.anim.bottom_top);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same slide-down transition as the close button, the menu key is
		// consumed and does nothing, and other keys get default handling.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			animFinish();
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	private void animFinish() {
		finish();
		// Set right after finish so the transition applies to this close.
		overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}

	/**
	 * Exchanges a WeChat authorization code for tokens and the user profile, then passes the
	 * profile to checkLogin; returns at once if another request holds bRunning.
	 */
	public void queryData(final String code) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			// The loading dialog stays up until checkLogin finishes or one of the failure paths
			// below dismisses it.
			DialogUtil.getInstance().getLoadDialog(this).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					WeiXinBean wxBean = new WeiXinBean();
					wxBean.setCode(code);
					WeixinLogin_Abst wxl = new WeixinLogin_Abst(wxBean); // 获取access_token;
					HttpConnect.postStringRequest_No(wxl);
					// Cleared first, so a failed token step leaves null and the UI side takes the
					// failure path instead of reusing an earlier profile.
					wxu = null;
					// The profile request runs only when the token step produced an openid.
					if (wxl.getWxBean() != null
							&& !StringUtils.isEmpty(wxl.getWxBean()
									.getOpenid())) {
						wxu = new WeixinUser_Abst(wxl.getWxBean());// 获取个人信息
						HttpConnect.postStringRequest_No(wxu);
						if (wxu.getWxBean() != null) {
							// Copies both tokens from the token response onto the profile bean,
							// which is the bean later passed to checkLogin.
							wxu.getWxBean().setRefresh_token(
									wxl.getWxBean().getRefresh_token());
							wxu.getWxBean().setAccess_token(
									wxl.getWxBean().getAccess_token());
						}
					}
					wxHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Released before checkLogin, which takes the same flag and
									// would otherwise return at once.
									bRunning = false;
								}
								// Only a profile with a non-empty openid continues; any other
								// result closes the dialog and leaves the user on this screen.
								if (wxu != null && wxu.getWxBean() != null) {
									if (!StringUtils.isEmpty(wxu.getWxBean()
											.getOpenid())) {
										checkLogin(wxu.getWxBean());
									} else {
										DialogUtil.getInstance().dismiss();
										weiXinFlag = true;
									}
								} else {
									DialogUtil.getInstance().dismiss();
									weiXinFlag = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
								DialogUtil.getInstance().dismiss();
								weiXinFlag = true;
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	// 检查是否登录
	public void checkLogin(final WeiXinBean weiXinBean) {
		// Asks the server whether this WeChat openid is known, then closes this screen. When the
		// returned tag is "0", it first opens ClassesManager.ACTIVITY_WXLOGIN with the bean.
		DialogUtil.getInstance().getLoadDialog(this).show();
		// Same single-request guard as queryData.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		try {
			DialogUtil.getInstance().getLoadDialog(this).show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					final WeiXinLogin_OpenId_Abst openIdAbst = new WeiXinLogin_OpenId_Abst(
							weiXinBean.getOpenid(), weiXinBean, LoginActivity.this);
					HttpConnect.postStringRequest(openIdAbst);
					wxHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								// Dismissed before the JSON check, so the dialog closes whatever
								// the outcome.
								DialogUtil.getInstance().dismiss();
								ErroView myErroView = null;
								JsonErroMsg myJsonErro = new JsonErroMsg(
										LoginActivity.this, myErroView);
								if (myJsonErro.checkJson_new(openIdAbst)) {
									if ("0".equals(openIdAbst.getTag())) { // 判断是否已用微信登录过,未登录，跳转到微信用户
																		// 界面
										Intent updateIntent_end = new Intent(
												LoginActivity.this,
												ClassesManager.ACTIVITY_WXLOGIN);
										Bundle bd = new Bundle();
										// The whole bean, including the tokens copied in
										// queryData, goes to the next screen under the key "bean".
										bd.putSerializable("bean", weiXinBean);
										updateIntent_end.putExtras(bd);
										startActivity(updateIntent_end);
										animFinish();
									} else {
										animFinish();
									}
									weiXinFlag = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
								weiXinFlag = true;
							}
						}
					});
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1111, the QQ result, is handled; other codes are ignored.
		switch (requestCode) {
		case 1111:
			if (data != null) {
				try {
					String results = data.getStringExtra("return");
					// Parses the JSON from the "return" extra. An erroCode of 0 marks the login
					// done and closes; any other value opens View_info_login_Other with the QQ
					// binding fields. Bad JSON is printed and the screen stays open.
					QQLogin_Abst qqdata = new QQLogin_Abst("");
					qqdata.setData(new JSONObject(results));
					if (qqdata.erroCode == 0) { // 绑定成功
						ContentData.loginOk(LoginActivity.this);
						animFinish();
					} else {
						Intent intent = new Intent(LoginActivity.this,
								View_info_login_Other.class);
						intent.putExtra("qq_openid", qqdata.getConopenid());
						intent.putExtra("con_request_conuin",
								qqdata.getCon_request_conuin());
						intent.putExtra("con_request_conuin_secret",
								qqdata.getCon_request_conuin_secret());
						intent.putExtra("con_request_conuintoken",
								qqdata.getCon_request_conuintoken());
						intent.putExtra("con_request_isqqshow",
								qqdata.getCon_request_isqqshow());
						startActivity(intent);
						animFinish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onDestroy; RECEIVER_NOT_EXPORTED keeps other
		// apps' broadcasts from reaching it.
		IntentFilter filter = new IntentFilter();
		filter.addAction("WeiXinLogin");
		filter.addAction("WeiXinLogin_erro");
		registerReceiver(weiXinReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		weiXinFlag = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 微信广播注销
		try {
			// A failure to unregister, such as when the receiver was never registered, is printed
			// and ignored.
			if (weiXinReceiver != null)
				unregisterReceiver(weiXinReceiver);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Written on the worker thread in queryData and read in the Runnable it posts, carrying the
	 * profile across threads.
	 */
	private WeixinUser_Abst wxu;
	/**
	 * Created when the activity is constructed, so Runnables posted to it run on the UI thread.
	 */
	private Handler wxHandler = new Handler();
}
