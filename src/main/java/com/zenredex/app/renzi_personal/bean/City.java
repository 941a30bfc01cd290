/*
 * A name and its index string; CityRecyclerAdapter matches the first character of nameIndex
 * against a section letter.
 */
package com.zenredex.app.renzi_personal.bean;

public class City {
    private String name;
    private String nameIndex;//拼音首字母

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameIndex() {
        return nameIndex;
    }

    public void setNameIndex(String nameIndex) {
        this.nameIndex = nameIndex;
    }
}
