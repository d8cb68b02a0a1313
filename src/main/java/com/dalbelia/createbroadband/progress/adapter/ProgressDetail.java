/*
 * Mutable step data; ProgressDetailAdapter shows title, status and time, in that order, as the
 * three texts of one timeline row.
 */
package com.dalbelia.createbroadband.progress.adapter;

/**
 * One step of a record's approval timeline.
 */
public class ProgressDetail {

    private String title;
    private String status;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
