/*
 * Holds a company name; CompanyNameBean inherits this field.
 */
package com.zenredex.app.renzi_personal.bean;

public class HomeCompanyBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
