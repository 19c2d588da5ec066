/*
 * Shows short toasts with the application context: the text overload shows on the calling thread,
 * while the resource-id overload posts to the main thread first.
 */
package com.brivotra.near.chatting;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pridania.app.AppApplication;

public class ToastUtil {

	public static void showMessage(String msg) {
		Toast.makeText(AppApplication.getMyContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/** 显示字符串资源; 可以在子线程里调用, 在主线程里显示 */
	public static void showMessage(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppApplication.getMyContext(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
