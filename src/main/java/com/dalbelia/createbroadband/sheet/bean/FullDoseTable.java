/*
 * Holds one row of a wide record as a serializable bean: each column is a private field with a
 * plain getter and setter, and no method does more than read or assign one field. Every column is
 * a String except the int id. Counts, distances, dates and coverage flags are therefore kept in
 * whatever text form they were given, and any arithmetic or comparison needs the caller to parse
 * them first. Many columns repeat one measure across the suffixes CMCC, CTCC, CUCC and SARFT, but
 * the groups are uneven, so code looping over suffixes must check which accessors exist. Fields
 * are null until set, and setters accept any value, null included, without checking.
 */
package com.dalbelia.createbroadband.sheet.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a record be written out and restored by Java serialization, for
 * example to pass it between Android components. Every field is a String or an int, both of which
 * serialize without extra work.
 */
public class FullDoseTable implements Serializable {

    /**
     * Street name and street number are two independent text columns; neither is derived from the
     * other, and both stay null until their setters run.
     */
    private String addressStreet;
    private String addressStreetNum;
    /**
     * The list adapter compares this value with the literal "2" to pick the village layout over
     * the town layout, so a null here makes that row throw when it is drawn.
     */
    private String areaType;
    /**
     * Build mode exists only for the CUCC and SARFT suffixes; there are no CMCC or CTCC
     * counterparts.
     */
    private String buildModeCUCC;
    private String buildModeSARFT;
    /**
     * Built port counts are held as text for all four suffixes, so totals across them require
     * parsing each value first.
     */
    private String buildedPortNumCMCC;
    private String buildedPortNumCTCC;
    private String buildedPortNumCUCC;
    private String buildedPortNumSARFT;
    /**
     * Three built-port village columns follow, but the CUCC one is named
     * buildedPortVillageNumsCUCC rather than matching the CMCC and CTCC pattern, and there is no
     * SARFT column in this group.
     */
    private String buildedPortVillageCMCC;
    private String buildedPortVillageCTCC;
    private String buildedPortVillageNumsCUCC;
    /**
     * Kept apart from buildedPortNumSARFT: it has its own accessors getBuilded_port_num_sarft and
     * setBuilded_port_num_sarft, and assigning one field leaves the other unchanged.
     */
    private String builded_port_num_sarft;
    private String communityState;
    private String county;
    /**
     * A coverage date is kept for the CMCC suffix only, as free text with no parsing or format
     * check.
     */
    private String coverageDateCMCC;
    /**
     * Coverage residents, customers and village counts each come as a trio for CMCC, CTCC and
     * CUCC, with no SARFT member in these groups.
     */
    private String coverageResidentsCMCC;
    private String coverageResidentsCTCC;
    private String coverageResidentsCUCC;
    private String coverageVillageCusCMCC;
    private String coverageVillageCusCTCC;
    private String coverageVillageCusCUCC;
    private String coverageVillageNumsCMCC;
    private String coverageVillageNumsCTCC;
    private String coverageVillageNumsCUCC;
    /**
     * SARFT has just this one coverage village column, while the other suffixes carry separate
     * customer, count and type columns.
     */
    private String coverageVillageSARFT;
    /**
     * Coverage village type is present for CMCC and CTCC only.
     */
    private String coverageVillageTypeCMCC;
    private String coverageVillageTypeCTCC;
    /**
     * Coverage way is a trio for CMCC, CTCC and CUCC.
     */
    private String coverageWayCMCC;
    private String coverageWayCTCC;
    private String coverageWayCUCC;
    private String customerSize;
    private String district;
    private String gridDesignation;
    /**
     * The only primitive field, so it starts at 0 rather than null, and a record whose id was
     * never set cannot be told apart from one set to 0.
     */
    private int id;
    private String investmentSource;
    /**
     * Coverage flags are Strings, not booleans, so checks must compare text values, and a null
     * means the flag was never set.
     */
    private String isCoverageCMCC;
    private String isCoverageCTCC;
    private String isCoverageCUCC;
    /**
     * Each of CMCC, CTCC and CUCC has a nearBaseStation column and a matching
     * nearBaseStationDistance column. The distance is text, so sorting or comparing by it needs
     * parsing.
     */
    private String nearBaseStationCMCC;
    private String nearBaseStationCTCC;
    private String nearBaseStationCUCC;
    private String nearBaseStationDistanceCMCC;
    private String nearBaseStationDistanceCTCC;
    private String nearBaseStationDistanceCUCC;
    /**
     * The occupyPortNum columns exist for CTCC, CUCC and SARFT but not for CMCC.
     */
    private String occupyPortNumCTCC;
    private String occupyPortNumCUCC;
    private String occupyPortNumSARFT;
    /**
     * The CTCC column is named occupyPortVillageCTCC while the CUCC one is occupyPortVillage_CUCC,
     * and its accessors keep the underscore as getOccupyPortVillage_CUCC and
     * setOccupyPortVillage_CUCC.
     */
    private String occupyPortVillageCTCC;
    private String occupyPortVillage_CUCC;
    /**
     * Checker and collecter are kept as plain strings with no link to any other record.
     */
    private String pointInformationChecker;
    private String pointInformationCollecter;
    private String remark;
    private String residentCapacity;
    /**
     * Scene designation, like gridDesignation above, is written straight into a row text view by
     * the list adapter; a null shows as an empty view.
     */
    private String sceneDesignation;
    private String sceneType;
    private String township;
    /**
     * Village designation and village type are also shown by the list adapter, in its village name
     * and village type text views.
     */
    private String villageDesignation;
    private String villageNum;
    private String villageState;
    private String villageType;


