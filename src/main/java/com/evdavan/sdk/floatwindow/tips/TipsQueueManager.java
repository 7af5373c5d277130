/*
 * Keeps the queue of server-sent tips (QrCodeInfo) as a singleton. update() stores timing settings
 * from a server payload and appends each new tip, replacing any queued tip of the same type.
 * poll() hands out the queued tip with the lowest priority value that is neither expired nor
 * remembered. remember() records up to 20 handled type/bizValue keys, and both update() and poll()
 * use those keys to drop repeats. getInstance, update, poll and remember require the main thread
 * instead of locking, which is why the three collections are plain and unsynchronized.
 */
package com.evdavan.sdk.floatwindow.tips;

import android.content.Context;
import android.os.Looper;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.KeyValueEntry;
import com.evdavan.sdk.bean.QrCodeInfo;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;
import com.evdavan.sdk.util.Logger2;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 单例的TipsQueueManager, 负责管理QrCodeInfo队列
 */
public final class TipsQueueManager {
    // 默认的展示时长，1分钟
    private static final int DEFAULT_SHOW_DURATION = (int)TimeUnit.MINUTES.toMillis(1);
    // 隐藏时长
    private static final int DEFAULT_HIDE_DURATION = (int)TimeUnit.MINUTES.toMillis(1);

    // 单例
    private static TipsQueueManager INSTANCE;

    // <key>: QrCodeInfo.type + QrCodeInfo.bizValue
    private LinkedList<String> recentKeys = new LinkedList<String>();
    // <key>: QrCodeInfo.type
    private Map<Integer, QrCodeInfo> tipsByType = new HashMap<Integer, QrCodeInfo>();
    // 排序过的 Tips 待消费队列
    private LinkedList<QrCodeInfo> pendingTips = new LinkedList<QrCodeInfo>();

    // 显示时间, 单位:毫秒
    private int showDuration = DEFAULT_SHOW_DURATION;
    // 隐藏时间, 单位:毫秒
    private int hideDuration = DEFAULT_HIDE_DURATION;
    // 遍历查询间隔
    private long interval;

    /**
     * The main-thread check keeps two threads from both seeing null and creating two instances.
     */
    public static TipsQueueManager getInstance() {
        checkMainThread();

        if(INSTANCE == null) {
            INSTANCE = new TipsQueueManager();
        }
        return INSTANCE;
    }

    /**
     * 用服务端返回的数据更新 tips 队列，最近 20 条被sdk处理过的 remember 的消息，都应该被忽略
     * 将这些新的 tips 放入待消费队列中, 如果 tipsByType 中已存有相同的type的tips, 则会覆盖更新
     *
     * 同时更新展示时长、隐藏时长和查询间隔
     *
     * @param data 服务端数据
     */
    public final void update(Context context, KeyValueEntry data) {
        checkMainThread();

        logState("");

        if(data != null) {
            // Server durations are in seconds, so 30 becomes 30000 ms. The interval is kept as
            // sent and is also saved, so getInterval can fall back to it later.
            showDuration = (int)TimeUnit.SECONDS.toMillis(data.getShowDuration());
            hideDuration = (int)TimeUnit.SECONDS.toMillis(data.getHideDuration());
            interval = data.getInterval();
            BeforeLoginCheckManager.getInstance().getTipsConfig().saveInterval(context, interval);
            List<QrCodeInfo> popups = data.getPopups();
            if(popups != null && !popups.isEmpty()) {
                for(QrCodeInfo tips : popups) {
                    // type 不是 11 或 6 时, 设置新 tips 标记
                    if(tips.getType() != 11 && tips.getType() != 6) {
                        CorePlatform.getInstance();
                        CorePlatform.setHasNewTips(context, true);
                    }

                    // 如果recentKeys含有（被sdk处理过的，不允许重复展示）, 忽略该tips
                    if(recentKeys.contains(tips.getType() + "" + tips.getBizValue())) {
                        continue;
                    }

                    // 如果 tipsByType 中已存有相同的type的tips, 则会覆盖更新
                    if(tipsByType.containsKey(tips.getType())) {
                        Iterator<QrCodeInfo> iter = pendingTips.iterator();
                        while (iter.hasNext()) {
                            QrCodeInfo tipsInPending = iter.next();
                            if(tipsInPending.getType() == tips.getType()) {
                                // 移除待消费的已存在的旧tips
                                iter.remove();
                                break;
                            }
                        }
                    }

                    // The newer tip goes to the tail; among equal priorities its place is fixed
                    // here, because poll's sort is stable.
                    tipsByType.put(tips.getType(), tips);
                    pendingTips.add(tips);
                }
            }
        }

        logState("");
    }

    /**
     * 从待消费队列中取出一个有效的tips
     * 已经失效的tips,不可用与展示
     */
    public final QrCodeInfo poll() {
        while (true) {
            checkMainThread();

            logState("");

            // 如果队列为空, 返回 null
            if(pendingTips.isEmpty()) {
                return null;
            }

            // 先排序, 排序后最前的是可以展示的第一个Tips
            Collections.sort(pendingTips, new Comparator<QrCodeInfo>() {
                @Override
                public int compare(QrCodeInfo tips1, QrCodeInfo tips2) {
                    int ret = 0;
                    if(ret == 0) {
                        ret = tips1.getPriority() - tips2.getPriority();
                    }

                    return ret;
                }
            });

            // 如果取出的tips为非法的,忽略, 继续查询
            // 先从 pendingTips 中删除
            QrCodeInfo tips = pendingTips.pollFirst();
            tipsByType.remove(tips.getType());

            // 如果 recentKeys 含有, 证明已处理过, 忽略该tips
            if(recentKeys.contains(tips.getType() + "" + tips.getBizValue())) {
                continue;
            }
            // 如果 tips 已经过期, 忽略该tips
            if(tips.isExpired()) {
                continue;
            }

            // 否则, 可以展示
            logState("");
            return tips;
        }
    }

    /**
     * 轮询时间间隔
     */
    public final long getInterval(Context context) {
        // Until an update brings a positive interval (the field starts at 0), the value saved
        // through the tips config is used.
        return interval > 0 ? interval : BeforeLoginCheckManager.getInstance().getTipsConfig().getInterval(context);
    }

    /**
     * remember 已处理过的消息，最多记住20条
     * @param data 服务端数据
     */
    public final void remember(List<SystemMessage> data) {
        checkMainThread();

        // Each message adds one key. When 20 are already held, the oldest is dropped first, so 20
        // keys plus one new message still leaves 20.
        for(SystemMessage messages : data) {
            int type = messages.getType();
            // bizValue is narrowed to int before the key is formed.
            int bizVal = (int)messages.getBizValue();

            // recentKeys 是个队列, 最多只保存最近的 20 个key
            if(recentKeys.size() >= 20) {
                recentKeys.pollFirst();
            }
            recentKeys.add(type + "" + bizVal);
        }
    }

    private static void checkMainThread() {
        // Throws IllegalStateException when called off the main thread.
        if(!(Looper.myLooper() == Looper.getMainLooper())) {
            throw new IllegalStateException("only can be invoked in Main Thread!");
        }
    }

    private void logState(String info) {
        Logger2.debug("TipsQueueManager", info + "" + pendingTips.toString());
    }

    public final int getShowDuration() {
        return showDuration;
    }
}
