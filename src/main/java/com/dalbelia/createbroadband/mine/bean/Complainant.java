/*
 * Holds only a userName field, which has no getter or setter.
 */
package com.dalbelia.createbroadband.mine.bean;

/**
 * The user who wrote a feedback entry.
 */
public class Complainant {

    private String userName;
}