    /**
     * Returns the stored value unchanged, which may be null if setAreaType was never called; the
     * adapter calls this for every row it binds.
     */
    public String getAreaType() {
        return areaType;
    }

    /**
     * Stores any string without trimming or checking, so a value such as " 2" would not match the
     * adapter's test for "2".
     */
    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public int getId() {
        return id;
    }

    /**
     * Plain assignment of the primitive id; there is no uniqueness check across records.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getBuildModeCUCC() {
        return buildModeCUCC;
    }

    public void setBuildModeCUCC(String buildModeCUCC) {
        this.buildModeCUCC = buildModeCUCC;
    }

    /**
     * Returned as stored; the adapter puts this value in the row's net name view.
     */
    public String getGridDesignation() {
        return gridDesignation;
    }

    public void setGridDesignation(String gridDesignation) {
        this.gridDesignation = gridDesignation;
    }

    public String getOccupyPortVillageCTCC() {
        return occupyPortVillageCTCC;
    }

    public void setOccupyPortVillageCTCC(String occupyPortVillageCTCC) {
        this.occupyPortVillageCTCC = occupyPortVillageCTCC;
    }

    public String getPointInformationChecker() {
        return pointInformationChecker;
    }

    public void setPointInformationChecker(String pointInformationChecker) {
        this.pointInformationChecker = pointInformationChecker;
    }

    public String getCommunityState() {
        return communityState;
    }

    public void setCommunityState(String communityState) {
        this.communityState = communityState;
    }

    public String getCoverageVillageTypeCTCC() {
        return coverageVillageTypeCTCC;
    }

    public void setCoverageVillageTypeCTCC(String coverageVillageTypeCTCC) {
        this.coverageVillageTypeCTCC = coverageVillageTypeCTCC;
    }

    public String getVillageState() {
        return villageState;
    }

    public void setVillageState(String villageState) {
        this.villageState = villageState;
    }

    public String getCoverageVillageCusCTCC() {
        return coverageVillageCusCTCC;
    }

    public void setCoverageVillageCusCTCC(String coverageVillageCusCTCC) {
        this.coverageVillageCusCTCC = coverageVillageCusCTCC;
    }

