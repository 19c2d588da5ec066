/*
 * Handles a crash report passed in the STACKTRACE extra. onCreate writes the trace to the main
 * log, tagged with the app name and version, then starts LoadingActivity and finishes itself, so
 * the app goes back to its loading screen.
 */
package com.brivotra.myerror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brivotra.utils.LogTools;
import com.mocuz.daxinyang.R;
import com.melmevio.LoadingActivity;

public class BugReportActivity extends Activity {
	static final String STACKTRACE = "fbreader.stacktrace";

	/**
	 * Returns an empty string when the package info lookup fails.
	 */
	private String getVersionName() {
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.bug_report_view);
		String stackTrace = getIntent().getStringExtra(STACKTRACE);
		String versionName = getVersionName();
		// Fallback name, used if the app_name resource cannot be read.
		String appname="论坛";
		try {
			appname=getResources().getString(R.string.app_name);
		} catch (Exception e) {
		}
		LogTools.writeMainLog(appname+"---"+ versionName+" 出现错误--" + stackTrace);
		try {
			Intent intent = new Intent(this, LoadingActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both buttons only close the screen; neither of them sends anything.
		findViewById(R.id.send_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cancel_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
