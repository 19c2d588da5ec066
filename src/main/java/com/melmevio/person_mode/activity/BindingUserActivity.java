/*
 * Binds a WeiXin account, taken from the Serializable "bean" extra, to a site user through one of
 * two ViewPager pages: page 0 takes a username and password, page 1 a phone number and an SMS
 * code. Both pages are inflated from the same item layout, and initInflateLayout stores each
 * page's widgets in the _one or _two fields and styles them. onClick checks the visible page's
 * fields and starts LoginTask, or starts GetCodeTask for the code button. Each task shows the load
 * dialog, posts its request object through HttpConnect in doInBackground and judges the outcome in
 * onPostExecute. A passing bind returns RES_SUCCESS, while a 499 error on the password page hands
 * the credentials to the ClassesManager.ACTIVITY_SAFE screen instead.
 */
package com.melmevio.person_mode.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.entity.WeiXinBean;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.near.chatting.ToastUtil;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.picselect.core.util.bitmap.AsyncTask;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.Binding_Abst;
import com.melmevio.person_mode.info.Get_YanZM_Abst;
import com.melmevio.utils.ClassesManager;

import java.util.ArrayList;
import java.util.List;

public class BindingUserActivity extends BaseActivity
{
	/** 返回成功 */
	public static final int RES_SUCCESS = 0x1000;
	/** PAGERVIEW */
	private ViewPager mViewPager;
	/**
	 * The two inflated pages in fixed order, index 0 password and index 1 SMS; the adapter, the
	 * tab listener and the current-item checks in onClick all rely on this order.
	 */
	private List<View> mPageview;
	/** 获取布局项目 */
	private LayoutInflater mLayoutInflater;
	/** 标题 */
	private TopTitleView biding_titile;
	/** 密码绑定登录点击项 */
	private TextView txt_pwd_binding;
	/** 短信绑定登陆点击项 */
	private TextView txt_no_pwd_binding;
	/** 密码登录点击项 分割线 */
	private View line_one;
	/** 短信登录点击项 分割线 */
	private View line_two;
	/** 密码绑定登录 */
	private TextView txt_binding_one;
	/** 短信绑定登陆 */
	private TextView txt_binding_two;
	/** 密码登录 用戶名 */
	private EditText edt_username_one;
	/** 验证登录 手機號碼 */
	private EditText edt_username_two;
	/** 密码登录 密碼 */
	private EditText edt_pwd_code_one;
	/** 短信登录 驗證碼 */
	private EditText edt_pwd_code_two;
	/** 验证登录 获取 验证码 */
	private Button btn_getcode;
	/** 倒计时器 */
	private CountDownTimer mCountDownTimer;
	/** 倒计时间 */
	private static final long millisInFuture = 60 * 1000;// 倒计时1分钟
	/** 绑定登录接口 */
	private Binding_Abst mBinding_abst;
	/** 短信验证码接口 */
	private Get_YanZM_Abst mGet_yanZM_abst;
	/** 验证登录 */
	private static final String ACTION = "verify_login";
	/** 用戶名key */
	public static final String KEY_USERNAME = "name";
	/** 密碼Key */
	public static final String KEY_PASSWORD = "psd";
	/** 微信基本信息 */
	private WeiXinBean mWeiXinBean;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_user_activity);
		// May be null when the extra is absent; LoginTask then sends empty strings for the openid
		// and nickname.
		mWeiXinBean = (WeiXinBean) getIntent().getSerializableExtra("bean");
		initAll();
	}

	@Override
	public void initView()
	{
		mPageview = new ArrayList<View>();
		mLayoutInflater = getLayoutInflater();
		// Both pages share one layout and so the same view ids, which is why initInflateLayout
		// searches each page through its own root rather than through the activity.
		View mView = mLayoutInflater.inflate(R.layout.item_binding_common, null);
		View mView2 = mLayoutInflater.inflate(R.layout.item_binding_common, null);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		biding_titile = (TopTitleView) findViewById(R.id.biding_titile);
		txt_pwd_binding = (TextView) findViewById(R.id.txt_pwd_binding);
		txt_no_pwd_binding = (TextView) findViewById(R.id.txt_no_pwd_binding);
		line_one = findViewById(R.id.line_one);
		line_two = findViewById(R.id.line_two);
		initInflateLayout(mView, 0);
		initInflateLayout(mView2, 1);
		mPageview.add(mView);
		mPageview.add(mView2);
		// mPagerAdapter is a field initializer, so it already exists when this runs from onCreate.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void initViewData()
	{
		biding_titile.setTitle(getString(R.string.user_binding));
		biding_titile.right_btn2.setBackgroundResource(TeamUtils.isWhile() ? R.drawable.top_close_blue : R.drawable.top_close);
		biding_titile.right_btn2.setText("关闭");
		biding_titile.right_btn2.setVisibility(View.VISIBLE);
		line_one.setBackgroundColor(TeamUtils.getBaseColor());
		line_two.setBackgroundColor(TeamUtils.getBaseColor());
	}

	/** 初始化页面中的控件 */
	private void initInflateLayout(View mView, int Position)
	{
		// Position 0 fills the password-page fields and 1 the SMS-page fields; the styling after
		// the switch picks the same set with the same Position == 0 test.
		switch (Position)
		{
		case 0:
			txt_binding_one = (TextView) mView.findViewById(R.id.txt_binding);
			edt_username_one = (EditText) mView.findViewById(R.id.edt_username);
			edt_pwd_code_one = (EditText) mView.findViewById(R.id.edt_pwd_code);
			// Masks the password as it is typed.
			edt_pwd_code_one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			break;
		case 1:
			txt_binding_two = (TextView) mView.findViewById(R.id.txt_binding);
			edt_username_two = (EditText) mView.findViewById(R.id.edt_username);
			edt_pwd_code_two = (EditText) mView.findViewById(R.id.edt_pwd_code);
			// Codes are entered on the numeric keypad.
			edt_pwd_code_two.setInputType(InputType.TYPE_CLASS_NUMBER);
			btn_getcode = (Button) mView.findViewById(R.id.btn_getcode);
			btn_getcode.setTextColor(TeamUtils.getBaseColor());
			// The code button is shown only on the SMS page.
			btn_getcode.setVisibility(View.VISIBLE);
			break;
		}
		// Each page gets its own rounded drawable in the base colour as the background of its bind
		// button.
		GradientDrawable mGradientDrawable = new GradientDrawable();
		mGradientDrawable.setCornerRadius(10f);
		mGradientDrawable.setColor(TeamUtils.getBaseColor());
		(Position == 0 ? txt_binding_one : txt_binding_two).setBackgroundDrawable(mGradientDrawable);
		Drawable mDrawable = getResources().getDrawable(Position == 0 ? R.drawable.icon_user : R.drawable.icon_phone);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// intrinsic size; the same is done for the second icon below.
		mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
		(Position == 0 ? edt_username_one : edt_username_two).setCompoundDrawables(mDrawable, null, null, null);
		Drawable nDrawable = getResources().getDrawable(Position == 0 ? R.drawable.icon_pwd : R.drawable.icon_code);
		nDrawable.setBounds(0, 0, nDrawable.getIntrinsicWidth(), nDrawable.getIntrinsicHeight());
		(Position == 0 ? edt_pwd_code_one : edt_pwd_code_two).setCompoundDrawables(nDrawable, null, null, null);
		(Position == 0 ? edt_username_one : edt_username_two).setHint(Position == 0 ? R.string.please_entry_username : R.string.please_entry_phone);
		(Position == 0 ? edt_pwd_code_one : edt_pwd_code_two).setHint(Position == 0 ? R.string.please_entry_pwd : R.string.please_entry_code);
	}

	@Override
	public void initEvent()
	{
		txt_pwd_binding.setOnClickListener(this);
		txt_no_pwd_binding.setOnClickListener(this);
		biding_titile.right_btn2.setOnClickListener(this);
		txt_binding_one.setOnClickListener(this);
		txt_binding_two.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		mBinding_abst = new Binding_Abst(this);
		mGet_yanZM_abst = new Get_YanZM_Abst();
	}

	@Override
	public void onClick(View v)
	{
		// The bind buttons of both pages share the id txt_binding, so that case tells them apart
		// by the pager's current item.
		switch (v.getId())
		{
		case R.id.txt_pwd_binding:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.txt_no_pwd_binding:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.btn_getcode:// 获取验证码
			synchronized (this)
			{
				if (StringUtils.isEmpty(edt_username_two.getText().toString().trim()))
				{
					ToastUtil.showMessage(getString(R.string.phone_not_be_empty));
					return;
				}
				// The trimmed phone number is passed as the task parameter, so edits made while
				// the request runs do not change it.
				new GetCodeTask().execute(edt_username_two.getText().toString().trim());
			}
			break;
		case R.id.txt_binding:// 登录
			String paramsOne = null, paramsTwo = null;
			switch (mViewPager.getCurrentItem())
			{
			case 0:
				// The password page needs a non-empty username and a trimmed password of at least
				// 6 characters; for example " abc12 " trims to 5 characters and is rejected.
				if (!StringUtils.isEmpty(edt_username_one.getText().toString().trim()) && !StringUtils.isEmpty(edt_pwd_code_one.getText().toString().trim()) && edt_pwd_code_one.getText().toString().trim().length() >= 6)
				{
					paramsOne = edt_username_one.getText().toString().trim();
					paramsTwo = edt_pwd_code_one.getText().toString().trim();
				} else
				{
					// The first failing rule picks the message: empty username, then empty
					// password, then a password shorter than six.
					ToastUtil.showMessage(StringUtils.isEmpty(edt_username_one.getText().toString().trim()) ? getString(R.string.username_not_be_empty) : (StringUtils.isEmpty(edt_pwd_code_one.getText().toString().trim()) ? getString(R.string.password_not_be_empty) : getString(R.string.password_length_not_lessthan_six)));
					return;
				}
				break;
			case 1:
				// The SMS page only checks that phone and code are non-empty; the code's length is
				// not checked.
				if (!StringUtils.isEmpty(edt_username_two.getText().toString().trim()) && !StringUtils.isEmpty(edt_pwd_code_two.getText().toString().trim()))
				{
					paramsOne = edt_username_two.getText().toString().trim();
					paramsTwo = edt_pwd_code_two.getText().toString().trim();
				} else
				{
					ToastUtil.showMessage(StringUtils.isEmpty(edt_username_two.getText().toString().trim()) ? getString(R.string.phone_not_be_empty) : getString(R.string.code_not_be_empty));
					return;
				}
				break;
			default:
				break;
			}
			// The page index travels as a string, "0" for password and "1" for SMS, and LoginTask
			// parses it back.
			new LoginTask().execute(mViewPager.getCurrentItem() + "", paramsOne, paramsTwo);
			break;
		case R.id.right_btn2: // 取消绑定
			animFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps the index and both inputs in fields so that onPostExecute can forward them in the 499
	 * case.
	 */
	class LoginTask extends AsyncTask<String, Integer, String>
	{
		String mUsername = null, mPassWord = null;
		int currentIndex = -1;

		@Override
		protected synchronized void onPreExecute()
		{
			DialogUtil.getInstance().getLoadDialog(context).show();
		}

		@Override
		protected synchronized String doInBackground(String... params)
		{
			currentIndex = Integer.parseInt(params[0]);
			mUsername = params[1];
			mPassWord = params[2];
			/** 1=>绑定登录，2=>验证登录 */
			mBinding_abst.setLogin_type(currentIndex + 1);
			mBinding_abst.setTimes(1);
			// Only the pair that matches the page is filled: index 0 sends username and password
			// in the first two slots, index 1 sends phone and code in the next two, and the other
			// pair is null.
			mBinding_abst.setParam(currentIndex == 0 ? mUsername : null, currentIndex == 0 ? mPassWord : null, currentIndex == 1 ? mUsername : null, currentIndex == 1 ? mPassWord : null, "1", mWeiXinBean == null ? "" : mWeiXinBean.getOpenid(), mWeiXinBean == null ? "" : mWeiXinBean.getNickname());
			ContentData.exitLbs();
			return HttpConnect.postStringRequest(mBinding_abst);
		}

		@Override
		protected synchronized void onPostExecute(String result)
		{
			DialogUtil.getInstance().dismiss();
			// Checked before checkJson_new: on the password page, erroCode 499 sends username and
			// password under KEY_USERNAME and KEY_PASSWORD to the ACTIVITY_SAFE screen and closes
			// this one without setting a result.
			if (currentIndex == 0 && mBinding_abst.erroCode == 499) // 不安全
			{
				Intent intent = new Intent(BindingUserActivity.this, ClassesManager.ACTIVITY_SAFE);
				intent.putExtra(KEY_USERNAME, mUsername);
				intent.putExtra(KEY_PASSWORD, mPassWord);
				startActivity(intent);
				finish();
				return;
			}
			JsonErroMsg myJsonErro = new JsonErroMsg(BindingUserActivity.this, myErroView);
			// Only when checkJson_new accepts the response does the caller get RES_SUCCESS;
			// otherwise the activity stays open.
			if (myJsonErro.checkJson_new(mBinding_abst))
			{
				setResult(RES_SUCCESS);
				animFinish();
			}
		}
	}

	class GetCodeTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected synchronized void onPreExecute()
		{
			DialogUtil.getInstance().getLoadDialog(context).show();
		}

		@Override
		protected synchronized String doInBackground(String... params)
		{
			// The fixed ACTION value marks the SMS request as one for verify-login.
			mGet_yanZM_abst.setAction(ACTION);
			mGet_yanZM_abst.setMobile(params[0]);
			return HttpConnect.postStringRequest(mGet_yanZM_abst);
		}

		@Override
		protected synchronized void onPostExecute(String result)
		{
			DialogUtil.getInstance().dismiss();
			JsonErroMsg myJsonErro = new JsonErroMsg(BindingUserActivity.this, myErroView);
			if (myJsonErro.checkJson_new(mGet_yanZM_abst))// 检测成功
			{
				// A timer kept from an earlier send is restarted as soon as the check passes; a
				// new timer, with its "sent" message, is created only when erroCode is 0.
				if (mCountDownTimer != null)
					mCountDownTimer.start();
				else if (mGet_yanZM_abst.erroCode == 0)
				{
					// 倒计时一分钟
					mCountDownTimer = new CountDownTimer(millisInFuture, 1000)
					{
						// Ticks once a second down from 60 s; for example 42 000 ms left shows
						// "42S", and the button stays unclickable until onFinish.
						@Override
						public void onTick(long millisUntilFinished)
						{
							// 每隔一秒回调一次onTick()方法
							btn_getcode.setText(millisUntilFinished / 1000 + "S");
							btn_getcode.setClickable(false);
						}

						@Override
						public void onFinish()
						{
							// When the minute is over, the label is restored and the button can be
							// pressed again.
							btn_getcode.setText(R.string.get_code);
							btn_getcode.setClickable(true);
						}
					};
					mCountDownTimer.start();
					ToastUtil.showMessage(getString(R.string.message_already_send));
				}
			}
		}
	}

	/**
	 * overridePendingTransition runs after finish() so that the slide-out animation applies to
	 * this activity's exit.
	 */
	private void animFinish()
	{
		finish();
		overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}

	/**
	 * Adds and removes the prebuilt page views rather than creating new ones; isViewFromObject can
	 * compare by identity because instantiateItem returns the view itself.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter()
	{
		@Override
		public int getCount()
		{
			return mPageview.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView(mPageview.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(mPageview.get(position));
			return mPageview.get(position);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		/**
		 * Page 0 highlights the password tab and shows line_one; any other page highlights the SMS
		 * tab and shows line_two.
		 */
		@Override
		public void onPageSelected(int arg0)
		{
			if (arg0 == 0)
			{
				txt_pwd_binding.setTextColor(TeamUtils.getBaseColor());
				txt_no_pwd_binding.setTextColor(getResources().getColor(R.color.font_3));
			} else
			{
				txt_pwd_binding.setTextColor(getResources().getColor(R.color.font_3));
				txt_no_pwd_binding.setTextColor(TeamUtils.getBaseColor());
			}
			line_one.setVisibility(arg0 == 0 ? View.VISIBLE : View.INVISIBLE);
			line_two.setVisibility(arg0 == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops onTick and onFinish from writing to btn_getcode after the activity is
		// destroyed.
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		mCountDownTimer = null;
	}
}
