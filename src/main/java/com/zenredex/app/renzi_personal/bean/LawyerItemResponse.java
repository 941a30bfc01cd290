/*
 * Wraps a lawyer list response: a count and a list of LawyerItemBean entries, each a set of String
 * fields with plain accessors. Nothing ties the count to the list, since each is set on its own.
 */
package com.zenredex.app.renzi_personal.bean;

import java.util.List;

/**
 * 律师数据
 */
public class LawyerItemResponse {


    /**
     * This count is not computed from list, so it can differ from list.size(); as a primitive int
     * it reads 0 when never set.
     */
    private int count;

    /**
     * The list stays null until set, so callers that iterate it should check for null rather than
     * assume an empty list.
     */
    private List<LawyerItemBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<LawyerItemBean> getList() {
        return list;
    }

    public void setList(List<LawyerItemBean> list) {
        this.list = list;
    }

    /**
     * LawyerItemBean is a non-static inner class, so each instance holds a hidden reference to a
     * LawyerItemResponse and must be created as response.new LawyerItemBean().
     */
    public class LawyerItemBean {
        private String id;
        private String attorneyName;
        private String license;
        private String attorneyProfile;
        private String successCase;
        private String avatar;
        private String personalLabel;
        private String address;

        public String getAttorneyName() {
            return attorneyName;
        }

        public void setAttorneyName(String attorneyName) {
            this.attorneyName = attorneyName;
        }

        public String getLicense() {
            return license;
        }

        public void setLicense(String license) {
            this.license = license;
        }

        public String getAttorneyProfile() {
            return attorneyProfile;
        }

        public void setAttorneyProfile(String attorneyProfile) {
            this.attorneyProfile = attorneyProfile;
        }

        public String getSuccessCase() {
            return successCase;
        }

        public void setSuccessCase(String successCase) {
            this.successCase = successCase;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPersonalLabel() {
            return personalLabel;
        }

        public void setPersonalLabel(String personalLabel) {
            this.personalLabel = personalLabel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
