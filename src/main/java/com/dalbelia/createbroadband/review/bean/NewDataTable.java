/*
 * Read-only record of one application as it moves through its stages, with getters only. Besides
 * the request data it holds nine review stages, each kept as a User, a date, a status and a
 * reason. Being Serializable, the whole record, together with allInfo and every User, can travel
 * in an Intent; those nested types must be Serializable as well, or writing it throws. Every field
 * except id is an object, so any of them can be null when the answer leaves it out.
 */
package com.dalbelia.createbroadband.review.bean;

import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.login.data.User;

import java.io.Serializable;

/**
 * One new-build or supplement record as the server's lists give it (Gson maps it by field name).
 * scheduleStatus runs from "1" to "11" ("0" = rejected); each review stage keeps its reviewer,
 * date, status ("1" pass, "0" fail) and reason. The picture fields hold comma-separated paths.
 */
public class NewDataTable implements Serializable {

    /**
     * Primitive, so a missing id reads as 0 and cannot be told apart from a real 0.
     */
    private int id;
    private FullDoseTable allInfo;
    /**
     * Kept as text, so string order is not stage order: "10".compareTo("9") is negative. Convert
     * it with Integer.parseInt before comparing stages.
     */
    private String scheduleStatus;
    private String buildSchedule;
    private String applyReason;
    private String createAppDate;
    private String uploadDate;
    /**
     * Numbers sent as text; parse them before doing arithmetic, and expect null when the answer
     * has none.
     */
    private String designPredictPort;
    private String withTheRatio;
    /**
     * Null when there are no pictures, so check before splitting: "a.jpg,b.jpg".split(",") gives
     * two paths.
     */
    private String designLocalPics;
    private String buildPics1;
    private String buildPics2;
    private String uploadPic1;
    /**
     * The applicant; null if the answer carries no user, so check it before reading from it.
     */
    private User createAppUser;
    /**
     * From here each stage comes as a group of four in the same order, User, Date, Status and
     * Reason; a stage's fields may all be null when the answer leaves that stage out.
     */
    private User countyMDExamineUser;
    private String countyMDExamineDate;
    /**
     * Test it with "1".equals(...) so that a null status counts as not passed instead of throwing.
     */
    private String countyMDExamineStatus;
    private String countyMDExamineReason;
    private User countyNDExamineUser;
    private String countyNDExamineDate;
    private String countyNDExamineStatus;
    private String countyNDExamineReason;
    private User countyMBExamineUser;
    private String countyMBExamineDate;
    private String countyMBExamineStatus;
    private String countyMBExamineReason;
    private User cityMDExamineUser;
    private String cityMDExamineDate;
    private String cityMDExamineStatus;
    private String cityMDExamineReason;
    private User sdExamineUser;
    private String sdExamineDate;
    private String sdExamineStatus;
    private String sdExamineReason;
    /**
     * The di stage's user is kept under designPaperUploadUser, not under a di name, so a search by
     * the di prefix misses it.
     */
    private User designPaperUploadUser;
    private String diExamineDate;
    private String diExamineStatus;
    private String diExamineReason;
    /**
     * A separate stage from the sdExamine group above; the two groups must not be mixed up even
     * though they share the sd prefix.
     */
    private User sdExaminePaperUser;
    private String sdExaminePaperDate;
    private String sdExaminePaperStatus;
    private String sdExaminePaperReason;
    private User mmExamineUser;
    private String mmExamineDate;
    private String mmExamineStatus;
    private String mmExamineReason;
    /**
     * The last group of the record, named Accept rather than Examine, although it follows the same
     * four-field layout.
     */
    private User countyNDAcceptUser;
    private String countyNDAcceptDate;
    private String countyNDAcceptStatus;
    private String countyNDAcceptReason;

    public int getId() {
        return id;
    }

    public FullDoseTable getAllInfo() {
        return allInfo;
    }

    public String getScheduleStatus() {
        return scheduleStatus;
    }

    public String getBuildSchedule() {
        return buildSchedule;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public String getCreateAppDate() {
        return createAppDate;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getDesignPredictPort() {
        return designPredictPort;
    }

    public String getWithTheRatio() {
        return withTheRatio;
    }

    public String getDesignLocalPics() {
        return designLocalPics;
    }

    public String getBuildPics1() {
        return buildPics1;
    }

    public String getBuildPics2() {
        return buildPics2;
    }

    public String getUploadPic1() {
        return uploadPic1;
    }

    public User getCreateAppUser() {
        return createAppUser;
    }

    public User getCountyMDExamineUser() {
        return countyMDExamineUser;
    }

    public String getCountyMDExamineDate() {
        return countyMDExamineDate;
    }

    public String getCountyMDExamineStatus() {
        return countyMDExamineStatus;
    }

    public String getCountyMDExamineReason() {
        return countyMDExamineReason;
    }

    public User getCountyNDExamineUser() {
        return countyNDExamineUser;
    }

    public String getCountyNDExamineDate() {
        return countyNDExamineDate;
    }

    public String getCountyNDExamineStatus() {
        return countyNDExamineStatus;
    }

    public String getCountyNDExamineReason() {
        return countyNDExamineReason;
    }

    public User getCountyMBExamineUser() {
        return countyMBExamineUser;
    }

    public String getCountyMBExamineDate() {
        return countyMBExamineDate;
    }

    public String getCountyMBExamineStatus() {
        return countyMBExamineStatus;
    }

    public String getCountyMBExamineReason() {
        return countyMBExamineReason;
    }

    public User getCityMDExamineUser() {
        return cityMDExamineUser;
    }

    public String getCityMDExamineDate() {
        return cityMDExamineDate;
    }

    public String getCityMDExamineStatus() {
        return cityMDExamineStatus;
    }

    public String getCityMDExamineReason() {
        return cityMDExamineReason;
    }

    public User getSdExamineUser() {
        return sdExamineUser;
    }

    public String getSdExamineDate() {
        return sdExamineDate;
    }

    public String getSdExamineStatus() {
        return sdExamineStatus;
    }

    public String getSdExamineReason() {
        return sdExamineReason;
    }

    public User getDesignPaperUploadUser() {
        return designPaperUploadUser;
    }

    public String getDiExamineDate() {
        return diExamineDate;
    }

    public String getDiExamineStatus() {
        return diExamineStatus;
    }

    public String getDiExamineReason() {
        return diExamineReason;
    }

    public User getSdExaminePaperUser() {
        return sdExaminePaperUser;
    }

    public String getSdExaminePaperDate() {
        return sdExaminePaperDate;
    }

    public String getSdExaminePaperStatus() {
        return sdExaminePaperStatus;
    }

    public String getSdExaminePaperReason() {
        return sdExaminePaperReason;
    }

    public User getMmExamineUser() {
        return mmExamineUser;
    }

    public String getMmExamineDate() {
        return mmExamineDate;
    }

    public String getMmExamineStatus() {
        return mmExamineStatus;
    }

    public String getMmExamineReason() {
        return mmExamineReason;
    }

    public User getCountyNDAcceptUser() {
        return countyNDAcceptUser;
    }

    public String getCountyNDAcceptDate() {
        return countyNDAcceptDate;
    }

    public String getCountyNDAcceptStatus() {
        return countyNDAcceptStatus;
    }

    public String getCountyNDAcceptReason() {
        return countyNDAcceptReason;
    }
}
