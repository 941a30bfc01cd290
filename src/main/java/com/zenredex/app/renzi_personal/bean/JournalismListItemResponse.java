/*
 * One page of news: a count plus items, each with a title, an update date, a relative image path
 * and HTML content.
 */
package com.zenredex.app.renzi_personal.bean;

import java.util.List;

/**
 * 新闻资讯分页数据
 */
public class JournalismListItemResponse {
    private int count;
    private List<JournalismListItemBean> list;

    public int getCount() {
        return count;
    }

    public List<JournalismListItemBean> getList() {
        return list;
    }

    /**
     * Read-only item; the fields are filled from outside, since no setters exist.
     */
    public static class JournalismListItemBean {
        private String title;
        private String updateDate;
        private String image;//相对路径
        private String content;//HTML 内容

        public String getTitle() {
            return title;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }
    }
}
