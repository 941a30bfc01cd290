/*
 * Pairs one RecruitItemBean with two status flags for an item in a browsing-records list, using
 * plain getters and setters that do no checks.
 */
package com.zenredex.app.renzi_personal.bean;

public class BrowsingRecordsItemBean {
    private RecruitItemBean recruitmentInformation;
    /**
     * This flag is kept as a String rather than a boolean, so callers compare text values, and it
     * stays null until set.
     */
    private String isHasBeenFilled;
    private String isDeliver;


    public RecruitItemBean getRecruitmentInformation() {
        return recruitmentInformation;
    }

    public void setRecruitmentInformation(RecruitItemBean recruitmentInformation) {
        this.recruitmentInformation = recruitmentInformation;
    }

    public String getIsHasBeenFilled() {
        return isHasBeenFilled;
    }

    public void setIsHasBeenFilled(String isHasBeenFilled) {
        this.isHasBeenFilled = isHasBeenFilled;
    }

    public String getIsDeliver() {
        return isDeliver;
    }

    public void setIsDeliver(String isDeliver) {
        this.isDeliver = isDeliver;
    }


}
