/*
 * Answers login questions from the user-info object cached under Datas.USER_INFO. If that object
 * is present, the user counts as logged in, and its id is taken as the current user id.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.bean.UserInfoBean;

public class UserInfoUtils {
    /*获取当前登录用户ID*/
    public static String getUserId(Context context){
        // Returned as the empty string when nothing is cached.
        String user_id = "";
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        if(userInfoBean!=null){
            user_id = userInfoBean.getId();
        }
        return user_id;
    }
    /*是否已经登陆*/
    public static boolean isLogin(Context context){
        boolean isLogin = false;
        UserInfoBean userInfoBean = HRManageApplication.cacheUtils.getAsObject(Datas.USER_INFO, UserInfoBean.class);
        // Only the presence of the cached object is checked; its contents are not examined.
        if(userInfoBean!=null)
        {
            isLogin = true;
        }
        return isLogin;
    }

}
