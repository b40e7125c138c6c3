/*
 * Holds a version record: a numeric version and a display name, an application id, an added date
 * and a flag telling whether the update is forced. The fields are public and can also be reached
 * through plain getters and setters, and toString renders every field.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class ForceUpdate {
    public int sysID;

    public int versionNumber;

    public String versionName;

    public String applicationId;

    /**
     * Typed as Object, so it keeps whatever value is assigned, and toString prints it through that
     * value's own toString, or as null.
     */
    public Object addedDate;

    public boolean updateForced;



    public Object getAddedDate() {
        return addedDate;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public int getSysID() {
        return sysID;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public boolean isUpdateForced() {
        return updateForced;
    }

    public void setAddedDate(Object addedDate) {
        this.addedDate = addedDate;
    }



    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }



    public void setSysID(int sysID) {
        this.sysID = sysID;
    }



    public void setUpdateForced(boolean updateForced) {
        this.updateForced = updateForced;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while the numbers, the date and the flag are
        // printed bare.
        return "ForceUpdate{" +
                "sysID=" + sysID +
                ", versionNumber=" + versionNumber +
                ", versionName='" + versionName + '\'' +
                ", applicationId='" + applicationId + '\'' +
                ", addedDate=" + addedDate +
                ", updateForced=" + updateForced +
                '}';
    }
}
