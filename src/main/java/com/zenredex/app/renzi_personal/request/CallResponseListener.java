package com.zenredex.app.renzi_personal.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives results from ClientTask, keyed by the task id passed to executeString or
 * executeJsonObject; if an Activity or Fragment implements it, that screen can also host the
 * loading dialog.
 */
public interface CallResponseListener {
    /**
     * 接口请求响应方法
     *
     * @param taskid       当前任务ID
     * @param responseBody 服务器回调信息
     */
    void callResponse(String taskid, JSONObject responseBody) throws JSONException;

    /**
     * 接口请求失败时调用
     *
     * @param taskid 当前任务id
     * @param error  错误信息
     */
    void callFailure(String taskid, String error);
}
