/*
 * The logged-in user's data; Serializable, so it can be passed in a Bundle.
 */
package com.zenredex.app.renzi_personal.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoBean implements Serializable {
    private String id;
    private String realName;
    private String idCard;
    private String headPortrait;
    private String isApprove;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setIsApprove(String isApprove) {
        this.isApprove = isApprove;
    }
}
