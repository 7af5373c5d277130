/*
 * Builds flat string-keyed maps describing web-page, voice-room, microphone, speaker, voice-file
 * and custom events, and sends each one under a fixed event name through uploadEvent to a single
 * pluggable IDfgaInterface delegate held by a process-wide singleton. Every report method adds an
 * sdkVersion entry before sending. The delegate must be set with init before anything is sent.
 * Until then initAppInfo and uploadEvent return at once, so earlier reports are dropped, not
 * queued. Passing null to init installs ReflectiveDfgaInterface, and initAppInfo should follow so
 * that delegate holds an application context.
 */
package com.tortatix.activity.dfga;

import android.content.Context;

import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.activity.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DfgaManager implements IDfgaInterface {


    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance, never a half-built one.
     */
    private volatile static DfgaManager instance;
    /**
     * Receives every upload. It is null until init runs. initAppInfo and uploadEvent read it once
     * into a local, so the null check and the call always use the same reference even if init runs
     * concurrently.
     */
    private IDfgaInterface delegate;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private DfgaManager() {

    }

    public static DfgaManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the class
        // lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized(DfgaManager.class) {
                if (instance == null) {
                    instance = new DfgaManager();
                }
            }
        }
        return instance;
    }


    /***
     * 开始请求web页面
     *
     * @param context
     * @param url
     * @param text
     */
    public void reportStartOpenWebUrl(Context context, String url, String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only this report reads the stored game user info, looked up through the application
        // context. A null context throws here, before anything is sent.
        GameUserInfo mGameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context.getApplicationContext());
        map.put("url",url);
        map.put("type",text);
        map.put("uid",mGameUserInfo.getUid());
        map.put("roleid", mGameUserInfo.getRoleId());
        map.put("serverid",mGameUserInfo.getServiceId());
        // Every report stamps the same hard-coded SDK version string, so all events from this
        // build carry an identical sdkVersion value.
        map.put("sdkVersion", "1.27.4");
        // The event key is passed unchanged to the delegate, so editing any of these literal names
        // changes the event name seen downstream.
        uploadEvent("startOpenWebUrlASDK", map);
    }

    /**
     * 关闭当前麦
     */
    public void reportCloseMicrophone(String mRoomId,int speakerGranted,int micGranted,int micOpen,int speakerOpen,int speakerVolume,int micVolume,int errorCode,String errorMsg) {
        // Each int argument becomes its decimal text through String.valueOf, because the map and
        // the delegate take only strings. For example, errorCode -1 is sent as "-1".
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("roomId",mRoomId);
        map.put("hasSpeaker",String.valueOf(speakerGranted));
        map.put("hasMicrophone",String.valueOf(micGranted));
        map.put("speakerStatus",String.valueOf(micOpen));
        map.put("microphoneStatus",String.valueOf(speakerOpen));
        map.put("speakerVolume",String.valueOf(speakerVolume));
        map.put("microphoneVolume",String.valueOf(micVolume));
        map.put("errorCode",String.valueOf(errorCode));
        map.put("",errorMsg);
        map.put("sdkVersion", "1.27.4");
        uploadEvent("CloseMicrophone", map);
    }

    /**
     * 进入语音房间
     */
    public void reportEnterVoiceRoom(String mRoomId,int speakerStatus,int microphoneStatus,int errorCode,String errorMsg) {
        // Room entry sends only the two permission flags and the outcome, without the volume or
        // open-state fields that the microphone and speaker reports carry.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId",mRoomId);
        hashMap.put("hasSpeaker",String.valueOf(speakerStatus));
        hashMap.put("hasMicrophone",String.valueOf(microphoneStatus));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",errorMsg);
        hashMap.put("sdkVersion", "1.27.4");
        uploadEvent("EnterVoiceRoom", hashMap);
    }

    /***
     * 进入web页面
     *
     * @param url
     * @param text
     */
    public void reportActWebShowUrl(String url, String text) {
        // Unlike reportStartOpenWebUrl, the show, error and finish web reports take no context and
        // carry no user, role or server ids.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        map.put("type",text);
        map.put("sdkVersion", "1.27.4");
        uploadEvent("actWebShowUrlASDK", map);
    }

    /***
     * 请求web页面出错
     *
     * @param url
     * @param text
     */
    public void reportErrorOpenWebUrl(String url, String text, String stackTrace) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        map.put("type",text);
        // The whole stack trace text is sent as one map value, with no trimming.
        map.put("error", stackTrace);
        map.put("sdkVersion", "1.27.4");
        uploadEvent("errorOpenWebUrlASDK", map);
    }

    /***
     * 下载GME语音
     *
     * @param openId
     * @param fileId
     * @param fileUrl
     * @param fileTime
     * @param errorCode
     * @param errorMsg
     */
    public void reportDownloadGmeVoice(String openId, String fileId, String fileUrl, int fileTime, int errorCode, String errorMsg) {
        // fileId and fileUrl go under voice-prefixed keys. fileTime is converted to text, so 12 is
        // sent as "12".
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("openId",openId);
        hashMap.put("voiceFix",fileId);
        hashMap.put("voiceURL",fileUrl);
        hashMap.put("voiceTime",String.valueOf(fileTime));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",errorMsg);
        hashMap.put("sdkVersion", "1.27.4");
        uploadEvent("DownloadGMEVoice", hashMap);
    }


    /***
     * 自定义事件
     * 提交的是json类型
     *
     * @param eventKey
     * @param jsonObject
     */
    public void uploadJsonEvent(String eventKey, JSONObject jsonObject) {
        // Flattens the JSON object into the string map the delegate expects, one entry per
        // top-level key. Nested content is not expanded into separate keys.
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // This writes into the caller's own JSONObject, so the caller sees the sdkVersion key
            // afterwards, and it also appears in the flattened map.
            jsonObject.put("sdkVersion", "1.27.4");
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();

                String value;
                Object valueObject = jsonObject.opt(key);
                // Nested objects are sent as their JSON text, and everything else goes through
                // optString. For example, {"n":5,"o":{"a":1}} yields n -> "5" and o -> "{"a":1}".
                if (valueObject instanceof JSONObject) {
                    value = jsonObject.optJSONObject(key).toString();
                } else {
                    value = jsonObject.optString(key);
                }

                map.put(key, value);
            }
        } catch (Exception e) {
            // Failures are only logged. The upload below still runs with whatever was collected,
            // so a null jsonObject throws at the first put and produces an event with an empty
            // map.
            Logger.d(e.getMessage() + "");
        }

        uploadEvent(eventKey, map);
    }


    /**
     * 关闭当前耳机
     */
    public void reportCloseSpeaker(String mRoomId,int speakerGranted,int micGranted,int micOpen,int speakerOpen,int speakerVolume,int micVolume,int errorCode,String errorMsg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId",mRoomId);
        hashMap.put("hasSpeaker",String.valueOf(speakerGranted));
        hashMap.put("hasMicrophone",String.valueOf(micGranted));
        hashMap.put("speakerStatus",String.valueOf(micOpen));
        hashMap.put("microphoneStatus",String.valueOf(speakerOpen));
        hashMap.put("speakerVolume",String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume",String.valueOf(micVolume));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",errorMsg);
        hashMap.put("sdkVersion", "1.27.4");
        // reportCloseMicrophone, reportOpenMicrophone, reportOpenSpeaker and this method build
        // identical maps from identical arguments, and only the event name tells them apart.
        uploadEvent("CloseSpeaker",hashMap);
    }

    /**
     * 退出语音房间
     */
    public void reportQuitVoiceRoom(String mRoomId,int speakerStatus,int microphoneStatus,int errorCode,String erroMsg) {
        // Mirrors reportEnterVoiceRoom field for field, sent under its own event name.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId",mRoomId);
        hashMap.put("hasSpeaker",String.valueOf(speakerStatus));
        hashMap.put("hasMicrophone",String.valueOf(microphoneStatus));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",erroMsg);
        hashMap.put("sdkVersion", "1.27.4");
        uploadEvent("QuitVoiceRoom",hashMap);
    }

    /***
     * 关闭web页面
     *
     * @param url
     * @param text
     */
    public void reportFinishOpenWebUrl(String url, String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", url);
        map.put("type",text);
        map.put("sdkVersion", "1.27.4");
        uploadEvent("finishOpenWebUrlASDK", map);
    }

    /**
     * 上传GME语音
     *
     * @param openId
     * @param fileId
     * @param fileUrl
     * @param fileTime
     * @param errorCode
     * @param errorMsg
     */
    public void reportUploadGmeVoice(String openId, String fileId, String fileUrl, int fileTime, int errorCode, String errorMsg) {
        // Builds the same map as reportDownloadGmeVoice, and only the event name differs.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("openId",openId);
        hashMap.put("voiceFix",fileId);
        hashMap.put("voiceURL",fileUrl);
        hashMap.put("voiceTime",String.valueOf(fileTime));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",errorMsg);
        hashMap.put("sdkVersion", "1.27.4");
        uploadEvent("UploadGMEVoice", hashMap);
    }

    /***
     * 自定义事件
     *
     * @param event
     * @param jsonObject
     */
    public void reportCustomEvent(String event, JSONObject jsonObject) {
        // Unlike uploadJsonEvent, the JSON is not flattened here. The whole object travels as one
        // string under "value", the caller's name goes under "event", and the event key itself is
        // fixed.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("event",event);
        map.put("sdkVersion", "1.27.4");
        // A null jsonObject simply leaves out the value entry instead of failing.
        if (jsonObject != null)
            map.put("value", jsonObject.toString());

        uploadEvent("customizeWebUrlASDK", map);
    }


    /**
     * 打开当前麦
     */
    public void reportOpenMicrophone(String mRoomId,int speakerGranted,int micGranted,int micOpen,int speakerOpen,int speakerVolume,int micVolume,int errorCode,String errorMsg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId",mRoomId);
        hashMap.put("hasSpeaker",String.valueOf(speakerGranted));
        hashMap.put("hasMicrophone",String.valueOf(micGranted));
        hashMap.put("speakerStatus",String.valueOf(micOpen));
        hashMap.put("microphoneStatus",String.valueOf(speakerOpen));
        hashMap.put("speakerVolume",String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume",String.valueOf(micVolume));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",errorMsg);
        hashMap.put("sdkVersion", "1.27.4");
        uploadEvent("OpenMicrophone", hashMap);
    }

    /**
     * 打开当前耳机
     */
    public void reportOpenSpeaker(String mRoomId,int speakerGranted,int micGranted,int micOpen,int speakerOpen,int speakerVolume,int micVolume,int errorCode,String errorMsg) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("roomId",mRoomId);
        hashMap.put("hasSpeaker",String.valueOf(speakerGranted));
        hashMap.put("hasMicrophone",String.valueOf(micGranted));
        hashMap.put("speakerStatus",String.valueOf(micOpen));
        hashMap.put("microphoneStatus",String.valueOf(speakerOpen));
        hashMap.put("speakerVolume",String.valueOf(speakerVolume));
        hashMap.put("microphoneVolume",String.valueOf(micVolume));
        hashMap.put("errorCode",String.valueOf(errorCode));
        hashMap.put("",errorMsg);
        hashMap.put("sdkVersion", "1.27.4");
        uploadEvent("OpenSpeaker",hashMap);
    }


    /**
     * Can be called again to replace the delegate. Each null argument builds a fresh
     * ReflectiveDfgaInterface, which has no application context until initAppInfo is called on it.
     */
    public void init(IDfgaInterface delegate) {
        if (delegate == null) {
            // Reassigns the parameter, not the field. The next line stores whichever delegate
            // results into the field.
            delegate = new ReflectiveDfgaInterface();
        }
        this.delegate = delegate;
    }

    @Override
    public void initAppInfo(Context context, String taskVersion) {
        IDfgaInterface delegate = this.delegate;
        if (delegate == null) {
            return;
        }

        // The log line comes after the delegate call, so an exception thrown by the delegate skips
        // it.
        delegate.initAppInfo(context, taskVersion);
        Logger.i("dfga taskVersion = " + taskVersion);
    }

    @Override
    public void uploadEvent(String eventKey, HashMap hint) {
        IDfgaInterface delegate = this.delegate;
        if (delegate == null) {
            return;
        }

        // The delegate receives the same map instance that is logged below.
        delegate.uploadEvent(eventKey, hint);
        Logger.d("dfga eventKey = " + eventKey);
        // Logs every entry at verbose level. A null hint makes this loop throw once the delegate
        // call has returned.
        for (Object o : hint.keySet()) {
            Logger.v("key = " + o.toString() + ", value = " + hint.get(o));
        }
    }


}
