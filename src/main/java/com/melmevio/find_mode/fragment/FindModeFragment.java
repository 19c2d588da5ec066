package com.melmevio.find_mode.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Tools.UtilTool.ADSUtil;
import com.pridania.app.AppApplication;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;
import com.iapps.convinient.util.DialogUtil;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.near.chatting.ConversationSqlManager;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.BaseNewFragment;
import com.melmevio.TeamUtils;
import com.melmevio.find_mode.activity.Find_DownManagerActy;
import com.melmevio.find_mode.activity.Find_FenLie_Acty;
import com.melmevio.find_mode.activity.Find_List_Common_Activity;
import com.melmevio.find_mode.activity.Find_Search_Acty;
import com.melmevio.find_mode.activity.Find_ZhuanTiActivity;
import com.melmevio.find_mode.adapter.FindGameIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;
import com.melmevio.find_mode.info.Finde_Index_Abst;
import com.melmevio.index_mode.adapter.IndexModeAdapter;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.activity.LoginActivity;
import com.melmevio.person_mode.activity.PersonModeActivity;
import com.melmevio.person_mode.entity.SystemMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发现模块的主页
 *
 */
public class FindModeFragment extends BaseNewFragment implements PullToRefreshView_Auto.OnHeaderRefreshListener,
		PullToRefreshView_Auto.OnFooterRefreshListener {

	private TopTitleView myTopBar;// 头部标题栏
	private View headerView = null;// 添加在listview中的headerview
	private View myView;
	private FindGameIndexAdapter myAdapter;// listview适配器
	private Finde_Index_Abst myAbst;
	private PullToRefreshView_Auto myPullRefresh;// 下拉刷新控件
	private ListView myListView;

	private int pageMargin = 0;
	private int pageMargin2 = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		myIntentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		myIntentFilter.addDataScheme("package");
		// 注册广播
		getActivity().registerReceiver(packageReceiver, myIntentFilter);
	}

	/**
	 * 	下载监听(下载成功和失败的监听)
	 */
	private BroadcastReceiver downReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file")) {
				DownBean updateBean = (DownBean) intent.getSerializableExtra("type_bean");// 接收bean
				if (!StringUtils.isList(myAbst.dataList)) {
					gameUstils.updateSingleRow(updateBean, 111);
				}

			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_end")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");//下载完成
				gameUstils.updateSingleRow(endBean, 222);//更新单个列表的信息
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_error")) {
				DownBean erroBean = (DownBean) intent.getSerializableExtra("type_bean");
				gameUstils.updateSingleRow(erroBean, 333);
			} else if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_file_del")) {
				DownBean endBean = (DownBean) intent.getSerializableExtra("type_bean");//删除下载文件
				if (!StringUtils.isList(myAbst.dataList)) {
					for (int i = 0; i < myAbst.dataList.size(); i++) {
						if (endBean.getPackagename().equals(myAbst.dataList.get(i).getPackagename())) {
							myAbst.dataList.get(i).setDownFlag(false);
							break;
						}
					}
				}
				gameUstils.updateSingleRow(endBean, 444);
			}
		}
	};
	// 应用安装/卸载监听
	private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, 555);
			} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getData().getSchemeSpecificPart();
				gameUstils.updateSingleRow(packageName, 666);
			}
		}
	};

	// 清空数据广播-退出登录
	private BroadcastReceiver exitLogginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null && intent.getAction().equals("BROAD_EXIT_LOGGIN")) {
				// 头像
				myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LoginActivity.startMine(getActivity(), null);
					}
				});
			}
		}
	};

	private BroadcastReceiver logginReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null && intent.getAction() != null && intent.getAction().equals("broad_update_login_state")) {
					// 头像
					if (ContentData.isLogin()) {
						myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(), PersonModeActivity.class));
							}
						});
						if (!StringUtils.isEmpty(AppApplication.getUserItem().getAvatar())) {
							myTopBar.setLeft_btn_Img(AppApplication.getUserItem().getAvatar());
						}
					} else {
						// 头像
						myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LoginActivity.startMine(getActivity(), null);
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// 好友状态改变监听
	private BroadcastReceiver friendReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("broad_update_friend_state")) {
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
	 * 	注销方法
	 */
	public void onDestroy() {
		super.onDestroy();
		// downReceiver 只在首次加载成功后注册，单独处理以免影响其余注销
		try {
			if (downReceiver != null) {
				getActivity().unregisterReceiver(downReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (packageReceiver != null) {
				getActivity().unregisterReceiver(packageReceiver);
			}
			getActivity().unregisterReceiver(logginReceiver);
			getActivity().unregisterReceiver(exitLogginReceiver);
			getActivity().unregisterReceiver(friendReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		myView = inflater.inflate(R.layout.findmode_acty, container, false);
		pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getActivity().getResources().getDisplayMetrics());
		pageMargin2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getActivity().getResources().getDisplayMetrics());
		initAll();
		gameUstils = new GameUtils(myActivity, myAdapter, myListView, 2);
		if ("1".equals(AppApplication.getInstance().shared.getString(ContentData.SHARED_MengYou, "1"))) {
			mengyou_layout.setVisibility(View.VISIBLE);
			DialogUtil.getInstance().getLoadDialog(myActivity).show();
			queryData(true);
		} else {
			myPullRefresh.setHeaderView(false);
			myPullRefresh.setFooterViewVisable(false);
			mengyou_layout.setVisibility(View.GONE);
		}

		IntentFilter loginFilter = new IntentFilter();
		loginFilter.addAction("broad_update_login_state");
		// 注册广播
		getActivity().registerReceiver(logginReceiver, loginFilter);

		IntentFilter exitLoginFilter = new IntentFilter();
		exitLoginFilter.addAction("BROAD_EXIT_LOGGIN");
		// 注册广播
		getActivity().registerReceiver(exitLogginReceiver, exitLoginFilter);

		IntentFilter friendFilter = new IntentFilter();
		friendFilter.addAction("broad_update_friend_state");
		getActivity().registerReceiver(friendReceiver, friendFilter);

		return myView;
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) myView.findViewById(R.id.myTopBar);
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.find_top_layout, null);
		myAbst = new Finde_Index_Abst(0);
		initHeaderView();
		myErroView = (ErroView) myView.findViewById(R.id.myErroView);
		myListView = (ListView) myView.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) myView.findViewById(R.id.myPullRefresh);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);
		showHeader();
		myListView.addHeaderView(headerView);
		myAdapter = new FindGameIndexAdapter(getActivity(), new ArrayList<DownBean>());
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(myAdapter);
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			// 重试
			@Override
			public void onClick(View arg0) {
				if ("1".equals(AppApplication.getInstance().shared.getString(ContentData.SHARED_MengYou, "1"))) {
					try {
						DialogUtil.getInstance().getLoadDialog(myActivity).show();
						queryData(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		myTopBar.setTitle("发现");
	}

	private LinearLayout mengyou_layout;
	private LinearLayout mocuz_grid_father;
	private LinearLayout center_line;
	private LinearLayout bbs_grid_father;
	private LinearLayout bbs_grid_father2;
	private LinearLayout more_bbs;
	private TextView more_bbs_txt;
	private ImageView more_bbs_txt_2;
	
	// 发现顶部
	private LinearLayout fenlei_layout;//分区
	private LinearLayout xinyou_layout;//新游
	private LinearLayout zhuanti_layout;//专题
	private LinearLayout guanli_layout;//管理
	private LinearLayout find_seach_layout;//搜索
	
	/**
	 * 	初始化头部控件
	 */
	private void initHeaderView() {
		mengyou_layout = (LinearLayout) headerView.findViewById(R.id.mengyou_layout);
		mocuz_grid_father = (LinearLayout) headerView.findViewById(R.id.mocuz_grid_father);
		center_line = (LinearLayout) headerView.findViewById(R.id.center_line);
		bbs_grid_father = (LinearLayout) headerView.findViewById(R.id.bbs_grid_father);
		bbs_grid_father2 = (LinearLayout) headerView.findViewById(R.id.bbs_grid_father2);
		more_bbs = (LinearLayout) headerView.findViewById(R.id.more_bbs);
		more_bbs_txt = (TextView) headerView.findViewById(R.id.more_bbs_txt);
		more_bbs_txt_2 = (ImageView) headerView.findViewById(R.id.more_bbs_txt_2);
		fenlei_layout = (LinearLayout)headerView.findViewById(R.id.fenlei_layout);
		xinyou_layout = (LinearLayout)headerView.findViewById(R.id.xinyou_layout);
		zhuanti_layout = (LinearLayout)headerView.findViewById(R.id.zhuanti_layout);
		guanli_layout = (LinearLayout)headerView.findViewById(R.id.guanli_layout);
		find_seach_layout = (LinearLayout) headerView.findViewById(R.id.find_seach_layout);
		fenlei_layout.setOnClickListener(this);
		xinyou_layout.setOnClickListener(this);
		zhuanti_layout.setOnClickListener(this);
		guanli_layout.setOnClickListener(this);
		find_seach_layout.setOnClickListener(this);
	}

	@Override
	public void initViewData() {

	}

	/**
	 * 	主页二级顶部处理
	 */
	@Override
	public void initData() {
		if (!ContentData.isLogin()) {
			myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoginActivity.startMine(getActivity(), null);
				}
			});
		} else {
			myTopBar.setLeft_btn_Img(R.drawable.tophead_icon, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), PersonModeActivity.class));
				}
			});
			if (!StringUtils.isEmpty(AppApplication.getUserItem().getAvatar())) {
				myTopBar.setLeft_btn_Img(AppApplication.getUserItem().getAvatar());
			}
		}
	}

	@Override
	public void initEvent() {

	}

	/**
	 * 	显示列表头部
	 */
	private void showHeader() {
		mocuz_grid_father.setVisibility(View.GONE);
		center_line.setVisibility(View.GONE);
		bbs_grid_father.setVisibility(View.GONE);
		bbs_grid_father2.setVisibility(View.GONE);
		more_bbs.setVisibility(View.GONE);
		TeamUtils.setTextViewText(more_bbs_txt);
		TeamUtils.setTextViewBag(more_bbs_txt_2);
		showMocuzMode();
		showBbsMode();
	}

	/**
	 * 推荐生活模块的展示，每页8个
	 */
	private void showMocuzMode() {
		if (!StringUtils.isList(AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods())) {
			mocuz_grid_father.setVisibility(View.VISIBLE);
			List<Mods> data = new ArrayList<Mods>();
			int nums = 0;
			if (AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods().size() % 8 == 0) {
				nums = AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods().size() / 8;
			} else {
				nums = AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods().size() / 8 + 1;
			}
			if (nums == 1) {
				mocuz_grid_father.addView(getGridView(false, AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods(), "", false));
			} else {
				for (int i = 0; i < nums; i++) {
					data = new ArrayList<Mods>();
					int allSize = (i + 1) * 8;
					if (allSize > AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods().size()) {
						allSize = AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods().size();
					}
					for (int j = i * 8; j < allSize; j++) {
						data.add(AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods().get(j));
					}
					mocuz_grid_father.addView(getGridView(true, data, "", false));
				}
			}
		}
	}

	/**
	 * 	论坛相关的展示
	 */
	private void showBbsMode() {

		if (StringUtils.isList(AppApplication.getInstance().loading_Mocuz_Abst.getRecommend_lifemods())) {
			center_line.setVisibility(View.GONE);
		} else {
			center_line.setVisibility(View.VISIBLE);
		}

		bbs_grid_father.setVisibility(View.VISIBLE);
		more_bbs.setVisibility(View.GONE);

		List<Mods> data = new ArrayList<Mods>();
		int nums = AppApplication.getInstance().loading_Bbs_Abst.getLoading_bbsInfo().getFloor_channel().size();
		Log.i("ccc", "nums===" + nums);
		boolean isshow = false;
		for (int i = 0; i < nums; i++) {
			data = new ArrayList<Mods>();
			if (!StringUtils.isList(AppApplication.getInstance().loading_Bbs_Abst.getLoading_bbsInfo().getFloor_channel().get(i).getChannel())) {
				data.addAll(AppApplication.getInstance().loading_Bbs_Abst.getLoading_bbsInfo().getFloor_channel().get(i).getChannel());
			}
			isshow = false;
			if (i == 0) {
				isshow = true;
			}
			addView(data, AppApplication.getInstance().loading_Bbs_Abst.getLoading_bbsInfo().getFloor_channel().get(i).getName(), isshow);
		}

	}

	//加入
	private void addView(List<Mods> data, String name, boolean isshow) {
		LinearLayout layout = new LinearLayout(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		layout.addView(getGridView(true, data, name, isshow));
		bbs_grid_father.addView(layout);
	}

	private LinearLayout getGridView(boolean showLine, List<Mods> data, String sname, boolean isshow) {
		LinearLayout myView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.find_gridview_layout, null);
		GridView views = (GridView) myView.findViewById(R.id.myGridView);
		TextView name = (TextView) myView.findViewById(com.quanonix.one.R.id.name);
		View lines = myView.findViewById(R.id.lines);
		View line1 = myView.findViewById(R.id.lines1);
		View line2 = myView.findViewById(R.id.lines2);
		View v1 = myView.findViewById(R.id.v1);
		View v2 = myView.findViewById(R.id.v2);
		LinearLayout v3 = (LinearLayout) myView.findViewById(R.id.v3);
		ImageView adv = (ImageView) myView.findViewById(R.id.adv);
		if (StringUtils.isEmpty(sname)) {
			name.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		} else {
			name.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			name.setText(sname);
		}
		adv.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		// 第一组显示广告
		if (isshow && !StringUtils.isList(AppApplication.getInstance().loading_Mocuz_Abst.getLoading_mocuzInfo().getFindModeList_GG())) {
			Log.i("ccc", "adv==" + AppApplication.getInstance().loading_Mocuz_Abst.getLoading_mocuzInfo().getFindModeList_GG().get(0).getImage());
			final AvertBean advbean = AppApplication.getInstance().loading_Mocuz_Abst.getLoading_mocuzInfo().getFindModeList_GG().get(0);
			adv.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			AppApplication.getGameImageLoader().DisplayImage_REQUIRED_SIZE(advbean.getImage(), adv, R.drawable.estate_default, 1024);
			adv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ADSUtil.adsJump(advbean, getActivity());
				}
			});
		}

		if (!StringUtils.isList(data)) {
			IndexModeAdapter myAdapter = new IndexModeAdapter(getActivity(), new ArrayList<Mods>());
			views.setAdapter(myAdapter);
			myAdapter.setData(data);
			int col = 4;
			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			try {
				FrameLayout.LayoutParams lps = null;
				int totalHeight = 0;
				ListAdapter listAdapter = views.getAdapter();
				// 每行取一个条目的高度累加
				for (int i = 0; i < listAdapter.getCount(); i = i + col) {
					View listItem = listAdapter.getView(i, null, views);
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				lps = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight, Gravity.CENTER);
				lps.setMargins(0, 0, 0, 0);
				views.setLayoutParams(lps);
				if (data.size() > 4) {
					v3.setVisibility(View.VISIBLE);
					int size = data.size() / 4;
					if (data.size() % 4 > 0) {
						size++;
					}
					for (int i = 2; i <= size; i++) {
						View view = new View(myActivity);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						view.setBackgroundColor(getResources().getColor(R.color.fenge_2));
						layoutParams.setMargins(0, totalHeight / size, 0, 0);
						view.setLayoutParams(layoutParams);
						v3.addView(view);
					}
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		if (showLine) {
			lines.setVisibility(View.VISIBLE);
		} else {
			lines.setVisibility(View.GONE);

		}
		return myView;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView_Auto view) {
		if (!myAbst.isNextPage) {
			myPullRefresh.onFooterRefreshComplete();
		} else {
			queryData(false);
		}
	}

	/**
	 * 	顶部下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view) {
		try {
			queryData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void queryData(boolean flags) {
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;

		}
		if (flags) {
			myAbst.pageNum = 0;
			myAbst.setCheck();
		}
		myAbst.pageNum++;

		try {
			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();
			new Thread(new Runnable() {
				@Override
				public void run() {
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);
					if (!StringUtils.isList(myAbst.dataList)) {
						for (int i = 0; i < myAbst.dataList.size(); i++) {
							try {
								DownBean bean = db.down_Query_Bean(myAbst.dataList.get(i).getPackagename());
								if (bean != null) {
									myAbst.dataList.get(i).setAllsize(bean.getAllsize());
									myAbst.dataList.get(i).setNowsieze(bean.getNowsieze());
									myAbst.dataList.get(i).setDownType(gameUstils.getAppStatus(bean));
									myAbst.dataList.get(i).setDownloadSpeed(bean.getDownloadSpeed());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					mHandler.post(new Runnable() {
						public void run() {
							try {
								synchronized (lock) {
									bRunning = false;
								}
								DialogUtil.getInstance().dismiss();
								if (!StringUtils.isList(myAbstList)) {
									myAbstList.remove(myAbst);
								}
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();
								JsonErroMsg myJsonErro = new JsonErroMsg(myActivity, myErroView);
								if (myJsonErro.checkJson_new_NoToastView(myAbst)) {
									myAdapter.setData(myAbst.dataList);
									rigits();
									// 滚动条显示在最底部
									if (!flags) {
										TeamUtils.showLisvLast(getActivity(), myListView, selectionNum, true, windowHeight);
									}
									selectionNum = myAbst.dataList.size();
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

	private boolean rigited = false;

	private void rigits() {
		if (rigited) {
			return;
		}
		rigited = true;
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("broad_update_file");
		myIntentFilter.addAction("broad_update_file_end");
		myIntentFilter.addAction("broad_update_file_error");
		myIntentFilter.addAction("broad_update_file_del");
		// 注册广播
		myActivity.registerReceiver(downReceiver, myIntentFilter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 搜索游戏
		case R.id.find_seach_layout:
			Intent in = new Intent(getActivity(), Find_Search_Acty.class);
			startActivity(in);
			break;
		
		case R.id.fenlei_layout://分类
			Intent intent = new Intent(getActivity(), Find_FenLie_Acty.class);
			startActivity(intent);
			break;
		case R.id.xinyou_layout://新游
			Intent intent1 = new Intent(getActivity(), Find_List_Common_Activity.class);
			intent1.putExtra("flag", "3");
			intent1.putExtra("title", "新游"); 
			startActivity(intent1);
			break;
		case R.id.zhuanti_layout://专题
			Intent intent2 = new Intent(getActivity(), Find_ZhuanTiActivity.class);
			startActivity(intent2);
			break;
		case R.id.guanli_layout://管理
			Intent intent3 = new Intent(getActivity(), Find_DownManagerActy.class);
			startActivity(intent3);
			break;

		default:
			break;
		}
	}

	/**
	 * 	更新头部信息的消息处理
	 */
	private void updataTitle() {
		final ArrayList<SystemMsgBean> dataList = db.sytemMsg_GetWeiDuMsg();
		final int unreadCount = ConversationSqlManager.getInstance().qureySessionUnreadCount();
		mHandler.post(new Runnable() {
			public void run() {
				if (StringUtils.isList(dataList) && unreadCount == 0) {
					myTopBar.message_many_message.setVisibility(View.GONE);
				} else {
					myTopBar.message_many_message.setVisibility(View.VISIBLE);
				}
			}
		});
	}
}
