/*
 * Shows one post's detail page in a WebView and lets the page drive native actions through a
 * JavaScript bridge: replying, liking, reporting, editing, deleting, moving, opening images,
 * sharing and opening user profiles. Every bridge method hands its work to handlerJs so it runs on
 * the main thread. Background requests report back through handlers (jubaohandler, reployhand,
 * collhander), which read the request object stored in a field just before the call. Native state
 * goes back into the page as "javascript:" URLs. The post bean `beans` changes as the user acts,
 * and it is returned with its list position when the screen was opened with a "data" extra.
 */
package com.brivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.Tools.UtilTool.ADSUtil;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.httpApi.ConstString;
import com.httpApi.HttpApi;
import com.pridania.app.AppApplication;
import com.pridania.bbs.adapter.SimleAdapter;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.info.Bbs_DeleteInfo;
import com.pridania.bbs.info.Bbs_MoveInfo;
import com.pridania.bbs.info.Bbs_miscInfo;
import com.pridania.focus.info.CollectCanceInfo;
import com.pridania.focus.info.CollectInfo;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.usecenter.utils.CustomToast;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.brivotra.app.BaseActivity;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.dialog.info.ShareCallBack_Son;
import com.brivotra.entity.ReplayBean;
import com.brivotra.entity.WfxImgsBean;
import com.brivotra.entity.WfxlistBean;
import com.brivotra.info.WfxPinLunInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myhttp.NetHelp;
import com.brivotra.myviews.ResizeLayout;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.Toast_Dialog_My;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.bbs_mode.activity.BbsPostSendActy;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LikePersonsActy;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WfxinfoActivity extends BaseActivity {
    /**
     * Holds the last "cancel favorite" request; collhander reads its code and errmsg for message
     * 1, so it is assigned before doActionWithMsg is called.
     */
    private CollectCanceInfo canceInfo;
    /**
     * Holds the last "add favorite" request; collhander reads its status, code and errmsg for
     * message 2.
     */
    private CollectInfo info;
    private TextView keyclick;
    /**
     * Reports soft keyboard show and hide through its resize listener, wired up in showHidkey.
     */
    private ResizeLayout root_layout;
    private Handler myHandler = new Handler();
    /**
     * Holds the last report request built by jb; jubaohandler reads its code and errmsg when
     * message 0 arrives.
     */
    private Bbs_miscInfo miscinfo;
    private WebView mWebView;
    private FrameLayout bbs_ly;
    private Bbs_DeleteInfo bbs_DeleteIngfo;
    private String typetext = "";
    private String text = "";
    int flag = 0;
    private Bbs_MoveInfo bbs_MoveInfo;
    private LinearLayout im_face_layout;
    private String tname;
    private String message;
    private CollectInfo collinfo;
    private GridView detail_gird;
    private SimleAdapter simleAdapter;
    /**
     * Per-thread password cache; loadFirstUrl fills it from SharedPreferences under
     * SHARED_BBS_PASSWORD plus tid, and only when it is still empty.
     */
    private String bbs_password = "";
    /**
     * Share title, body and link start as placeholders. The page's jiaohu call replaces all three,
     * and weiShare replaces the link, before shareMoreDialog or shareAll copy them into a
     * ShareUtils.
     */
    public String shareTitile = "帖子标题";
    public String shareNeiRong = "帖子内容";
    private NiftyDialogBuilder dialogBuilder;
    public String shareLink = "https://www.baidu.com/";
    private String titleText = "";
    /**
     * The post shown on this screen, either passed in as "data" or created empty. Replies, likes
     * and jiaohu change it in place, and it is handed back as the result when needUpdate is set.
     */
    private WfxlistBean beans;
    private ShareUtils shareUtils;
    private Share_Dialog shareDialog;
    /**
     * URL-decoded share image from jiaohu; it is passed to the share tools only when non-empty, so
     * an older value stays in the reused dialog.
     */
    private String shareIcon;
    /**
     * Name of the user being replied to, copied onto each locally added ReplayBean; the first
     * onResume clears it.
     */
    private String toUsername;
    private boolean upAdd;
    private boolean downAdd;
    /**
     * The activity is built on the main thread, so this Handler belongs to the main looper. Bridge
     * methods run on a WebView background thread and post their work here so that views and
     * activities are touched only on the UI thread.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    Handler handlerJs = new Handler() {
    };
    /**
     * Registered in initEvent for "broad_update_login_state" and unregistered in onDestroy. When
     * that action arrives it reloads the detail URL, which fetches fresh headers from
     * ContentData.setWebHead. Any exception is only logged.
     */
    private BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction() != null) {
                    if (intent.getAction().equals("broad_update_login_state")) {
                        loadFirstUrl(mWebView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    Handler jubaohandler = new Handler() {
        // Receives message 0 from doActionWithMsg in jb. A miscinfo code of 0 shows the success
        // toast; any other code shows the failure toast with errmsg appended. Other message
        // numbers are ignored.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    int errcode = miscinfo.code;
                    if (errcode == 0) {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "举报成功");
                    } else {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
                                "举报失败" + miscinfo.errmsg);
                    }
                    break;
            }
        }

    };
    /**
     * UMeng social service, used here only to pass SSO login results on from onActivityResult.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Thread id parsed from the extras in onCreate. It goes into the detail URL, the password
     * preference key, reply intents and favorite requests.
     */
    private int tid;
    /**
     * True only when the screen was opened with a "data" bean; the back button and the back key
     * then return position and bean with RESULT_OK.
     */
    private boolean needUpdate;
    private int pposition;
    /**
     * Created fresh by pdShow. reployhand cancels it as its first step, so a reply result must
     * only arrive after pdShow has run, as Submit ensures by calling pdShow before sending.
     */
    private ProgressDialog pd;
    private EditText huifuText;
    private WfxPinLunInfo reployinfo;
    private int fid;
    Handler reployhand = new Handler() {
        // Handles the reply result. Code 0 pushes the reply into the page, hides the keyboard,
        // appends a ReplayBean to the post, clears the input and broadcasts. Code 888 shows errmsg
        // but still does the local append, clear and broadcast, without the page push. Any other
        // code only shows errmsg.
        public void dispatchMessage(android.os.Message msg) {
            pd.cancel();
            switch (msg.what) {
                case 0:
                    int errcode = reployinfo.errcode;
                    if (errcode == 0) {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(), "回复成功");
                        try {

                            postParameter(AppApplication.getUserItem().getUid(),
                                    AppApplication.getUserItem().getUsername(), huifuText.getText().toString());
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);

                            ReplayBean bean = new ReplayBean();
                            bean.setMessage(huifuText.getText().toString());
                            bean.setRequtename(toUsername);
                            bean.setAuthor(AppApplication.getUserItem().getUsername());
                            // The reply list is replaced by a new ArrayList whenever
                            // StringUtils.isList returns true, so the add below always has a list
                            // to append to.
                            if (StringUtils.isList(beans.getReplylist())) {
                                beans.setReplylist(new ArrayList<ReplayBean>());
                            }
                            beans.getReplylist().add(bean);
                            huifuText.setText("");

                            // Notifies any receiver registered for this action that a reply was
                            // added.
                            Intent intent = new Intent("android.intent.action.MY_BROADCAST");
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (888 == errcode) {
                        toastMy.toshow(reployinfo.errmsg);

                        try {
                            InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(huifuText.getWindowToken(), 0);

                            ReplayBean bean = new ReplayBean();
                            bean.setMessage(huifuText.getText().toString());
                            bean.setRequtename(toUsername);
                            bean.setAuthor(AppApplication.getUserItem().getUsername());
                            if (StringUtils.isList(beans.getReplylist())) {
                                beans.setReplylist(new ArrayList<ReplayBean>());
                            }
                            beans.getReplylist().add(bean);
                            huifuText.setText("");
                            Intent intent = new Intent("android.intent.action.MY_BROADCAST");
                            context.sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomToast.showToast(AppApplication.getApp().getApplicationContext(),
                                "" + reployinfo.errmsg);
                    }
                    break;
            }
        }
    };
    /**
     * Empty until the first onResume, which stores the user id at that moment. Submit compares it
     * with the current id to decide whether to send it with the reply.
     */
    private String lastUid = "";
    private void showTos(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(new SkinSettingManager(this).getCurrentSkinRes());
        viewgif();
        setContentView(R.layout.wfx_viewthread_web);
        beans = (WfxlistBean) getIntent().getSerializableExtra("data");
        if (beans == null) {
            needUpdate = false;
            beans = new WfxlistBean();
            setTid(Integer.parseInt(getIntent().getStringExtra("tid")));
        } else {
            needUpdate = true;
            pposition = getIntent().getIntExtra("position", 0);
            setTid(Integer.parseInt(beans.getTid()));
        }
        // May be null; setviewforbar falls back to a fixed title when StringUtils.isEmpty reports
        // it empty.
        titleText = getIntent().getStringExtra("name");
        im_face_layout = (LinearLayout) findViewById(R.id.im_face_layout);
        setviewforbar();
        initAll();
        showHidkey();
    }

    /**
     * The first call fills lastUid and clears toUsername; later calls keep lastUid. When a user
     * with a non-empty auth is present, each resume pushes the current uid and auth into the page
     * through get_uids and get_auths.
     */
    public void onResume() {
        super.onResume();
        if (StringUtils.isEmpty(lastUid)) {
            lastUid = AppApplication.getUserItem().getUid();
            toUsername = null;
        }
        if (AppApplication.getUserItem() != null && !StringUtils.isEmpty(AppApplication.getUserItem().getAuth())) {
            toGiveuid();
            toGiveonauth();
        }
    }

    /**
     * Unregisters the receiver that initEvent registered. Android throws IllegalArgumentException
     * when a receiver that was never registered is unregistered, so initEvent must have run.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downReceiver);
    }

    private void hidKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sets up the top bar. The back button does the same as the back key in onKeyDown, returning
     * position and bean first when needUpdate is set. The share icon variant depends on
     * TeamUtils.isWhile, and tapping the right area opens shareMoreDialog.
     */
    private void setviewforbar() {
        myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
        myTopViewBar.right_layout.setVisibility(View.VISIBLE);
        myTopViewBar.right_btn.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setVisibility(View.VISIBLE);
        myTopViewBar.back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needUpdate) {
                    Intent i = new Intent();
                    i.putExtra("position", pposition);
                    i.putExtra("data", beans);
                    setResult(RESULT_OK, i);
                }
                finish();
            }
        });
        if (TeamUtils.isWhile()) {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share_blue));
        } else {
            myTopViewBar.right_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_share));
        }
        myTopViewBar.right_btn.setText("分享");
        myTopViewBar.right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareMoreDialog();
            }
        });
        if (StringUtils.isEmpty(titleText)) {
            myTopViewBar.top_title.setText("详情");
        } else {
            myTopViewBar.top_title.setText(titleText);
        }
    }

    /**
     * Builds the page WebView with JavaScript, DOM storage, script-opened windows and file access
     * turned on. It registers two separate myjs objects under "myjs" and "shareInfo", so the page
     * may call either name. As inner-class instances, both act on this activity's fields. It
     * returns the view after starting the first load.
     */
    private View addView() {
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        mWebView.addJavascriptInterface(new myjs(), "myjs");
        mWebView.addJavascriptInterface(new myjs(), "shareInfo");
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Shows load progress in the window title. At 100 it dismisses the loading dialog that
            // initView showed and clears the title.
            public void onProgressChanged(WebView view, int progress) {
                setTitle("Loading...");
                setProgress(progress);
                if (progress >= 100) {
                    DialogUtil.getInstance().dismiss();
                    setTitle("");
                }
            }
        });
        final WebView finalMyWebView = mWebView;
        mWebView.setWebViewClient(new WebViewClient() {
            // A "tel:" URL, or any URL for which ContentData.isBbsPage returns false, goes to an
            // ACTION_VIEW intent and returns true, so the WebView does not load it. A failure to
            // start the intent is only logged. Any other URL is loaded again with the headers from
            // setWebHead, and false is returned.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean b = false;
                LogTools.printLog("web_xmf", "loadUrl:" + url);
                if (url.startsWith("tel:") || !ContentData.isBbsPage(url)) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    b = true;
                } else {
                    view.loadUrl(url, ContentData.setWebHead());
                }
                return b;
            }

            // Dismisses the loading dialog a second time, which covers loads where progress never
            // reports 100. If image auto-loading was turned off, it is turned back on once the
            // page is done.
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                DialogUtil.getInstance().dismiss();
                // The title check only logs; titleText and the top bar are not changed here.
                if (StringUtils.isEmpty(titleText) && !upAdd && !downAdd) {
                    if (!StringUtils.isEmpty(view.getTitle())) {
                        LogTools.printLog("web_xmf", "titles:" + titleText);
                    }
                }
                if (!finalMyWebView.getSettings().getLoadsImagesAutomatically()) {
                    finalMyWebView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
                return super.shouldInterceptRequest(view, url);
            }
        });
        loadFirstUrl(mWebView);
        return mWebView;
    }

    /**
     * Sends users without auth to login. Otherwise it opens WfxReplyActivity with request code 1,
     * passing tid as a string and the given uid as "pid". The answer comes back in
     * onActivityResult. The comment button passes the post author with isauth true; the page's
     * changePage passes false. A failed transition animation is only logged.
     */
    private void toHuiFu(String uid, String username, String titile, boolean isauth) {
        if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            LoginActivity.startMine((Activity) context, null);
        } else {
            Intent del = new Intent(context, WfxReplyActivity.class);
            del.putExtra("tid", Integer.toString(tid));
            del.putExtra("pid", uid);
            del.putExtra("username", username);
            del.putExtra("isauth", isauth);
            del.putExtra("wfxcontent", titile);
            startActivityForResult(del, 1);
            try {
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores an empty string rather than removing the key, so later reads of this tid's password
     * get "". commit writes synchronously.
     */
    private void clearBbs_Password() {
        SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
        edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, "");
        edt.commit();
    }

    /**
     * Saves the password only when one is set, so an empty value never overwrites a stored one.
     */
    private void addBbs_Password() {
        if (!StringUtils.isEmpty(bbs_password)) {
            SharedPreferences.Editor edt = AppApplication.getInstance().shared.edit();
            edt.putString(ContentData.SHARED_BBS_PASSWORD + tid, bbs_password);
            edt.commit();
        }
    }

    /**
     * The lock and bRunning pair lets only one delete or move run at a time; a second call while
     * one runs returns silently. The request runs on a new thread, and the result is handled on
     * the main thread with bRunning reset first. For "moderate", success shows a toast, broadcasts
     * "broad_update_WFX" and finishes. Any other action calls afterdel with the first id, so
     * topiclist must not be empty.
     */
    private void toDel(final String action, final ArrayList<String> topiclist, final String fid, final String tid) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(context).show();
            new Thread(new Runnable() {
                public void run() {
                    bbs_DeleteIngfo = new Bbs_DeleteInfo(fid, tid, action, topiclist);
                    HttpConnect.postStringRequest(bbs_DeleteIngfo);
                    // post(Runnable) runs the block on the main thread without going through
                    // InputHandler.handleMessage, so the Boolean cast there never sees this
                    // result.
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (bbs_DeleteIngfo.erroCode != 0) {
                                    toastMy.toshow(
                                            StringUtils.isEmpty(bbs_DeleteIngfo.errMsg) ? "亲！请求出错！" : bbs_DeleteIngfo.errMsg);
                                } else {
                                    if (action.equals("moderate")) {
                                        toastMy.toshow("恭喜您，操作成功！");
                                        sendBroadcast(new Intent("broad_update_WFX"));
                                        finish();
                                    } else {
                                        afterdel(topiclist.get(0));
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

    /**
     * Tells the page to drop the deleted item by calling its afterdel with the id, queued on the
     * WebView so it runs on the UI thread.
     */
    public void afterdel(final String pid) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:afterdel('" + pid + "')");
            }
        });
    }

    /**
     * Uses the same single-request guard and threading as toDel. Success shows a toast and
     * finishes without a broadcast; a non-zero erroCode shows errMsg, or a fixed message when
     * errMsg is empty.
     */
    private void toMove(final String fid, final String tid, final String moveto, final String threadtypeid,
                        final String type) {
        synchronized (lock) {
            if (bRunning) {
                return;
            }
            bRunning = true;
        }
        try {
            DialogUtil.getInstance().getLoadDialog(context).show();
            new Thread(new Runnable() {
                public void run() {
                    bbs_MoveInfo = new Bbs_MoveInfo(fid, tid, moveto, threadtypeid, type);
                    HttpConnect.postStringRequest(bbs_MoveInfo);
                    mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                synchronized (lock) {
                                    bRunning = false;
                                }
                                DialogUtil.getInstance().dismiss();
                                if (bbs_MoveInfo.erroCode != 0) {
                                    toastMy.toshow(
                                            StringUtils.isEmpty(bbs_MoveInfo.errMsg) ? "亲！请求出错！" : bbs_MoveInfo.errMsg);
                                } else {
                                    toastMy.toshow("恭喜您，操作成功！");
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
            synchronized (lock) {
                bRunning = false;
            }
        }
    }

    /**
     * Target ids for the next report. report, topic_manage and the popup's report button set them
     * before juBao runs, and jb reads them. Both default to 0.
     */
    private int mytid, myfid;

    /**
     * Shows a bottom-left dialog as wide as windowWidth. Each of the four reason buttons dismisses
     * it and calls jb with its own fixed reason text; cancel only dismisses. Tapping outside also
     * closes it.
     */
    private void juBao() {
        final Dialog reNameDialog = new Dialog(context, R.style.dialog_2);
        View jubaos_view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_inform_pop, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams localLayoutParams = reNameDialog.getWindow().getAttributes();
        localLayoutParams.gravity = (Gravity.BOTTOM | Gravity.LEFT);
        reNameDialog.onWindowAttributesChanged(localLayoutParams);
        reNameDialog.addContentView(jubaos_view, params);
        reNameDialog.setCanceledOnTouchOutside(true);
        reNameDialog.show();
        final Dialog dog = reNameDialog;
        Button item_popupwindows_camera1 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera1);
        Button item_popupwindows_camera2 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera2);
        Button item_popupwindows_camera3 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera3);
        Button item_popupwindows_camera4 = (Button) jubaos_view.findViewById(R.id.item_popupwindows_camera4);
        Button item_popupwindows_cancel = (Button) jubaos_view.findViewById(R.id.item_popupwindows_cancel);
        item_popupwindows_camera1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dog != null) {
                    dog.dismiss();
                }
                jb("营销诈骗");
            }
        });
        item_popupwindows_camera2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dog != null) {
                    dog.dismiss();
                }
                jb("淫秽色情");
            }
        });
        item_popupwindows_camera3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dog != null) {
                    dog.dismiss();
                }
                jb("地域攻击");
            }
        });
        item_popupwindows_camera4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dog != null) {
                    dog.dismiss();
                }
                jb("其他理由");
            }
        });
        item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dog != null) {
                    dog.dismiss();
                }
            }
        });
    }

    /**
     * With no network it shows the no-network message. Otherwise it sends mytid, myfid, the reason
     * and the user's auth, and jubaohandler gets the result as message 0. Every path here that
     * reaches jb has passed a login check (toreport, or topic_manage before the popup), so
     * userItem is set.
     */
    public void jb(String message) {
        if (!NetHelp.isNetworkConn()) {
            new Toast_Dialog_My(context).toshow(context.getResources().getText(R.string.erro_no_net).toString());
        } else {
            miscinfo = new Bbs_miscInfo(mytid, myfid, message, AppApplication.userItem.getAuth());
            HttpApi.getInstance().doActionWithMsg(miscinfo, jubaohandler, 0);
        }
    }

    /**
     * Login gate for reporting: users without auth go to LoginActivity, others get the reason
     * dialog.
     */
    private void toreport() {
        if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
            LoginActivity.startMine((Activity) context, null);
        } else {
            juBao();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mWebView == null || resultCode != 0 || data == null) {
            return;
        }
        String content = data.getStringExtra("content");
        String to_uid = data.getStringExtra("to_uid");
        String new_id = data.getStringExtra("new_id");
        String to_username = data.getStringExtra("to_username");
        if (!StringUtils.isEmpty(content)) {
            content = StringUtils.jsToString(content);
            mWebView.loadUrl("javascript:postParameter('" + new_id + "','" + AppApplication.getUserItem().getUid() + "','"
                    + StringUtils.jsToString(AppApplication.getUserItem().getUsername()) + "','" + (StringUtils.isEmpty(to_uid) ? "" : to_uid)
                    + "','" + (StringUtils.isEmpty(to_username) ? "" : StringUtils.jsToString(to_username)) + "','" + content + "')");
        }
        // Appends the raw, unescaped content as a ReplayBean even when content is empty. Any
        // exception here, such as a missing reply list, is logged and the append is skipped.
        try {
            ReplayBean bean = new ReplayBean();
            bean.setMessage(data.getStringExtra("content"));
            bean.setRequtename(to_username);
            bean.setAuthor(AppApplication.getUserItem().getUsername());
            beans.getReplylist().add(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getTypetext() {
        return typetext;
    }

    public void setTypetext(String typetext) {
        this.typetext = typetext;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CollectInfo getCollinfo() {
        return collinfo;
    }

    public void setCollinfo(CollectInfo collinfo) {
        this.collinfo = collinfo;
    }

    /**
     * Creates a new non-cancelable dialog on each call; reployhand closes the current one through
     * pd.
     */
    private void pdShow() {
        pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("回复提交中...");
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Calls the page's changeColor with the given value, or with no argument when it is empty.
     */
    public void changePraiseBg(final String change) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(change)) {
                    mWebView.loadUrl("javascript:changeColor('" + change + "')");
                } else {
                    mWebView.loadUrl("javascript:changeColor()");
                }
            }
        });
    }

    /**
     * Passes the current uid to the page's get_uids, using "" when it is empty. It runs on the UI
     * thread, since it may be called from any thread.
     */
    public void toGiveuid() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:get_uids('" + (StringUtils.isEmpty(AppApplication.getUserItem().getUid()) ? ""
                        : AppApplication.getUserItem().getUid()) + "')");
            }
        });
    }

    /**
     * Passes the current auth to the page's get_auths, using "" when it is empty.
     */
    public void toGiveonauth() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:get_auths('" + (StringUtils.isEmpty(AppApplication.getUserItem().getAuth())
                        ? "" : AppApplication.getUserItem().getAuth()) + "')");
            }
        });
    }

    /**
     * Only the message goes through StringUtils.jsToString; uid and username are put into the
     * script as given. This is the three-argument page postParameter, unlike the six-argument call
     * in onActivityResult.
     */
    public void postParameter(final String uid, final String username, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String values = StringUtils.jsToString(message);
                mWebView.loadUrl("javascript:postParameter('" + uid + "','" + username + "','" + values + "')");
            }
        });
    }

    /**
     * Tells the page's changePraise the command and the current user's name.
     */
    public void changePraise(final String cmd) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mWebView.loadUrl(
                        "javascript:changePraise('" + cmd + "','" + AppApplication.getUserItem().getUsername() + "')");
            }
        });
    }

    /**
     * Shows the progress dialog first so reployhand has a dialog to cancel. If lastUid equals the
     * current uid, null is sent as the second argument; otherwise lastUid is sent. For example,
     * lastUid "5" with current uid "5" sends null, and current uid "7" sends "5".
     */
    private void Submit(String text, String tid) {
        pdShow();
        if (lastUid.equals(AppApplication.getUserItem().getUid())) {
            reployinfo = new WfxPinLunInfo(tid, null, text);
        } else {
            reployinfo = new WfxPinLunInfo(tid, lastUid, text);
        }
        HttpApi.getInstance().doActionWithMsg(reployinfo, reployhand, 0);
    }

    /**
     * Hides the keyboard only while the input method is active, using keyclick's window token.
     */
    private void hidKey() {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(keyclick.getWindowToken(), 0);
        }
    }

    /**
     * Hides the face panel only when it is visible; a null panel is ignored.
     */
    private void hidSimle() {
        if (im_face_layout != null) {
            if (im_face_layout.getVisibility() == View.VISIBLE) {
                im_face_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the soft keyboard on with SHOW_FORCED and then gives the view focus.
     */
    private void popkeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        view.requestFocus();
    }

    /**
     * Last keyboard state. Its value at registration (false) is passed to setOnResizeListener, and
     * InputHandler updates it afterwards.
     */
    private boolean keyFlag = false;

    /**
     * keyclick starts hidden. Tapping it hides the keyboard, the face panel and itself. Resize
     * callbacks are sent to mHandler as message 1 carrying the Boolean keyboard state, so the
     * visibility change runs in order on the main queue.
     */
    private void showHidkey() {
        keyclick = (TextView) findViewById(R.id.keyclick);
        keyclick.setVisibility(View.GONE);
        keyclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hidKey();
                hidSimle();
                keyclick.setVisibility(View.GONE);
            }
        });
        root_layout = (ResizeLayout) findViewById(R.id.root_layout);
        root_layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onchange(boolean keyboardShown) {
                mHandler.obtainMessage(1, keyboardShown).sendToTarget();
            }
        }, keyFlag);

    }

    private InputHandler mHandler = new InputHandler();

    /**
     * handleMessage ignores msg.what and casts msg.obj to Boolean, so every Message sent to this
     * handler must carry a Boolean. Runnables posted with post() skip handleMessage entirely.
     */
    class InputHandler extends Handler {

        public void handleMessage(android.os.Message msg) {
            keyFlag = (Boolean) msg.obj;
            if (keyFlag) {
                keyclick.setVisibility(View.VISIBLE);
            } else {
                keyclick.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (im_face_layout == null || im_face_layout.getVisibility() != View.VISIBLE) {
                if (needUpdate) {
                    Intent i = new Intent();
                    i.putExtra("position", pposition);
                    i.putExtra("data", beans);
                    setResult(RESULT_OK, i);
                }
                finish();
            } else {
                im_face_layout.setVisibility(View.GONE);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Current favorite state shown in the share dialog. It is set from jiaohu's "shoucang" field
     * and from collhander results.
     */
    private boolean collectFlag = false;
    Handler collhander = new Handler() {
        @SuppressWarnings("static-access")
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: {
                    if (canceInfo.code == 0) {
                        collectFlag = false;
                    }
                    Toast.makeText(context, canceInfo.errmsg, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 2: {
                    if ("1".equals(info.getStatus())) {
                        collectFlag = true;
                    } else {
                        collectFlag = false;
                    }
                    if (info.code == 0) {
                        collectFlag = true;
                    }
                    Toast.makeText(context, info.errmsg, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The dialog is built once and reused. Its collect callback sends users who are not logged in
     * to login, and otherwise cancels when collectFlag is set or adds using tid as both tid and
     * nid. Each call refreshes the icon (only when non-empty), the favorite state, title, body and
     * link before showing.
     */
    private void shareMoreDialog() {
        if (shareDialog == null) {
            shareDialog = new Share_Dialog(context, R.style.dialog_2);
            shareDialog.setBbsData();
            shareDialog.shareUtils.setBackSon(new ShareCallBack_Son() {

                @Override
                public void fonetSize() {
                }

                @Override
                public void collect() {
                    if (ContentData.isLogin()) {
                        if (collectFlag) {
                            canceInfo = new CollectCanceInfo();
                            canceInfo.setTid(tid);
                            HttpApi.getInstance().doActionWithMsg(canceInfo, collhander, 1);
                        } else {
                            info = new CollectInfo();
                            info.setAuth(AppApplication.userItem.getAuth());
                            info.setTid(tid);
                            info.setNid(tid);
                            HttpApi.getInstance().doActionWithMsg(info, collhander, 2);
                        }
                    } else {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }
            });
        }
        if (!StringUtils.isEmpty(shareIcon)) {
            shareDialog.shareUtils.setUMImage(shareIcon);
        }
        shareDialog.setCollectData(collectFlag);
        shareDialog.shareUtils.shareTitile = shareTitile;
        shareDialog.shareUtils.shareNeiRong = shareNeiRong;
        shareDialog.shareUtils.shareLink = shareLink;
        shareDialog.show();
    }

    /**
     * Does nothing when the view is null. The URL is WFX_Detail_IP followed by tid, e.g. tid 123
     * gives WFX_Detail_IP + "123", loaded with the headers from setWebHead. It is called when the
     * view is built and on the login broadcast.
     */
    private void loadFirstUrl(WebView mWebView) {
        if (mWebView != null) {
            if (StringUtils.isEmpty(bbs_password)) {
                bbs_password = AppApplication.getInstance().shared
                        .getString(ContentData.SHARED_BBS_PASSWORD + tid, "");
            }
            String webHttpUrl = ConstString.WFX_Detail_IP + tid;
            LogTools.printLog("xmf", "Bbs_viewthread webHttpUrl:" + webHttpUrl);
            Map<String, String> httpHeader = ContentData.setWebHead();
            mWebView.loadUrl(webHttpUrl, httpHeader);
        }
    }

    @Override
    public void initView() {
        bbs_ly = (FrameLayout) findViewById(R.id.bbs_ly);
        DialogUtil.getInstance().getLoadDialog(context).show();
        bbs_ly.addView(addView());
        findViewById(R.id.pinlun_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                findViewById(R.id.pinlun_btn).setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.pinlun_btn).setClickable(true);
                    }
                }, 2000);
                toHuiFu(beans.getAuthorid(), beans.getAuthor(), beans.getMessage(), true);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void initEvent() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_update_login_state");
        registerReceiver(downReceiver, filter);
    }

    /**
     * Asks for confirmation before a delete; "sure" dismisses the dialog and then calls toDel with
     * the given action, ids and list. The listeners read dialogBuilder when clicked, and it is
     * assigned before show, so they close this dialog.
     */
    public void initPop(String title, String Msg, final String action, final String fid, final String tid,
                        final ArrayList<String> arrayList) {
        View view = LayoutInflater.from(this).inflate(R.layout.five_dia_bg1, null);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
                toDel(action, arrayList, fid, tid);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogBuilder.dismiss();
            }
        });
        TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
        poptitle.setText(title);
        TeamUtils.setTextViewText(poptitle);
        view.findViewById(R.id.line1).setBackgroundColor(TeamUtils.getBaseColor());
        view.findViewById(R.id.line2).setBackgroundColor(TeamUtils.getBaseColor());
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(Msg);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
    }

    /**
     * A full-screen popup anchored to the bottom of parent, shown from its constructor, so
     * creating it is enough. Edit opens the post editor with request code 110 and "isrep" true.
     * Delete asks for confirmation through initPop with a one-item id list. Report parses pid and
     * fid into mytid and myfid, which throws on non-numeric ids. The edit, delete and report
     * buttons check the network first.
     */
    public class PopupWindows extends PopupWindow {

        @SuppressWarnings("static-access")
        public PopupWindows(Context mContext, View parent, final String action, final String fid, final String tid,
                            final String pid) {
            View view = View.inflate(mContext, R.layout.bbsinfo_jubao, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so that setOutsideTouchable dismisses the popup when
            // the user taps outside it.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            (view.findViewById(R.id.bgclick)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dismiss();
                }
            });
            Button info_edit = (Button) view.findViewById(R.id.info_edit);
            Button info_deldet = (Button) view.findViewById(R.id.info_deldet);
            Button info_report = (Button) view.findViewById(R.id.info_report);
            Button info_cancel = (Button) view.findViewById(R.id.info_cancel);
            info_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
            info_report.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context)
                                .toshow(context.getResources().getText(R.string.erro_no_net).toString());
                    } else {
                        dismiss();
                        // The post id, not tid, becomes the report's thread id.
                        mytid = Integer.parseInt(pid);
                        myfid = Integer.parseInt(fid);
                        juBao();
                    }
                }
            });
            info_edit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context)
                                .toshow(context.getResources().getText(R.string.erro_no_net).toString());
                    } else {
                        Intent intent = new Intent(WfxinfoActivity.this, BbsPostSendActy.class);
                        intent.putExtra("efid", fid);
                        intent.putExtra("etid", tid);
                        intent.putExtra("epid", pid);
                        intent.putExtra("isrep", true);
                        startActivityForResult(intent, 110);
                        dismiss();
                    }
                }
            });
            info_deldet.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context)
                                .toshow(context.getResources().getText(R.string.erro_no_net).toString());
                    } else {
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add(pid);
                        dismiss();
                        initPop("提示", "确定删除吗？", action, fid, tid, arrayList);
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Bridge object exposed to the page. Its methods are called on a WebView background thread,
     * and each posts its work to handlerJs. Only report parses its arguments before posting.
     */
    @SuppressWarnings("unused")
    class myjs {
        @JavascriptInterface
        public void get_uid() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        LoginActivity.startMine((Activity) context, null);
                    }
                }
            });

        }

        @JavascriptInterface
        public void post_like_users(final String postid) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!ContentData.isLogin()) {
                            LoginActivity.startMine((Activity) context, null);
                        } else {
                            try {
                                Intent intent = new Intent(context, LikePersonsActy.class);
                                intent.putExtra("type", "from_wfxinfo");
                                intent.putExtra("postid", postid);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void changePage(final String uid, final String username, final String tocontent) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toHuiFu(uid, username, tocontent, false);
                }
            });

        }

        @JavascriptInterface
        public void weiShare(final String tourl) {
            handlerJs.postDelayed(new Runnable() {
                @Override
                public void run() {
                    shareLink = tourl;
                    shareMoreDialog();
                }
            }, 200);
        }

        @JavascriptInterface
        public void praise(final String distoken, final String type, final String to_content) {
            Log.i("ccc", distoken + "," + type + "," + to_content);
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (type.equals("post_like")) {
                            beans.setPraid("1");
                            if (StringUtils.isList(beans.getPraiselist())) {
                                beans.setPraiselist(new ArrayList<String>());
                            }
                            beans.getPraiselist().add(AppApplication.getUserItem().getUsername());

                            ContentData.baiDuPush(AppApplication.getUserItem().getUid(), tid + "",
                                    AppApplication.getUserItem().getUsername() + "点赞了您的帖子 ", "thread", "1", "-1001",
                                    distoken, AppApplication.getUserItem().getUid(),
                                    AppApplication.getUserItem().getUsername(), beans.getId(), beans.getMessage(), "");
                        } else {
                            ContentData.baiDuPush(AppApplication.getUserItem().getUid(), tid + "",
                                    AppApplication.getUserItem().getUsername() + "点赞了您的帖子 ", "thread", "1", "-1001",
                                    distoken, AppApplication.getUserItem().getUid(),
                                    AppApplication.getUserItem().getUsername(), beans.getId(), to_content, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void report(String threadId, String forumId) {
            mytid = Integer.parseInt(threadId);
            myfid = Integer.parseInt(forumId);
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    toreport();
                }
            });
        }

        @JavascriptInterface
        public void executeEdit(final String fid, final String tid, final String pid) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context)
                                .toshow(context.getResources().getText(R.string.erro_no_net).toString());
                    } else {
                        Intent intent = new Intent(WfxinfoActivity.this, BbsPostSendActy.class);
                        intent.putExtra("efid", fid);
                        intent.putExtra("etid", tid);
                        intent.putExtra("epid", pid);
                        intent.putExtra("wfxcontent", beans.getMessage());
                        startActivityForResult(intent, 110);
                    }
                }
            });

        }

        @JavascriptInterface
        public void executeDelete(final String action, final String fid, final String tid, final String id) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(id);
                    toDel(action, arrayList, fid, tid);
                }
            });

        }

        @JavascriptInterface
        public void topic_manage(final String fid, final String tid, final String pid, final String action,
                                 final String groudstatus) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (AppApplication.userItem == null || TextUtils.isEmpty(AppApplication.userItem.getAuth())) {
                        LoginActivity.startMine((Activity) context, null);
                    } else {
                        if (groudstatus.equals("1")) {
                            new PopupWindows(WfxinfoActivity.this, bbs_ly, action, fid, tid, pid);
                        } else {
                            mytid = Integer.parseInt(pid);
                            myfid = Integer.parseInt(fid);
                            handlerJs.post(new Runnable() {
                                @Override
                                public void run() {
                                    toreport();
                                }
                            });
                        }
                    }

                }
            });
        }

        @JavascriptInterface
        public void executeMove(final String fid, final String tid, final String moveto, final String threadtypeid,
                                final String type) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    if (!NetHelp.isNetworkConn()) {
                        new Toast_Dialog_My(context)
                                .toshow(context.getResources().getText(R.string.erro_no_net).toString());
                    } else {
                        toMove(fid, tid, moveto, threadtypeid, type);
                    }
                }
            });
        }

        @JavascriptInterface
        public void openImage(final String img, final String imglist) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray js = new JSONArray(imglist);
                        List<WfxImgsBean> imageList = new ArrayList<>();
                        int selectIndex = 0;
                        for (int i = 0; i < js.length(); i++) {
                            WfxImgsBean ibean = new WfxImgsBean();
                            ibean.setThumb_image(js.getJSONObject(i).getString("path"));
                            imageList.add(ibean);
                            if (img.equals(ibean.getThumb_image())) {
                                selectIndex = i;
                            }
                        }
                        Intent intent = new Intent(context, ViewPagerActivity.class);
                        intent.putExtra("select", selectIndex);
                        intent.putExtra("ibs", (Serializable) imageList);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

        @JavascriptInterface
        public void jiaohu(final String values) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogTools.printLog("jiaohu is:" + values);
                        JSONObject jo = new JSONObject(values);
                        if (jo != null) {
                            shareLink = URLDecoder.decode(jo.getString("sharelink"), "UTF-8");
                            shareTitile = jo.getString("sharesubject");
                            shareNeiRong = jo.getString("sharetext");
                            if (!jo.isNull("shareIcon")) {
                                shareIcon = URLDecoder.decode(jo.getString("shareIcon"), "UTF-8");
                            }
                            if (!jo.isNull("uid")) {
                                beans.setAuthorid(jo.getString("uid"));
                            }
                            if (!jo.isNull("username")) {
                                beans.setAuthor(jo.getString("username"));
                            }
                            if (!jo.isNull("shoucang")) {
                                if ("1".equals(jo.getString("shoucang"))) {
                                    collectFlag = true;
                                } else {
                                    collectFlag = false;
                                }
                            }
                            if (!jo.isNull("hidview")) {
                                if ("1".equals(jo.getString("hidview"))) {
                                    myTopViewBar.right_btn.setVisibility(View.GONE);
                                    myTopViewBar.back_layout.setVisibility(View.GONE);
                                    findViewById(R.id.root_layout).setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void webAd(final String values) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogTools.printLog("webAd is:" + values);
                        JSONObject object = new JSONObject(values);
                        AvertBean bean = new AvertBean();
                        bean.setImage(StringUtils.StringGetValue("image", object, ""));
                        bean.setAd_id(StringUtils.IntGetValue("ad_id", object, 0));
                        bean.setSource("");
                        bean.setTypename(StringUtils.StringGetValue("typename", object, ""));
                        bean.setTypedata(object.getJSONObject("typedata").toString());
                        bean.setTitle(StringUtils.StringGetValue("title", object, ""));
                        bean.setAd_name(StringUtils.StringGetValue("ad_name", object, ""));
                        ADSUtil.adsJump(bean, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareMore() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareSina() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareWeixin() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void shareWeiCof() {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        shareAll(3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @JavascriptInterface
        public void shareAll(final int typeNum) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (typeNum == 0) {
                            shareMoreDialog();
                        } else {
                            if (shareUtils == null) {
                                shareUtils = new ShareUtils(context);
                            }
                            if (!StringUtils.isEmpty(shareIcon)) {
                                shareUtils.setUMImage(shareIcon);
                            }
                            shareUtils.shareTitile = shareTitile;
                            shareUtils.shareNeiRong = shareNeiRong;
                            shareUtils.shareLink = shareLink;

                            shareUtils.myClick(typeNum);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void lbsPerson(final String values) {
            handlerJs.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!ContentData.isLogin()) {
                            LoginActivity.startMine((Activity) context, null);
                        } else {
                            try {
                                JSONObject object = new JSONObject(values);
                                String user_uid = StringUtils.IntGetValue("user_id", object, 0) + "";
                                if (!user_uid.equals(AppApplication.getUserItem().getUid())) {
                                    Intent intent = new Intent(context, OtherIno_Acty.class);
                                    intent.putExtra("uid", user_uid);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