    public String getIsCoverageCUCC() {
        return isCoverageCUCC;
    }

    public void setIsCoverageCUCC(String isCoverageCUCC) {
        this.isCoverageCUCC = isCoverageCUCC;
    }

    public String getAddressStreetNum() {
        return addressStreetNum;
    }

    public void setAddressStreetNum(String addressStreetNum) {
        this.addressStreetNum = addressStreetNum;
    }

    public String getCoverageVillageCusCUCC() {
        return coverageVillageCusCUCC;
    }

    public void setCoverageVillageCusCUCC(String coverageVillageCusCUCC) {
        this.coverageVillageCusCUCC = coverageVillageCusCUCC;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }


    public String getCoverageResidentsCTCC() {
        return coverageResidentsCTCC;
    }

    public void setCoverageResidentsCTCC(String coverageResidentsCTCC) {
        this.coverageResidentsCTCC = coverageResidentsCTCC;
    }

    public String getSceneDesignation() {
        return sceneDesignation;
    }

    public void setSceneDesignation(String sceneDesignation) {
        this.sceneDesignation = sceneDesignation;
    }

    /**
     * Accessor for the CUCC built-port village column. Its name differs in form from the CMCC and
     * CTCC accessors, so callers must use it as spelled.
     */
    public String getBuildedPortVillageNumsCUCC() {
        return buildedPortVillageNumsCUCC;
    }

    public void setBuildedPortVillageNumsCUCC(String buildedPortVillageNumsCUCC) {
        this.buildedPortVillageNumsCUCC = buildedPortVillageNumsCUCC;
    }

    public String getNearBaseStationDistanceCUCC() {
        return nearBaseStationDistanceCUCC;
    }

    public void setNearBaseStationDistanceCUCC(String nearBaseStationDistanceCUCC) {
        this.nearBaseStationDistanceCUCC = nearBaseStationDistanceCUCC;
    }

    public String getOccupyPortNumCTCC() {
        return occupyPortNumCTCC;
    }

    public void setOccupyPortNumCTCC(String occupyPortNumCTCC) {
        this.occupyPortNumCTCC = occupyPortNumCTCC;
    }

    public String getCustomerSize() {
        return customerSize;
    }

    public void setCustomerSize(String customerSize) {
        this.customerSize = customerSize;
    }

    public String getCoverageVillageNumsCUCC() {
        return coverageVillageNumsCUCC;
    }

    public void setCoverageVillageNumsCUCC(String coverageVillageNumsCUCC) {
        this.coverageVillageNumsCUCC = coverageVillageNumsCUCC;
    }

    public String getNearBaseStationCTCC() {
        return nearBaseStationCTCC;
    }

    public void setNearBaseStationCTCC(String nearBaseStationCTCC) {
        this.nearBaseStationCTCC = nearBaseStationCTCC;
    }

    public String getOccupyPortNumCUCC() {
        return occupyPortNumCUCC;
    }

    public void setOccupyPortNumCUCC(String occupyPortNumCUCC) {
        this.occupyPortNumCUCC = occupyPortNumCUCC;
    }


    public String getBuildedPortVillageCTCC() {
        return buildedPortVillageCTCC;
    }

    public void setBuildedPortVillageCTCC(String buildedPortVillageCTCC) {
        this.buildedPortVillageCTCC = buildedPortVillageCTCC;
    }

    public String getBuildedPortVillageCMCC() {
        return buildedPortVillageCMCC;
    }

    public void setBuildedPortVillageCMCC(String buildedPortVillageCMCC) {
        this.buildedPortVillageCMCC = buildedPortVillageCMCC;
    }

    public String getNearBaseStationCUCC() {
        return nearBaseStationCUCC;
    }

    public void setNearBaseStationCUCC(String nearBaseStationCUCC) {
        this.nearBaseStationCUCC = nearBaseStationCUCC;
    }

    public String getBuildedPortNumCTCC() {
        return buildedPortNumCTCC;
    }

