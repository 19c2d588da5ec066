/*
 * Process-wide state for the app. On start it stores itself in a static field, reads the screen
 * size, opens the database helper, restores the account whose status is 1 as the logged-in user,
 * and starts tracking live activities so one can be closed by class name. Static getters expose
 * the instance, context, user, database helper, lazily built image loader and last network
 * location to code with no context of its own. Push registration calls build their request on the
 * calling thread and send it on a new one, and checkClick routes a tapped push payload to the
 * matching post screen.
 */
package com.pridania.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.brivotra.activity.WfxinfoActivity;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.httpApi.SyncHttp;
import com.httpApi.imageloader.ImageLoader;
import com.iapps.usecenter.item.UserItem;
import com.melmevio.bbs_mode.activity.BbsPostDetailActy;
import com.melmevio.index_mode.info.Loading_Bbs_Abst;
import com.melmevio.index_mode.info.Loading_Mocuz_Abst;
import com.melmevio.index_mode.info.UmengRegister_Abst;
import com.melmevio.index_mode.info.UmengUnRegister_Abst;
import com.pridania.db.DBUtil;
import com.pridania.db.SQLHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppApplication extends Application {
	/**
	 * Set in onCreate. Before then, getInstance and getApp return null and getMyContext throws.
	 */
	private static AppApplication app;
	private static SQLHelper sqlHelper;
	private static ImageLoader gameImageLoader;
	/**
	 * Updated only by loactionStart; stays null until a network fix has been read.
	 */
	private static Location location;
	/** 当前登录的用户, 未登录时为 null */
	public static UserItem userItem;

	public SharedPreferences shared;
	public Loading_Bbs_Abst loading_Bbs_Abst = new Loading_Bbs_Abst();
	/**
	 * Shared ad request sent by LoadService. Keeping it on the application leaves the same object
	 * reachable after the service stops.
	 */
	public Loading_Mocuz_Abst loading_Mocuz_Abst = new Loading_Mocuz_Abst();
	public int windowWidth;
	public int windowHeight;
	private String tid;
	/** 打开着的界面 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		shared = getSharedPreferences(ContentData.baseShared, Context.MODE_PRIVATE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
		sqlHelper = new SQLHelper(this);
		// Accounts carry a status column; the one with status 1 is treated as logged in, and if
		// several match only the first is used.
		List<UserItem> users = DBUtil.getInstance(this).selectAccountData("select * from account where status=1");
		// With no such row, userItem stays null, which getUserItem turns into a blank user.
		userItem = StringUtils.isList(users) ? null : users.get(0);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// Added on create and removed on destroy, so the list holds every activity not yet
				// destroyed.
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** 关掉某个界面 (按类名), 如发帖后关掉选版块的界面 */
	public void closeOneActivity(String simpleClassName) {
		// Loops over a copy so removal in onActivityDestroyed cannot disturb it. Every matching
		// instance is finished, not just the first.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getSimpleName().equals(simpleClassName)) {
				activity.finish();
			}
		}
	}

	public static AppApplication getInstance() {
		return app;
	}

	public static AppApplication getApp() {
		return app;
	}

	public static Context getMyContext() {
		return app.getApplicationContext();
	}

	/** 未登录时返回一个空的用户, 它的各项都是 "" */
	public static UserItem getUserItem() {
		// Never returns null. The blank object is new on each call, so changes made to it are not
		// kept; the userItem field itself stays null.
		return userItem == null ? new UserItem() : userItem;
	}

	public static void setUserItem(UserItem item) {
		userItem = item;
	}

	public static SQLHelper getSQLHelper() {
		return sqlHelper;
	}

	/**
	 * Synchronized so two threads asking at once still share one loader.
	 */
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
			// Reads a cached network fix without requesting an update, so it may be null or stale.
			// A missing permission only prints the SecurityException.
			location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/** 最近一次定位, 没有时为 null */
	public static AddrLocation getLocation() {
		// Builds a new AddrLocation around the application on each call.
		return location == null ? null : new AddrLocation(app, location);
	}

	/** 所有存下的账号 */
	public static List<UserItem> getUserItems() {
		// Queries the database on each call with no status filter, so accounts that are not logged
		// in are included.
		return DBUtil.getInstance(getMyContext()).selectAccountData("select * from account");
	}

	/** 换用户前: 服务器不再给这台设备推送上一个用户的消息 */
	public void deleteBaiDuTags() {
		// Skips the request when no user is logged in.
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
		// Sends the same request as uMengUnRegister.
		uMengUnRegister();
	}

	/** 参数在当前线程取好 (当时的用户), 在子线程里发送, 不关心结果 */
	private void send(MyHttpAbst abst) {
		final String url = abst.getUrl();
		final String params = abst.getParams().toString();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The reply and any failure are dropped; nothing tells the caller whether the
				// request worked.
				SyncHttp.SendRequest(url, params);
			}
		}).start();
	}

	/** 打开推送消息 (系统消息) 指向的内容 */
	public static void checkClick(Context context, String customContent) {
		try {
			// A payload that is not valid JSON throws and is only printed, so nothing opens.
			JSONObject content = new JSONObject(customContent);
			// Any other types value, including a missing one, is ignored.
			if (!"thread".equals(content.optString("types"))) {
				return;
			}
			// 赞 (-1001) 和回复 (-1002) 指向 Biu 帖子, 其他是论坛帖子
			String mark = content.optString("view_pid");
			// For example, view_pid -1001 opens WfxinfoActivity, while an empty view_pid opens
			// BbsPostDetailActy.
			boolean biu = "-1001".equals(mark) || "-1002".equals(mark);
			Intent intent = new Intent(context, biu ? WfxinfoActivity.class : BbsPostDetailActy.class);
			intent.putExtra("tid", content.optString("tid"));
			// Needed because the context may be the application or a receiver rather than an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 从链接打开时要显示的内容 */
	public void setTid(String tid) {
		// Only stored here; getTid hands it back to whichever screen reads it.
		this.tid = tid;
	}

	public String getTid() {
		return tid;
	}
}
