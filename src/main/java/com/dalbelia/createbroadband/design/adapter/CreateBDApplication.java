/*
 * Read-only row with getters only; nothing in this class assigns the fields, so a new instance
 * answers null from each getter.
 */
package com.dalbelia.createbroadband.design.adapter;

/**
 * One row of DesignAdapter: application number, date and details.
 */
public class CreateBDApplication {

    private String number;
    private String time;
    private String details;

    public String getNumber() {
        return number;
    }

    public String getTime() {
        return time;
    }

    public String getDetails() {
        return details;
    }
}