    public void setBuildedPortNumCTCC(String buildedPortNumCTCC) {
        this.buildedPortNumCTCC = buildedPortNumCTCC;
    }

    public String getBuildedPortNumCMCC() {
        return buildedPortNumCMCC;
    }

    public void setBuildedPortNumCMCC(String buildedPortNumCMCC) {
        this.buildedPortNumCMCC = buildedPortNumCMCC;
    }

    public String getInvestmentSource() {
        return investmentSource;
    }

    public void setInvestmentSource(String investmentSource) {
        this.investmentSource = investmentSource;
    }

    public String getCoverageVillageNumsCTCC() {
        return coverageVillageNumsCTCC;
    }

    public void setCoverageVillageNumsCTCC(String coverageVillageNumsCTCC) {
        this.coverageVillageNumsCTCC = coverageVillageNumsCTCC;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuildedPortNumCUCC() {
        return buildedPortNumCUCC;
    }

    public void setBuildedPortNumCUCC(String buildedPortNumCUCC) {
        this.buildedPortNumCUCC = buildedPortNumCUCC;
    }

    public String getIsCoverageCTCC() {
        return isCoverageCTCC;
    }

    public void setIsCoverageCTCC(String isCoverageCTCC) {
        this.isCoverageCTCC = isCoverageCTCC;
    }

    public String getNearBaseStationCMCC() {
        return nearBaseStationCMCC;
    }

    public void setNearBaseStationCMCC(String nearBaseStationCMCC) {
        this.nearBaseStationCMCC = nearBaseStationCMCC;
    }

    public String getOccupyPortNumSARFT() {
        return occupyPortNumSARFT;
    }

    public void setOccupyPortNumSARFT(String occupyPortNumSARFT) {
        this.occupyPortNumSARFT = occupyPortNumSARFT;
    }

    public String getCoverageResidentsCUCC() {
        return coverageResidentsCUCC;
    }

    public void setCoverageResidentsCUCC(String coverageResidentsCUCC) {
        this.coverageResidentsCUCC = coverageResidentsCUCC;
    }

    public String getCoverageVillageCusCMCC() {
        return coverageVillageCusCMCC;
    }

    public void setCoverageVillageCusCMCC(String coverageVillageCusCMCC) {
        this.coverageVillageCusCMCC = coverageVillageCusCMCC;
    }

    public String getCoverageVillageNumsCMCC() {
        return coverageVillageNumsCMCC;
    }

    public void setCoverageVillageNumsCMCC(String coverageVillageNumsCMCC) {
        this.coverageVillageNumsCMCC = coverageVillageNumsCMCC;
    }

    public String getAddressStreet() {
        return addressStreet;
    }

    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }


    public String getCoverageWayCUCC() {
        return coverageWayCUCC;
    }

    public void setCoverageWayCUCC(String coverageWayCUCC) {
        this.coverageWayCUCC = coverageWayCUCC;
    }

    public String getResidentCapacity() {
        return residentCapacity;
    }

