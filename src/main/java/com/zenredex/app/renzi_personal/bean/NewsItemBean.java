/*
 * A news entry's creation date and content.
 */
package com.zenredex.app.renzi_personal.bean;

public class NewsItemBean {
    private String createDate;
    private String content;

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }
}
