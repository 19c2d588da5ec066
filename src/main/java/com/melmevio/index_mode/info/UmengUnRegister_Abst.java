/*
 * Sends the current user's id, plus the shared statistical data, to the uMengUnregister endpoint.
 */
package com.melmevio.index_mode.info;

import com.Tools.UtilTool.Util;
import com.pridania.app.AppApplication;
import com.brivotra.app.URLApiInfo;
import com.brivotra.myhttp.MyHttpAbst;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengUnRegister_Abst extends MyHttpAbst {

	public UmengUnRegister_Abst() {

	}


	@Override
	public String getUrl() {
		return URLApiInfo.uMengUnregister;
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// The uid is read from AppApplication's current user each time the parameters are
			// built.
			jsonObject.put("userid", AppApplication.getUserItem().getUid());
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The response is not read, so nothing from it is kept.
	 */
	@Override
	public void setData(JSONObject jsonObject) {
		
	}


}
