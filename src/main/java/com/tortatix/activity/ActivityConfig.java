/*
 * Carries one activity page's settings into the SDK: the Builder fills a single instance,
 * ActivitySDK.init stores it, and it can cross a Parcel with every field except the three
 * listeners. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them. A new field has to be added at the same position in both.
 */
package com.tortatix.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动页面的配置，由 Builder 生成。随对话框保存/恢复时监听器不随之保存。
 */
public class ActivityConfig implements Parcelable {

    /**
     * Both coordinates default to -1, so a config built without setPosition is centred.
     */
    public int mX = -1;
    public int mY = -1;
    /**
     * Width and height default to MATCH_PARENT until setSize changes them.
     */
    public int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    public int mHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    public boolean canTouchOutside;
    public int mBgImage;
    public int mBgColor;
    public String mBgColorHex;
    public boolean mIsSupportZoom;
    /**
     * Starts true, unlike the other boolean flags, which start false.
     */
    public boolean mIsSupportDomStorage = true;
    public boolean useByEngine;
    public boolean cutOutAdapt;
    public boolean serviceEnable;
    public boolean offlineEnable;
    public List<String> mWebSecurityDomains = new ArrayList<>();
    public int barStyle;
    public boolean isSurvey;
    public boolean mDebug;
    /**
     * Maps appId to its secret; a repeated appId keeps the last secret, and the parcel order
     * follows the HashMap's key iteration.
     */
    public HashMap<String, String> mSignInfos = new HashMap<>();

    /**
     * A config restored from a Parcel has all three listeners null, so the caller must set them
     * again.
     */
    public ActivitySDK.OnJsActionListener mOnJsActionListener;
    public ActivitySDK.OnWebCloseListener mOnWebCloseListener;
    public ActivitySDK.OnWebCloseListener mOnSurveyCloseListener;

    ActivityConfig() {
    }

    protected ActivityConfig(Parcel in) {
        mX = in.readInt();
        mY = in.readInt();
        mWidth = in.readInt();
        mHeight = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false; any nonzero value reads back as
        // true.
        canTouchOutside = in.readInt() != 0;
        mBgImage = in.readInt();
        mBgColor = in.readInt();
        mBgColorHex = in.readString();
        mIsSupportZoom = in.readInt() != 0;
        mIsSupportDomStorage = in.readInt() != 0;
        useByEngine = in.readInt() != 0;
        cutOutAdapt = in.readInt() != 0;
        serviceEnable = in.readInt() != 0;
        offlineEnable = in.readInt() != 0;
        // Fills the list created at field initialisation, so the restored list is always the
        // field's own instance.
        in.readStringList(mWebSecurityDomains);
        barStyle = in.readInt();
        isSurvey = in.readInt() != 0;
        mDebug = in.readInt() != 0;
        // Reads the pair count written by writeToParcel, then that many key and value strings.
        int signCount = in.readInt();
        for (int i = 0; i < signCount; i++) {
            mSignInfos.put(in.readString(), in.readString());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mX);
        dest.writeInt(mY);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(canTouchOutside ? 1 : 0);
        dest.writeInt(mBgImage);
        dest.writeInt(mBgColor);
        dest.writeString(mBgColorHex);
        dest.writeInt(mIsSupportZoom ? 1 : 0);
        dest.writeInt(mIsSupportDomStorage ? 1 : 0);
        dest.writeInt(useByEngine ? 1 : 0);
        dest.writeInt(cutOutAdapt ? 1 : 0);
        dest.writeInt(serviceEnable ? 1 : 0);
        dest.writeInt(offlineEnable ? 1 : 0);
        dest.writeStringList(mWebSecurityDomains);
        dest.writeInt(barStyle);
        dest.writeInt(isSurvey ? 1 : 0);
        dest.writeInt(mDebug ? 1 : 0);
        // The count comes first, then key and value for each entry; for example, two entries are
        // written as 2, appId1, secret1, appId2, secret2.
        dest.writeInt(mSignInfos.size());
        for (String appId : mSignInfos.keySet()) {
            dest.writeString(appId);
            dest.writeString(mSignInfos.get(appId));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActivityConfig> CREATOR = new Creator<ActivityConfig>() {
        @Override
        public ActivityConfig createFromParcel(Parcel in) {
            return new ActivityConfig(in);
        }

        @Override
        public ActivityConfig[] newArray(int size) {
            return new ActivityConfig[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out mSignInfos, so the log line in ActivitySDK.init never prints the secrets.
        return "ActivityConfig{(" + mX + "," + mY + ") " + mWidth + "x" + mHeight + ", debug=" + mDebug + "}";
    }

    /**
     * Each Builder owns one config, and build returns that same object, so setter calls made after
     * build still change it.
     */
    public static class Builder {

        private final ActivityConfig config = new ActivityConfig();

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
            config.mOnJsActionListener = listener;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
            config.mOnWebCloseListener = listener;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.mDebug = debug;
            return this;
        }

        /**
         * 添加 appId 对应的 AppSecret（签名信息）。
         */
        public Builder addSignInfo(String appId, String appSecret) {
            // A repeated appId replaces the earlier secret.
            config.mSignInfos.put(appId, appSecret);
            return this;
        }

        public Builder setCanTouchOutside(boolean canTouchOutside) {
            config.canTouchOutside = canTouchOutside;
            return this;
        }

        public Builder setBackgroundColorHex(String colorHex) {
            config.mBgColorHex = colorHex;
            return this;
        }

        public Builder setSize(int width, int height) {
            config.mWidth = width;
            config.mHeight = height;
            return this;
        }

        /**
         * (-1, -1) 表示居中。
         */
        public Builder setPosition(int x, int y) {
            config.mX = x;
            config.mY = y;
            return this;
        }

        public ActivityConfig build() {
            return config;
        }
    }
}
