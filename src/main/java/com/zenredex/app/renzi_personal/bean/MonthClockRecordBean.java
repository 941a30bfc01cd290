/*
 * One monthly attendance statistic: a description, a count as a string, and its detail entries.
 */
package com.zenredex.app.renzi_personal.bean;

import java.util.List;

/**
 * 月度考勤统计项
 */
public class MonthClockRecordBean {
    private String content;
    private String number;
    private List<Detail> details;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    /**
     * One detail entry, with public fields read directly.
     */
    public static class Detail {
        public String mContent;
        public String time;
    }
}
