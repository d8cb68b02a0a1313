/*
 * Holds one material row as plain strings (id, name, format, quantity and price) and is
 * Serializable, so it can be put into a Bundle or an Intent extra. The list adapter fills in
 * format, name and id when a format is picked.
 */
package com.dalbelia.createbroadband.application.bean;

import java.io.Serializable;

public class MaterialBean implements Serializable {

    private String id;
    private String MaterialName;
    private String MaterialFormat;
    private String MaterialNum;
    /**
     * Only the no-arg constructor keeps this "0" default; both other constructors overwrite it
     * with their argument, even when that is null.
     */
    private String MaterialPrice="0";

    public MaterialBean() {
    }

    public MaterialBean(String id, String materialName, String materialFormat, String materialNum, String materialPrice) {
        this.id = id;
        MaterialName = materialName;
        MaterialFormat = materialFormat;
        MaterialNum = materialNum;
        MaterialPrice = materialPrice;
    }

    /**
     * Leaves id and name null; the adapter sets them later from the picked format.
     */
    public MaterialBean(String materialFormat, String materialNum, String materialPrice) {
        MaterialFormat = materialFormat;
        MaterialNum = materialNum;
        MaterialPrice = materialPrice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaterialName() {
        return MaterialName;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }

    public String getMaterialFormat() {
        return MaterialFormat;
    }

    public void setMaterialFormat(String materialFormat) {
        MaterialFormat = materialFormat;
    }

    public String getMaterialNum() {
        return MaterialNum;
    }

    public void setMaterialNum(String materialNum) {
        MaterialNum = materialNum;
    }

    public String getMaterialPrice() {
        return MaterialPrice;
    }

    public void setMaterialPrice(String materialPrice) {
        MaterialPrice = materialPrice;
    }
}
