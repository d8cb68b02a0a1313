/*
 * The field names are the JSON keys that Gson matches when LoginActivity parses the login answer.
 * There are no annotations, so renaming a field leaves it unset after parsing.
 */
package com.dalbelia.login.data;

import java.io.Serializable;

/**
 * A logged-in user as the server's login answer gives it; SpUtils keeps it between starts.
 */
public class User implements Serializable {

    /**
     * An int, so an id missing from the JSON reads as 0 rather than null.
     */
    private int id;
    private String userCode;
    private String userName;
    private String userPassword;
    private String userAddress;
    private String userPhone;
    /**
     * Kept as text; nothing here parses it as a number.
     */
    private String userAge;
    private String userSex;
    private String userIDCard;
    /**
     * Plain text, not a date type; no format is enforced.
     */
    private String lastLoginDate;
    /**
     * Every login check rests on this field. LoginActivity treats a null or empty token both as a
     * failed login and as no saved session.
     */
    private String token;
    /**
     * Null when the answer carries no department, so check it before calling getId.
     */
    private Department department;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserIDCard() {
        return userIDCard;
    }

    public void setUserIDCard(String userIDCard) {
        this.userIDCard = userIDCard;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }
}
