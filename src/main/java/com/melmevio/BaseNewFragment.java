/*
 * Base Fragment that fills shared helpers in onCreate: the host activity, a toast helper, a
 * DBService and the screen size stored in AppApplication. initAll calls initView, initViewData,
 * initData and initEvent in that order. Subclasses implement those four steps and also act as
 * click listeners.
 */
package com.melmevio;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivotra.db.DBService;
import com.brivotra.games.utils.GameUtils;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.Toast_Dialog_My;
import com.pridania.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 基类: 子类在 onCreateView 里加载布局后调用 initAll()
 */
public abstract class BaseNewFragment extends Fragment implements View.OnClickListener {
	public View myView;
	public Activity myActivity;
	public Handler mHandler = new Handler();
	public ErroView myErroView;
	public Toast_Dialog_My toastMy;
	public DBService db;
	public int windowWidth;
	public int windowHeight;
	/**
	 * Busy flag, read and written under lock, that subclasses can check to refuse a second request
	 * while one is running.
	 */
	public boolean bRunning = false;
	public Object lock = new Object();
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	/** 游戏列表各行的下载状态 */
	public GameUtils gameUstils;
	/** 上拉加载前列表的条数, 加载后滚到这里 */
	public int selectionNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is read in onCreate, so myActivity is set only once the fragment is
		// attached. toastMy and db are both built on it.
		myActivity = getActivity();
		toastMy = new Toast_Dialog_My(myActivity);
		db = new DBService(myActivity);
		windowWidth = AppApplication.getInstance().windowWidth;
		windowHeight = AppApplication.getInstance().windowHeight;
	}

	public void initAll() {
		initView();
		initViewData();
		initData();
		initEvent();
	}

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initData();

	public abstract void initEvent();
}
