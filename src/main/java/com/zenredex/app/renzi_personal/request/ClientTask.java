/*
 * Runs Retrofit calls asynchronously and turns their outcomes into CallResponseListener callbacks
 * tagged with the caller's task ID, showing an optional loading dialog and toasts along the way.
 * executeString hands String calls to doVersionTsak, which turns the versionCheckUpdate XML into
 * JSON and otherwise checks a code field. executeJsonObject hands JsonObject calls to doTsak,
 * which checks a success flag and unwraps body. Both create the dialog before enqueueing, and
 * every callback cancels it first, so it closes whether the call succeeds, fails or throws while
 * parsing.
 */
package com.zenredex.app.renzi_personal.request;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenredex.app.renzi_personal.bean.Version;
import com.zenredex.app.renzi_personal.ui.dialog.LoadingDialog;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClientTask {

    /**
     * Used only for the toasts in the callbacks; the dialog is hosted on the listener's activity
     * instead.
     */
    private Context context;

    public ClientTask(Context context) {
        this.context = context;
    }

    /**
     * 异步执行请求任务
     *
     * @param TaskID                   请求ID
     * @param call                     请求
     * @param ResponseListener         响应回调
     * @param isShowLoadingDialog      是否显示请求loading
     */
    public void executeString(final String TaskID, Call<String> call, CallResponseListener ResponseListener, boolean isShowLoadingDialog) {
        LoadingDialog loadingDialog = null;
        // The dialog needs an activity: when the listener is neither an Activity nor an attached
        // Fragment, the request runs without a dialog even if one was asked for.
        if (isShowLoadingDialog && getActivity(ResponseListener) != null) {
            loadingDialog = new LoadingDialog(getActivity(ResponseListener));
            loadingDialog.show("");
        }
        // The dialog may be null here and is passed on so the callback can close it.
        doVersionTsak(TaskID, call, ResponseListener, loadingDialog);
    }

    /**
     * 异步执行请求任务
     *
     * @param TaskID                   请求ID
     * @param call                     请求
     * @param ResponseListener         响应回调
     * @param isShowLoadingDialog      是否显示请求loading
     */
    public void executeJsonObject(final String TaskID, Call<JsonObject> call, CallResponseListener ResponseListener, boolean isShowLoadingDialog) {
        LoadingDialog loadingDialog = null;
        // Same dialog rule as in executeString.
        if (isShowLoadingDialog && getActivity(ResponseListener) != null) {
            loadingDialog = new LoadingDialog(getActivity(ResponseListener));
            loadingDialog.show("");
        }
        doTsak(TaskID, call, ResponseListener, loadingDialog);
    }


    /**
     * Handles text responses. Task ID versionCheckUpdate is read as XML into Version; any other ID
     * treats the text as JSON with an optional error object and a code field, where only "200"
     * counts as success.
     */
    private void doVersionTsak(final String TaskID, Call<String> call, final CallResponseListener ResponseListener, final LoadingDialog loadingDialog) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Cancelled before anything else, so a listener that throws cannot leave the
                // dialog open.
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

                // The request body is logged only when the request has one, since body() can be
                // null.
                if(call.request().body()!=null){
                    LogUtil.ePrint("onFailure", t.toString() + "=====" + call.request().body().toString());
                }
                // Transport and conversion failures always get a generic network toast; then the
                // throwable's text is reported.
                Toast.makeText(context, "网络服务异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                ResponseListener.callFailure(TaskID, t.toString());
            }

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // isSuccessful alone would accept any 2xx code; requiring exactly 200 sends the
                // other 2xx codes to the error branch below.
                if (response.isSuccessful() && response.code() == 200) {
                    if (null != response.body() && !"".equals(response.body())) {

                        LogUtil.iPrint("onResponse", response.body().toString() + response.message());

                        // The task ID chooses the parser, so check_update must be run with exactly
                        // versionCheckUpdate for the XML branch to be used.
                        if (TaskID.equals("versionCheckUpdate")) {
                            XStream xs = new XStream();
                            // Denies every type first, then allows null, primitives and only
                            // Version and String, so fromXML can build no other class from the
                            // response.
                            xs.addPermission(NoTypePermission.NONE);
                            xs.addPermission(NullPermission.NULL);
                            xs.addPermission(PrimitiveTypePermission.PRIMITIVES);
                            xs.allowTypes(new Class[]{Version.class, String.class});
                            // Maps the root element named version to Version, so the response's
                            // root element must carry that name.
                            xs.alias("version", Version.class);
                            Version version = (Version) xs.fromXML(response.body().toString());
                            // UPPER_CAMEL_CASE capitalises the first letter of each JSON key. A
                            // field named versionCode, for example, reaches the listener as
                            // VersionCode, so listeners must read the capitalised names.
                            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
                            String versionStringInfo = gson.toJson(version);
                            // If the Gson output cannot be parsed, returnData stays null and the
                            // listener is still called, with null.
                            JSONObject returnData = null;
                            try {
                                returnData = new JSONObject(versionStringInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                ResponseListener.callResponse(TaskID, returnData);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response.body().toString());
                                // An error object takes precedence over code: its message is both
                                // toasted and reported as a failure.
                                if (jsonObject.has("error")) {
                                    JSONObject errorJsonObject = jsonObject.getJSONObject("error");
                                    String errorInfo = errorJsonObject.getString("message");
                                    Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
                                    ResponseListener.callFailure(TaskID, errorInfo);
                                } else {
                                    // A missing "code" throws and lands in the catch below, which
                                    // reports the failure.
                                    String code = jsonObject.getString("code");
                                    if ("200".equals(code)) {
                                        ResponseListener.callResponse(TaskID, jsonObject);
                                    } else {
                                        // "message" is preferred, then "msg"; if neither exists
                                        // the catch below reports the failure.
                                        String message = null;
                                        if (jsonObject.has("message")) {
                                            message = jsonObject.getString("message");
                                        } else {
                                            message = jsonObject.getString("msg");
                                        }
                                        // Unlike the error-object branch, a non-200 code is
                                        // reported without a toast.
                                        ResponseListener.callFailure(TaskID, message);
                                    }

                                }

                            } catch (JSONException e) {
                                // Parse errors are printed and reported, so no UI waits on them.
                                e.printStackTrace();
                                ResponseListener.callFailure(TaskID, e.toString());
                            }

                        }

                    }
                } else {
                    try {
                        // The full error body goes only to the log and the listener; the user's
                        // toast shows just the code. If reading the body throws, the failure is
                        // still reported.
                        String errorInfo = "请求失败，错误代码:" + response.code() + "-----内容：" + response.errorBody().string();

                        LogUtil.ePrint("codeError", errorInfo);
                        Toast.makeText(context, "请求失败，错误代码:" + response.code(), Toast.LENGTH_LONG).show();
                        ResponseListener.callFailure(TaskID, errorInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ResponseListener.callFailure(TaskID, e.toString());
                    }
                }

            }
        });
    }


    /**
     * Handles Gson-parsed responses. The JsonObject is turned back into text with toString and
     * parsed again as org.json, because the listener interface takes a JSONObject.
     */
    private void doTsak(final String TaskID, Call<JsonObject> call, final CallResponseListener ResponseListener, final LoadingDialog loadingDialog) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }

                if(call.request().body()!=null){
                    LogUtil.ePrint("onFailure", t.toString() + "=====" + call.request().body().toString());
                }
                Toast.makeText(context, "网络服务异常，请检查网络设置", Toast.LENGTH_SHORT).show();
                ResponseListener.callFailure(TaskID, t.toString());
            }

            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
                // Same exact-200 rule as in the text handler.
                if (response.isSuccessful() && response.code() == 200) {
                    if (null != response.body().toString() && !"".equals(response.body().toString())) {
                        LogUtil.iPrint("onResponse", response.body().toString() + response.message());

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body().toString());

                            // optBoolean yields false when success is missing or cannot be read as
                            // a boolean, so such replies take the failure path.
                            boolean success = jsonObject.optBoolean("success");
                            if (success) {
                                // With a body key, the listener gets only that value, or null when
                                // body is not a JSON object; otherwise it gets the whole reply.
                                // Listeners must therefore know which shape each endpoint returns.
                                if (jsonObject.has("body")) {
                                    ResponseListener.callResponse(TaskID, jsonObject.optJSONObject("body"));
                                } else {
                                    ResponseListener.callResponse(TaskID, jsonObject);
                                }
                            } else {
                                String message = null;
                                // Looks for message, then msg. If neither exists, getString throws
                                // and the catch reports the exception text without a toast.
                                if (jsonObject.has("message")) {
                                    message = jsonObject.getString("message");
                                } else {
                                    message = jsonObject.getString("msg");
                                }
                                // Unlike the code check in doVersionTsak, the server message is
                                // toasted here, with the long duration.
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                                ResponseListener.callFailure(TaskID, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ResponseListener.callFailure(TaskID, e.toString());
                        }

                    }
                } else {
                    // The full error body goes to the log and the listener, while the toast shows
                    // only the code. A 2xx code other than 200 has a null errorBody, so the
                    // resulting exception is caught and its text reported.
                    try {
                        String errorInfo = "请求失败，错误代码:" + response.code() + "-----内容：" + response.errorBody().string();
                        LogUtil.ePrint("codeError", errorInfo);
                        Toast.makeText(context, "请求失败，错误代码:" + response.code(), Toast.LENGTH_LONG).show();
                        ResponseListener.callFailure(TaskID, errorInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ResponseListener.callFailure(TaskID, e.toString());
                    }
                }

            }
        });
    }

    /**
     * Finds an activity to host the loading dialog: the listener itself if it is an Activity, the
     * hosting activity of an androidx Fragment (null while detached), and null otherwise.
     */
    public Activity getActivity(CallResponseListener cl) {
        Activity ac = null;
        if (cl instanceof Activity) {
            ac = (Activity) cl;

        } else if (cl instanceof Fragment) {
            Fragment f = (Fragment) cl;
            ac = f.getActivity();
        }
        return ac;
    }
}
