/*
 * A legal service type with its list of sub-items; Serializable, so it can be put in a Bundle.
 */
package com.zenredex.app.renzi_personal.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 法律服务类型及其子类
 */
public class LegalServicesTypeBean implements Serializable {
    private String typeName;
    private List<LeagalServicesItem> dictValues;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<LeagalServicesItem> getDictValues() {
        return dictValues;
    }

    public void setDictValues(List<LeagalServicesItem> dictValues) {
        this.dictValues = dictValues;
    }

    /**
     * CommonFragmentPagerAdapter uses label as a page title; value can only be set.
     */
    public static class LeagalServicesItem implements Serializable {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
