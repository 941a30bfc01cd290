/*
 * One page of search results: a total count and the postings on this page.
 */
package com.zenredex.app.renzi_personal.bean;

import java.util.List;

/**
 * 搜索结果分页数据
 */
public class SearchBean {
    private int count;
    private List<RecruitItemBean> list;

    public int getCount() {
        return count;
    }

    public List<RecruitItemBean> getList() {
        return list;
    }
}
