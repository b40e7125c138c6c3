/*
 * Marketing message payload made of an integer id, three text sections, an added-date string and a
 * nested ForceUpdate record. Getters and setters read and write the public fields directly, and
 * there is no toString.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class MarketingMessageResponse {
    public int sysId;
    public String sectionOne;
    public String sectionTwo;
    public String sectionThree;
    /**
     * Kept as a String, unlike ForceUpdate.addedDate, which is an Object.
     */
    public String markrtingMessageAddedDate;
    /**
     * Nested update record that stays null until set, so callers of getForceUpdate() must check
     * for null.
     */
    public ForceUpdate forceUpdate;

    public ForceUpdate getForceUpdate() {
        return forceUpdate;
    }

    public String getMarkrtingMessageAddedDate() {
        return markrtingMessageAddedDate;
    }

    public String getSectionOne() {
        return sectionOne;
    }

    public String getSectionThree() {
        return sectionThree;
    }

    public String getSectionTwo() {
        return sectionTwo;
    }

    public int getSysId() {
        return sysId;
    }

    public void setForceUpdate(ForceUpdate forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMarkrtingMessageAddedDate(String markrtingMessageAddedDate) {
        this.markrtingMessageAddedDate = markrtingMessageAddedDate;
    }

    public void setSectionOne(String sectionOne) {
        this.sectionOne = sectionOne;
    }

    public void setSectionThree(String sectionThree) {
        this.sectionThree = sectionThree;
    }

    public void setSectionTwo(String sectionTwo) {
        this.sectionTwo = sectionTwo;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }
}
