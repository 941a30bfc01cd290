/*
 * Holds one clock record for a day as a time String and a state String, with plain accessors and
 * no parsing.
 */
package com.zenredex.app.renzi_personal.bean;

public class DayClockRecordBean {
    private String clockTime;
    private String clockState;

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getClockState() {
        return clockState;
    }

    public void setClockState(String clockState) {
        this.clockState = clockState;
    }
}
