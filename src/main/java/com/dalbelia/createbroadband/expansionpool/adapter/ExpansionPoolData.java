/*
 * Mutable row data; ExpansionPoolAdapter reads the three getters to fill each row's area, time and
 * status text.
 */
package com.dalbelia.createbroadband.expansionpool.adapter;

/**
 * One row of the expansion pool: area, date and handling status.
 */
public class ExpansionPoolData {

    private String area;
    private String time;
    private String status;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
