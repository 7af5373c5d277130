/*
 * Identity and verification record of a user, parsed by Gson from keys such as idNumber, realName,
 * needCheck and status, with a setter for each field. It implements Serializable, so Java
 * serialization writes every field, including the id number and real name. The sex value is kept
 * as the received text and turned into a numeric code only when read.
 */
package com.evdavan.sdk.bean;

import com.evdavan.sdk.Proguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserIdentification implements Serializable, Cloneable, Proguard {

	@Expose
	@SerializedName("userId")
	private long userId;
	
	@Expose
	@SerializedName("createTime")
	private long createTime;
	
	@Expose
	@SerializedName("idNumber")
	private String idNumber;
	
	@Expose
	@SerializedName("realName")
	private String realName;
	
	@Expose
	@SerializedName("contactInfo")
	private String contactInfo;
	
	@Expose
	@SerializedName("needCheck")
	private boolean needCheck;
	
	/**
	 * The JSON key is msg; the getter and setter use the name msgRealName.
	 */
	@Expose
	@SerializedName("msg")
	private String msgRealName;
	
	@Expose
	@SerializedName("sex")
	private String sex;
	
	/**
	 * The four short fields hold values in the range -32768 to 32767.
	 */
	@Expose
	@SerializedName("age")
	private short age;

	@Expose
	@SerializedName("status")
	private short status;
	@Expose
	@SerializedName("civicType")
	private short civicType;
	@Expose
	@SerializedName("button")
	private short button;


    public short getAge() {
        return age;
    }

    public short getButton() {
        return button;
    }

    public short getCivicType() {
        return civicType;
    }

    public String getContactInfo() {
		return contactInfo;
	}
	
	public long getCreateTime() {
		return createTime;
	}
	
	public String getIdNumber() {
		return idNumber;
	}
	
	public String getMsgRealName() {
		return msgRealName;
	}

	public String getRealName() {
		return realName;
	}
    
    /**
     * Maps the raw text to a code: "1" gives 1, "0" gives 2, and null or any other text, such as
     * "2", gives 0.
     */
    public int getSex() {
        if (sex == null) {
            return 0;
        } else if (sex.equals("1")) {
            return 1;
        } else if (sex.equals("0")) {
            return 2;
        } else {
            return 0;
        }
    }

	public short getStatus() {
		return status;
	}
	
	public long getUserId() {
		return userId;
	}
	
	public boolean isNeedCheck() {
		return needCheck;
	}
	
	public void setAge(short age) {
        this.age = age;
    }

    public void setButton(short button) {
        this.button = button;
    }

    public void setCivicType(short civicType) {
        this.civicType = civicType;
    }

    public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setMsgRealName(String msgRealName) {
		this.msgRealName = msgRealName;
	}

	public void setNeedCheck(boolean needCheck) {
		this.needCheck = needCheck;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

    /**
     * Takes the raw text that getSex decodes, so setSex("0") makes getSex return 2.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

		public void setStatus(short status) {
		this.status = status;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	@Override
	public String toString() {
		return "UserIdentification [idNumber=" + idNumber + ", realName="
				+ realName + ", needCheck=" + needCheck
				+ ", contactInfo=" + contactInfo + ", userId="
				+ userId + ", createTime=" + createTime + ", status=" + status
				+ ", msg=" + msgRealName + ", sex=" + sex + ", civicType="
                + civicType + ", age=" + age + "]";
	}
}
