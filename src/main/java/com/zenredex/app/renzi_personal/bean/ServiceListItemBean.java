/*
 * One chat message's text and time, and whether it came from the other party.
 */
package com.zenredex.app.renzi_personal.bean;

public class ServiceListItemBean {
    private boolean otherParty;//是否为对方消息
    private String time;
    private String content;

    public boolean isOtherParty() {
        return otherParty;
    }

    public void setOtherParty(boolean otherParty) {
        this.otherParty = otherParty;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
