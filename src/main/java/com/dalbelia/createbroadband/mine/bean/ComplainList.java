package com.dalbelia.createbroadband.mine.bean;

/**
 * Plain data holder for one complaint record with getters and setters. FeedBackListAdapter shows
 * its three respondent text fields.
 */
public class ComplainList {

    /**
     * Details of the person who raised the complaint; it is not shown in the feedback list.
     */
    private Complainant complainant;
    /**
     * Kept as text exactly as received, not parsed into a date.
     */
    private String complainantDate;
    /**
     * Zero until set, since the primitive int has no null.
     */
    private int id;
    private String respondent;
    private String respondentAdvise;
    private String respondentReason;

    public Complainant getComplainant() {
        return complainant;
    }

    public void setComplainant(Complainant complainant) {
        this.complainant = complainant;
    }

    public String getComplainantDate() {
        return complainantDate;
    }

    public void setComplainantDate(String complainantDate) {
        this.complainantDate = complainantDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRespondent() {
        return respondent;
    }

    public void setRespondent(String respondent) {
        this.respondent = respondent;
    }

    public String getRespondentAdvise() {
        return respondentAdvise;
    }

    public void setRespondentAdvise(String respondentAdvise) {
        this.respondentAdvise = respondentAdvise;
    }

    public String getRespondentReason() {
        return respondentReason;
    }

    public void setRespondentReason(String respondentReason) {
        this.respondentReason = respondentReason;
    }
}
