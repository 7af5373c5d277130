package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components; the two booleans default to false when
 * absent from the JSON.
 */
public class BindInfo implements Serializable {

	@Expose
	@SerializedName("sina")
	private boolean sinaBind; // 是否绑定新浪
	
	@Expose
	@SerializedName("sina_name")
	private String sinaNickname; // 绑定的新浪账号
	
	@Expose
	@SerializedName("qq")
	private boolean qqBind;  // 是否绑定QQ
	
	@Expose
	@SerializedName("qq_name")
	private String qqNickName; // 绑定的QQ账号

	public void setQqBind(boolean qqBind) {
		this.qqBind = qqBind;
	}

	public void setSinaBind(boolean sinaBind) {
		this.sinaBind = sinaBind;
	}

	/**
	 * 是否绑定QQ账号
     */
	public boolean isQqBind() {
		return qqBind;
	}

	/**
	 * 是否绑定新浪账号
     */
	public boolean isSinaBind() {
		return sinaBind;
	}
	
	@Override
	public String toString() {
		return "BindInfo{" +
				"isSinaBind=" + sinaBind +
				", sinaNickname='" + sinaNickname + '\'' +
				", isQQBind=" + qqBind +
				", qqNickName='" + qqNickName + '\'' +
				'}';
	}

	public String getQqNickName() {
		return qqNickName;
	}

	public String getSinaNickname() {
		return sinaNickname;
	}

	public void setQqNickName(String qqNickName) {
		this.qqNickName = qqNickName;
	}

	public void setSinaNickname(String sinaNickname) {
		this.sinaNickname = sinaNickname;
	}

	/**
	 * Uses the com.google.gson annotations rather than the com.brimemex ones used by the outer class.
	 */
	public static final class ThreadType {
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("displayorder")
		private int displayOrder;	// 置顶
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("digest")
		private int digest;	// 精华
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("heats")
		private int heats;
		@com.google.gson.annotations.Expose
		@com.google.gson.annotations.SerializedName("closed")
		private int closed;

		/**
		 * 是否置顶
         */
		public final boolean isDisplayOrder() {
			// Any positive value counts as set; zero or a negative value reads as false. The other
			// flags follow the same rule.
			return displayOrder > 0;
		}

		/**
		 * 是否精华
         */
		public final boolean isDigest() {
			return digest > 0;
		}

		/**
		 * True when heats is above zero.
		 */
		public final boolean isHeats() {
			return heats > 0;
		}

		public final boolean isClosed() {
			return closed > 0;
		}

		@Override
		public final String toString() {
			return "ThreadType{" +
					"displayorder=" + displayOrder +
					", digest=" + digest +
					", heats=" + heats +
					", closed=" + closed +
					'}';
		}
	}
}
