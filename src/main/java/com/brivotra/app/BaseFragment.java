/*
 * Gives fragments the same shared pieces as BaseActivity, created in onCreate from the host
 * activity: the handler, the toast helper, DBService, the bRunning flag with its lock, and the
 * request list. initAll runs initData and then initEvent. There are no view hooks, because the
 * subclass finds its own views first.
 */
package com.brivotra.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brivotra.db.DBService;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.Toast_Dialog_My;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment 基类 (Biu 广场): 子类在 onCreateView 里加载布局, 找到控件后调用 initAll()
 */
public abstract class BaseFragment extends Fragment {
	public View myView;
	public Activity myActivity;
	public Handler mHandler = new Handler();
	public ErroView myErroView;
	public Toast_Dialog_My toastMy;
	public DBService db;
	public boolean bRunning = false;
	public Object lock = new Object();
	// 请求线程里也会 add, 所以用同步的 List
	public List<MyHttpAbst> myAbstList = Collections.synchronizedList(new ArrayList<MyHttpAbst>());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is non-null here, because onCreate runs after the fragment is attached.
		myActivity = getActivity();
		toastMy = new Toast_Dialog_My(myActivity);
		db = new DBService(myActivity);
	}

	public void initAll() {
		initData();
		initEvent();
	}

	public abstract void initData();

	public abstract void initEvent();
}
