/*
 * Static values shared across the app: two base URLs, several key strings, the current city and a
 * few display and upload limits.
 */
package com.zenredex.app.renzi_personal.bean;

public class Datas {

    /**
     * Both URLs are read once from system properties when the class initializes, falling back to
     * the built-in default; changing a property later has no effect.
     */
    public static final String appBasicUrl = System.getProperty("appBasicUrl", "http://updata.hrapp.example/upload/");
    public static final String commonUrl = System.getProperty("commonUrl", "http://203.0.113.10:8080/web/app/");
    public static String InvokerCache="byqcAppHRPersonal";
    public static String cityName;//城市名称
    public static String cityCode;//城市Code
    /**
     * The ratio is width over height, so at 3 a banner 1080 pixels wide is 360 pixels tall.
     */
    public static float bannerImageProportion=3f;//轮播Banner的宽高比例
    public static String ISNOTIFICATTON="isNotificaton";//是否开启了通知
    public static int maxNum=5;//意见反馈图片上传的最大张数
    public static String ADDIMAG="add image";
    public static String FIRST_START="firstStart";
    public static String USER_INFO="userInfo";
    public static boolean isSavePersonInfo=false;
    public static String SEARCH_HISTORY="searchHistory";
}
