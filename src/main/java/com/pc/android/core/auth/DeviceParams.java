/*
 * Collects app and device fields once into a shared map and hands each request a copy carrying its
 * own init_source and time. The singleton builds everything in its constructor, so values such as
 * network type and screen size stay fixed from first use. It also picks a device uuid from the
 * collected identifiers and reads the platform type from a bundled properties asset.
 */
package com.pc.android.core.auth;

import android.content.Context;
import android.text.TextUtils;

import com.pc.android.core.api.Pingcoo;
import com.pc.android.core.util.DeviceInfo;
import com.pc.android.core.util.NetworkUtils;
import com.pc.android.core.util.PropertiesConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DeviceParams {
	private Map params = null;
	private int platformType;
	private String uuid;
	private Context context;
	private static DeviceParams instance;
	
	public String getUuid() {
		return uuid;
	}
	
	/**
	 * The whole method is synchronized, so the inner check under the class lock only repeats it;
	 * the first caller's context decides the instance.
	 */
	public static synchronized DeviceParams getInstance(Context context) {
		if(instance == null) {
			synchronized(DeviceParams.class) {
				if(instance == null) {
					instance = new DeviceParams(context);
				}
			}
		}
		
		return instance;
	}
	
	private DeviceParams(Context context) {
		// context must be assigned before initParams, which reads it throughout.
		this.context = context.getApplicationContext();
		params = new HashMap();		
		initParams();
	}
	
	/**
	 * Returns a copy of the shared map with this request's init_source and time, so a request
	 * prepared earlier keeps its own.
	 */
	public Map buildParams(int initSource, long time) {
		Map request = new HashMap(params);
		request.put("init_source", initSource);
		request.put("time", time);
		return request;
	}
	
	private String pickUuid(String deviceId, String subscriberId, String macAddress) {
		// The device id is preferred, then the MAC, then the subscriber id; a value counts only if
		// it is longer than 4 characters, or else the uuid stays empty.
		String uuid = "";
		if(isValid(deviceId)) {
			uuid = deviceId;
		} else if(isValid(deviceId)) {
			uuid = deviceId;
		} else if(isValid(macAddress)) {
			uuid = macAddress;
		} else if(isValid(subscriberId)) {
			uuid = subscriberId;
		}
		
		return uuid;
	}
	
	private boolean isValid(String value) {
		if(!TextUtils.isEmpty(value)  && value.length() > 4) {
			return true;
		}
		
		return false;
	}
	
	
	private void initParams() {
		params.put("app_key", Pingcoo.getInstance().getAppKey());
		// init_source and time are placeholders; buildParams sets them in each request's copy.
		params.put("platform_id", 3);
		
		platformType = readPlatformType();
		params.put("platform_type", platformType);
		params.put("html5", 0);
		params.put("network", NetworkUtils.getNetworkType(context).getCode());
		params.put("client_width", DeviceInfo.getInstance(context).getScreenWidth());
		params.put("client_height", DeviceInfo.getInstance(context).getScreenHeight());
		params.put("init_source", 1);
		
		// A channel of "-1" is stored as an empty string.
		String channel = Pingcoo.getInstance().getChannel(context).equals("-1") ? "" : Pingcoo.getInstance().getChannel(context);
		params.put("channel", channel);
		params.put("model", DeviceInfo.getInstance(context).getModel());
		params.put("agent", "acmeads");
		params.put("os_version", DeviceInfo.getInstance(context).getSystemVersion());
		params.put("sdk_version", "3.1.8");
		params.put("time", 0);
		
		String macAddress = NetworkUtils.getMacAddress(context);
		// Missing identifiers are stored as the integer 0 rather than a string, so one key can
		// hold either type.
		params.put("mac", TextUtils.isEmpty(macAddress) ? 0 : macAddress);
		
		String subscriberId = DeviceInfo.getInstance(context).getSubscriberId();
		params.put("imsi", TextUtils.isEmpty(subscriberId) ? 0 : subscriberId);
		
		String imei = DeviceInfo.getInstance(context).getSimSerial();
		params.put("imei", TextUtils.isEmpty(imei) ? 0 : imei);
		
		String deviceId = DeviceInfo.getInstance(context).getDeviceId();
		params.put("device_id", TextUtils.isEmpty(deviceId) ? 0 : deviceId);
		
		// Appending "" turns a null subscriber id into "null", whose 4 characters fail isValid, so
		// it is never chosen.
		uuid = pickUuid(deviceId, subscriberId + "", macAddress);
		params.put("uuid", uuid);
	}
	
	
	public int getPlatformType() {
		return platformType;
	}
	
	public int readPlatformType() {
		String type = "";
		try {
			PropertiesConfig config = PropertiesConfig.getInstance(context.getAssets().open("video/video.properties"));
			type = config.getProperty("platform_type", "1");
		} catch (IOException e) {			
		}
		// A missing asset or other IOException leaves type empty, which gives 1, while a
		// non-numeric value makes parseInt throw NumberFormatException.
		return Integer.parseInt(TextUtils.isEmpty(type) ? "1" : type);
	}
}
