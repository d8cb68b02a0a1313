/*
 * Wraps one page answer; total is a String, so it must be parsed before being used as a page
 * count.
 */
package com.dalbelia.createbroadband.review.bean;

import java.util.List;

/**
 * One page of expansion records; total is the number of pages.
 */
public class ExpansionTable {

    private String total;
    private List<ExpansionDataTable> rows;

    public String getTotal() {
        return total;
    }

    public List<ExpansionDataTable> getRows() {
        return rows;
    }
}
