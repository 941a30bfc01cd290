/*
 * Carries a single contract's detail: template, contract body, time, sign flag, its own id and the
 * linked recruitment id, all as Strings that are set and read without checks.
 */
package com.zenredex.app.renzi_personal.bean;

import java.io.Serializable;

public class ContractsDetailBean implements Serializable {
    private String contractTemplate;
    private String isSignContract;
    private String id;
    private String contract;
    private String contractTime;
    /**
     * Unlike ContractsBean, the related posting is referenced here by an id String rather than a
     * nested object, so serializing this bean writes only Strings.
     */
    private String recruitId;

    public String getRecruitId() {
        return recruitId;
    }

    public void setRecruitId(String recruitId) {
        this.recruitId = recruitId;
    }

    public String getContractTime() {
        return contractTime;
    }

    public void setContractTime(String contractTime) {
        this.contractTime = contractTime;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }


    public String getContractTemplate() {
        return contractTemplate;
    }

    public void setContractTemplate(String contractTemplate) {
        this.contractTemplate = contractTemplate;
    }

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
}
