/*
 * Immutable check record: the fields are set only in the constructor and have no setters. Being
 * Serializable, it can be passed in an Intent or a Bundle.
 */
package com.dalbelia.createbroadband.bean;

import java.io.Serializable;

/**
 * One check a department made: what was checked, the verdict, its date and the opinion given.
 */
public class DepartmentCheckBean implements Serializable {

    private String name;
    /**
     * A plain boolean, so there is no third state for a check that has not been decided yet.
     */
    private boolean pass;
    private String time;
    private String idea;

    public DepartmentCheckBean(String name, boolean pass, String time, String idea) {
        this.name = name;
        this.pass = pass;
        this.time = time;
        this.idea = idea;
    }

    public String getName() {
        return name;
    }

    public boolean isPass() {
        return pass;
    }

    public String getTime() {
        return time;
    }

    public String getIdea() {
        return idea;
    }
}
