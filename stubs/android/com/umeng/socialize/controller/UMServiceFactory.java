package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social SDK's UMServiceFactory: hands out the share service of a descriptor
 * (the app uses "com.umeng.share"), one per descriptor.
 */
public class UMServiceFactory {
	private static final java.util.Map<String, UMSocialService> services = new java.util.HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
