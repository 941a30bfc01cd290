/*
 * One page of browsing records: a total count and the items on this page.
 */
package com.zenredex.app.renzi_personal.bean;

import java.util.List;

/**
 * 浏览记录分页数据
 */
public class BrowsingRecordsResponse {
    private int count;
    private List<BrowsingRecordsItemBean> list;

    public int getCount() {
        return count;
    }

    public List<BrowsingRecordsItemBean> getList() {
        return list;
    }
}
