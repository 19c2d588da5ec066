/*
 * Shows a paged, pull-to-refresh list of friend statuses. queryData is the single loader: it is
 * called at start, from the error view's retry button, on header refresh to start again from page
 * 1, and on footer refresh for the next page while myAbst.isNextPage is set. The inherited
 * bRunning flag, guarded by lock, drops calls while a load is running. The request runs on a new
 * thread, and its result is handled on the UI thread through mHandler, which clears the flag, ends
 * both refresh animations and either shows the empty layout or hands the list to the adapter.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.PullToRefreshView_Auto;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.adapter.FriendStatuesAdapter;
import com.melmevio.person_mode.info.FriendStatue_Abst;

public class FriendStatues_Acty extends BaseActivity implements PullToRefreshView_Auto.OnHeaderRefreshListener, PullToRefreshView_Auto.OnFooterRefreshListener
{
	// 控件
	private TopTitleView myTopBar;// 标题
	private PullToRefreshView_Auto myPullRefresh;// 刷新控件
	private ListView myListView;// 显示列表

	private FriendStatuesAdapter focusAdapter;// 适配器

	/**
	 * One request object carries the page number, the next-page flag and the loaded data across
	 * every load.
	 */
	private FriendStatue_Abst myAbst = new FriendStatue_Abst();
	private LinearLayout erro_layout;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.friendstatues_layout);
		initAll();

		// The dialog is dismissed in the UI-thread callback of queryData.
		DialogUtil.getInstance().getLoadDialog(this.context).show();
		queryData(true);
	}

	@Override
	public void initView()
	{
		myTopBar = (TopTitleView) this.findViewById(R.id.myTopBar);
		myTopBar.back_layout.setVisibility(View.VISIBLE);

		myErroView = (ErroView) this.findViewById(R.id.myErroView);

		erro_layout = (LinearLayout) this.findViewById(R.id.erro_layout);

		myListView = (ListView) this.findViewById(R.id.myListView);
		myPullRefresh = (PullToRefreshView_Auto) this.findViewById(R.id.myPullRefresh);
	};

	@Override
	public void initData()
	{

	}

	@Override
	public void initViewData()
	{
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 重新加载数据
				DialogUtil.getInstance().getLoadDialog(context).show();

				queryData(true);
			}
		});
	};

	// 注册监听事件
	@Override
	public void initEvent()
	{
		myTopBar.right_btn.setOnClickListener(this);
		myPullRefresh.setOnHeaderRefreshListener(this);
		myPullRefresh.setOnFooterRefreshListener(this);

		focusAdapter = new FriendStatuesAdapter(context);
		myPullRefresh.setChildView(myListView);
		myListView.setAdapter(focusAdapter);
	};

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public void onFooterRefresh(final PullToRefreshView_Auto view)
	{
		// With no next page, no load will end the footer animation, so it is ended here at once.
		if (!myAbst.isNextPage)
		{
			myPullRefresh.onFooterRefreshComplete();
			return;
		}
		queryData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView_Auto view)
	{
		try
		{
			queryData(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** 查询数据 */
	public void queryData(final boolean isClean)
	{
		// The check and the set happen under one lock, so two refreshes cannot both start; a
		// dropped call's refresh animation is ended by the load already running.
		synchronized (lock)
		{
			if (bRunning)
			{
				return;
			}
			bRunning = true;
		}

		myTopBar.right_btn.setVisibility(View.GONE);
		if (isClean)
		{
			// The page is reset to 0 and incremented below, so a clean load asks for page 1, while
			// a footer load moves from page n to n+1.
			myAbst.pageNum = 0;

			myAbst.dataClear();
		}
		myAbst.pageNum++;

		try
		{

			myErroView.setVisibility(View.GONE);
			myErroView.pauGif();

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					myAbstList.add(myAbst);
					HttpConnect.postStringRequest(myAbst);

					mHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								DialogUtil.getInstance().dismiss();

								// The flag is cleared before the response is checked, so a new
								// load can start even if the handling below throws.
								synchronized (lock)
								{
									bRunning = false;
								}

								if (!StringUtils.isList(myAbstList))
								{
									myAbstList.remove(myAbst);
								}

								// Both animations are ended because the kind of refresh that
								// started the load is not recorded.
								myPullRefresh.onHeaderRefreshComplete();
								myPullRefresh.onFooterRefreshComplete();

								JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
								if (myJsonErro.checkJson_new(myAbst))
								{
									// The StringUtils.isList result chooses between the empty
									// layout, with the list header hidden, and passing the list to
									// the adapter.
									if (StringUtils.isList(myAbst.getDataList()))
									{
										erro_layout.setVisibility(View.VISIBLE);
										myPullRefresh.getMyListPull_to_refresh_header().setVisibility(View.GONE);
									} else
									{
										erro_layout.setVisibility(View.GONE);

										focusAdapter.setData(myAbst.getDataList());
									}

								}

							} catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
				}
			}).start();
		} catch (Exception ex)
		{
			ex.printStackTrace();

			// Reset here because the callback that normally clears the flag never runs if starting
			// the thread failed.
			synchronized (lock)
			{
				bRunning = false;
			}
		}
	}
}
