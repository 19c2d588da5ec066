/*
 * Runs the shared ad-loading request once on a worker thread, then stops itself by its start id.
 * It returns START_NOT_STICKY so the system does not restart it after killing it.
 */
package com.melmevio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brivotra.myhttp.HttpConnect;
import com.pridania.app.AppApplication;

/** 重新取广告数据 (取到后 Loading_Mocuz_Abst 发出 adv_refresh), 取完就停 */
public class LoadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnect.postStringRequest(AppApplication.getInstance().loading_Mocuz_Abst);
				// Stopping by startId keeps the service alive if a newer start arrived in the
				// meantime.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
