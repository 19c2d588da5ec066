/*
 * Implements a phone-number login screen where the user asks for an SMS code and then signs in
 * with the phone number and that code. A Get_YanZM_Abst request sends the code, and a Login_Abst
 * request signs in; register, QQ and WeChat entry points are also offered. Both requests run on a
 * new thread and post their results through mHandler. The inherited lock and bRunning flag let
 * only one of the two requests run at a time. After a code is sent, a 60-second MyCount countdown
 * disables the get-code label until it ends.
 */
package com.melmevio.person_mode.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.utils.ProgressDialogUtil;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.RegisterFragment_Acty;
import com.melmevio.person_mode.info.Get_YanZM_Abst;
import com.melmevio.person_mode.info.Login_Abst;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class NoPswLoginFragment extends BaseNewFragment{
	private Button bt_login, bt_register;
	private ImageView iv_qq_login, iv_wx_login;
	private EditText ed_phone,ed_code;
	private TextView tv_getcode;
	private Login_Abst myAbst;
	private GradientDrawable gd, gd1;
	private LinearLayout layoutThird;
	private View viewMagin;
	private View view ;
	private MyCount mc;
	private Get_YanZM_Abst getYanZMAbst;

	/**
	 * The layout and myAbst are assigned before initAll, so anything it triggers can use them. The
	 * WeChat API object is created and registered here, and the iv_wx_login click later sends its
	 * auth request through it.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_nopsw_login, container, false);
		weiXinFlag = true;

		api = WXAPIFactory.createWXAPI(AppApplication.getMyContext(), ConstString.WX_appID);
		api.registerApp(ConstString.WX_appID);
		myAbst = new Login_Abst(getActivity());
		initAll();
		return view;
	}

	@Override
	public void initView() {
		ed_phone = (EditText) view.findViewById(R.id.ed_phone);
		ed_code = (EditText) view.findViewById(R.id.ed_code);
		tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
		bt_register = (Button) view.findViewById(R.id.bt_register);

		bt_login = (Button) view.findViewById(R.id.bt_login);
		iv_qq_login = (ImageView) view.findViewById(R.id.iv_qq_login);
		iv_wx_login = (ImageView) view.findViewById(R.id.iv_wx_login);
		layoutThird = (LinearLayout) view.findViewById(R.id.layoutThird);
		viewMagin = view.findViewById(R.id.viewMagin);

		// The register button stays visible if either phone or username registration is "1".
		if(!"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_phone()) && !"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_username())){
			bt_register.setVisibility(View.GONE);
		}

		// With both QQ and WeChat set to "1" none of these branches runs, so both icons and the
		// margin stay visible. With only one enabled, the other icon and the spacer are hidden.
		// With neither enabled, the whole third-party row is hidden.
		if("1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq()) && !"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat())){
			iv_wx_login.setVisibility(View.GONE);
			viewMagin.setVisibility(View.GONE);
		}else if(!"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq()) && "1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat())){
			iv_qq_login.setVisibility(View.GONE);
			viewMagin.setVisibility(View.GONE);
		}else if(!"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq()) && !"1".equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat())){
			layoutThird.setVisibility(View.GONE);
		}
	}

	@Override
	public void initEvent() {
		bt_register.setOnClickListener(this);

		bt_login.setOnClickListener(this);
		tv_getcode.setOnClickListener(this);
		iv_qq_login.setOnClickListener(this);
		iv_wx_login.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {
		// gd is the solid fill for the login button, and gd1 is a white fill with a 1 px outline
		// for the register button. Both use the same accent: blue_color when TeamUtils.isWhile()
		// is true, else TeamUtils.getBaseColor().
		gd = new GradientDrawable();
		gd1 = new GradientDrawable();
		gd.setCornerRadius(10);
		gd1.setCornerRadius(10);
		gd1.setShape(GradientDrawable.RECTANGLE);
		gd1.setColor(getActivity().getResources().getColor(R.color.white));
		if(TeamUtils.isWhile()){
			bt_register.setTextColor(getActivity().getResources().getColor(R.color.blue_color));
			gd.setColor(getActivity().getResources().getColor(R.color.blue_color));
			gd1.setStroke(1, getActivity().getResources().getColor(R.color.blue_color));
		}else{
			bt_register.setTextColor(TeamUtils.getBaseColor());
			gd.setColor(TeamUtils.getBaseColor());
			gd1.setStroke(1, TeamUtils.getBaseColor());
		}
		bt_login.setBackgroundDrawable(gd);
		bt_register.setBackgroundDrawable(gd1);

		TeamUtils.setTextViewText(tv_getcode);
	}

	/**
	 * This is cleared after one WeChat auth request is sent, so repeated taps do nothing until
	 * onResume sets it back to true.
	 */
	private boolean weiXinFlag = true;
	IWXAPI api;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The checks run in order (empty, phone format, network), and only the first failing
			// one shows a message.
			case R.id.tv_getcode:
				if(TextUtils.isEmpty(ed_phone.getText().toString())){
					toastMy.toshow("手机号不能为空！");
				}else if(!Util.checkPhoneNum(ed_phone.getText().toString())){
					toastMy.toshow("输入正确的手机号哦！");
				}else if(!NetHelp.isNetworkConn()){
					toastMy.toshow(getActivity().getResources().getText(R.string.erro_no_net).toString());
				}else{
					getYzmCode();
				}
				break;
			case R.id.bt_login:
				if(TextUtils.isEmpty(ed_phone.getText().toString())){
					toastMy.toshow("手机号不能为空！");
				}else if(!Util.checkPhoneNum(ed_phone.getText().toString())){
					toastMy.toshow("请输入正确的手机号！");
				}else if(StringUtils.isEmpty(ed_code.getText().toString().trim())){
					toastMy.toshow("验证码不能为空!");
				}else{
					startLogin(ed_phone.getText().toString() ,ed_code.getText().toString());
				}
				break;
			case R.id.bt_register:
				startActivity(new Intent(getActivity(), RegisterFragment_Acty.class));
				break;
			case R.id.iv_wx_login:
				if(!new GameUtils(getActivity()).checkPackage("com.tencent.mm")){
					toastMy.toshow("抱歉，您暂未安装微信客户端");
					break;
				}else{
					toastMy.toshow("微信登录中...");
					// The "logging in" toast shows even when weiXinFlag is false and no new
					// request is sent.
					if(weiXinFlag){
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
						weiXinFlag = false;
						break;
					}
					break;
				}
			case R.id.iv_qq_login:
				qqWeb();
				break;
			default:
				break;
		}
	}


	/**
	 * Drives the get-code label countdown: disabled with a seconds count while running, and
	 * re-enabled with its default text when finished.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			try {
				if(tv_getcode!=null){
					tv_getcode.setEnabled(false);
					// This gray is replaced a few lines below by the accent color, so the label
					// ends up in the accent color. The seconds use integer division, for example
					// 59500 ms shows 59.
					tv_getcode.setTextColor(getResources().getColor( R.color.gray));
					tv_getcode.setText("重新获取(" + (millisUntilFinished) / 1000 + ")");
					if(TeamUtils.isWhile()){
						tv_getcode.setTextColor(getActivity().getResources().getColor(R.color.blue_color));
					}else{
						tv_getcode.setTextColor(TeamUtils.getBaseColor());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinish() {
			try {
				if(tv_getcode!=null){
					tv_getcode.setEnabled(true);
					TeamUtils.setTextViewText(tv_getcode);
					tv_getcode.setText(R.string.register_get_verify);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Signs in on a background thread using login type 2 and the mobile and code as the last two
	 * parameters. On success the activity is closed.
	 */
	private void startLogin(final String mobile, final String code){
		// The loading dialog is shown before the bRunning check, so it appears even when the call
		// returns early because another request is running.
		DialogUtil.getInstance().getLoadDialog(getActivity()).show();
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					myAbst.setLogin_type(2);
					myAbst.setTimes(1);
					myAbst.setParam( null ,null,mobile,code);
					ContentData.exitLbs();
					// The response is read from myAbst afterwards, inside the Runnable posted to
					// mHandler.
					HttpConnect.postStringRequest(myAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// bRunning is cleared first, so a later request can start even if
								// the handling below throws.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
								// Only a response that passes checkJson_new closes the screen.
								// Otherwise the screen stays open and JsonErroMsg handles the
								// response.
								if (myJsonErro.checkJson_new(myAbst)) {
									animFinish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			}).start();
		}
		catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}

	private void qqWeb(){
		Intent mIntent = new Intent(getActivity(), ClearWebViewActivity.class);
		mIntent.putExtra("URL", URLApiInfo.qqWebClient);
		mIntent.putExtra("title", "QQ登录");
		// This starts the activity from the host activity, so the result with request code 1111
		// goes to the activity's onActivityResult, not this fragment's.
		getActivity().startActivityForResult(mIntent, 1111);
	}

	public void animFinish(){
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.bottom_top, R.anim.bottom_out);
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so WeChat login can be tried again, for example
		// after coming back from the WeChat app.
		weiXinFlag = true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Stops the countdown so it no longer ticks against the destroyed fragment.
			if (mc != null) {
				mc.cancel();
				mc = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This is not an override. It returns true for every key code, and only the back key closes
	 * the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			animFinish();
		}
		return true;
	}

	/**
	 * Requests a login SMS code for the entered phone number. Its result decides whether the
	 * countdown starts or stops.
	 */
	private void getYzmCode(){
		synchronized (lock) {
			if (bRunning)
				return;
			bRunning = true;
		}
		try {
			new Thread(new Runnable() {

				@Override
				public void run() {
					getYanZMAbst = new Get_YanZM_Abst( );
					getYanZMAbst.setAction("verify_login");
					// The phone text is read here, on the background thread, rather than being
					// passed in from the click handler.
					getYanZMAbst.setMobile(ed_phone.getText().toString().trim());
					HttpConnect.postStringRequest(getYanZMAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								ProgressDialogUtil.stopProgressBar();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(getYanZMAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
								// A failed check cancels any running countdown. On success, the
								// countdown starts only when erroCode is 0, running 60000 ms in
								// 1000 ms ticks.
								if (!myJsonErro.checkJson_new(getYanZMAbst)) {
									if (mc != null) {
										mc.cancel();
										mc = null;
									}
								}else{
									if (getYanZMAbst.erroCode==0) {
										mc = new MyCount(60000, 1000);
										mc.start();
										toastMy.toshow("短信已发送，请稍后...");
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			}).start();
		}
		catch (Exception e) {
			e.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
