/*
 * Works out a game's download state from the installed packages and byte counts, and updates
 * matching rows of a game list adapter when download or install events arrive. The row-update
 * methods read adapter and listView, which only the four-argument constructor sets. Each update
 * rewrites the bean fields, recomputes downType, and redraws the row only while it is on screen.
 */
package com.brivotra.games.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.melmevio.find_mode.adapter.FindGameIndexAdapter;
import com.melmevio.find_mode.entity.DownBean;

public class GameUtils {
	private Context context;
	private FindGameIndexAdapter adapter;
	private ListView listView;

	public GameUtils(Context context) {
		this.context = context;
	}

	/** 管理游戏列表各行的下载状态 */
	public GameUtils(Activity activity, FindGameIndexAdapter adapter, ListView listView, int type) {
		this.context = activity;
		this.adapter = adapter;
		this.listView = listView;
	}

	/** 下载状态 (DownBean.downType): 已安装, 已下载, 下了一部分, 未下载 */
	public int getAppStatus(DownBean bean) {
		if (checkPackage(bean.getPackagename())) {
			return 4;
		}
		// A download counts as full only when the size is known and positive. With allsize 100, a
		// nowsieze of 100 gives 3, 40 gives 2 and 0 gives 0.
		if (bean.getAllsize() > 0 && bean.getNowsieze() >= bean.getAllsize()) {
			return 3;
		}
		return bean.getNowsieze() > 0 ? 2 : 0;
	}

	/** 下载广播: 111 进度, 222 完成, 333 出错, 444 删除了文件 */
	public void updateSingleRow(DownBean bean, int code) {
		for (int i = 0; i < adapter.getCount(); i++) {
			DownBean item = adapter.getItem(i);
			if (item.getPackagename().equals(bean.getPackagename())) {
				// Code 444 zeroes both sizes, so getAppStatus falls through to 0 unless the app is
				// installed. Code 111 forces state 1 while bytes are still arriving.
				item.setAllsize(code == 444 ? 0 : bean.getAllsize());
				item.setNowsieze(code == 444 ? 0 : bean.getNowsieze());
				item.setDownloadSpeed(bean.getDownloadSpeed());
				item.setDownType(code == 111 ? 1 : getAppStatus(item));
				updateRow(i);
			}
		}
	}

	/** 应用装上 (555) 或卸载 (666) 了 */
	public void updateSingleRow(String packageName, int code) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).getPackagename().equals(packageName)) {
				adapter.getItem(i).setDownType(getAppStatus(adapter.getItem(i)));
				updateRow(i);
			}
		}
	}

	/** 只重画看得见的那一行 */
	private void updateRow(int index) {
		// Adapter index 2 with one header view is list position 3; if the first visible position
		// is 2, the existing child at offset 1 is rebound in place.
		int position = index + listView.getHeaderViewsCount();
		if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
			adapter.getView(index, listView.getChildAt(position - listView.getFirstVisiblePosition()), listView);
		}
	}

	/** 手机上是否装了这个应用 */
	public boolean checkPackage(String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
