/*
 * Holds one console log message with its level and type. With no setters, the values are fixed at
 * construction, and toString gives the one-line form that LogFileWriter writes after a timestamp.
 */
package com.tortatix.activity.logconsole.model;

public class LogEntry {
    private String log;
    private String level;
    private String type;

    public LogEntry(String log, String level, String type) {
        this.log = log;
        this.level = level;
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public String getLog() {
        return log;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Log='" + log + '\'' +
                ", Level='" + level + '\'' +
                ", Type='" + type + '\'';
    }
}
