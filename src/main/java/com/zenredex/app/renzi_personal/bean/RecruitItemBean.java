/*
 * One job posting with its company info, read through getters only. Serializable, together with
 * the nested company class, so a whole posting can go in a Bundle.
 */
package com.zenredex.app.renzi_personal.bean;

import java.io.Serializable;

/**
 * 招聘信息
 */
public class RecruitItemBean implements Serializable {
    private String id;
    private String positionName;
    private String monthlyWage;
    private String workAddress;
    private String socialBenefits;//福利，逗号分隔
    private EnterpriseInformation enterpriseInformation;
    private String recruitingNumbers;
    private String sex;
    private String age;
    private String jobDescription;
    private String isDeliver;//"1" 已投递

    public String getId() {
        return id;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getMonthlyWage() {
        return monthlyWage;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getSocialBenefits() {
        return socialBenefits;
    }

    public EnterpriseInformation getEnterpriseInformation() {
        return enterpriseInformation;
    }

    public String getRecruitingNumbers() {
        return recruitingNumbers;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getIsDeliver() {
        return isDeliver;
    }

    /**
     * Must be Serializable too, or serializing the enclosing posting fails.
     */
    public static class EnterpriseInformation implements Serializable {
        public String companyName;
    }
}
