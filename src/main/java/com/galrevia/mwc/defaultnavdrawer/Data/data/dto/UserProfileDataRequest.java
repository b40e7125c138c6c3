/*
 * Profile update payload with first and last name, city and state ids and an address. Getters and
 * setters wrap the public fields, unset ids stay 0 and unset strings stay null.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data.dto;

public class UserProfileDataRequest {
    public String firstname;
    public String lastname;
    public int cityId;
    public int stateId;
    public String address;

    public String getAddress() {
        return address;
    }

    public int getCityId() {
        return cityId;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public int getStateId() {
        return stateId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    @Override
    public String toString() {
        // The names are quoted, but the address and both ids are printed bare.
        return "UserProfileDataRequest{" +
                "firstname='" + firstname + '\'' +
                ", lastname='" + lastname + '\'' +
                ", cityId=" + cityId +
                ", stateId=" + stateId +
                ", address=" + address +
                '}';
    }
}
