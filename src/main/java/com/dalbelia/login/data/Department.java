/*
 * Serializable because User holds it. Serializing a User with a department that could not be
 * serialized would fail with NotSerializableException.
 */
package com.dalbelia.login.data;

import java.io.Serializable;

/**
 * The user's department; CheckPermission decides by its id what he may apply for and review.
 */
public class Department implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
