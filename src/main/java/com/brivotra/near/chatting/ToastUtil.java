package com.brivotra.near.chatting;

import android.widget.Toast;

import com.pridania.app.AppApplication;

public class ToastUtil {

	public static void showMessage(String msg) {
		Toast.makeText(AppApplication.getMyContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
