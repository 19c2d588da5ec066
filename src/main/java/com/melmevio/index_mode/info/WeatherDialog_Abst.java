/*
 * Fetches the current weather and keeps the whole response. Each getter reads one top-level field
 * from it, and on success the raw response is also saved to shared preferences.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.ContentData;
import com.brivotra.utils.StringUtils;
import com.pridania.app.AppApplication;

import org.json.JSONObject;

/** 首页的天气; 取到后存下, 下次打开先显示它 */
public class WeatherDialog_Abst extends MyHttpAbst {
	/**
	 * Starts as an empty object, so every getter returns "" until a successful response arrives.
	 */
	private JSONObject weather = new JSONObject();

	@Override
	public String getUrl() {
		return URLApiInfo.weather;
	}

	@Override
	public JSONObject getParams() {
		return Util.getStatisticalData(new JSONObject());
	}

	@Override
	public void setData(JSONObject jsonObject) {
		this.relust = jsonObject;
		this.errMsg = jsonObject.optString("errmsg");
		if (erroCode == 0) {
			if (!StringUtils.JSONOK(jsonObject)) {
				erroCode = 1;
			} else {
				// The whole response becomes the weather source, so its fields must sit at the top
				// level of the response.
				weather = jsonObject;
				// commit writes synchronously on the calling thread. The stored string is the same
				// JSON text that was just received.
				AppApplication.getApp().shared.edit().putString(ContentData.SHARED_SPDH_WATHERS, jsonObject.toString()).commit();
			}
		}
	}

	public String getImage() {
		// optString gives "" for a missing field, never null.
		return weather.optString("image");
	}

	public String getSection_temp() {
		return weather.optString("section_temp");
	}

	public String getTemp() {
		return weather.optString("temp");
	}

	public String getWeather_message() {
		return weather.optString("weather_message");
	}

	public String getWind_message() {
		return weather.optString("wind_message");
	}

	public String getTime() {
		return weather.optString("time");
	}

	public String getDay() {
		return weather.optString("day");
	}

	public String getCity() {
		return weather.optString("city");
	}
}
