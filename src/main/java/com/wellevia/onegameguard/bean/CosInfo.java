/*
 * Holds temporary storage credentials, bucket, region and the upload and CDN hosts, read by Gson
 * into private fields from CosConfigResult's data; with no getters, toString is the only way the
 * class exposes them.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CosInfo {

	@Expose
	@SerializedName("tmpSecretId")
	private String tmpSecretId;
	
	@Expose
	@SerializedName("sessionToken")
	private String sessionToken;
	
	@Expose
	@SerializedName("bucket")
	private String bucket;
	
	@Expose
	@SerializedName("region")
	private String region;
	
	/**
	 * Kept as a raw long; nothing in this class converts it or compares it with the clock.
	 */
	@Expose
	@SerializedName("expiredTime")
	private long expiredTime;
	
	@Expose
	@SerializedName("uploadHost")
	private String uploadHost;
	
	@Expose
	@SerializedName("cdnHost")
	private String cdnHost;

	@Override
	public String toString() {
		return "CosInfo{" +
				"tmpSecretId='" + tmpSecretId + '\'' +
				", sessionToken='" + sessionToken + '\'' +
				", bucket='" + bucket + '\'' +
				", region='" + region + '\'' +
				", expiredTime=" + expiredTime +
				", uploadHost='" + uploadHost + '\'' +
				", cdnHost='" + cdnHost + '\'' +
				'}';
	}
}
