/*
 * Page scripts call these methods on a thread other than the UI thread, so the ones that touch
 * views or start screens post their work with runOnUiThread. jiaohu only stores the share fields,
 * and shareMore reads them later. A page must therefore call jiaohu first, or the dialog gets
 * empty strings. webAd and lbsPerson each parse their own JSON argument and only log when it is
 * malformed.
 */
package com.brivotra.webjs;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.Tools.UtilTool.ADSUtil;
import com.brivotra.dialog.Share_Dialog;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.OtherIno_Acty;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;

import java.net.URLDecoder;

import org.json.JSONObject;

/** 网页共用的 js 接口, 以 "commonjs" 加到 WebView 上: 分享, 广告, 看用户资料 */
public class Common_js {
	private Activity activity;
	private WebView webView;
	/**
	 * Written by jiaohu and read by shareMore on the UI thread; they start empty.
	 */
	private String shareTitile = "", shareNeiRong = "", shareLink = "", shareIcon = "";

	public Common_js(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	/** 网页给出分享的内容: {shareSNS: {sharesubject, sharetext, sharelink, shareIcon}}, 链接和图标经过 URL 编码 */
	@JavascriptInterface
	public void jiaohu(String values) {
		try {
			JSONObject shareSNS = new JSONObject(values).getJSONObject("shareSNS");
			shareTitile = shareSNS.optString("sharesubject");
			shareNeiRong = shareSNS.optString("sharetext");
			// Decoding turns %2F into / and + into a space. If any step throws, the fields set
			// before it keep their new values.
			shareLink = URLDecoder.decode(shareSNS.optString("sharelink"), "UTF-8");
			shareIcon = URLDecoder.decode(shareSNS.optString("shareIcon"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 打开分享框 (内容是 jiaohu 给的) */
	@JavascriptInterface
	public void shareMore() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Share_Dialog shareDialog = new Share_Dialog(activity, R.style.dialog_2);
				// Clears the dialog's previous data before applying this page's values; the icon
				// is set only when the page sent one.
				shareDialog.setClearData();
				if (!StringUtils.isEmpty(shareIcon)) {
					shareDialog.shareUtils.setUMImage(shareIcon);
				}
				shareDialog.shareUtils.shareTitile = shareTitile;
				shareDialog.shareUtils.shareNeiRong = shareNeiRong;
				shareDialog.shareUtils.shareLink = shareLink;
				shareDialog.show();
			}
		});
	}

	/** 打开网页里的广告: {image, ad_id, typename, typedata: {...}, title, ad_name} */
	@JavascriptInterface
	public void webAd(final String values) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject object = new JSONObject(values);
					AvertBean avert = new AvertBean();
					avert.setImage(StringUtils.StringGetValue("image", object, ""));
					avert.setAd_id(StringUtils.IntGetValue("ad_id", object, 0));
					avert.setTypename(StringUtils.StringGetValue("typename", object, ""));
					// getJSONObject throws when typedata is absent or not an object, so no jump
					// happens in that case.
					avert.setTypedata(object.getJSONObject("typedata").toString());
					avert.setTitle(StringUtils.StringGetValue("title", object, ""));
					avert.setAd_name(StringUtils.StringGetValue("ad_name", object, ""));
					ADSUtil.adsJump(avert, activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 看别的用户的资料: {user_id}; 没登录时先登录 */
	@JavascriptInterface
	public void lbsPerson(final String values) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!ContentData.isLogin()) {
					// The user_id is dropped here, so after logging in the page must call again.
					LoginActivity.startMine(activity, null);
					return;
				}
				try {
					// A missing or non-numeric user_id becomes "0". The profile screen opens only
					// when the id differs from the signed-in user's.
					String uid = "" + new JSONObject(values).optInt("user_id");
					if (!uid.equals(AppApplication.getUserItem().getUid())) {
						activity.startActivity(new Intent(activity, OtherIno_Acty.class).putExtra("uid", uid));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
