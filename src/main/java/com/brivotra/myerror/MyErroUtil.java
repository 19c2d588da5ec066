/*
 * Installs a process-wide uncaught-exception handler. It opens BugReportActivity with the crash
 * stack trace, then passes the exception to whatever handler was installed before.
 */
package com.brivotra.myerror;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.PrintWriter;
import java.io.StringWriter;

/** 程序崩溃时打开错误报告界面 */
public class MyErroUtil {

	public static void setMyError(Activity activity) {
		final Context context = activity.getApplicationContext();
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// The ReportHandler marker type makes repeat calls do nothing, so the handler never chains
		// to itself.
		if (previous instanceof ReportHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new ReportHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				StringWriter trace = new StringWriter();
				ex.printStackTrace(new PrintWriter(trace));
				Intent intent = new Intent(context, BugReportActivity.class);
				intent.putExtra(BugReportActivity.STACKTRACE, trace.toString());
				// Needed because the activity is started from the application context, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				if (previous != null) {
					previous.uncaughtException(thread, ex);
				}
			}
		});
	}

	private abstract static class ReportHandler implements Thread.UncaughtExceptionHandler {
	}
}
