package com.brivotra.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.brivotra.db.DBService;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.Toast_Dialog_My;
import com.melmevio.mineviews.TopTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类: 子类在 onCreate 里 setContentView 后调用 initAll()
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	public Context context;
	public Handler mHandler = new Handler();
	public ErroView myErroView;
	public TopTitleView myTopViewBar;
	public Toast_Dialog_My toastMy;
	public ProgressDialog pd;
	public DBService db;
	public int windowWidth;
	public boolean bRunning = false;
	public Object lock = new Object();
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		windowWidth = getResources().getDisplayMetrics().widthPixels;
		toastMy = new Toast_Dialog_My(this);
		db = new DBService(this);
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
