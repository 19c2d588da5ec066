/*
 * Shows a scan screen that cannot scan. initAll finds the top bar and the error view, then
 * initViewData shows the back button, the title and an error picture with a no-camera message. The
 * data, event and click hooks do nothing.
 */
package com.Tools.QRCode;

import android.os.Bundle;
import android.view.View;

import com.brivotra.app.BaseActivity;
import com.brivotra.myviews.ErroView;
import com.mocuz.daxinyang.R;
import com.melmevio.mineviews.TopTitleView;

/**
 * 扫一扫: 扫码要用摄像头, 这台设备上没有, 只显示标题和提示
 */
public class CaptureActivity extends BaseActivity {
	private TopTitleView myTopBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_plain_acty);
		initAll();
	}

	@Override
	public void initView() {
		myTopBar = (TopTitleView) findViewById(R.id.myTopBar);
		// myErroView is the field inherited from BaseActivity, and it must be found here before
		// initViewData uses it.
		myErroView = (ErroView) findViewById(R.id.myErroView);
	}

	@Override
	public void initViewData() {
		myTopBar.back_layout.setVisibility(View.VISIBLE);
		myTopBar.setTitle("扫一扫");
		myErroView.showGif(4);
		myErroView.getText1().setText("没有可用的摄像头");
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClick(View v) {
	}
}
