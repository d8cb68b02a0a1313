/*
 * Holds only the rows list of ComplainList entries, with a getter and no setter.
 */
package com.dalbelia.createbroadband.mine.bean;

import java.util.List;

/**
 * The server's answer to the feedback list query.
 */
public class Complain {

    private List<ComplainList> rows;

    public List<ComplainList> getRows() {
        return rows;
    }
}
