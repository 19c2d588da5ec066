/*
 * Registers a user by phone number, in two network steps. The phone number is checked before an
 * SMS verification code is requested, and a 60-second countdown then blocks new requests. On
 * submit, the phone number, username and code are posted together with any QQ values stored
 * through setDataQQ. If registration succeeds, the same mobile and code are posted as a login, and
 * the user is sent on to a fill-info screen. Each request runs on a new thread and hands its
 * result back through mHandler. The shared lock and bRunning flag let only one of the three
 * requests run at a time.
 */
package com.melmevio.person_mode.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.AgreementActy;
import com.iapps.usecenter.acty.View_info_login_Other;
import com.iapps.usecenter.utils.ProgressDialogUtil;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.info.Get_YanZM_Abst;
import com.melmevio.person_mode.info.Login_Abst;
import com.melmevio.person_mode.info.Register_Abst;
import com.melmevio.utils.ClassesManager;

public class MobileRegisterFragment extends BaseNewFragment {

    private Button bt_submit;
    private EditText ed_user_register, ed_phone, ed_code;
    private TextView tv_getcode;
    private TextView checkBox;
    /**
     * Starts true, so the agreement box begins checked. Each tap on tv_cb_checkBox flips it, and
     * submit is refused while it is false.
     */
    private boolean checkFlag = true;
    private TextView ysxy_txt;
    private GradientDrawable gd;
    private Register_Abst registerAbst;
    private Get_YanZM_Abst getYanZMAbst;
    /**
     * Kept in a field so that the posted result callback can read the same login request that the
     * worker thread sent.
     */
    private Login_Abst myAbst;

