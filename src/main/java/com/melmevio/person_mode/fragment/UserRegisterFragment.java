/*
 * Implements user-name registration. When the agreement box is checked and the fields pass
 * validation, it posts a Register_Abst with regtype "u" on a worker thread. If JsonErroMsg accepts
 * the response, it logs in at once through Login_Abst. A successful login finishes the open login
 * activities, sends the "broad_update_FIVE" broadcast, finishes its own activity and opens
 * ClassesManager.ACTIVITY_FILLINFO. QQ values stored by setDataQQ are copied onto the registration
 * request. Both requests share the base class's lock and bRunning, so the login can only start
 * once the registration callback has cleared the flag.
 */
package com.melmevio.person_mode.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.AgreementActy;
import com.iapps.usecenter.acty.SafetyVerifyActy;
import com.iapps.usecenter.acty.View_info_login_Other;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.info.Login_Abst;
import com.melmevio.person_mode.info.Register_Abst;
import com.melmevio.utils.ClassesManager;

public class UserRegisterFragment extends BaseNewFragment {

    /**
     * These five values stay null unless setDataQQ is called before submit; they are copied onto
     * the request unchanged either way.
     */
    private String qq_openid;
    private String con_request_conuin;
    private String con_request_conuin_secret;
    private String con_request_conuintoken;
    private String con_request_isqqshow;

    //设置参数,第三方登录用
    public void setDataQQ(String qq_openid,String con_request_conuin,String con_request_conuin_secret,String con_request_conuintoken,String con_request_isqqshow){
        this.qq_openid = qq_openid;
        this.con_request_conuin = con_request_conuin;
        this.con_request_conuin_secret = con_request_conuin_secret;
        this.con_request_conuintoken = con_request_conuintoken;
        this.con_request_isqqshow = con_request_isqqshow;
    }

    private View view;
    private Button bt_submit;
    private Login_Abst myAbst;
    private Register_Abst registerAbst;
    private EditText ed_user_register, ed_password;
    private GradientDrawable gd;
    /**
     * Starts as true, so the agreement box is drawn checked and submit is allowed until the user
     * taps the box.
     */
    private boolean checkFlag = true;
    private TextView checkBox;
    private TextView ysxy_txt;

