/*
 * Builds the SDK's HTTP endpoint strings by appending a path segment to a base URL, and exposes
 * them along with the log tag that LogUtil uses.
 */
package com.tortatix.show.sdk.utils;

/**
 * 常量类
 */
public class Constants {
    /**
     * Every endpoint field below goes through this method, so the base constant it returns sets
     * the prefix of all of them at once; BASE_URL is a compile-time constant, so its value is
     * already set when those fields call this.
     */
    private static String getBaseUrl() {
        return BASE_URL;
    }

    private static final String BASE_DEBUG_URL = "http://10.3.247.93:6067/gamev/";  //测试环境url
    private static final String BASE_URL = "http://gamev.example/gamev/"; //线上环境url

    public static final String TAG = "GameLive";
    /**
     * For example, LOGIN_URL is the base URL with "login" appended.
     */
    public static final String LOGIN_URL = getBaseUrl() + "login";              //登录url
    public static final String GETINFO_URL = getBaseUrl() + "getinfo";           //敏仪sdk授权登录url
    public static final String SENDCHAT_URL = getBaseUrl() + "sendchat";         //直播聊天信息url
    public static final String SEND_GIFT_URL = getBaseUrl() + "sendgiftmsg";    //跑马灯
    public static final String KEEPALIVE_URL = getBaseUrl() + "roomkeepalive";    //房间心跳包
    public static final String GETROOMINFO_URL = getBaseUrl() + "getroominfo";    //获取房间信息
    public static final String GETBARRAGE_URL = getBaseUrl() + "getbarrage";  //获取弹幕状态
    public static final String ROOM_LIST_URL = getBaseUrl() + "getgamerooms";   //房间列表
    public static final String SCHEDULE_URL = getBaseUrl() + "getschedule";    //赛程

}
