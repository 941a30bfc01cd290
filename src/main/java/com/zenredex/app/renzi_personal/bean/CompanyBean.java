/*
 * Holds a company's profile text, name, id, an area reference and the list of its RecruitItemBean
 * postings, with accessors that read and write the fields directly.
 */
package com.zenredex.app.renzi_personal.bean;

import java.util.List;

public class CompanyBean {
    private String companyProfile;
    private String businessLicenseEnterprise;
    private String companyName;
    private String id;
    private Area area;
    /**
     * The getter returns this same list object, so changes made through it show up in the bean;
     * the field is null until set.
     */
    private List<RecruitItemBean> recruitmentInformationList;

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public String getCompanyProfile() {
        return companyProfile;
    }

    public void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }

    public String getBusinessLicenseEnterprise() {
        return businessLicenseEnterprise;
    }

    public void setBusinessLicenseEnterprise(String businessLicenseEnterprise) {
        this.businessLicenseEnterprise = businessLicenseEnterprise;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public List<RecruitItemBean> getRecruitmentInformationList() {
        return recruitmentInformationList;
    }

    public void setRecruitmentInformationList(List<RecruitItemBean> recruitmentInformationList) {
        this.recruitmentInformationList = recruitmentInformationList;
    }

    /**
     * Area is a non-static inner class, so creating one needs an enclosing CompanyBean, as in
     * company.new Area(); its id is a public field.
     */
    public class Area{
        public String id;
    }
}
