/*
 * Describes one contract entry: a nested RecruitItemBean plus a sign flag, an id and three time
 * values kept as Strings, all exposed through plain accessors.
 */
package com.zenredex.app.renzi_personal.bean;

import java.io.Serializable;

/**
 * Because the class is Serializable, writing an instance also writes recruitmentInformation, so
 * that object must itself be serializable or Java serialization throws NotSerializableException.
 */
public class ContractsBean implements Serializable {
    private RecruitItemBean recruitmentInformation;
    /**
     * The sign state is a String, not a boolean, so checks on it compare text and must handle
     * null.
     */
    private String isSignContract;
    private String id;
    private String createDate;
    private String recruitmentTime;
    private String signingTime;



    public String getIsSignContract() {
        return isSignContract;
    }

    public void setIsSignContract(String isSignContract) {
        this.isSignContract = isSignContract;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public RecruitItemBean getRecruitmentInformation() {
        return recruitmentInformation;
    }

    public void setRecruitmentInformation(RecruitItemBean recruitmentInformation) {
        this.recruitmentInformation = recruitmentInformation;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRecruitmentTime() {
        return recruitmentTime;
    }

    public void setRecruitmentTime(String recruitmentTime) {
        this.recruitmentTime = recruitmentTime;
    }

    public String getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(String signingTime) {
        this.signingTime = signingTime;
    }
}
