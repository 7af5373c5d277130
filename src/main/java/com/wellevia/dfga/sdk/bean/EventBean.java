/*
 * Holds one tracked event from creation until it is stored or sent, with every field fixed in the
 * constructor and no setters. EventManager builds these beans, EventDatabase writes them to rows
 * and reads them back, and DiscardedKeyStore uses dedupKey and discardType to decide whether to
 * drop an event.
 */
package com.wellevia.dfga.sdk.bean;

import java.util.Map;

/**
 * 一条打点事件。type "1" 为客户端日志，"2" 为网络纠错日志，其余为实时上报；discardType 决定
 * {@link com.wellevia.dfga.sdk.core.DiscardedKeyStore} 的去重规则。
 */
public class EventBean {

    /**
     * A unique id per event. EventDatabase stores it as event_id and deletes rows by it after an
     * upload.
     */
    private String key;
    private String type;
    private int taskId;
    private String eventKey;
    private String groupKey;
    /**
     * Built by EventManager as the event key followed by the JSON of the sorted parameters, so
     * equal events get equal keys.
     */
    private String dedupKey;
    private String discardType;
    /**
     * Epoch milliseconds kept as text.
     */
    private String timestamp;
    private String uploadStatus;
    /**
     * The constructor keeps the caller's map itself without copying it, so later changes to that
     * map show through getValue.
     */
    private Map<String, String> value;

    public EventBean(String key, String type, int taskId, String eventKey, String groupKey, String dedupKey,
                     String discardType, String timestamp, String uploadStatus, Map<String, String> value) {
        this.key = key;
        this.type = type;
        this.taskId = taskId;
        this.eventKey = eventKey;
        this.groupKey = groupKey;
        this.dedupKey = dedupKey;
        this.discardType = discardType;
        this.timestamp = timestamp;
        this.uploadStatus = uploadStatus;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getDedupKey() {
        return dedupKey;
    }

    public String getDiscardType() {
        return discardType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUploadStatus() {
        return uploadStatus;
    }

    public Map<String, String> getValue() {
        return value;
    }
}