    //邮箱注册，未使用
    private String email = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_register, container, false);

        initAll();

        return view;
    }

    @Override
    public void initView() {
        bt_submit = (Button)view.findViewById( R.id.bt_submit);
        ed_user_register = (EditText)view.findViewById( R.id.ed_user_register);
        ed_password = (EditText)view.findViewById( R.id.ed_password);
        checkBox = (TextView)view.findViewById(R.id.tv_cb_checkBox);
        ysxy_txt = (TextView)view.findViewById(R.id.ysxy_txt);
    }

    @Override
    public void initEvent() {
        bt_submit.setOnClickListener(this);
        ysxy_txt.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViewData() {
        // The submit button background has a corner radius of 10. Its colour follows the same
        // TeamUtils.isWhile() rule as the login screen: fixed blue when true, the base colour
        // otherwise.
        gd = new GradientDrawable();
        gd.setCornerRadius(10);
        if(TeamUtils.isWhile())
        {
            gd.setColor(getActivity().getResources().getColor(R.color.blue_color));
        }else
        {
            gd.setColor(TeamUtils.getBaseColor());
        }
        bt_submit.setBackgroundDrawable(gd);
        // Draws the checked state to match the initial checkFlag. The unchecked image is set only
        // by the toggle in onClick.
        if(checkFlag){
            checkBox.setBackgroundResource(R.drawable.person_slct_on);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ysxy_txt:{
                startActivity(new Intent(getActivity(), AgreementActy.class));
            }
            break;
            case R.id.bt_submit:
                // Checks run in order: agreement, empty user name, empty password, then fewer than
                // 6 characters. Each failure shows a toast and returns from onClick before zhuce
                // runs.
                if(!checkFlag){
                    toastMy.toshow("只用阅读并同意隐私协议才能注册！");
                    return;
                }
                if (StringUtils.isEmpty(ed_user_register.getText().toString().trim())) {
                    toastMy.toshow("用户名不能为空！");
                    return;
                }
                if (StringUtils.isEmpty(ed_password.getText().toString().trim())) {
                    toastMy.toshow("登录密码不能为空！");
                    return;
                }
                if (ed_password.getText().toString().trim().length() < 6) {
                    toastMy.toshow("密码至少6位哦！");
                    return;
                }
                zhuce();
                break;
            case R.id.tv_cb_checkBox:{
                // Flips checkFlag and swaps the background image, so the flag and what is shown
                // always change together.
                if (checkFlag) {
                    checkFlag = false;
                    checkBox.setBackgroundResource(R.drawable.person_slct);
                } else {
                    checkFlag = true;
                    checkBox.setBackgroundResource(R.drawable.person_slct_on);
                }
            }
            break;
            default:
                break;
        }
    }

    private void zhuce() {
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        // The check and the set happen under the shared lock; a repeat tap during a running
        // request returns without starting a thread.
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
                    // A new request object is created for each attempt. The field is what lets the
                    // posted runnable read this attempt's result.
                    registerAbst = new Register_Abst();
                    registerAbst.setRegtype("u");
                    // The user name and password are read from the fields on the worker thread
                    // when the request is built, not at tap time.
                    registerAbst.setParam(ed_user_register.getText()
                            .toString(), ed_password.getText().toString(), null,
                            null);

                    //第三方登录
                    registerAbst.qq_openid = qq_openid;
                    registerAbst.con_request_conuin = con_request_conuin;
                    registerAbst.con_request_conuin_secret = con_request_conuin_secret;
                    registerAbst.con_request_conuintoken = con_request_conuintoken;
                    registerAbst.con_request_isqqshow = con_request_isqqshow;

                    // The response is only inspected in the runnable posted below, after this call
                    // returns.
                    HttpConnect.postStringRequest(registerAbst);
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Clearing bRunning before the success branch matters: startLogin
                                // checks the same flag, and if it were still true the automatic
                                // login would return at once.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(registerAbst);
                                }

                                JsonErroMsg checkMyJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                if (checkMyJsonErro.checkJson_new(registerAbst)) {
                                    // The login uses the user name and password stored on the
                                    // registration request rather than reading the fields again.
                                    startLogin(registerAbst.getUsername(), registerAbst.getPassword());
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

    //登录
    private void startLogin(final String userName, final String psd) {
        // Shares the lock with zhuce. It is only reached from zhuce's callback after bRunning has
        // been reset.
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
                    // A new Login_Abst is built for each call, so nothing from an earlier login is
                    // carried over.
                    myAbst = new Login_Abst(getActivity());
                    myAbst.setLogin_type(1);
                    myAbst.setParam(userName,
                            psd, null, null);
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

                                // With erroCode 499, the new account's name and password go to
                                // SafetyVerifyActy and this activity is finished; the fill-info
                                // step is then skipped.
                                if (499 == myAbst.erroCode) {
                                    Intent intent = new Intent(getActivity(), SafetyVerifyActy.class);
                                    intent.putExtra("name", userName);
                                    intent.putExtra("psd", psd);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                    if (myJsonErro.checkJson_new(myAbst)) {
                                        // The static references to LoginActivity and
                                        // View_info_login_Other are checked for null, so only the
                                        // screens that are still open are finished.
                                        if (null != LoginActivity.loginActivity) {
                                            LoginActivity.loginActivity.finish();
                                        }
                                        if (null != View_info_login_Other.view_info_login_other) {
                                            View_info_login_Other.view_info_login_other.finish();
                                        }

                                        //更新UI
                                        Intent intent = new Intent();
                                        intent.setAction("broad_update_FIVE");
                                        AppApplication.getMyContext().sendBroadcast(intent);
                                        getActivity().finish();

                                        //跳转完善信息界面
                                        Intent mIntent = new Intent(getActivity(),
                                                ClassesManager.ACTIVITY_FILLINFO);
                                        mIntent.putExtra("username", ed_user_register.getText().toString().trim());
                                        mIntent.putExtra("usereffigy", myAbst.getAvatar());
                                        startActivity(mIntent);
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
            // This catch only covers failure to create or start the thread. It resets bRunning so
            // another request can start.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }
}
