/*
 * Wraps one page of NewDataTable rows; total is a String and needs parsing before use as a number.
 */
package com.dalbelia.createbroadband.review.bean;

import java.util.List;

/**
 * One page of new-build or supplement records; total is the number of pages.
 */
public class NewTable {

    private String total;
    private List<NewDataTable> rows;

    public String getTotal() {
        return total;
    }

    public List<NewDataTable> getRows() {
        return rows;
    }
}
