/*
 * Wraps a Location and turns it into a one-line address in the Chinese locale on demand. Each
 * getAddrStr call runs a fresh, blocking Geocoder lookup, so it belongs off the main thread.
 */
package com.pridania.app;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

/** 一次定位和它的地址 (由系统的 Geocoder 查出) */
public class AddrLocation {
	private Context context;
	private Location location;

	public AddrLocation(Context context, Location location) {
		this.context = context;
		this.location = location;
	}

	/** 地址, 如 "中国河南省信阳市浉河区…", 查不到时为 null */
	public String getAddrStr() {
		try {
			// Asks for at most one result and takes its first address line.
			List<Address> list = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			return list == null || list.isEmpty() ? null : list.get(0).getAddressLine(0);
		} catch (Exception e) {
			return null;
		}
	}
}
