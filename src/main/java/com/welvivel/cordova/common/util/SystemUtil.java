/*
 * Reads device facts: a system property through reflection, an approximate latitude and longitude
 * from an online IP-location lookup, and another app's version name from the package manager. Each
 * method is static, shares no state with the others, and never throws to its caller. On failure
 * the property reader returns the caller's default, the location reader returns a fixed coordinate
 * string, and the version reader returns null. The first and last of these log the failure.
 */
package com.welvivel.cordova.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welvivel.cordova.common.tools.logger.AAACommonLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.stream.Collectors;

import org.json.JSONObject;

public class SystemUtil {
	public static final String ANDROID_OS_SYSTEM_PROPERTIES = "android.os.SystemProperties";

	/**
	 * 读取系统属性
	 * @param propertyName 属性名
	 * @param defVal 读取失败时返回的默认值
	 */
	public static String getProperty(String propertyName, String defVal) {
		try {
			Class<?> systemProperties = Class.forName(ANDROID_OS_SYSTEM_PROPERTIES);
			// android.os.SystemProperties is a hidden platform class, so its get(String, String)
			// is looked up by reflection. Any lookup or invocation failure is logged and the
			// caller's default is returned unchanged.
			Method getMethod = systemProperties.getMethod("get", new Class[] { String.class, String.class });
			// get is static, so the Class object passed as the receiver is ignored.
			defVal = (String)getMethod.invoke(systemProperties, new Object[] { propertyName, defVal });
		} catch (Exception e) {
			AAACommonLogger.getLogger().error("获取系统属性异常: ", e);
		}
		return defVal;
	}

	/**
	 * 获取当前经纬度，失败时返回默认值
	 */
	public static String getLatLng() {
		// Fallback in the same "&lat+<value>&lng+<value>" shape as a successful result. It is
		// returned on a non-200 status, a network error or unparseable JSON, with nothing logged.
		String latLng = "&lat+22.704671&lng+113.918581";
		HttpURLConnection connection = null;
		// 创建URL对象
		try {
			URL url = new URL("https://qifu-api.baidubce.com/ip/local/geo/v1/district");
			// 创建HttpURLConnection对象并连接
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");

			// 检查连接状态
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 读取响应内容
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				String result = reader.lines().collect(Collectors.joining(System.lineSeparator()));

				// 解析JSON响应内容
				JSONObject jsonResponse = new JSONObject(result);

				// The response must hold a data object with lat and lng. A missing key throws
				// JSONException, which the empty catch turns into the fallback.
				latLng = "&lat+" + jsonResponse.getJSONObject("data").getString("lat") + "&lng+" + jsonResponse.getJSONObject("data").getString("lng");
				}

			}
		} catch (Exception e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return latLng;
	}
	/**
	 * 获取指定应用的版本号
	 * @param applicationContext
	 * @param packageName 想要获取的包名
	 * @return 版本名，未找到时返回null
	 */
	public static String getAppVersionName(Context applicationContext, String packageName) {
		String versionName = null;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = applicationContext.getPackageManager();
			// Flags 0 asks for no extra package details. A package that is not installed throws
			// NameNotFoundException, so the method returns null.
			PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AAACommonLogger.getLogger().error("未找到应用包名异常: ", e);
		}
		return versionName;
	}
}
