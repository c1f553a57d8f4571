/*
 * Mutable holder for one app update's details: apk name, display text, download URL, MD5, update
 * time, version name and numeric code. The empty constructor leaves the strings null and
 * versionCode 0 until the setters run. Nothing is validated, so values reach getters exactly as
 * they were set.
 */
package com.welvivel.smarthic.version;

public class VersionInfo {
	
	private String apkName;
	private String displayMessage;
	private String downloadURL;
	private String md5;
	private String updateTime;
	private String version;
	private int versionCode;
	
	
	public VersionInfo(){}
	
	public String getApkName() {
		return apkName;
	}
	
	public String getDisplayMessage() {
		return displayMessage;
	}
	
	public String getDownloadURL() {
		return downloadURL;
	}
	
	public String getMd5() {
		return md5;
	}
	
	public String getUpdateTime() {
		return updateTime;
	}
	
	public String getVersion() {
		return version;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}
	
	public void setDisplayMessage(String displayMessage) {
		this.displayMessage = displayMessage;
	}
	
	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

}
