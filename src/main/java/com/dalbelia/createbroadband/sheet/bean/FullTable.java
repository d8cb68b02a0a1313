/*
 * Read-only holder: getRows returns the stored list itself, not a copy, and null while unset.
 */
package com.dalbelia.createbroadband.sheet.bean;

import java.util.List;

/**
 * The server's answer to a full-dose table query: its rows.
 */
public class FullTable {

    private String total;
    private List<FullDoseTable> rows;

    public List<FullDoseTable> getRows() {
        return rows;
    }
}
