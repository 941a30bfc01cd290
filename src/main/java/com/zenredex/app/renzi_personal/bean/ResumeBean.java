/*
 * Holds a job seeker's resume: text sections such as work and education experience, skills and
 * self-evaluation, a video resume value, and three nested objects for personal details, expected
 * industry and job-search status. The class and all three nested types implement Serializable, so
 * the whole resume can be written as one object graph.
 */
package com.zenredex.app.renzi_personal.bean;

import java.io.Serializable;

public class ResumeBean implements Serializable{

    private String educationExperience;
    private ExpectIndustry expectIndustry;
    private JobSearchingStatus jobSearchingStatus;
    private String jobPosts;
    private String languageSkills;
    private String selfEvaluation;
    private String professionalSkill;
    private String id;
    private String workExperience;
    private UserInformation userInformation;
    /**
     * This value is held as a String like the other sections, and the bean does not check its
     * format.
     */
    private String videoResume;

    public String getVideoResume() {
        return videoResume;
    }

    public void setVideoResume(String videoResume) {
        this.videoResume = videoResume;
    }

    public UserInformation getUserInformation() {
        return userInformation;
    }

    public void setUserInformation(UserInformation userInformation) {
        this.userInformation = userInformation;
    }

    public JobSearchingStatus getJobSearchingStatus() {
        return jobSearchingStatus;
    }

    public void setJobSearchingStatus(JobSearchingStatus jobSearchingStatus) {
        this.jobSearchingStatus = jobSearchingStatus;
    }

    public ExpectIndustry getExpectIndustry() {
        return expectIndustry;
    }

    public void setExpectIndustry(ExpectIndustry expectIndustry) {
        this.expectIndustry = expectIndustry;
    }

    public String getJobPosts() {
        return jobPosts;
    }

    public void setJobPosts(String jobPosts) {
        this.jobPosts = jobPosts;
    }

    public String getLanguageSkills() {
        return languageSkills;
    }

    public void setLanguageSkills(String languageSkills) {
        this.languageSkills = languageSkills;
    }

    public String getSelfEvaluation() {
        return selfEvaluation;
    }

    public void setSelfEvaluation(String selfEvaluation) {
        this.selfEvaluation = selfEvaluation;
    }

    public String getProfessionalSkill() {
        return professionalSkill;
    }

    public void setProfessionalSkill(String professionalSkill) {
        this.professionalSkill = professionalSkill;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkExperience() {
        return workExperience;
    }

    public void setWorkExperience(String workExperience) {
        this.workExperience = workExperience;
    }

    public String getEducationExperience() {
        return educationExperience;
    }

    public void setEducationExperience(String educationExperience) {
        this.educationExperience = educationExperience;
    }

    /**
     * UserInformation is static, so it can be created on its own as new
     * ResumeBean.UserInformation() and serializes without pulling in a ResumeBean.
     */
    public static class UserInformation implements Serializable{
        public String id;
        public String email;
        public String age;
        public String sex;
        public String workingYears;
        public String graduatedSchool;
        public String currentAddress;
        public String plusJobsTime;
        public String realName;
        public String idCard;
    }
    /**
     * ExpectIndustry is a non-static inner class, so it needs an enclosing ResumeBean to be
     * created, as in resume.new ExpectIndustry(); serializing it also writes that hidden outer
     * ResumeBean, which works only because ResumeBean is Serializable too.
     */
    public class ExpectIndustry implements Serializable{
        public String id;
        public String name;
    }
    /**
     * JobSearchingStatus has the same shape and the same inner-class rules as ExpectIndustry: an
     * id and a name as public fields, tied to an enclosing ResumeBean.
     */
    public class JobSearchingStatus implements Serializable{
        public String id;
        public String name;
    }

}
