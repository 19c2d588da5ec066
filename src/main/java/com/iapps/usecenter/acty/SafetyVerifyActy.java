/*
 * Reached when a login needs a security answer. It takes the account name and password from the
 * Intent, lets the user pick a question and type an answer, then repeats the login on a worker
 * thread with those values added. The result comes back through mHandler on the UI thread. On
 * success it also closes the open login screen and returns RESULT_OK to its caller. bRunning,
 * guarded by lock, keeps a second tap from starting a parallel login.
 */
package com.iapps.usecenter.acty;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.info.Login_Abst;

/**
 * 安全提问: 账号设置了安全提问时(登录返回 -499), 选择问题并填写答案后重新登录
 */
public class SafetyVerifyActy extends BaseActivity {
	/** 论坛的安全提问, 下标即 questionid */
	private static final String[] QUESTIONS = { "请选择安全提问", "母亲的名字", "爷爷的名字", "父亲出生的城市",
			"您其中一位老师的名字", "您个人计算机的型号", "您最喜欢的餐馆名称", "驾驶执照最后四位数字" };

	private TopTitleView myTopBar;
	private TextView safety_username;
	private Spinner safety_question;
	private EditText safety_answer;
	private Button safety_submit;

	private String name = "";
	private String psd = "";
	private Login_Abst myAbst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_verify);
		// Missing extras leave these null in place of the "" defaults, and the prompt then shows
		// "null" as the account.
		name = getIntent().getStringExtra("name");
		psd = getIntent().getStringExtra("psd");
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		safety_username = (TextView) findViewById(R.id.safety_username);
		safety_question = (Spinner) findViewById(R.id.safety_question);
		safety_answer = (EditText) findViewById(R.id.safety_answer);
		safety_submit = (Button) findViewById(R.id.safety_submit);
	}

	@Override
	public void initViewData() {
		myTopBar.top_title.setText("安全提问");
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		safety_username.setText("账号 " + name + " 设置了安全提问，请回答后登录");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, QUESTIONS);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		safety_question.setAdapter(adapter);
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);
		// When TeamUtils.isWhile() is true, the button uses the blue_color resource; otherwise it
		// uses TeamUtils' base color.
		if (TeamUtils.isWhile()) {
			gd.setColor(getResources().getColor(R.color.blue_color));
		} else {
			gd.setColor(TeamUtils.getBaseColor());
		}
		safety_submit.setBackgroundDrawable(gd);
	}

	@Override
	public void initData() {
		myAbst = new Login_Abst(this);
		// QQ 绑定时(View_info_login_Other)带上 QQ 的参数
		myAbst.qq_openid = getIntent().getStringExtra("qq_openid");
		myAbst.con_request_conuin = getIntent().getStringExtra("con_request_conuin");
		myAbst.con_request_conuin_secret = getIntent().getStringExtra("con_request_conuin_secret");
		myAbst.con_request_conuintoken = getIntent().getStringExtra("con_request_conuintoken");
		myAbst.con_request_isqqshow = getIntent().getStringExtra("con_request_isqqshow");
	}

	@Override
	public void initEvent() {
		safety_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.safety_submit:
			// Position 0 is the placeholder prompt and -1 means nothing is selected, so both fail
			// the check below. Positions 1 to 7 map straight to question ids.
			int questionid = safety_question.getSelectedItemPosition();
			String answer = safety_answer.getText().toString().trim();
			if (questionid < 1) {
				toastMy.toshow("请选择安全提问！");
			} else if (StringUtils.isEmpty(answer)) {
				toastMy.toshow("答案不能为空！");
			} else {
				startLogin(questionid, answer);
			}
			break;
		default:
			break;
		}
	}

	// 带安全提问登录
	private void startLogin(final int questionid, final String answer) {
		// The flag is checked and set under one lock, so two quick taps cannot both get past it.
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
					// All of these setters must run before postStringRequest, which reads myAbst
					// on this same thread.
					myAbst.setLogin_type(1);
					myAbst.setTimes(2);
					myAbst.setHasVerify(true);
					myAbst.setQuestionid(questionid);
					myAbst.setAnswer(answer);
					myAbst.setParam(name, psd, null, null);
					ContentData.exitLbs();
					HttpConnect.postStringRequest(myAbst);
					// The UI work waits for the blocking request to finish, then runs on the
					// thread mHandler belongs to.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The flag is cleared before the reply is checked, so a wrong
								// answer can be retried.
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								JsonErroMsg myJsonErro = new JsonErroMsg(SafetyVerifyActy.this, myErroView);
								if (myJsonErro.checkJson_new(myAbst)) {
									// The static reference is checked for null before the login
									// screen underneath is finished.
									if (LoginActivity.loginActivity != null) {
										LoginActivity.loginActivity.finish();
									}
									setResult(RESULT_OK);
									finish();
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
			// If the thread cannot start, the flag is reset so submit works again.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
