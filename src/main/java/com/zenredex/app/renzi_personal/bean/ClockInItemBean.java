/*
 * Carries the data for one clock-in entry: a boolean clocked-in flag plus several time, address
 * and state values, all kept as Strings exactly as given, with no parsing or checks.
 */
package com.zenredex.app.renzi_personal.bean;

public class ClockInItemBean {
    /**
     * The accessors are isClockIned and setClockIned, so by JavaBean naming the property is
     * clockIned while the field is isClockIned; anything that binds by field name sees a different
     * key than anything that binds by accessor name.
     */
    private boolean isClockIned;
    /**
     * Times are held as raw Strings, so any ordering or comparison between them must parse them
     * first.
     */
    private String currentTime;
    private String specifiedTime;
    private String latestTime;
    private String address;
    private String myClockInTime;
    private String locationAddress;

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    private String state;

    public boolean isClockIned() {
        return isClockIned;
    }

    public void setClockIned(boolean clockIned) {
        isClockIned = clockIned;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getSpecifiedTime() {
        return specifiedTime;
    }

    public void setSpecifiedTime(String specifiedTime) {
        this.specifiedTime = specifiedTime;
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMyClockInTime() {
        return myClockInTime;
    }

    public void setMyClockInTime(String myClockInTime) {
        this.myClockInTime = myClockInTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
