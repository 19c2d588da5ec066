/*
 * Hosts a ProgressWebView that loads one start URL with the request headers from
 * ContentData.setWebHead, and keeps the title bar and page in step with the user's login state.
 * onCreateView calls setAllView, which binds the views and calls initWebView to install the web
 * and chrome clients, then loads the page and registers the login, logout and friend receivers.
 * The web client sends each link back into the same WebView and records the last two URLs in
 * alternating slots. When progress reaches 100 the chrome client pushes user data and night mode
 * into the page, and it reloads or steps back after a login page. Share and ad methods marked for
 * script access post to handlerJs, parse page JSON into fields and pass them to ShareUtils,
 * Share_Dialog or ADSUtil.
 */
package com.melmevio.person_mode.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Tools.UtilTool.ADSUtil;
import com.Tools.openFileOutSide.OpenFile;
import com.httpApi.ConstString;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.iapps.convinient.util.DialogUtil;
import com.iapps.groupon.view.MyDialog;
import com.iapps.usecenter.utils.SkinSettingManager;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.LogTools;
import com.brivotra.utils.ShareUtils;
import com.brivotra.utils.StringUtils;
import com.brivotra.webjs.Common_js;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.ProgressWebView;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonModeFragment extends BaseNewFragment {
	public static final int FILECHOOSER_RESULTCODE = 1;
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	/**
	 * When true, onProgressChanged applies night mode once progress reaches 50 and skips the
	 * 100-percent steps: user push, back step and rebind reload.
	 */
	private     boolean  flags = false;
	
	
	/**
	 * 系统菜单分享所需参数
	 */
	public String shareTitile = "分享标题";// 标题
	/**
	 * These defaults are what shareAll and shareMoreDialog send until jiaohu replaces them with
	 * values from the page's shareSNS object.
	 */
	public String shareNeiRong = "分享内容";// 内容
	public String shareLink = "https://www.baidu.com/";// 点击分享内容后的连接
	private ImageView nextBtn,preBtn,openByOtherApp,refreshBtn;
	private ProgressWebView webView;
	private RelativeLayout toolmenu;
	private RelativeLayout main_lay;
	private TopTitleView myTopViewBar;
	private boolean isWelcome;
	private Share_Dialog shareDialog;// 自己的分享框
	private String sUrl;
	/**
	 * Start URL for onCreateView. The login reloads append "&jump_id=..." to it as it stands, and
	 * getUrlString hands it to the open-externally action.
	 */
	private String urlString;
	String compressPath = "";
	

	private ShareUtils shareUtils;

	private String shareIcon;

	@Override
	public void onStart() {
		super.onStart();
		// 登录状态变化后重新加载页面
		IntentFilter intentFilterDown = new IntentFilter();
		intentFilterDown.addAction("broad_update_login_state");
		// downReceiver and logginReceiver both listen for this action, so one login broadcast both
		// reloads the page and resets the title-bar button.
		getActivity().registerReceiver(downReceiver, intentFilterDown);
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch logs that failure instead of letting it escape onDestroy.
		try {
			getActivity().unregisterReceiver(logginReceiver);
			getActivity().unregisterReceiver(exitLogginReceiver);
			getActivity().unregisterReceiver(friendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.clear_web_content, container, false);
		setAllView();


		// Interfaces added before the first loadUrl are visible to that first page. Interfaces
		// added later only show up after the next page load.
		webView.addJavascriptInterface(new myjs(), "myjs");
		commonJs = new Common_js(getActivity(), webView);
		webView.addJavascriptInterface(commonJs, "commonjs");

		if (TeamUtils.hasGame()) {
			// Otherwise urlString is whatever setUrlString stored before the view was created.
			// When a game is present this branch replaces it.
			urlString = "http://game.example/index.php/nikugame/index";
		}

		LogTools.printLog("weburl is" + urlString);
		webView.loadUrl(urlString, ContentData.setWebHead());

		// 登陆、退出、监听
		IntentFilter intentFilter = new IntentFilter();
		// Tied to view creation, unlike downReceiver, which onStart registers each time the
		// fragment starts.
		intentFilter.addAction("broad_update_login_state");
		getActivity().registerReceiver(logginReceiver, intentFilter);

		// 退出登陆
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("BROAD_EXIT_LOGGIN");
		getActivity().registerReceiver(exitLogginReceiver, intentFilter1);

		// 好友监听
		IntentFilter intentFilterFriend = new IntentFilter();
		intentFilterFriend.addAction("broad_update_friend_state");
		getActivity().registerReceiver(friendReceiver, intentFilterFriend);
		return myView;
	}

	@Override
	public void onPause() {
		super.onPause();
		if( webView!= null ){
			webView.onPause();
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initEvent() {
	}

	/**
	 * Holds the first legacy file-chooser callback. The two-argument openFileChooser stores a new
	 * one only while this is null.
	 */
	ValueCallback<Uri> mUploadMessage;

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		// 将图片调整到适合webview的大小
		webSettings.setUseWideViewPort(true);
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setLoadWithOverviewMode(true);
		// 缩放
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		// Any download URL goes to another app through ACTION_VIEW instead of being fetched here.
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setWebViewClient(new WebViewClient() {

			@SuppressLint("NewApi")
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				// WebView calls this on a background thread for every resource. When a request
				// matches the login path and the user is logged in, gobackflag2 is set so that the
				// next full load reloads urlString with rebind=1. Otherwise gobackflag is set and
				// the login screen opens, so the next full load steps back off that page.
				if (isHaoDaibao && url.indexOf("mm.haodaibao.com/login") > 0) {
					if (ContentData.isLogin()) {
						gobackflag2 = true;
					} else {
						gobackflag = true;
						LoginActivity.startMine(getActivity(), null);
					}
				}
				// initWebView resets both flags. The first request only sets firstLoadUrl, and the
				// second dismisses the loading dialog and clears dilogUrl. After that, every
				// request takes the else branch and changes nothing.
				if (firstLoadUrl && dilogUrl) {
					dilogUrl = false;
					DialogUtil.getInstance().dismiss();
					LogTools.printLog("web_xmf", "webView 所有请求地址:" + url);
				} else {
					firstLoadUrl = true;
				}

				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isExec = false;
				// Phone links go to the dialer. Returning true stops the WebView from trying to
				// load them.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					isExec = true;
				} else {
					// URLs alternate between two slots by the parity of nums. For links A, B, C in
					// turn: temp1 = A, then temp2 = B, then temp1 = C. So one slot holds the
					// newest URL and the other holds the one before it.
					if (nums % 2 == 0) {
						temp1 = url;

					} else {
						temp2 = url;
					}
					nums++;
					LogTools.printLog("web_xmf", "loadUrl:" + url);
                    view.loadUrl(url, ContentData.setWebHead());
                    isExec = false;
				}
				return isExec;

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DialogUtil.getInstance().dismiss();
				// Select icons mark a history direction that is available, and normal icons mark
				// one that is not.
				setMenuCondition(view.canGoBack(), view.canGoForward());
				// With history, the back arrow replaces the left button. At the root, the left
				// button opens login or the profile screen, depending on login state.
				if (webView.canGoBack()) {
					myTopViewBar.back_layout.setVisibility(View.VISIBLE);
					myTopViewBar.left_btn.setVisibility(View.GONE);
				} else {
					myTopViewBar.back_layout.setVisibility(View.GONE);
					if (!ContentData.isLogin()) {
						myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										LoginActivity.startMine(
												getActivity(), null);
									}
								});
					} else {
						myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										startActivity(new Intent(
												getActivity(),
												PersonModeActivity.class));
									}
								});
						// A non-empty avatar replaces the default icon. The click listener set
						// just before stays in place.
						if (!StringUtils.isEmpty(AppApplication.getUserItem()
								.getAvatar())) {
							myTopViewBar.setLeft_btn_Img(AppApplication
									.getUserItem().getAvatar());
						}
					}
				}
			}
		});
		// These resets pair with the request counting in shouldInterceptRequest, so the dialog
		// shown by setAllView closes on the second request.
		firstLoadUrl = false;
		dilogUrl = true;
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// invoke(origin, true, false) allows location for this origin without remembering
				// the choice. A later page from the same origin is asked again.
				callback.invoke(origin, true, false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}



			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					webView.getProgressbar().setVisibility(View.GONE);
				} else {
					// The if has no braces, so it governs only setVisibility. setProgress runs for
					// every value below 100.
					if (webView.getProgressbar().getVisibility() == View.GONE)
						
						webView.getProgressbar().setVisibility(View.VISIBLE);
						webView.getProgressbar().setProgress(newProgress);
				}
				if (flags) {
					if (newProgress >= 50) {
						try {
							yejianmode();
						} catch (Exception e) {
							e.printStackTrace();
						}
						DialogUtil.getInstance().dismiss();
					}
				} else {
					
					// Order matters here. User data goes to the page first, then a pending back
					// step or rebind reload runs. Each flag is cleared before its action so that a
					// later 100 does not repeat it.
					if (newProgress >= 100) {
						toGiveuids();
						if( gobackflag ){
							gobackflag= false;
							webView.goBack();
						}
						if( gobackflag2 ){
							gobackflag2 = false;
							// If temp1 is the login page, the other slot is taken as the page to
							// return to. The single-argument URLDecoder.decode uses the platform
							// charset, so "%2F" becomes "/" before the URL is appended as jump_id.
							if (temp1.indexOf("mm.haodaibao.com/login") > 0) {
								mbid = temp2;
							} else {
								mbid = temp1;
							}
							String msg = urlString +"&rebind=1"+ "&jump_id="
									+ URLDecoder.decode(mbid);
							LogTools.printLog("asd2 is:" + msg);
							webView.loadUrl(msg, ContentData.setWebHead());
						}
						 try {
							 yejianmode();
						 } catch (Exception e) {
						 e.printStackTrace();
						 }
						DialogUtil.getInstance().dismiss();
					}
					super.onProgressChanged(view, newProgress);
				}

			}

			// Neither these overloads nor the one below is declared in the public WebChromeClient
			// API, which is why they carry no @Override. Both forward to the two-argument form.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
			}


			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				if (mUploadMessage == null) {
					mUploadMessage = uploadMsg;
				}
			}

            public void Cordova(
                    ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserImplForAndroid5(filePathCallback);
                return true;
            }


		});
	}

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {

    }

    @SuppressLint("CutPasteId")
	private void setAllView() {

		DialogUtil.getInstance().getLoadDialog(getActivity()).show();
		webView = (ProgressWebView) myView.findViewById(R.id.conv_webview);
		preBtn = (ImageView) myView.findViewById(R.id.conv_webview_pre);
		nextBtn = (ImageView) myView.findViewById(R.id.conv_webview_next);
		openByOtherApp = (ImageView) myView.findViewById(R.id.conv_webview_openByOtherApp);
		refreshBtn = (ImageView) myView.findViewById(R.id.conv_webview_refresh);
		toolmenu = (RelativeLayout) myView.findViewById(R.id.conv_web_toolmenu);
		toolmenu.setVisibility(View.GONE);
		
		initWebView();
		myTopViewBar = (TopTitleView) myView.findViewById(R.id.myTopBar);
		myTopViewBar.setTitle("梦游");

		// A new WebView has no history, so canGoBack is false here. The left button is therefore
		// set from login state, the same way onPageFinished sets it later.
		if (webView.canGoBack()) {
			myTopViewBar.back_layout.setVisibility(View.VISIBLE);
			myTopViewBar.left_btn.setVisibility(View.GONE);
		} else {
			
			if (!ContentData.isLogin()) {
				myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								LoginActivity.startMine(
										getActivity(), null);
							}

						});

			} else {
				
				myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										getActivity(),
										PersonModeActivity.class));
							}
						});
				if (!StringUtils.isEmpty(AppApplication.getUserItem()
						.getAvatar())) {
					myTopViewBar.setLeft_btn_Img(AppApplication
							.getUserItem().getAvatar());
				}

			}
		}
		// The title-bar back arrow and preBtn both move one step back in history, and only when
		// history allows it.
		myTopViewBar.back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		preBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(webView.canGoBack()){
					webView.goBack();
				}
			}
		});

		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(webView.canGoForward()){
					webView.goForward();
				}
			}
		});
		openByOtherApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click and kept in myDialog so that its buttons can
				// dismiss it.
				myDialog = new MyDialog(getActivity(), "打开网址", "是否在外部打开网址？", "打开",
						"取消");
				myDialog.setOnClickListener(R.id.ds_btn_okBtn, new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When type is 6, the shared ContentData.link is opened. Otherwise the
						// start URL from getUrlString is opened, not the page currently shown.
						if (6 == type) {
							OpenFile.openFile(getActivity(),ContentData.link);
						} else {
							OpenFile.openFile(getActivity(), getUrlString());
						}
						myDialog.dismiss();
						
					}
				});
				myDialog.setOnClickListener(R.id.ds_btn_cancel, new OnClickListener() {
					@Override
					public void onClick(View v) {
						myDialog.dismiss();
						
					}
				});
				myDialog.show();
			}
		});
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
	}

	private MyDialog myDialog;

    private int type;

	/**
	 * The Boolean parameters are unboxed in the if tests. onPageFinished passes canGoBack and
	 * canGoForward directly.
	 */
	private void setMenuCondition(Boolean pre,Boolean next){
		if (pre) {
			preBtn.setImageResource(R.drawable.conv_arrow_back_select);
		}else {
			preBtn.setImageResource(R.drawable.conv_arrow_back_normal);
		}
		if (next) {
			nextBtn.setImageResource(R.drawable.conv_arrow_go_select);
		}else {
			nextBtn.setImageResource(R.drawable.conv_arrow_go_normal);
		}
	}
	
	public ImageView getPreBtn() {
		return preBtn;
	}

	public void setPreBtn(ImageView preBtn) {
		this.preBtn = preBtn;
	}

	public ImageView getRefreshBtn() {
		return refreshBtn;
	}

	public void setRefreshBtn(ImageView refreshBtn) {
		this.refreshBtn = refreshBtn;
	}

	public ImageView getNextBtn() {
		return nextBtn;
	}

	public void setNextBtn(ImageView nextBtn) {
		this.nextBtn = nextBtn;
	}


	private boolean iscancel;
	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	public RelativeLayout getToolmenu() {
		return toolmenu;
	}

	public void setToolmenu(RelativeLayout toolmenu) {
		this.toolmenu = toolmenu;
	}

	/**
	 * 把用户信息、渠道和所在城市传给网页
	 */
	public void toGiveuids() {
		// Sends mocuz_set_user(uid, name, avatar, channel, city) to the page, with "" for each
		// user field when there is no user. The city comes from the address with "中国" removed, cut
		// at the first "市" and given the "市" back. For example, "中国甲省乙市丙区" becomes "甲省乙市", and an
		// address with no "市" keeps its full text plus "市". A missing location or address sends
		// "0".
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(new StringBuilder().append("javascript:mocuz_set_user('")
						.append(AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getUid())
						.append("','")
						.append(escapeJs(AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getUsername()))
						.append("','")
						.append(escapeJs(AppApplication.getUserItem() == null ? "" : AppApplication.getUserItem().getAvatar()))
						.append("','").append(ConstString.ChannelId).append("','")
						.append(AppApplication.getLocation() == null ? "0"
								: AppApplication.getLocation().getAddrStr() == null ? "0"
								: AppApplication.getLocation().getAddrStr().replace("中国", "").split("市")[0]
								+ "市").append("')").toString());
			}
		});
	}

	// 转义后放进 js 的单引号字符串
	private static String escapeJs(Object value) {
		// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
		// not doubled again: a'b becomes a\'b. String.valueOf turns a null value into the text
		// "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	private Common_js commonJs;

	/**
	 * Together with dilogUrl, this counts the first two intercepted requests so that the loading
	 * dialog closes exactly once.
	 */
	private boolean firstLoadUrl = false;
	private boolean dilogUrl = true;
	private boolean isHaoDaibao = false;
	/**
	 * Both flags are set from shouldInterceptRequest's background thread and read back in
	 * onProgressChanged.
	 */
	private boolean gobackflag = false;
	private boolean gobackflag2= false;
	/**
	 * The parity of nums picks the slot that receives the next URL in shouldOverrideUrlLoading.
	 */
	private int nums = 0;
	private String temp1 = "", temp2 = "";
	/**
	 * A Handler with no arguments binds to the Looper of the thread that builds the fragment. The
	 * marked script methods post here so that their work runs on that thread.
	 */
	private Handler handlerJs = new Handler() {

	};
// 用户信息更新
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				if (intent != null && intent.getAction() != null) {
					if (intent.getAction().equals(
							"broad_update_login_state")) {

						// Uses the same choice as the rebind path in onProgressChanged, but
						// without "&rebind=1". Whichever slot is not the login page becomes
						// jump_id.
						if (temp1.indexOf("mm.haodaibao.com/login") > 0) {
							mbid = temp2;
						} else {
							mbid = temp1;
						}
						String msg = urlString + "&jump_id="
								+ URLDecoder.decode(mbid);
						webView.loadUrl(msg, ContentData.setWebHead());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Raw URL taken from temp1 or temp2. It is decoded only when appended to urlString.
	 */
	private String mbid = "";
	@JavascriptInterface
	public void shareclose() {
		handlerJs.post(new Runnable() {

			@Override
			public void run() {

			}

		});
	}

	// 系统精华区 全部分享 第一步参数设置
	@JavascriptInterface
	public void jiaohu(final String values) {
		handlerJs.post(new Runnable() {

			@Override
			public void run() {
				try {
					LogTools.printLog("jiaohu is:" + values);
					// Fields are written in order, so a missing key throws partway through. For
					// example, without sharetext, shareLink and shareTitile are updated,
					// shareNeiRong keeps its old value, and the skin callback is skipped.
					// shareIcon is overwritten only when present, so an earlier icon survives.
					JSONObject jo = new JSONObject(values);
					if (jo != null) {
						if (!jo.isNull("shareSNS")) {
							JSONObject shareSNS = jo.getJSONObject("shareSNS");
							shareLink = URLDecoder.decode(
									shareSNS.getString("sharelink"), "UTF-8");
							LogTools.printLog("shareLink is:" + shareLink);
							shareTitile = shareSNS.getString("sharesubject");
							shareNeiRong = shareSNS.getString("sharetext");

							if (!shareSNS.isNull("shareIcon")) {
								shareIcon = URLDecoder.decode(
										shareSNS.getString("shareIcon"),
										"UTF-8");
							}
						}
					}
					// 处理js回调
					SkinSettingManager skinManager = new SkinSettingManager(
							getActivity());
					// The skin type number is passed to the page's switchNightMode, the same
					// function yejianmode uses for 0 or 1.
					int skin_num = skinManager.getSkinType();
					String post = Integer.toString(skin_num);
					callJavaScript(post);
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
					AvertBean averts = new AvertBean();
					averts.setImage(StringUtils.StringGetValue("image", object, ""));
					averts.setAd_id(StringUtils.IntGetValue("ad_id",
							object, 0));
					averts.setSource("");
					averts.setTypename(StringUtils.StringGetValue(
							"typename", object, ""));
					// typedata must be a JSON object. If it is missing or of another type, a
					// JSONException is thrown and no jump happens. The other fields fall back to
					// "" or 0.
					averts.setTypedata(object.getJSONObject("typedata").toString());
					averts.setTitle(StringUtils.StringGetValue("title",
							object, ""));
					averts.setAd_name(StringUtils.StringGetValue(
							"ad_name", object, ""));
					
					ADSUtil.adsJump(averts,getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	/* 系统菜单 分享全部 start */
	@JavascriptInterface
	public void shareMore() {
		handlerJs.post(new Runnable() {

			@Override
			public void run() {
				try {
					// Type 0 opens the share dialog. shareSina, shareWeixin and shareWeiCof pass
					// 1, 2 and 3, which go to ShareUtils.myClick.
					shareAll(0);// 点击分享第一步
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/* 系统菜单 分享全部 第一步 end */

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
		// Callers already run on handlerJs, so this posts a second time, and the share starts one
		// message later.
		handlerJs.post(new Runnable() {
			@Override
			public void run() {

				try {

					if (typeNum == 0) {
						shareMoreDialog();
					} else {

						// ShareUtils is created once and reused. Title, text and link are copied
						// in on every share, and the icon only when it is non-empty.
						if (shareUtils == null) {
							shareUtils = new ShareUtils(getActivity());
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

	/* 查看其他用户资料 start */
	@JavascriptInterface
	public void lbsPerson(final String values) {
		handlerJs.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (!ContentData.isLogin()) {
						LoginActivity.startMine(getActivity(), null);
					} else {
						try {
							LogTools.printLog("lbsPerson is:" + values);
							JSONObject object = new JSONObject(values);
							// A missing user_id reads as 0, giving "0". For {"user_id":12} the uid
							// is "12". The profile screen opens only for someone other than the
							// logged-in user, with numType 3.
							String user_uid = ""
									+ StringUtils
											.IntGetValue("user_id",
													object,0);
							if (!user_uid.equals(AppApplication.getUserItem()
									.getUid())) {
								Intent intent = new Intent(getActivity(),
										OtherIno_Acty.class);
								intent.putExtra("numType", 3);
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
	/* 查看其他用户资料 end */
	// 好友更新
	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"broad_update_friend_state")) {
				// updataTitle runs database queries, so it runs on a new thread. The badge change
				// itself is posted back through mHandler.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							updataTitle();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		}
	};
	/**
	 * Page script gets "1" when ConstString.BBS_Web_NightMode is set, and "0" otherwise.
	 */
	private void yejianmode() {
		String nightNum = "0";
		if (ConstString.BBS_Web_NightMode) {
			nightNum = "1";
		}
		callJavaScript(nightNum);
	}
	public void callJavaScript(final String data){
		 // Posting to the WebView runs loadUrl on its UI thread. data goes between the quotes
		 // unescaped, and callers pass only digit strings.
		 webView.post(new Runnable() {
		 @Override
		 public void run() {
		 webView.loadUrl("javascript:switchNightMode('" + data
		 + "')");
		 }
		 });
		}	
	private void shareMoreDialog(){
		// The dialog is created and cleared once, then reused. The current share fields are copied
		// into its ShareUtils before each show.
		if (shareDialog == null) {
			shareDialog = new Share_Dialog(getActivity(), R.style.dialog_2);
			shareDialog.setClearData();
		}
		if (!StringUtils.isEmpty(shareIcon)) {
			shareDialog.shareUtils.setUMImage(shareIcon);
		}

		shareDialog.shareUtils.shareTitile = shareTitile;
		shareDialog.shareUtils.shareNeiRong = shareNeiRong;
		shareDialog.shareUtils.shareLink = shareLink;
		shareDialog.show();
	}
	
	/**
	 * 关闭输入法
	 */
	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) webView.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only while the input method reports itself active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(webView.getApplicationWindowToken(), 0); // 隐藏
		}
	}
	/**
	 * 登陆信息更新
	 */
	private BroadcastReceiver logginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null && intent.getAction() != null) {
					if (intent.getAction().equals(
							"broad_update_login_state")) {
						
						// A non-empty avatar marks a logged-in user. The button then opens
						// PersonModeActivity and shows the avatar. Otherwise the plain icon opens
						// login.
						if (!StringUtils.isEmpty(AppApplication.getUserItem()
								.getAvatar())) {
							myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											startActivity(new Intent(
													getActivity(),
													PersonModeActivity.class));
										}
									});
							myTopViewBar.setLeft_btn_Img(AppApplication
									.getUserItem().getAvatar());
						} else {
							myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
									new OnClickListener() {

										@Override
										public void onClick(View v) {
											LoginActivity.startMine(
													getActivity(), null);
										}
									});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void updataTitle(){
		// The badge is hidden only when StringUtils.isList(dataList) is true and the session
		// unread count is 0. In every other case it is shown.
		final ArrayList<SystemMsgBean> dataList = db.sytemMsg_GetWeiDuMsg();
		
		final int msg = ConversationSqlManager.getInstance().qureySessionUnreadCount();
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (StringUtils.isList(dataList) && msg == 0) {
					myTopViewBar.message_many_message.setVisibility(View.GONE);
				}else {
					myTopViewBar.message_many_message.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
	}
	
	/**
	 * 登陆退出广播
	 */
	private BroadcastReceiver exitLogginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null) {
				if (intent.getAction().equals(
						"BROAD_EXIT_LOGGIN")) {
					// Only the left button returns to its login state. The page itself is not
					// reloaded on logout.
					myTopViewBar.setLeft_btn_Img(R.drawable.tophead_icon,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									LoginActivity.startMine(
											getActivity(), null);
								}
							});
				}
			}
		}
	};
	
	/**
	 * 下载器
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Log.i("ccc", "url==" + url);
			// 实用Uri获取下载地址
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	/**
	 * js回调
	 */
	 class myjs {
		 /**
		  * Page script calls this as myjs.yejianmode(). The call is posted through mHandler, and
		  * callJavaScript then posts again to the WebView.
		  */
		 @JavascriptInterface
		public void yejianmode() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						String nightNum = "0";
						if (ConstString.BBS_Web_NightMode) {
							nightNum = "1";
						}
						callJavaScript(nightNum);
					}
				});
			}
	}


	@Override
	public void onClick(View v) {

	}
}
