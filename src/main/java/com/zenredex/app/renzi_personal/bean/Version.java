/*
 * Describes an app update: version code and name, dialog title, upgrade text and package path. The
 * getters never return null, because any unset or null field comes back as an empty String, while
 * the setters and the constructor store values as given.
 */
package com.zenredex.app.renzi_personal.bean;

public class Version {
    private String versionCode;//本次版本号
    private String versionName;//本次版本号
    private String title;  //提示框标题
    private String content;//版本升级内容
    private String path;  //本次更新包下载路径

    public Version() {

    }

    public Version(String versionCode,String versionName, String title, String content, String path) {
         this.versionCode=versionCode;
         this.versionName=versionName;
        this.title = title;
        this.content = content;
        this.path = path;
    }

    public String getVersionCode() {
        // For example, after new Version() with no setters called, getVersionCode() returns ""
        // rather than null, so callers can compare or display it without a null check.
        return versionCode==null?"":versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode=versionCode;
    }

    public String getVersionName() {
        return versionName==null?"":versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName=versionName;
    }
    public String getTitle() {
        return title==null?"":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content==null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPath() {
        return path==null?"":path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
