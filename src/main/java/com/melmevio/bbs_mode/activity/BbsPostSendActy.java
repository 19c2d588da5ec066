/*
 * The Intent's ids, reply flag and original text drive two requests. initData calls getEdit, which
 * fetches the post and, on success, keeps its subject and typeid and replaces the editor text. The
 * send button in the title bar checks login and non-empty text, then sendEdit submits the message
 * together with the kept subject and typeid. Both requests share the bRunning flag under lock, so
 * only one runs at a time.
 */
package com.melmevio.bbs_mode.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.loadfile.UpLoadFile_Util;
import com.iapps.convinient.util.DialogUtil;
import com.melmevio.bbs_mode.info.PostEdit_Abst;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.mocuz.daxinyang.R;
import com.pridania.app.AppApplication;
import com.pridania.bbs.info.newPost_postInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * 编辑帖子或回帖: efid/etid/epid 指向要编辑的那一楼 (isrep 为回帖), wfxcontent 是原文.
 * 打开时用 PostEdit_Abst 取回原文, 发送时用 newPost_postInfo 提交修改, 成功后 RESULT_OK 返回
 */
public class BbsPostSendActy extends BaseActivity {
	private EditText myEdit;
	private String efid, etid, epid;
	private boolean isrep;
	private String wfxcontent;
	/**
	 * subject and typeid start as "" and 0, and only getEdit replaces them. If the fetch failed, a
	 * later send submits these defaults.
	 */
	private String subject = "";
	private int typeid = 0;
	private PostEdit_Abst postEdit_abst;
	private newPost_postInfo postInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_post_send_acty);
		efid = getIntent().getStringExtra("efid");
		etid = getIntent().getStringExtra("etid");
		epid = getIntent().getStringExtra("epid");
		isrep = getIntent().getBooleanExtra("isrep", false);
		wfxcontent = getIntent().getStringExtra("wfxcontent");
		initAll();
	}

	@Override
	public void initView() {
		myTopViewBar = (TopTitleView) findViewById(R.id.myTopViewBar);
		myEdit = (EditText) findViewById(R.id.myEdit);
	}

	@Override
	public void initViewData() {
		myTopViewBar.top_title.setText(isrep ? "编辑回复" : "编辑");
		myTopViewBar.back_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_layout.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setVisibility(View.VISIBLE);
		myTopViewBar.right_txt.setText("发送");
		// wfxcontent is shown at once. If the fetch later returns a non-empty message, that
		// message overwrites it and the cursor moves to the end.
		if (!StringUtils.isEmpty(wfxcontent)) {
			myEdit.setText(wfxcontent);
			myEdit.setSelection(myEdit.getText().length());
		}
	}

	@Override
	public void initData() {
		getEdit();
	}

	@Override
	public void initEvent() {
		myTopViewBar.right_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_layout) {
			if (!ContentData.isLogin()) {
				// Login is checked before the text, so a logged-out user goes to LoginActivity
				// even with text typed.
				LoginActivity.startMine((Activity) context, null);
			} else if (StringUtils.isEmpty(myEdit.getText().toString())) {
				toastMy.toshow("请输入内容");
			} else {
				sendEdit();
			}
		}
	}

	// 取回要编辑的原文
	private void getEdit() {
		// getEdit and sendEdit share this flag. A send tapped while the original text is still
		// loading is ignored, not queued.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().getLoadDialog(context).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				postEdit_abst = new PostEdit_Abst(efid, etid, epid, null, null, null, null, null, null);
				HttpConnect.postStringRequest(postEdit_abst);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						// Only a response that passes checkJson_new updates subject, typeid and
						// the text. On failure the defaults and wfxcontent stay in place.
						if (new JsonErroMsg(context, null).checkJson_new(postEdit_abst)) {
							if (!StringUtils.isEmpty(postEdit_abst.getSubject())) {
								subject = postEdit_abst.getSubject();
							}
							try {
								// typeid arrives as a string. A null or non-numeric value, for
								// example "abc", falls back to 0 through the catch.
								typeid = Integer.parseInt(postEdit_abst.getTypeid());
							} catch (Exception e) {
								typeid = 0;
							}
							if (!StringUtils.isEmpty(postEdit_abst.getMessage())) {
								myEdit.setText(postEdit_abst.getMessage());
								myEdit.setSelection(myEdit.getText().length());
							}
						}
					}
				});
			}
		}).start();
	}

	// 提交修改
	private void sendEdit() {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		DialogUtil.getInstance().getLoadDialog(context).show();
		// The message is read on the UI thread before the worker starts, so typing after the tap
		// does not change what is sent.
		final String message = myEdit.getText().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries the section, thread and post ids, the kept subject and
				// typeid, and the user's auth from AppApplication.userItem. Empty lists are passed
				// for the images and the file upload.
				postInfo = new newPost_postInfo(efid, subject, message, AppApplication.userItem.getAuth(), typeid,
						null, new ArrayList<String>(), true, etid, epid);
				UpLoadFile_Util.editDataByHttpClientPost(postInfo, new ArrayList<File>(), null);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (lock) {
							bRunning = false;
						}
						DialogUtil.getInstance().dismiss();
						if (new JsonErroMsg(context, null).checkJson_new(postInfo)) {
							// The server's errMsg, when present, is shown in place of the fixed
							// success text.
							toastMy.toshow(StringUtils.isEmpty(postInfo.errMsg) ? "编辑成功" : postInfo.errMsg);
							setResult(RESULT_OK);
							finish();
						}
					}
				});
			}
		}).start();
	}
}
