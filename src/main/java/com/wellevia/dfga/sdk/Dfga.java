package com.wellevia.dfga.sdk;

import android.app.Application;
import android.content.Context;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Public facade of the SDK. taskId values below 1 are dropped by the implementation, and the
 * WithoutTaskId variants use the default task 8.
 */
public interface Dfga {

    /**
     * 游戏场景打点
     *
     * @param context       上下文
     * @param sceneId       场景Id
     * @param totalDuration 总阈值
     * @param extraParamMap 额外参数，如果没有请传null
     */
    void enterGameScene(Context context, int taskId, String sceneId, int totalDuration,
                        Map<String, String> extraParamMap);

    /**
     * 退出游戏场景打点
     *
     * @param context 上下文
     */
    void exitGameScene(Context context, int taskId);

    /**
     * 游戏登录错误
     *
     * @param taskId  任务id号
     */
    void gameLoginError(Context context, int taskId, String domain, String errorCode, String errorMessage);

    /**
     * 游戏更新错误
     *
     * @param taskId  任务id号
     */
    void gameUpdateError(Context context, int taskId, String domain, String errorCode, String errorMessage);

    /**
     * 判断SDK是否初始化完毕
     *
     * @return true表示已初始化完毕
     */
    boolean hasFinishedInit();

    /**
     * 判断SDK是否已初始化
     *
     * @return true表示已初始化
     */
    boolean isInit();

    /**
     * 开启数据采集
     */
    void enableDataCollect(Context context);

    /**
     * 关闭数据采集
     */
    void disableDataCollect(Context context);

    /**
     * @return 获得所有的设备信息
     *
     */
    HashMap<String, String> getDeviceInfo(Context context);

    /**
     * 手动添加额外设备信息
     */
    void addExtraDeviceInfo(Context context, Map<String, String> extraParam);

    /**
     * 模拟器检测
     */
    void identifyAndroidEmulator(Context context, IDfgaCommonCallback<EmulatorInfo> callback);

    /**
     * 获取模拟器检测值
     */
    EmulatorInfo identifyAndroidEmulator(Context context);

    /**
     * 初始化应用信息
     */
    void initAppInfo(Context context, DfgaConfig dfgaConfig);

    /**
     * 应用重新启动时调用，重置内部缓存
     */
    void onRestart(Context context);

    /**
     * 释放资源
     */
    void dispose(Context context);

    /**
     * 设置宿主Application
     *
     * @param application 宿主自定义的Application
     */
    void setApplication(Application application);

    /**
     * 开启隐私模式
     */
    void openPrivacyModel(Context context);

    /**
     * 设置自定义GPU信息
     */
    void setGpuInfo(Context context, String gpuInfo);

    /**
     * 设置自定义CPU信息
     */
    void setCpuInfo(Context context, String cpuInfo);

    /**
     * 指定该用户是否关闭数据上报
     *
     * @param stopReporting true关闭数据上报；false开启数据上报
     */
    void stopReporting(Context context, boolean stopReporting);

    /**
     * 手动打点，按照taskId（任务）进行数据的归类打点
     * @param taskId  任务Id号
     * @param eventKey 打点的事件
     * @param extraParamsMap 其他相关参数，可以为空
     */
    void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> extraParamsMap);

    /**
     * 手动打点，按照taskId（任务）进行数据的归类打点
     * @param taskId  任务id号
     * @param eventKey 打点的事件
     * @param extraParamsMap 其他相关参数，可以为空
     * @param mode 打点方式
     */
    void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> extraParamsMap, int mode);

    /**
     * @param httpCode   解析后得到的code。http请求的返回码，请写入String类型
     * @param netDelay   网络延时的时长
     * @param extraParams 其他额外信息，无参数时，填入null
     */
    void uploadNetCorrect(Context context, int taskId, String url, String httpCode, int netDelay,
                          Map<String, String> extraParams);

    /**
     * @param httpCode   解析后得到的code。http请求的返回码，请写入String类型
     * @param errCode    相应错误码
     * @param netLib     网络库
     * @param netVersion 网络库版本
     * @param extraParams 其他额外信息，无参数时，填入null
     */
    void uploadNetError(Context context, int taskId, String url, String httpCode, String errCode, String netLib,
                        String netVersion, Map<String, String> extraParams);

    /**
     * 手动打点，不按taskId来打点，使用默认taskId进行打点，属于兼容性接口，不推荐使用
     * @param eventKey 打点的事件
     * @param extraParamsMap 其他相关参数，可以为空
     */
    @Deprecated
    void uploadEventWithoutTaskId(Context context, String eventKey, Map<String, String> extraParamsMap);

    /**
     * 手动打点，不按taskId来打点，使用默认taskId进行打点，属于兼容性接口，不推荐使用
     * @param eventKey 打点的事件
     * @param extraParamsMap 其他相关参数，可以为空
     * @param mode 打点方式
     */
    @Deprecated
    void uploadEventWithoutTaskId(Context context, String eventKey, Map<String, String> extraParamsMap, int mode);

    /**
     * @param httpCode   解析后得到的code。http请求的返回码，请写入String类型
     * @param netDelay   网络延时的时长
     * @param extraParams 其他额外信息，无参数时，填入null
     */
    @Deprecated
    void uploadNetCorrectWithoutTaskId(Context context, String url, String httpCode, int netDelay,
                                       Map<String, String> extraParams);

    /**
     * @param httpCode   解析后得到的code。http请求的返回码，请写入String类型
     * @param errCode    相应错误码
     * @param netLib     网络库
     * @param netVersion 网络库版本
     * @param extraParams 其他额外信息，无参数时，填入null
     */
    @Deprecated
    void uploadNetErrorWithoutTaskId(Context context, String url, String httpCode, String errCode, String netLib,
                                     String netVersion, Map<String, String> extraParams);
}
