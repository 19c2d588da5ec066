/*
 * Lets the user pick a topic and returns it to the caller as "#title#" in a RESULT_OK intent.
 * queryType loads paged topic categories on a worker thread: its mybeans fill a header section
 * through addtypeLay, and its topicbeans are appended to the list. Each edit of the search box
 * calls search, which runs queryData for non-empty text, or resets paging and reloads categories
 * when the text is empty. Both queries use the inherited lock and bRunning flag so that one
 * request runs at a time. Their results are applied inside runnables posted to mHandler.
 */
package com.brivotra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pridania.app.AppApplication;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.adapter.WFXnewtypeAdapter;
import com.brivotra.app.BaseActivity;
import com.brivotra.info.HottopicInfo;
import com.brivotra.info.TypeSearchInfo;
import com.brivotra.info.WFXTypelistInfo;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.brivotra.utils.ToolUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

public class WFXSearchActy extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener {

	private Context context;
	private TopTitleView myTopBar;
	private ListView myListView;
	private PullToRefreshView_Auto myPullRefresh;
	private int page = 1;
	private TypeSearchInfo myAbst;
	private List<HottopicInfo> topicbeans;
	private WFXnewtypeAdapter typeAdapter;
	private WFXTypelistInfo typeinfo;
	private String auth;
	private View typeheadView;
	private LinearLayout type_lay;
	private int typePageCount;
	private int typePage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_search_acty);
		initAll();
		ToolUtils.showInput(context);
	}

	@Override
	public void initView() {
		context = this;
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		myPullRefresh = (PullToRefreshView_Auto) findViewById(R.id.myPullRefresh);
		myErroView = (ErroView) findViewById(R.id.myErroView);
		myListView = (ListView) findViewById(R.id.myListView);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
		myPullRefresh.setChildView(myListView);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view added in initViewData, so adapter items start at
				// position 1. Tapping position 3 returns item 2.
				if(position-1>=0){
					Intent intent=new Intent();
					intent.putExtra("type", "#"+typeAdapter.getItem(position-1).getTitle()+"#");
					setResult(RESULT_OK,intent);
					finish();
				}
			}

		});
	}

	@Override
	public void initData() {
		queryType();
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.GONE);
		myTopBar.search_wfx.setVisibility(View.VISIBLE);
		myTopBar.search_bbs_btn.setVisibility(View.VISIBLE);
		myTopBar.search_bbs_text.setText("取消");
		typeheadView = getLayoutInflater().inflate(R.layout.wfx_typehead_lay, null);
		topicbeans = new ArrayList<HottopicInfo>();
		typeAdapter = new WFXnewtypeAdapter(this, topicbeans, false, false);
		myListView.setAdapter(typeAdapter);
		myListView.addHeaderView(typeheadView);
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// The soft keyboard is hidden as soon as the user starts dragging the list.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
					hidJP();
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		myTopBar.search_wfx_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				Log.i("ccc", "beforeTextChanged"+s);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.i("ccc", "onTextChanged"+s);
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.i("ccc", "after"+s.toString());
				// This runs after search, so even for empty text the header's mylay ends up hidden
				// here. It is shown again only when a queryType result reaches addtypeLay with
				// topics.
				search(s.toString());
				typeheadView.findViewById(R.id.mylay).setVisibility(View.GONE);
			}
		});
		// Fills the header before any data arrives: a login prompt when logged out, otherwise an
		// empty row container.
		addtypeLay(new ArrayList<HottopicInfo>());
	}
	@Override
	public void initEvent() {
		myTopBar.search_bbs_icon.setOnClickListener(this);
		myTopBar.search_bbs_btn.setOnClickListener(this);
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			return false;
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Both the cancel button and the icon close the screen without setting a result.
		case R.id.search_bbs_btn:
		case R.id.search_bbs_icon:
			finish();
			break;
		}
	}

	/**
	 * Non-empty text shows the loading dialog and runs a keyword query. Empty text clears the
	 * list, returns to category page 1, re-enables load-more and reloads categories.
	 */
	private void search(String text) {
		boolean isNull = false;
		if (StringUtils.isEmpty(text))
			isNull = true;
		if (!isNull) {
			DialogUtil.getInstance().getLoadDialog(context).show();
			queryData(text);
		} else {
			typeheadView.findViewById(R.id.mylay).setVisibility(View.VISIBLE);
			topicbeans.clear();	
			typePage = 1;
			myPullRefresh.setFooterViewVisable(true);
			myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			queryType();
		}
	}

	private void hidJP() {
		InputMethodManager imm = (InputMethodManager) myTopBar.search_bbs_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(myTopBar.search_bbs_edit.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		// 查询话题列表
		if (typePage < typePageCount) {
			typePage++;
			queryType();
		} else {
			toastMy.toshow("亲，已经是最后一页啦！");
			myPullRefresh.setFooterViewVisable(false);
			myPullRefresh.onFooterRefreshComplete();
			myPullRefresh.HidemyListFooterTextView();
			myPullRefresh.setEnablePullLoadMoreDataStatus(false);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		hidJP();
		topicbeans.clear();
		typePage = 1;
		myPullRefresh.setFooterViewVisable(true);
		myPullRefresh.setEnablePullLoadMoreDataStatus(true);
			queryType();
	}

	/**
	 * Releases the running flag under the lock and dismisses the shared loading dialog.
	 */
	private void pdClose() {
		synchronized (lock) {
			bRunning = false;
		}
		DialogUtil.getInstance().dismiss();
	}

	/**
	 * 话题分类
	 */
	public void queryType() {

		// Check-and-set under the lock: a call made while a request is in flight returns at once
		// and is not queued.
		synchronized (lock) {

			if (!bRunning) {
				bRunning = true;
			} else {
				return;
			}
		}

		try {
			myErroView.setVisibility(View.GONE);

			myErroView.pauGif();
			new Thread(new Runnable() {

				@Override
				public void run() {

					// A new request object is made for the current typePage and kept in myAbstList
					// while it runs. The response is read from typeinfo after postStringRequest
					// returns on this worker thread.
					typeinfo = new WFXTypelistInfo(typePage);
					myAbstList.add(typeinfo);
					HttpConnect.postStringRequest(typeinfo);
					// Views are updated only inside this runnable posted to mHandler, never
					// directly from the worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {

							if (!StringUtils.isList(myAbstList)) {
								myAbstList.remove(typeinfo);
							}

							myPullRefresh.onHeaderRefreshComplete();
							myPullRefresh.onFooterRefreshComplete();
							myPullRefresh.HidemyListFooterTextView();
							pdClose();
							JsonErroMsg myJsonErro = new JsonErroMsg(WFXSearchActy.this, myErroView);
							// Page count and data are applied only when checkJson_new accepts the
							// response. In these branches, a true isList result is treated as
							// having no items.
							if (myJsonErro.checkJson_new(typeinfo)) {
								typePageCount = typeinfo.getPagecount();
								if (!StringUtils.isList(typeinfo.getMybeans())) {
									addtypeLay(typeinfo.getMybeans());

								} else {
									addtypeLay(new ArrayList<HottopicInfo>());
								}
								if (!StringUtils.isList(typeinfo.getTopicbeans())) {
									// setIssearch(false) puts the adapter in category mode, and
									// the new page's topics are appended after the earlier pages.
									typeAdapter.setIssearch(false);
									topicbeans.addAll(typeinfo.getTopicbeans());
									typeAdapter.notifyDataSetChanged();
								}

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
	 * The parameter shadows the topicbeans field. The header is rebuilt from scratch: old rows are
	 * removed, then either one row per topic is added when logged in, or a single login-prompt row
	 * is added otherwise.
	 */
	private void addtypeLay(List<HottopicInfo> topicbeans) {
		type_lay = (LinearLayout) typeheadView.findViewById(R.id.type_lay);
		typeheadView.findViewById(R.id.type_view).setBackgroundColor(TeamUtils.getBaseColor());
		typeheadView.findViewById(R.id.type_view1).setBackgroundColor(TeamUtils.getBaseColor());
		typeheadView.findViewById(R.id.mylay).setVisibility(View.VISIBLE);
		if (StringUtils.isList(topicbeans)) {
			typeheadView.findViewById(R.id.mylay).setVisibility(View.GONE);
		}
		type_lay.removeAllViews();
		if (ContentData.isLogin()) {

			for (int i = 0; i < topicbeans.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.main_typeadapter, null);
				TextView mytitle = ((TextView) view.findViewById(com.quanonix.one.R.id.title));
				TextView info = ((TextView) view.findViewById(R.id.info));
				ImageView img = (ImageView) view.findViewById(R.id.img);
				mytitle.setText("#" + topicbeans.get(i).getTitle() + "#");
				String countText = "已有" + topicbeans.get(i).getInvolcount() + "人参与　" + topicbeans.get(i).getPiccount() + "张照片";
				SpannableString replyString = new SpannableString(countText);
				// The span colours only the participant count, which starts after the
				// two-character prefix. An involcount of "15" colours characters 2 to 4, which is
				// exactly "15".
				replyString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wfx_blue)), 2, topicbeans.get(i).getInvolcount().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				info.setText(replyString);
				AppApplication.getGameImageLoader().DisplayImage(topicbeans.get(i).getListimg(), img, R.drawable.img_default_gc_normal);
				type_lay.addView(view);
				// The title is copied into a final local so that each row's listener returns its
				// own topic.
				final String tname=topicbeans.get(i).getTitle();
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("type", "#" + tname + "#");
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.main_typeadapter, null);
			TextView mytitle = ((TextView) view.findViewById(com.quanonix.one.R.id.title));
			TextView info = ((TextView) view.findViewById(R.id.info));
			ImageView img = (ImageView) view.findViewById(R.id.img);
			info.setText("");
			mytitle.setText("您尚未登录");
			mytitle.setTextColor(Color.parseColor("#ACACAC"));
			img.setBackgroundResource(R.drawable.normal_type_icon);

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The logged-out row opens the login screen instead of returning a result.
					LoginActivity.startMine(WFXSearchActy.this, null);
				}
			});
			
			type_lay.addView(view);
		}
	}

	/*
	 * 按传入关键词搜索话题
	 */
	public void queryData(final String keyword) {
		// Same single-request guard as queryType.
		synchronized (lock) {

			if (!bRunning) {
				bRunning = true;
			} else {
				return;
			}
		}
		// myAbst is a field, so the posted runnable reads this request's results through it.
		myAbst = new TypeSearchInfo(keyword);

		try {
			new Thread(new Runnable() {

				@Override
				public void run() {

					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);

					mHandler.post(new Runnable() {
						public void run() {
							DialogUtil.getInstance().dismiss();
							try {
								synchronized (lock) {
									// The flag is cleared before the keyword check so that the
									// nested search call below can start a new request.
									bRunning = false;
								}

								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}

								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								myPullRefresh.HidemyListFooterTextView();
								// 请求时又输入了别的字: 按现在的文字再搜一次
								if (!keyword.equals(myTopBar.search_wfx_edit.getText().toString())) {
									search(myTopBar.search_wfx_edit.getText().toString());
									return;
								}

								// Search results replace the list, whereas category pages append
								// to it.
								if (!StringUtils.isList(myAbst.getTopicbeans())) {

									topicbeans.clear();
									topicbeans.addAll(myAbst.getTopicbeans());
									typeAdapter.setIssearch(true);									
									typeAdapter.notifyDataSetChanged();
								} else {

									
									topicbeans.clear();
									typeAdapter.setIssearch( true);
									// When there are no matches, a single placeholder is added
									// with the keyword as title, involcount "-1" and piccount "0".
									// Tapping it still returns "#keyword#" through onItemClick.
									HottopicInfo beans=new HottopicInfo();
									beans.setInvolcount("-1");
									beans.setPiccount("0");
									beans.setTitle(keyword);
									topicbeans.add( beans);									
									typeAdapter.notifyDataSetChanged();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					});
				}
			}).start();
		} catch (Exception ex) {
			// If the thread cannot be started, the flag is released so that later queries are not
			// blocked.
			ex.printStackTrace();
			synchronized (lock) {
				bRunning = false;
			}
		}
	}
}