    /**
     * Holds the current countdown so that a failed code request or onDestroy can cancel it. It is
     * null until the first successful code request.
     */
    private MyCount mc;
    private View view;
    /**
     * Values passed in through setDataQQ. They stay null unless that method is called before
     * submit, and zhuce copies them onto the registration request as they are.
     */
    private String qq_openid, con_request_conuin, con_request_conuin_secret, con_request_conuintoken,
            con_request_isqqshow;
    String email = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before initAll runs, because initView looks up every widget
        // through this field.
        view = inflater.inflate(R.layout.fragment_mobile_register, container, false);
        initAll();
        return view;
    }

    /**
     * Only stores the five values. They take effect on the next zhuce call, so this must be called
     * before the user submits.
     */
    public void setDataQQ(String qqOpenid, String conRequestConuin, String conRequestConuinSecret, String conRequestConuintoken, String conRequestIsqqshow) {
        qq_openid = qqOpenid;
        con_request_conuin = conRequestConuin;
        con_request_conuin_secret = conRequestConuinSecret;
        con_request_conuintoken = conRequestConuintoken;
        con_request_isqqshow = conRequestIsqqshow;

    }

    @Override
    public void initView() {
        bt_submit = (Button) view.findViewById(R.id.bt_submit);
        ed_user_register = (EditText) view.findViewById(R.id.ed_user_register);
        ed_phone = (EditText) view.findViewById(R.id.ed_phone);
        ed_code = (EditText) view.findViewById(R.id.ed_code);
        tv_getcode = (TextView) view.findViewById(R.id.tv_getcode);
        checkBox = (TextView) view.findViewById(R.id.tv_cb_checkBox);
        ysxy_txt = (TextView) view.findViewById(R.id.ysxy_txt);
    }

    @Override
    public void initEvent() {
        bt_submit.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        ysxy_txt.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // Checks run in order: empty, then phone format, then network. Only when all pass
                // is a code requested, and each failure shows its own toast.
                if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                    toastMy.toshow("手机号不能为空！");
                } else {
                    if (Util.checkPhoneNum(ed_phone.getText().toString())) {
                        if (NetHelp.isNetworkConn()) {
                            //执行验证码方法
                            getYzmCode();
                        } else {
                            toastMy.toshow(getActivity().getResources().getText(R.string.erro_no_net).toString());
                        }
                    } else {
                        toastMy.toshow("输入正确的手机号哦！");
                    }
                }

                break;

            case R.id.ysxy_txt:
                startActivity(new Intent(getActivity(), AgreementActy.class));
                break;

            case R.id.bt_submit:
                // The agreement check comes first, so an unchecked box blocks registration even
                // when every field is filled.
                if (!checkFlag) {
                    toastMy.toshow("只用阅读并同意隐私协议才能注册！");
                    return;
                }
                if (TextUtils.isEmpty(ed_phone.getText().toString())) {
                    toastMy.toshow("手机号不能为空！");
                } else {
                    if (!Util.checkPhoneNum(ed_phone.getText().toString())) {
                        toastMy.toshow("请输入正确的手机号！");
                    } else {
                        // Username and code are trimmed for these emptiness checks, but zhuce
                        // sends the untrimmed text.
                        if (StringUtils.isEmpty(ed_user_register.getText().toString().trim())) {
                            toastMy.toshow("用户名不能为空！");
                        } else {
                            if (StringUtils.isEmpty(ed_code.getText().toString().trim())) {
                                toastMy.toshow("验证码不能为空!");
                            } else {
                                //执行注册方法
                                zhuce();
                            }
                        }
                    }
                }

                break;

            case R.id.tv_cb_checkBox:
                // The drawable is swapped together with the flag, so the box image matches the
                // state that submit checks.
                if (checkFlag) {
                    checkFlag = false;
                    checkBox.setBackgroundResource(R.drawable.person_slct);
                } else {
                    checkFlag = true;
                    checkBox.setBackgroundResource(R.drawable.person_slct_on);
                }
                break;

            default:
                break;
        }
    }

    //执行注册
    private void zhuce(){
        // The load dialog is shown before the busy check. The dialog is dismissed in the posted
        // callback once the request finishes.
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        // If another request is still running, the method returns and nothing is sent. Otherwise
        // bRunning is claimed under lock until the callback clears it.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    registerAbst = new Register_Abst();
                    // "m" is the registration type sent for phone sign-up. The parameters are
                    // username, null, phone and code, in that order.
                    registerAbst.setRegtype("m");//代表是手机注册
                    registerAbst.setParam(ed_user_register.getText().toString(), null, ed_phone.getText().toString(), ed_code.getText().toString());

                    //QQ登录需要传递的参数
                    registerAbst.qq_openid = qq_openid;
                    registerAbst.con_request_conuin = con_request_conuin;
                    registerAbst.con_request_conuin_secret = con_request_conuin_secret;
                    registerAbst.con_request_conuintoken = con_request_conuintoken;
                    registerAbst.con_request_isqqshow = con_request_isqqshow;

                    // Blocks this worker thread until the request returns. The result is then read
                    // from registerAbst on the handler's thread.
                    HttpConnect.postStringRequest(registerAbst);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    // bRunning is cleared before startLogin can be called below.
                                    // Without this, startLogin would see the flag still set and
                                    // return without logging in.
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                // When StringUtils.isList reports false for myAbstList, the
                                // finished request is taken out of that list.
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(registerAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                if (myJsonErro.checkJson_new(registerAbst)) {
                                    // Login reuses the mobile and code read back from the
                                    // registration request, so the user signs in without typing
                                    // again.
                                    startLogin(registerAbst.getMobile(),registerAbst.getCode());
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
    public void initData() {
    }

    @Override
    public void initViewData() {
        //设置圆角矩形的背景色
        gd = new GradientDrawable();
        // Gives the submit button rounded corners with a 10f radius. Its colour is blue_color when
        // TeamUtils.isWhile() is true, and TeamUtils.getBaseColor() otherwise.
        gd.setCornerRadius(10f);
        if (TeamUtils.isWhile()) {
            gd.setColor(getActivity().getResources().getColor(R.color.blue_color));
        } else {
            gd.setColor(TeamUtils.getBaseColor());
        }
        bt_submit.setBackgroundDrawable(gd);

        // Sets the checked image at start-up to match checkFlag's initial true value.
        if (checkFlag){
            checkBox.setBackgroundResource(R.drawable.person_slct_on);
        }
        //设置验证码文本颜色
        TeamUtils.setTextViewText(tv_getcode);

    }

    // 手机登录
    private void startLogin(final String mobile,final String code) {

        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        synchronized (lock) {
            if (bRunning) {

                return;
            }
            bRunning = true;
        }
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Login type 2 with mobile and code as the third and fourth parameters.
                    // ContentData.exitLbs() is called before the post.
                    myAbst = new Login_Abst(getActivity());

                    myAbst.setLogin_type(2);
                    myAbst.setParam(null, null,mobile,code);
                    ContentData.exitLbs();
                    HttpConnect.postStringRequest(myAbst);

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }
                                JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                if (myJsonErro.checkJson_new(myAbst)) {
                                    // On success, any open LoginActivity or View_info_login_Other
                                    // instance held in their static fields is finished, and
                                    // "broad_update_FIVE" is broadcast app-wide.
                                    if (LoginActivity.loginActivity != null) {
                                        LoginActivity.loginActivity.finish();
                                    }

                                    if (View_info_login_Other.view_info_login_other != null) {
                                        View_info_login_Other.view_info_login_other.finish();
                                    }

                                    Intent intent = new Intent();
                                    intent.setAction("broad_update_FIVE");
                                    AppApplication.getMyContext().sendBroadcast(intent);
                                    getActivity().finish();

                                    // The fill-info screen gets the trimmed username and the
                                    // avatar from the login response as the "username" and
                                    // "usereffigy" extras.
                                    Intent mIntent = new Intent(getActivity(), ClassesManager.ACTIVITY_FILLINFO);
                                    mIntent.putExtra("username", ed_user_register.getText().toString().trim());
                                    mIntent.putExtra("usereffigy", myAbst.getAvatar());
                                    startActivity(mIntent);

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

    //获取验证码的方法
    private void getYzmCode() {
        // Unlike zhuce, no load dialog is shown here. A tap during another running request is
        // silently ignored.
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getYanZMAbst = new Get_YanZM_Abst();

                    getYanZMAbst.setAction("verifycode");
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
                                // If the JSON check fails, any running countdown is cancelled and
                                // onFinish is called by hand, so the get-code text is re-enabled
                                // at once.
                                if(!myJsonErro.checkJson_new(getYanZMAbst)){
                                    if (mc != null) {
                                        mc.cancel();
                                        mc.onFinish();
                                    }
                                }else if (getYanZMAbst.erroCode == 0) {
                                    // 倒计时60s，更新button的文字
                                    mc = new MyCount(60000, 1000);
                                    mc.start();//开始计时

                                    toastMy.toshow("短信已发送，请稍后...");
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
    public void onDestroy() {
        super.onDestroy();
        try {
            // The countdown is cancelled here so that its callbacks stop touching the views after
            // the fragment is destroyed.
            if (mc != null) {
                mc.cancel();
                mc = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕
        @Override
        public void onFinish() {
            try {
                // 更新btn的字样
                if (tv_getcode != null) {
                    tv_getcode.setEnabled(true);
                    TeamUtils.setTextViewText(tv_getcode);
                    tv_getcode.setText(R.string.register_get_verify);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 计时过程
        @Override
        public void onTick(long millisUntilFinished) {
            try {
                if (tv_getcode != null) {
                    // Keeps the text disabled during the countdown. For example, 59500 ms left
                    // shows "重新获取(59)", because integer division by 1000 drops the remainder.
                    tv_getcode.setEnabled(false);
                    tv_getcode.setTextColor(getResources().getColor(R.color.gray));
                    tv_getcode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                    // The gray colour set above is replaced at once by the theme colour, using the
                    // same rule as the submit button.
                    if (TeamUtils.isWhile()) {
                        tv_getcode.setTextColor(getActivity().getResources().getColor(R.color.blue_color));
                    } else {
                        tv_getcode.setTextColor(TeamUtils.getBaseColor());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
