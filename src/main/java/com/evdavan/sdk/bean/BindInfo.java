package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so it can be passed between components; the two booleans default to false when
 * absent from the JSON.
 * The forum uses it too, as one post of a thread (ThemeDetail.postList, ownerTheme); the post
 * fields come only from the forum's JSON and the bind fields only from the account's.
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

	// 以下为论坛帖子(主题帖或回复)的字段
	@Expose
	@SerializedName("pid")
	private int postId; // 楼层的帖子id

	@Expose
	@SerializedName("authorid")
	private long authorId;

	@Expose
	@SerializedName("author")
	private String authorName;

	@Expose
	@SerializedName("authortitle")
	private String authorTitle; // 作者头衔

	@Expose
	@SerializedName("avatar")
	private String avatarUrl;

	@Expose
	@SerializedName("message")
	private String content;

	@Expose
	@SerializedName("dbdateline")
	private long postTime; // 秒

	@Expose
	@SerializedName("quote")
	private String quoteText; // 引用的内容

	@Expose
	@SerializedName("likes")
	private int likeCount;

	@Expose
	@SerializedName("isliked")
	private boolean liked;

	@Expose
	@SerializedName("isstick")
	private boolean pinned;

	@Expose
	@SerializedName("views")
	private int viewCount;

	@Expose
	@SerializedName("replies")
	private int replyCount;

	@Expose
	@SerializedName("subject")
	private String subject;

	@Expose
	@SerializedName("threadtype")
	private ThreadType threadType;

	@Expose
	@SerializedName("number")
	private String lastNumber; // 楼层号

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

	public int getPostId() {
		return postId;
	}

	public long getAuthorId() {
		return authorId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorTitle() {
		return authorTitle;
	}

	public void setAuthorTitle(String authorTitle) {
		this.authorTitle = authorTitle;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The server sends seconds; this gives milliseconds.
	 */
	public long getPostTime() {
		return postTime * 1000L;
	}

	public String getQuoteText() {
		return quoteText;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public boolean isLiked() {
		return liked;
	}

	public boolean isPinned() {
		return pinned;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public String getSubject() {
		return subject;
	}

	public ThreadType getThreadType() {
		return threadType;
	}

	public String getLastNumber() {
		return lastNumber;
	}

	/**
	 * Readies a reply the user has just posted for the page: the server's answer may carry no post
	 * time, and the reply is shown as written now.
	 */
	public void prepareForDisplay() {
		if (postTime == 0) {
			postTime = System.currentTimeMillis() / 1000L;
		}
	}

	/**
	 * Uses the com.google.gson annotations rather than the com.brimemex ones used by the outer class.
	 */
	public static final class ThreadType implements Serializable {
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
