/*
 * The request contract HttpApi drives: the URL and JSON body going out, the parsed reply and raw
 * text coming back.
 */
package com.httpApi;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Info {
	String requestUrl();

	JSONObject requestParams();

	void responseData(JSONObject json);

	void setRequestResult(String requestResult);

	String requestResult();

	void getFromDb(JSONArray jsonArray);

	String getMessage();
}
