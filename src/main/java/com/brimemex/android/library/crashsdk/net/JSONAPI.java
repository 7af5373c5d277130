/*
 * Builds the signed request bodies the crash SDK sends: an init report, a crash upload report and
 * a trace status report. Each builder fills a JSON data object from the shared user strategy in
 * CrashCore and from generated device, app and SDK info. The upload report also pulls values from
 * a crash log file on disk. Signing must run last: it reflects over every non-null field already
 * set, sorts them by name and hashes the joined values with the app key.
 */
package com.brimemex.android.library.crashsdk.net;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.brimemex.android.library.crashsdk.environment.ApplicationRunningEnvironment;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.util.EnvironmentBuilder;
import com.brimemex.android.library.crashsdk.util.HashUtil;
import com.brimemex.android.library.crashsdk.net.json.AppInfoData;
import com.brimemex.android.library.crashsdk.net.json.CrashInfoData;
import com.brimemex.android.library.crashsdk.net.json.DeviceInfoData;
import com.brimemex.android.library.crashsdk.net.json.EngineInfoData;
import com.brimemex.android.library.crashsdk.net.json.ExtraInfoData;
import com.brimemex.android.library.crashsdk.net.json.JsonData;
import com.brimemex.android.library.crashsdk.net.json.PostInitJSON;
import com.brimemex.android.library.crashsdk.net.json.PostUploadJSON;
import com.brimemex.android.library.crashsdk.net.json.SDKInfoData;
import com.brimemex.android.library.crashsdk.net.json.TraceInfoData;
import com.brimemex.android.library.crashsdk.net.json.TraceJSON;
import com.brimemex.android.library.crashsdk.net.storage.CrashFilePaths;
import com.brimemex.android.library.crashsdk.sys.CrashCore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class JSONAPI {
  private static CrashLogger LOG = CrashLogger.getLogger(JSONAPI.class.getName());

  /**
   * The adapter is built from the runtime class, so obj must not be null; the same serialization
   * is logged and then returned.
   */
  public static <T> String Json2String(T obj) {
    JsonAdapter<T> adapter = new Moshi.Builder().build().adapter((Type) obj.getClass());
    LOG.log("/JSON String：" + adapter.toJson(obj));
    return adapter.toJson(obj);
  }

  public static PostInitJSON generatePostInitJSON(Context context) {
    PostInitJSON postInitJSON = new PostInitJSON();

    // Any exception is printed and swallowed, so callers may get a partly filled object, possibly
    // without a sign.
    try {
      postInitJSON.setAppId(CrashCore.sUserStrategy.getAppID());
      postInitJSON.setTimestamp(System.currentTimeMillis()/1000L);
      postInitJSON.setGroupId(CrashCore.sUserStrategy.getGroupID());
      postInitJSON.setDevMsg("");
      postInitJSON.setDeviceInfo(DeviceInfoData.generate());
      postInitJSON.setAppInfo(AppInfoData.generate());
      postInitJSON.setSdkInfo(SDKInfoData.generate());
      postInitJSON.setEngineInfo(EngineInfoData.generate());
      // Signing happens after every other setter, because the signature covers only the fields
      // already set.
      postInitJSON.setSign(sign(postInitJSON));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // This adapter only feeds the log line; the object itself is returned, not its JSON text.
    JsonAdapter<PostInitJSON> adapter = new Moshi.Builder().build().adapter(PostInitJSON.class);
    LOG.log("PostInitJSON："+adapter.toJson(postInitJSON));
    return postInitJSON;
  }

  public static PostUploadJSON generatePostUploadJSON(CrashFilePaths filePaths) {
    // Returns null only if the constructor throws; a later failure returns the partly built
    // object.
    PostUploadJSON postUploadJSON = null;
    try {
      postUploadJSON = new PostUploadJSON();
      postUploadJSON.setAppId(CrashCore.sUserStrategy.getAppID());
      postUploadJSON.setTimestamp(System.currentTimeMillis()/1000L);
      postUploadJSON.setDevMsg("");
      postUploadJSON.setDeviceInfo(DeviceInfoData.generate());
      postUploadJSON.setAppInfo(AppInfoData.generate());
      postUploadJSON.setSdkInfo(SDKInfoData.generate());

      CrashInfoData crashInfoData = new CrashInfoData();
      crashInfoData.setCrashType(filePaths.getFileType());
      crashInfoData.setCosFileUrl(filePaths.getLogcat());
      crashInfoData.setGuid(filePaths.getUploadId());

      ExtraInfoData extraInfoData = new ExtraInfoData();
      extraInfoData.setExtraFilePath(filePaths.getCrashGuid());
      extraInfoData.setExtraFileStatus(filePaths.getCrashName());
      crashInfoData.setExtraInfo(extraInfoData);
      postUploadJSON.setCrashInfo(crashInfoData);

      // Disk values are merged before signing so they are included in the signature, except
      // logcat, which sign drops.
      generateUploadParamFromDisk(filePaths.getLogFile(), postUploadJSON);
      postUploadJSON.setSign(sign(postUploadJSON));

      JsonAdapter<PostUploadJSON> adapter = new Moshi.Builder().build().adapter(PostUploadJSON.class);
      LOG.log("PostUploadJSON："+adapter.toJson(postUploadJSON));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return postUploadJSON;
  }

  /**
   * Unlike the other builders, nothing here catches exceptions, so a missing user strategy
   * propagates to the caller. The trace status is stored as the crash type.
   */
  public static TraceJSON generateTraceJSON(int traceStatus) {
    TraceInfoData traceInfoData = new TraceInfoData();
    traceInfoData.setCrashType(traceStatus);

    TraceJSON traceJSON = new TraceJSON();
    traceJSON.setAppId(CrashCore.sUserStrategy.getAppID());
    traceJSON.setTimestamp(System.currentTimeMillis()/1000L);
    traceJSON.setGroupId(CrashCore.sUserStrategy.getGroupID());
    traceJSON.setCrashInfo(traceInfoData);
    traceJSON.setDevMsg("");
    traceJSON.setSign(sign(traceJSON));
    return traceJSON;
  }

  private static void generateUploadParamFromDisk(File file, PostUploadJSON postUploadJSON) {
    // Every nested object written below must already exist; otherwise the method silently returns
    // and the report keeps only its generated values.
    if (file == null || postUploadJSON == null
            || postUploadJSON.getCrashInfo() == null
            || postUploadJSON.getCrashInfo().getExtraInfo() == null
            || postUploadJSON.getDeviceInfo() == null
            || postUploadJSON.getSdkInfo() == null
            || postUploadJSON.getAppInfo() == null) {
      return;
    }
    try {
      // optString yields an empty string and optLong or optInt yield 0 for a missing key. A failed
      // read lands in the catch and leaves the earlier fields as they were.
      JSONObject JsonObj = EnvironmentBuilder.readJson(file);
      postUploadJSON.setGroupId(JsonObj.optString("groupId"));
      postUploadJSON.getCrashInfo().setCrashTimestamp(JsonObj.optLong("crashTimestamp"));
      postUploadJSON.getCrashInfo().setProcessUpTime(JsonObj.optLong("processUpTime"));
      String logcat = JsonObj.optString("logcat");
      postUploadJSON.getCrashInfo().setLogcat(logcat);
      postUploadJSON.getCrashInfo().getExtraInfo().setExtraInfo( JsonObj.optString("extraInfo"));
      postUploadJSON.getDeviceInfo().setDeviceIp( JsonObj.optString("deviceIp"));
      postUploadJSON.getDeviceInfo().setNetType( JsonObj.optString("netType"));
      postUploadJSON.getDeviceInfo().setCountry( JsonObj.optString("country"));
      postUploadJSON.getDeviceInfo().setDiskTotal( JsonObj.optString("diskTotal"));
      postUploadJSON.getDeviceInfo().setDiskFree( JsonObj.optString("diskFree"));
      postUploadJSON.getDeviceInfo().setRamTotal( JsonObj.optString("ramTotal"));
      postUploadJSON.getDeviceInfo().setRamFree( JsonObj.optString("ramFree"));
      postUploadJSON.getDeviceInfo().setRamUsage( JsonObj.optString("ramUsage"));
      postUploadJSON.getDeviceInfo().setBatteryFree( JsonObj.optString("batteryFree"));
      postUploadJSON.getDeviceInfo().setOrientation( JsonObj.optInt("orientation"));
      postUploadJSON.getDeviceInfo().setLanguage( JsonObj.optString("language"));
      postUploadJSON.getDeviceInfo().setDeviceSys( JsonObj.optString(ApplicationRunningEnvironment.RunningEnvironmentKeys.deviceSystem));

      postUploadJSON.getSdkInfo().setSdkVersion( JsonObj.optString(ApplicationRunningEnvironment.RunningEnvironmentKeys.sdkVersion));
      postUploadJSON.getAppInfo().setAppVersion( JsonObj.optString(ApplicationRunningEnvironment.RunningEnvironmentKeys.appVersion));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 通过反射收集数据类中的非空字段（嵌套数据类递归展开），由调用方的TreeMap保证始终按照同一顺序
   */
  private static void getSignMap(Object jsonData, Map<String, String> sortJson) {
    try {
      // Nested JsonData values are flattened into the same map by field name, so only one value
      // survives when two levels share a name.
      for (Field field : jsonData.getClass().getDeclaredFields()) {
        field.setAccessible(true);
        // Null fields are skipped entirely, so an unset field and a missing field sign the same
        // way.
        if (field.get(jsonData) != null) {
          if (field.get(jsonData) instanceof JsonData) {
            getSignMap(field.get(jsonData), sortJson);
          } else {
            sortJson.put(field.getName(), String.valueOf(field.get(jsonData)));
          }
        }
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * 对传入的JSON对象按字段名排序拼接字段值，附加appKey后计算签名，并将过程打印到日志
   */
  private static synchronized String sign(Object object) {
    TreeMap<String, String> sortJson = new TreeMap<String, String>();
    getSignMap(object, sortJson);
    // These keys are removed because they are not payload: the existing signature, logcat text and
    // class plumbing fields.
    sortJson.remove("$change");
    sortJson.remove("serialVersionUID");
    sortJson.remove("sign");
    sortJson.remove("logcat");

    StringBuilder signString = new StringBuilder();
    // Values are joined in key order with no separator. For example, appId "x1", devMsg "" and
    // timestamp 100 give "x1100", so an empty string adds nothing.
    for (Map.Entry<String, String> stringStringEntry : sortJson.entrySet()) {
      signString.append(stringStringEntry.getValue());
      LOG.log(stringStringEntry.getKey() + " = " + stringStringEntry.getValue());
    }
    LOG.log("start sign = " + signString.toString());
    // The app key is appended after the sorted values. It is never itself placed in the map.
    String sign = HashUtil.hash(signString.toString() + CrashCore.sUserStrategy.getAppKEY());
    LOG.log("end sign = " + sign);
    return sign;
  }
}
