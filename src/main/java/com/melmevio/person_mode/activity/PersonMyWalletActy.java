/*
 * Fetches the user's total credits from the server and shows them, with the error view's button
 * acting as retry. queryData runs the request on a new thread and hands the result back to the UI
 * thread through mHandler. The lock and bRunning flag make a second call return at once while a
 * request is in flight.
 */
package com.melmevio.person_mode.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iapps.convinient.util.DialogUtil;
import com.brivotra.app.BaseActivity;
import com.brivotra.myhttp.HttpConnect;
import com.brivotra.myviews.ErroView;
import com.brivotra.utils.JsonErroMsg;
import com.brivotra.utils.StringUtils;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;
import com.melmevio.person_mode.info.MyWallet_Abst;

/**
 * 我的钱包: 总积分
 */
public class PersonMyWalletActy extends BaseActivity {
	private TopTitleView myTopBar;
	private TextView textTotal;
	/**
	 * Reused for every request; its type is reset to "total" before each post.
	 */
	private MyWallet_Abst myAbst = new MyWallet_Abst();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_my_wallet);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		textTotal = (TextView) findViewById(R.id.textTotal);
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		// The error view's button simply reruns the query.
		myErroView.getMyBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				queryData();
			}
		});
	}

	@Override
	public void initData() {
		queryData();
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}

	// 查总积分
	public void queryData() {
		// Allows one request at a time: a call while bRunning is set returns immediately, and the
		// flag is cleared on the UI thread once the reply is handled.
		synchronized (lock) {
			if (bRunning) {
				return;
			}
			bRunning = true;
		}
		myErroView.setVisibility(View.GONE);
		DialogUtil.getInstance().getLoadDialog(context).show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				myAbst.setType("total");
				// Held in myAbstList while the request is pending, and removed when the reply is
				// handled.
				myAbstList.add(myAbst);
				HttpConnect.postStringRequest(myAbst);
				// The reply is read from myAbst after postStringRequest returns on the worker
				// thread, then handled on the UI thread through mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							DialogUtil.getInstance().dismiss();
							synchronized (lock) {
								bRunning = false;
							}
							myAbstList.remove(myAbst);
							JsonErroMsg myJsonErro = new JsonErroMsg(context, myErroView);
							if (myJsonErro.checkJson_new(myAbst)) {
								// An empty type after the request counts as failure: the error
								// view shows errMsg, or error_msg_5 when errMsg is empty.
								if (StringUtils.isEmpty(myAbst.getType())) {
									myErroView.setVisibility(View.VISIBLE);
									myErroView.showGif(4);
									myErroView.getText1().setText(StringUtils.isEmpty(myAbst.errMsg)
											? getResources().getString(R.string.error_msg_5) : myAbst.errMsg);
								} else {
									textTotal.setText(myAbst.getTotal_credits());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}
}
