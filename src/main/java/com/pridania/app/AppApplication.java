package com.pridania.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import com.brivotra.myhttp.HttpConnect;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.httpApi.imageloader.ImageLoader;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.melmevio.index_mode.info.Loading_Mocuz_Abst;
import com.melmevio.index_mode.info.UmengUnRegister_Abst;
import com.pridania.db.DBUtil;
import com.pridania.db.SQLHelper;

import java.util.List;

public class AppApplication extends Application {
	private static AppApplication app;
	private static SQLHelper sqlHelper;
	private static ImageLoader gameImageLoader;
	private static Location location;
	/** 当前登录的用户, 未登录时为 null */
	public static UserItem userItem;

	public SharedPreferences shared;
	public Loading_Bbs_Abst loading_Bbs_Abst = new Loading_Bbs_Abst();
	public Loading_Mocuz_Abst loading_Mocuz_Abst = new Loading_Mocuz_Abst();
	public int windowWidth;
	public int windowHeight;
	private String tid;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		shared = getSharedPreferences(ContentData.baseShared, Context.MODE_PRIVATE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		sqlHelper = new SQLHelper(this);
		List<UserItem> users = DBUtil.getInstance(this).selectAccountData("select * from account where status=1");
		userItem = StringUtils.isList(users) ? null : users.get(0);
	}

	public static AppApplication getInstance() {
		return app;
	}

	public static Context getMyContext() {
		return app.getApplicationContext();
	}

	/** 未登录时返回一个空的用户, 它的各项都是 "" */
	public static UserItem getUserItem() {
		return userItem == null ? new UserItem() : userItem;
	}

	public static void setUserItem(UserItem item) {
		userItem = item;
	}

	public static SQLHelper getSQLHelper() {
		return sqlHelper;
	}

	public static synchronized ImageLoader getGameImageLoader() {
		if (gameImageLoader == null) {
			gameImageLoader = new ImageLoader();
		}
		return gameImageLoader;
	}

	/** 取最近一次的网络定位 */
	public void loactionStart() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/** 换用户前 (在子线程里调用): 服务器不再给这台设备推送上一个用户的消息 */
	public void deleteBaiDuTags() {
		if (ContentData.isLogin()) {
			HttpConnect.postStringRequest(new UmengUnRegister_Abst());
		}
	}

	/** 从链接打开时要显示的内容 */
	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}
}
