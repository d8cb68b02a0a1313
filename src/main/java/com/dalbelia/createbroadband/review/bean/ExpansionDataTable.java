/*
 * Serializable record of one expansion request, read through getters only. Java serialization
 * needs FullDoseTable and User to be Serializable too, or writing this object throws
 * NotSerializableException.
 */
package com.dalbelia.createbroadband.review.bean;

import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.login.data.User;

import java.io.Serializable;

/**
 * One expansion record as the server's list gives it; scheduleStatus runs from "0" to "8".
 */
public class ExpansionDataTable implements Serializable {

    /**
     * A primitive int, so a record with no id reads as 0 rather than null.
     */
    private int id;
    private FullDoseTable allInfo;
    private User expAppUser;
    private String expAppDate;
    private String expApplyReason;
    /**
     * Text, not a number: compare it with equals, for example "8".equals(getScheduleStatus()).
     */
    private String scheduleStatus;

    public int getId() {
        return id;
    }

    public FullDoseTable getAllInfo() {
        return allInfo;
    }

    public User getExpAppUser() {
        return expAppUser;
    }

    public String getExpAppDate() {
        return expAppDate;
    }

    public String getExpApplyReason() {
        return expApplyReason;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }
}