    public void setResidentCapacity(String residentCapacity) {
        this.residentCapacity = residentCapacity;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getCoverageWayCMCC() {
        return coverageWayCMCC;
    }

    public void setCoverageWayCMCC(String coverageWayCMCC) {
        this.coverageWayCMCC = coverageWayCMCC;
    }

    public String getPointInformationCollecter() {
        return pointInformationCollecter;
    }

    public void setPointInformationCollecter(String pointInformationCollecter) {
        this.pointInformationCollecter = pointInformationCollecter;
    }

    public String getCoverageVillageTypeCMCC() {
        return coverageVillageTypeCMCC;
    }

    public void setCoverageVillageTypeCMCC(String coverageVillageTypeCMCC) {
        this.coverageVillageTypeCMCC = coverageVillageTypeCMCC;
    }

    public String getBuildModeSARFT() {
        return buildModeSARFT;
    }

    public void setBuildModeSARFT(String buildModeSARFT) {
        this.buildModeSARFT = buildModeSARFT;
    }

    public String getCoverageDateCMCC() {
        return coverageDateCMCC;
    }

    public void setCoverageDateCMCC(String coverageDateCMCC) {
        this.coverageDateCMCC = coverageDateCMCC;
    }

    /**
     * Reads buildedPortNumSARFT, not builded_port_num_sarft; the two getters return whatever each
     * field was last set to.
     */
    public String getBuildedPortNumSARFT() {
        return buildedPortNumSARFT;
    }

    public void setBuildedPortNumSARFT(String buildedPortNumSARFT) {
        this.buildedPortNumSARFT = buildedPortNumSARFT;
    }

    public String getCoverageWayCTCC() {
        return coverageWayCTCC;
    }

    public void setCoverageWayCTCC(String coverageWayCTCC) {
        this.coverageWayCTCC = coverageWayCTCC;
    }

    public String getNearBaseStationDistanceCTCC() {
        return nearBaseStationDistanceCTCC;
    }

    public void setNearBaseStationDistanceCTCC(String nearBaseStationDistanceCTCC) {
        this.nearBaseStationDistanceCTCC = nearBaseStationDistanceCTCC;
    }

    public String getVillageNum() {
        return villageNum;
    }

    public void setVillageNum(String villageNum) {
        this.villageNum = villageNum;
    }

    public String getCoverageResidentsCMCC() {
        return coverageResidentsCMCC;
    }

    public void setCoverageResidentsCMCC(String coverageResidentsCMCC) {
        this.coverageResidentsCMCC = coverageResidentsCMCC;
    }

    public String getIsCoverageCMCC() {
        return isCoverageCMCC;
    }

    public void setIsCoverageCMCC(String isCoverageCMCC) {
        this.isCoverageCMCC = isCoverageCMCC;
    }

    public String getNearBaseStationDistanceCMCC() {
        return nearBaseStationDistanceCMCC;
    }

    public void setNearBaseStationDistanceCMCC(String nearBaseStationDistanceCMCC) {
        this.nearBaseStationDistanceCMCC = nearBaseStationDistanceCMCC;
    }

    /**
     * Returns the single SARFT coverage village value, which has no separate count or type column
     * beside it.
     */
    public String getCoverageVillageSARFT() {
        return coverageVillageSARFT;
    }

    public void setCoverageVillageSARFT(String coverageVillageSARFT) {
        this.coverageVillageSARFT = coverageVillageSARFT;
    }

    /**
     * Value for the adapter's village name text view; the adapter only reads it and never changes
     * it.
     */
    public String getVillageDesignation() {
        return villageDesignation;
    }

    public void setVillageDesignation(String villageDesignation) {
        this.villageDesignation = villageDesignation;
    }

    public String getVillageType() {
        return villageType;
    }

    public void setVillageType(String villageType) {
        this.villageType = villageType;
    }

    /**
     * Accessor for the snake-case field, separate from getBuildedPortNumSARFT; reading one says
     * nothing about the other.
     */
    public String getBuilded_port_num_sarft() {
        return builded_port_num_sarft;
    }

    public void setBuilded_port_num_sarft(String builded_port_num_sarft) {
        this.builded_port_num_sarft = builded_port_num_sarft;
    }

    public String getTownship() {
        return township;
    }

    public void setTownship(String township) {
        this.township = township;
    }

    /**
     * Underscored accessor pair for the CUCC occupied-port village column; callers expecting an
     * OccupyPortVillageCUCC form will not find one.
     */
    public String getOccupyPortVillage_CUCC() {
        return occupyPortVillage_CUCC;
    }

    /**
     * Stores the value as given; the CTCC counterpart is set through setOccupyPortVillageCTCC
     * instead.
     */
    public void setOccupyPortVillage_CUCC(String occupyPortVillage_CUCC) {
        this.occupyPortVillage_CUCC = occupyPortVillage_CUCC;
    }
}
