/*
 * Implements the password login screen. It fills the fields from the host activity's "loginName"
 * and "password" extras, validates them, and posts a Login_Abst request on a worker thread. The
 * result is handled through mHandler, which either opens SafetyVerifyActy or closes the screen.
 * Server settings read from AppApplication decide whether the register button and the QQ and
 * WeChat icons are shown. WeChat login goes through the IWXAPI registered in onCreateView, and QQ
 * login opens a web page. The base class's lock and bRunning pair lets only one login run at a
 * time.
 */
package com.melmevio.person_mode.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.httpApi.ConstString;
import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.acty.SafetyVerifyActy;
import com.brivotra.activity.ClearWebViewActivity;
import com.brivotra.app.URLApiInfo;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.person_mode.activity.RegisterFragment_Acty;
import com.melmevio.person_mode.info.Login_Abst;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PswLoginFragment extends BaseNewFragment {

    private View view;
    private Button bt_register, bt_login;
    private EditText ed_user, ed_password;

    /**
     * Created once in onCreateView and reused for every attempt; its erroCode and parsed result
     * are read only after the request returns.
     */
    private Login_Abst myAbst;
    private GradientDrawable gd, gd1;

    // 第三方授权登录模块
    private ImageView iv_wx_login, iv_qq_login;
    private LinearLayout layoutThird;
    private View viewMagin;

    IWXAPI api;// 微信api
    /**
     * Overwritten in onCreateView with the intent extras, which are null when the extra is absent;
     * initData checks them with TextUtils.isEmpty before use.
     */
    private String loginName = "";
    private String loginPsd = "";

    //防止重复发起微信授权请求，回到界面时重置
    private boolean weiXinFlag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view has to be inflated before initAll, because initView looks up every widget
        // through it.
        view = inflater.inflate(R.layout.fragment_psw_login, container, false);

        myAbst = new Login_Abst(getActivity());


        loginName = getActivity().getIntent().getStringExtra("loginName");
        loginPsd = getActivity().getIntent().getStringExtra("password");

        // The API is created and registered with ConstString.WX_appID here, so the sendReq in
        // onClick always runs on a registered instance.
        api = WXAPIFactory.createWXAPI(getActivity(), ConstString.WX_appID);
        api.registerApp(ConstString.WX_appID);//微信注册id

        weiXinFlag = true;

        initAll();

        return view;
    }


    @Override
    public void initView() {
        ed_user = (EditText) view.findViewById(R.id.ed_user);
        ed_password = (EditText) view.findViewById(R.id.ed_password);
        bt_register = (Button) view.findViewById(R.id.bt_register);
        bt_login = (Button) view.findViewById(R.id.bt_login);
        //第三方登录
        iv_qq_login = (ImageView) view.findViewById(R.id.iv_qq_login);
        iv_wx_login = (ImageView) view.findViewById(R.id.iv_wx_login);
        layoutThird = (LinearLayout) view.findViewById(R.id.layoutThird);
        viewMagin = view.findViewById(R.id.viewMagin);

        // 手机号和用户名注册都未开启时隐藏注册按钮
        if(!("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_phone())
                && !("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getRegister_username()))
        {
            bt_register.setVisibility(View.GONE);
        }

        // 三方登录
       if(("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq())
               && !("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat()))
       {
           iv_wx_login.setVisibility(View.GONE);
           viewMagin.setVisibility(View.GONE);
       }else if(!("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq())
               && ("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat()))
       {
           iv_qq_login.setVisibility(View.GONE);
           viewMagin.setVisibility(View.GONE);
       }
       else if(!("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_qq())
               && !("1").equals(AppApplication.getInstance().loading_Bbs_Abst.getSetting_Bean().getLogin_wechat()))
       {
           layoutThird.setVisibility(View.GONE);
       }
    }

    @Override
    public void initEvent() {
        bt_register.setOnClickListener(this);
        bt_login.setOnClickListener(this);

        iv_qq_login.setOnClickListener(this);
        iv_wx_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:// 登录
            {
                // Both values are trimmed, so a password of spaces counts as empty in startLogin.
                String lName = ed_user.getText().toString().trim();
                String lPassWord = ed_password.getText().toString().trim();
                startLogin(lName, lPassWord);
            }
            break;
            case R.id.bt_register:// 注册
            {

                startActivity(new Intent(getActivity(), RegisterFragment_Acty.class));
            }
            break;
            case R.id.iv_wx_login:// 微信登录
            {
                // If the WeChat package is not installed, the toast is shown and break leaves the
                // switch, so no auth request is sent.
                if (!(new GameUtils(getActivity())).checkPackage("com.tencent.mm")) {
                    toastMy.toshow("抱歉，您暂未安装微信客户端");
                    break;
                }
                toastMy.toshow("微信登录中...");
                // After one request the flag stays false until onResume. Taps made before the user
                // comes back only show the toast.
                if (weiXinFlag) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                    weiXinFlag = false;
                }
            }
            break;
            case R.id.iv_qq_login:// QQ登录
            {
                qqWeb();

            }
            break;
            default:
                break;
        }
    }

    //登录
    private void startLogin(final String userName, final String psd) {
        // Checks run in order: empty name or password first, then length. For example, "abc12" has
        // 5 characters and is rejected with the minimum-length toast.
        if (StringUtils.isEmpty(userName)
                || StringUtils.isEmpty(psd)) {
            toastMy.toshow("用户名和密码不能为空！");
            return;
        }
        if (psd.length() < 6) {
            toastMy.toshow("密码至少6位哦！");
            return;
        }
        DialogUtil.getInstance().getLoadDialog(getActivity()).show();
        // The check and the set happen under one lock, so a second tap while a request is running
        // returns without starting another thread.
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
                    myAbst.setLogin_type(1);
                    myAbst.setTimes(1);
                    myAbst.setParam(userName,
                            ed_password.getText().toString(), null,
                            null);
                    ContentData.exitLbs();
                    // The outcome is read from myAbst only in the posted runnable below, after
                    // this call has returned.
                    HttpConnect.postStringRequest(myAbst);

                    // Dialog, view and activity work is posted through mHandler rather than done
                    // on the worker thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // bRunning is cleared before anything else, so a later attempt can
                                // still start even if the steps below throw.
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (!StringUtils.isList(myAbstList)) {
                                    myAbstList.remove(myAbst);
                                }

                                // With erroCode 499, the name and password are passed to
                                // SafetyVerifyActy and the host activity is finished. Any other
                                // code goes to JsonErroMsg, and the screen closes only when
                                // checkJson_new accepts the response.
                                if (499 == myAbst.erroCode) {
                                    Intent intent = new Intent(getActivity(), SafetyVerifyActy.class);
                                    intent.putExtra("name", userName);
                                    intent.putExtra("psd", ed_password.getText().toString());
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    JsonErroMsg myJsonErro = new JsonErroMsg(getActivity(), myErroView);
                                    if (myJsonErro.checkJson_new(myAbst)) {
                                        animFinish();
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
            // the user can try again.
            ex.printStackTrace();
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Finishes the host activity and then sets its exit animation; overridePendingTransition takes
     * effect because it follows finish.
     */
    public void animFinish() {
        getActivity().finish();
        getActivity().overridePendingTransition(
                R.anim.bottom_top,
                R.anim.bottom_out);
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(loginName)) {
            ed_user.setText(loginName);
            ed_user.setSelection(loginName.length());
        }
        if (!TextUtils.isEmpty(loginPsd)) {
            ed_password.setText(loginPsd);
        }
    }

    @Override
    public void initViewData() {

        // gd is the filled background of the login button. gd1 is the white, outlined background
        // of the register button. Both have a corner radius of 10.
        gd = new GradientDrawable();
        gd1 = new GradientDrawable();
        gd1.setCornerRadius(10);
        gd1.setColor(getActivity().getResources().getColor(R.color.white));
        gd1.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(10);
        // When TeamUtils.isWhile() is true, the fixed blue colour is used for the fill, the
        // outline and the register text; otherwise TeamUtils.getBaseColor() is used.
        if (TeamUtils.isWhile()) {
            gd.setColor(getActivity().getResources().getColor(R.color.blue_color));
            gd1.setStroke(1, getActivity().getResources().getColor(R.color.blue_color));
            bt_register.setTextColor(getActivity().getResources().getColor(R.color.blue_color));
        } else {
            gd.setColor(TeamUtils.getBaseColor());
            gd1.setStroke(1, TeamUtils.getBaseColor());
            bt_register.setTextColor(TeamUtils.getBaseColor());
        }
        bt_login.setBackgroundDrawable(gd);
        bt_register.setBackgroundDrawable(gd1);
    }

    //QQ登录
    private void qqWeb() {
        // Opens the QQ login page in ClearWebViewActivity. It is started from the activity with
        // request code 1111, so the result goes to the host activity's onActivityResult.
        Intent intent = new Intent(getActivity(), ClearWebViewActivity.class);
        intent.putExtra("URL", URLApiInfo.qqWebClient);
        intent.putExtra("title", "QQ登录");
        getActivity().startActivityForResult(intent, 1111);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the WeChat request each time the fragment returns to the foreground, for
        // example after the WeChat app hands control back.
        weiXinFlag = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
