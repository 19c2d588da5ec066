/*
 * Turns column and ad items into screen launches. jump opens the section list for forum columns,
 * and adsJump parses an ad's JSON typedata and opens its url in an outside viewer.
 */
package com.Tools.UtilTool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melmevio.bbs_mode.activity.BbsSectionListActy;
import com.pridania.bbs.bean.AvertBean;
import com.pridania.bbs.bean.Mods;

import org.json.JSONObject;

/** 打开广告指向的内容 (typename 和 typedata) */
public class ADSUtil {

	/** 打开栏目指向的版块 */
	public static void jump(Context context, Mods mods, int position) {
		// Only the typename forum leads anywhere, and position is not used.
		if ("forum".equals(mods.getTypename())) {
			context.startActivity(new Intent(context, BbsSectionListActy.class).putExtra("fid", mods.getFid())
					.putExtra("name", mods.getName()));
		}
	}

	public static void adsJump(AvertBean bean, Context context) {
		try {
			// Parsing happens before the type check, so bad typedata is caught and printed even
			// for ads that are not url ads.
			JSONObject typedata = new JSONObject(bean.getTypedata());
			if ("url".equals(bean.getTypename())) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(typedata.getString("url")));
				// NEW_TASK lets a Context that is not an activity start the viewer.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
