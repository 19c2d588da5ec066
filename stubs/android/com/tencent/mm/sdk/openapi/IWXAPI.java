package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** Stand-in for the WeChat SDK's IWXAPI: the link from the app to the WeChat app. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);
}
