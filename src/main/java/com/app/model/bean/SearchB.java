/*
 * Holds search criteria as plain fields with getters and setters. fields has only a getter and no
 * setter.
 */
package com.app.model.bean;

/**
 * Search criteria. A number of 0 or less and an empty text are left out of the request.
 */
public class SearchB {
    /**
     * Each min and max pair is stored as given and never compared: minAge 30 with maxAge 20 stays
     * that way. An unset int stays 0 and, by the class rule, is left out of the request.
     */
    private int minAge;
    private int maxAge;
    private int minHeight;
    private int maxHeight;
    /**
     * Only a lower bound exists for income; no maximum income is kept.
     */
    private int minIncome;
    private String province;
    private String fields;
    /**
     * Held as a String, not a number, so any ordering of education levels is decided elsewhere.
     */
    private String min_education;

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMinIncome() {
        return minIncome;
    }

    public void setMinIncome(int minIncome) {
        this.minIncome = minIncome;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFields() {
        return fields;
    }

    public String getMin_education() {
        return min_education;
    }

    public void setMin_education(String min_education) {
        this.min_education = min_education;
    }
}
