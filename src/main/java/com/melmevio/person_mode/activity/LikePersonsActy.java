/*
 * Shows the list of users linked to a post, fetched once when the screen opens. onCreate sets up
 * views and state through initAll, then calls queryData. queryData sends the request on a worker
 * thread, using the tid, postid and type from the launching Intent. The response comes back
 * through mHandler and goes either to the list adapter or to the error view. The lock and bRunning
 * fields, not declared in this class, stop a second queryData call from starting while one is
 * running.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.LikePersonsAdapter;
import com.melmevio.person_mode.info.LikePersons_Abst;

public class LikePersonsActy extends BaseActivity {
	private TopTitleView myTopBar;
	private ListView myListView;
	private LikePersonsAdapter likePersonsAdapter;
	private ErroView myErroView;
	private LikePersons_Abst likePersonsAbst;
	private String tid, postid, type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.like_person_acty);
		initAll();
		queryData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myListView = (ListView) findViewById(R.id.myListView);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initData() {
		tid = getIntent().getStringExtra("tid");
		postid = getIntent().getStringExtra("postid");
		type = getIntent().getStringExtra("type");
		likePersonsAbst = new LikePersons_Abst(type);
		likePersonsAdapter = new LikePersonsAdapter(context);
		// Uses myListView, so initView must already have run.
		myListView.setAdapter(likePersonsAdapter);
		// The Intent must carry "type": a missing extra makes equals throw NullPointerException.
		// Any value other than the two checked here leaves the title untouched.
		if(type.equals("from_topic")){
			myTopBar.setTitle("参与过的人");
		}else if (type.equals("from_wfxinfo")) {
			myTopBar.setTitle("赞过的人");
		}
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {

	}

	public void queryData() {
		// Only one request runs at a time: a call made while bRunning is true returns without
		// doing anything.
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
					// The ids are set on the shared request object on the worker thread, and
					// myAbstList tracks the request while it is pending.
					likePersonsAbst.setPostid(postid);
					likePersonsAbst.setTid(tid);
					myAbstList.add(likePersonsAbst);
					HttpConnect.postStringRequest(likePersonsAbst);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								synchronized (lock) {
									// Cleared before the response is processed, so a later
									// queryData can run even if handling below throws.
									bRunning = false;
								}
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(likePersonsAbst);
								}
								JsonErroMsg myJsonErro = new JsonErroMsg(
										context, myErroView);
								if (myJsonErro.checkJson_new(likePersonsAbst)) {
									// When StringUtils.isList reports true for the returned array,
									// the error view shows the server's errMsg, or error_msg_5 if
									// that is empty; otherwise the adapter receives the list.
									if (StringUtils.isList(likePersonsAbst
											.getArraydata())) {
										myErroView.setVisibility(View.VISIBLE);
										myErroView.showGif(4);
										myErroView
												.getText1()
												.setText(
														StringUtils
																.isEmpty(likePersonsAbst.errMsg) ? context
																.getResources()
																.getString(
																		R.string.error_msg_5)
																: likePersonsAbst.errMsg);
									} else {
										likePersonsAdapter.setData(likePersonsAbst.getArraydata());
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
			// Reached only if starting the thread fails; the flag must be released here or every
			// later queryData would return at once.
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
