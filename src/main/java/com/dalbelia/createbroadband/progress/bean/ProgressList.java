/*
 * Mutable step data for the bar; state is kept as text, so compare it with "0".equals(state)
 * rather than as a number.
 */
package com.dalbelia.createbroadband.progress.bean;

/**
 * One step of the horizontal progress bar; state "0" means the step is not reached yet.
 */
public class ProgressList {

    private String title;
    private String state;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
