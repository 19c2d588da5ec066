/*
 * Uploads a new avatar to the spacecp endpoint with ac=avatar, then reads the reply. filePath goes
 * out as the image text and, on success, is overwritten with the address the server returns.
 * getFilePath therefore means different things before and after setData runs.
 */
package com.melmevio.person_mode.info;

import com.Tools.UtilTool.Util;
import com.httpApi.ConstString;
import com.pridania.app.AppApplication;
import com.brivotra.myhttp.MyHttpAbst;
import com.brivotra.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改头像: 图片以 base64 文本放在参数 avatar 里上传, 成功后返回新头像的地址
 * 
 */
public class ChangeAvatar_Abst extends MyHttpAbst {

	/** 上传前是图片的 base64 文本, 上传成功后是新头像的地址 */
	private String filePath;

	@Override
	public String getUrl() {
		return ConstString.login_bbs_register_Ip + "spacecp";
	}

	@Override
	public JSONObject getParams() {
		JSONObject jsonObject = new JSONObject();
		try {
			// getUserItem never returns null, so building the request does not throw when nobody
			// is logged in.
			jsonObject.put("auth", AppApplication.getUserItem().getAuth());
			jsonObject.put("ac", "avatar");
			jsonObject.put("avatar", filePath);
			// The request sent is whatever getStatisticalData returns, built from the fields put
			// above.
			jsonObject = Util.getStatisticalData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public void setData(JSONObject jsonObject) {
		relust = jsonObject;
		if (jsonObject != null) {
			try {
				// getString throws when errmsg is absent. The exception is only printed, errMsg
				// keeps its old value, and the checks below still run.
				errMsg = jsonObject.getString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (erroCode == 0) {
				// Success needs both an OK JSON status and a non-empty avatar field. An OK reply
				// with no address still sets erroCode to 1.
				if (StringUtils.JSONOK(jsonObject)
						&& !StringUtils.isEmpty(jsonObject.optString("avatar"))) {
					erroCode = 0;
					// Replaces the uploaded image text with the server's address, so sending again
					// after success would post the address, not the image.
					filePath = jsonObject.optString("avatar");
				} else {
					erroCode = 1;
				}
			}
		}
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
