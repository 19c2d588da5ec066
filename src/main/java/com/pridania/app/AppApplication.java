package com.pridania.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import com.httpApi.SyncHttp;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.httpApi.imageloader.ImageLoader;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.melmevio.index_mode.info.Loading_Mocuz_Abst;
import com.melmevio.index_mode.info.UmengRegister_Abst;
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

	/** 所有存下的账号 */
	public static List<UserItem> getUserItems() {
		return DBUtil.getInstance(getMyContext()).selectAccountData("select * from account");
	}

	/** 换用户前: 服务器不再给这台设备推送上一个用户的消息 */
	public void deleteBaiDuTags() {
		if (ContentData.isLogin()) {
			uMengUnRegister();
		}
	}

	/** 服务器不再给这台设备推送当前用户的消息 */
	public void uMengUnRegister() {
		send(new UmengUnRegister_Abst());
	}

	/** 打开推送: 服务器给这台设备推送当前用户的消息 */
	public void openBdPush() {
		send(new UmengRegister_Abst());
	}

	/** 关闭推送 */
	public void stopBdPush() {
		uMengUnRegister();
	}

	/** 参数在当前线程取好 (当时的用户), 在子线程里发送, 不关心结果 */
	private void send(MyHttpAbst abst) {
		final String url = abst.getUrl();
		final String params = abst.getParams().toString();
		new Thread(new Runnable() {

			@Override
			public void run() {
				SyncHttp.SendRequest(url, params);
			}
		}).start();
	}

	/** 打开推送消息 (系统消息) 指向的内容 */
	public static void checkClick(Context context, String customContent) {
	}

	/** 从链接打开时要显示的内容 */
	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}
}
