/*
 * Gives each screen shared state and a fixed setup order. onCreate stores the context, the screen
 * width, the toast helper and DBService. Subclasses call initAll after setContentView, so initView
 * finds the views before initViewData, initData and initEvent use them. The public lock, the
 * bRunning flag and myAbstList let subclasses keep one request running at a time and track
 * requests in flight. Helpers read smileys from assets, show a notice dialog and start screens for
 * a result.
 */
package com.brivotra.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.Tools.errorViews.LoadFailedView;
import com.Tools.errorViews.LoadNODataView;
import com.brivotra.db.DBService;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.Toast_Dialog_My;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.melmevio.TeamUtils;
import com.melmevio.mineviews.TopTitleView;
import com.mocuz.daxinyang.R;
import com.pridania.bbs.bean.SmileyBean;
import com.pridania.bbs.bean.SmileyParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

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
	/**
	 * Guarded by lock. The subclasses shown test and set it together so only one query runs, and
	 * they clear it on the main thread once the reply is handled.
	 */
	public boolean bRunning = false;
	public Object lock = new Object();
	/**
	 * Holds requests while they run. The subclasses shown add from their worker thread and remove
	 * in the main-thread callback.
	 */
	public List<MyHttpAbst> myAbstList = new ArrayList<MyHttpAbst>();
	public ArrayList<SmileyBean> smileyArray = new ArrayList<SmileyBean>();
	public LoadFailedView noFile_View;
	public LoadNODataView noData_View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The width in pixels, read once. Subclasses derive sizes from it; for example,
		// WFX_WaterfallActivity asks for windowWidth / 2.
		windowWidth = getResources().getDisplayMetrics().widthPixels;
		toastMy = new Toast_Dialog_My(this);
		db = new DBService(this);
	}

	/**
	 * Must run after setContentView, since initView looks up views in the loaded layout.
	 */
	public void initAll() {
		initView();
		initViewData();
		initData();
		initEvent();
	}

	/** 读出 assets/smiley.xml 里的表情 */
	public void viewgif() {
		try {
			InputStream is = getAssets().open("smiley.xml");
			SmileyParser handler = new SmileyParser();
			SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
			// Entries parsed before an error stay in smileyArray, since the catch only prints.
			for (int i = 0; i < handler.getBooks().size(); i++) {
				String name = handler.getBooks().get(i).getName();
				SmileyBean smi = new SmileyBean();
				smi.setName(name);
				smi.setStr(handler.getBooks().get(i).getStr());
				// The drawable name is the file name minus its last four characters, so smile.gif
				// gives smile. getIdentifier returns 0 when no drawable matches, and a name
				// shorter than four characters throws, which ends the loop through the catch.
				smi.setId(getResources().getIdentifier(name.substring(0, name.length() - 4), "drawable", getPackageName()));
				smileyArray.add(smi);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 提示框, 只有"知道了"的意思: 两个按钮都关掉它 */
	public void initPop(String title, String msg) {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
		View view = LayoutInflater.from(this).inflate(R.layout.five_dia_bg1, null);
		// One listener serves both buttons, so sure and cancel both just dismiss the dialog.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogBuilder.dismiss();
			}
		};
		view.findViewById(R.id.sure).setOnClickListener(close);
		view.findViewById(R.id.cancel).setOnClickListener(close);
		TextView poptitle = (TextView) view.findViewById(R.id.poptitle);
		poptitle.setText(title);
		TeamUtils.setTextViewText(poptitle);
		view.findViewById(R.id.line1).setBackgroundColor(TeamUtils.getBaseColor());
		view.findViewById(R.id.line2).setBackgroundColor(TeamUtils.getBaseColor());
		((TextView) view.findViewById(R.id.msg)).setText(msg);
		// Taps outside the dialog do not close it; only the buttons do.
		dialogBuilder.setCustomView(view, this, R.drawable.fangchan_dia_bg).isCancelableOnTouchOutside(false).show();
	}

	public void startActivityForResult(Class<?> cls, Bundle extras, int requestCode) {
		Intent intent = new Intent(this, cls);
		// A null Bundle simply starts the screen with no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}

	/** 发表成功后关掉发表界面 */
	public void myCloseActivity() {
		finish();
	}

	public abstract void initView();

	public abstract void initViewData();

	public abstract void initData();

	public abstract void initEvent();
}
