/*
 * Binds a QQ identity to an existing forum account. The user types a name and password, and a
 * login request is sent that also carries the QQ values passed in through the Intent. onCreate
 * reads those extras before calling initAll, and a tap on the login button validates the input
 * before calling startLogin. startLogin sends the request on a worker thread, then posts the
 * result back through mHandler. An erroCode of 499 forwards everything to SafetyVerifyActy; any
 * other result finishes with RESULT_OK once the JSON check passes.
 */
package com.iapps.usecenter.acty;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.Login_Abst;

/**
 * QQ 登录后 QQ 还未绑定论坛账号: 用已有账号登录, 同时绑定这个 QQ
 */
public class View_info_login_Other extends BaseActivity {
	/**
	 * Public static handle to the most recently created instance. It is set in onCreate and
	 * cleared in onDestroy only while it still refers to this object, so an older screen destroyed
	 * after a newer one does not wipe the newer reference.
	 */
	public static View_info_login_Other view_info_login_other = null;

	private TopTitleView myTopBar;
	private EditText bind_ed_user, bind_ed_password;
	private Button bind_bt_login;

	private String qq_openid;
	private String con_request_conuin;
	private String con_request_conuin_secret;
	private String con_request_conuintoken;
	private String con_request_isqqshow;
	private Login_Abst myAbst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view_info_login_other = this;
		setContentView(R.layout.view_info_login_other);
		// All five QQ extras are read here. They are later copied both into the login request and,
		// on erroCode 499, into the Intent for SafetyVerifyActy; a missing extra arrives as null.
		qq_openid = getIntent().getStringExtra("qq_openid");
		con_request_conuin = getIntent().getStringExtra("con_request_conuin");
		con_request_conuin_secret = getIntent().getStringExtra("con_request_conuin_secret");
		con_request_conuintoken = getIntent().getStringExtra("con_request_conuintoken");
		con_request_isqqshow = getIntent().getStringExtra("con_request_isqqshow");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		bind_ed_user = (EditText) findViewById(R.id.bind_ed_user);
		bind_ed_password = (EditText) findViewById(R.id.bind_ed_password);
		bind_bt_login = (Button) findViewById(R.id.bind_bt_login);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("绑定账号");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);
		// The white skin gets a fixed blue button; every other skin uses the theme colour from
		// TeamUtils.getBaseColor(). The corner radius of 10 is in pixels.
		if (TeamUtils.isWhile()) {
			gd.setColor(getResources().getColor(R.color.blue_color));
		} else {
			gd.setColor(TeamUtils.getBaseColor());
		}
		bind_bt_login.setBackgroundDrawable(gd);
	}

	@Override
	public void initData() {
		myAbst = new Login_Abst(this);
	}

	@Override
	public void initEvent() {
		bind_bt_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_bt_login:
			String lName = bind_ed_user.getText().toString().trim();
			String lPassWord = bind_ed_password.getText().toString().trim();
			// Both fields are trimmed first, so input of only spaces counts as empty. A trimmed
			// password of 5 characters, for example "abcde", is then rejected by the length check
			// below.
			if (StringUtils.isEmpty(lName) || StringUtils.isEmpty(lPassWord)) {
				toastMy.toshow("用户名和密码不能为空！");
			} else if (lPassWord.length() < 6) {
				toastMy.toshow("密码至少6位哦！");
			} else {
				startLogin(lName, lPassWord);
			}
			break;
		default:
			break;
		}
	}

	// 登录并绑定 QQ
	private void startLogin(final String userName, final String psd) {
		// bRunning, guarded by lock, makes a second tap return at once while a request is in
		// flight. It is reset on the main thread after the response, or in the outer catch if the
		// thread cannot be started.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().getLoadDialog(this).show();
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Every field is set on the shared myAbst before postStringRequest. The
					// Runnable posted afterwards reads erroCode and the JSON result from that same
					// object.
					myAbst.setLogin_type(1);
					myAbst.setTimes(1);
					myAbst.setParam(userName, psd, null, null);
					myAbst.qq_openid = qq_openid;
					myAbst.con_request_conuin = con_request_conuin;
					myAbst.con_request_conuin_secret = con_request_conuin_secret;
					myAbst.con_request_conuintoken = con_request_conuintoken;
					myAbst.con_request_isqqshow = con_request_isqqshow;
					ContentData.exitLbs();
					HttpConnect.postStringRequest(myAbst);
					// The dialog, toast and activity calls run inside this posted Runnable, not on
					// the worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								// The name, password and all QQ extras go on to SafetyVerifyActy,
								// and this screen finishes without setting a result.
								if (499 == myAbst.erroCode) {
									// 账号设置了安全提问
									Intent intent = new Intent(View_info_login_Other.this, SafetyVerifyActy.class);
									intent.putExtra("name", userName);
									intent.putExtra("psd", psd);
									intent.putExtra("qq_openid", qq_openid);
									intent.putExtra("con_request_conuin", con_request_conuin);
									intent.putExtra("con_request_conuin_secret", con_request_conuin_secret);
									intent.putExtra("con_request_conuintoken", con_request_conuintoken);
									intent.putExtra("con_request_isqqshow", con_request_isqqshow);
									startActivity(intent);
									finish();
								} else {
									// myErroView is handed to JsonErroMsg for its error display.
									// Only when checkJson_new returns true does the screen return
									// RESULT_OK; otherwise it stays open and can be retried.
									JsonErroMsg myJsonErro = new JsonErroMsg(View_info_login_Other.this, myErroView);
									if (myJsonErro.checkJson_new(myAbst)) {
										setResult(RESULT_OK);
										finish();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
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
	protected void onDestroy() {
		super.onDestroy();
		if (view_info_login_other == this) {
			view_info_login_other = null;
		}
	}
}
