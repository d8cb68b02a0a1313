/*
 * Mutable holder for four strings named type, time, progress and updateTime, shaped like the four
 * text fields of a ProgressAdapter row. The constructor sets all four, and each has a plain getter
 * and setter with no validation, so any of them may be null.
 */
package com.dalbelia.createbroadband.progress.adapter;

public class ProgressData {

    private String type;
    private String time;
    private String progress;
    private String updateTime;

    public ProgressData(String type, String time, String progress, String updateTime) {
        this.type = type;
        this.time = time;
        this.progress = progress;
        this.updateTime = updateTime;
    }

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getProgress() {
        return progress;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
