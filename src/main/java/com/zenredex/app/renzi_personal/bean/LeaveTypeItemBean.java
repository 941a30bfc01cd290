/*
 * A leave type's id and name; PopWindowListAdapter shows the name.
 */
package com.zenredex.app.renzi_personal.bean;

public class LeaveTypeItemBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
