/*
 * Splash screen that runs at app start. It first asks for storage and coarse-location permission.
 * Only after the permission helper reports success does it request the current location and fetch
 * the server's version info. callResponse compares the server VersionCode with the installed one.
 * A newer server version hands off to AllenVersionChecker with a custom dialog, and the activity
 * finishes when the update is cancelled or forced. Otherwise toNext opens FlashScreenActivity on a
 * first start and MainActivity on later starts.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.ui.dialog.UpdateDialog;
import com.zenredex.app.renzi_personal.utils.Config;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.zenredex.app.renzi_personal.utils.PermissionApplicationUtil;
import com.gyf.immersionbar.ImmersionBar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class WelcomeActivity extends BaseActivity {

    ImageView mImage;

    /**
     * These are passed to PermissionApplicationUtil in threadTask; the version check waits until
     * they are handled.
     */
    private String[] permissionApplys = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView() {
        mImage = findView(R.id.iv_welcome);
    }

    @Override
    protected void initTitle() {
        // reset clears earlier bar settings, and titleBar makes the library offset the welcome
        // image for the status bar height.
        ImmersionBar.with(this)
                .reset()
                .titleBar(mImage)
                .navigationBarColor(R.color.white)
                .init();
    }

    @Override
    public void threadTask() {
        PermissionApplicationUtil applicationUtil = new PermissionApplicationUtil(this);
        applicationUtil.setApplySuccess(new PermissionApplicationUtil.ApplySucces() {
            @Override
            public void action() {
                // Both calls run only from this success callback, so without it neither the
                // version check nor navigation happens.
                HRManageApplication.getInstance().getCurrentLocationLatLng();
                Call<String> mStringCall = HRManageApplication.versionService.check_update();
                // callResponse does not check this task id and treats any reply as version data.
                HRManageApplication.getInstance().clientTask.executeString("versionCheckUpdate", mStringCall, WelcomeActivity.this, false);
            }
        });
        applicationUtil.permissionApply(permissionApplys);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void callResponse(String taskid, JSONObject jsonObject) {
        super.callResponse(taskid, jsonObject);
        LogUtil.iPrint("版本信息---", jsonObject.toString());
        try {
            // getString throws JSONException when a key is missing, which jumps to the catch, so
            // neither the update flow nor toNext runs.
            String versionCode = jsonObject.getString("VersionCode");
            // The value is discarded, but the call still requires the key to be present.
            jsonObject.getString("VersionName");
            String downloadPath = jsonObject.getString("Path");
            String title = jsonObject.getString("Title");
            String content = jsonObject.getString("Content");
            Config config = new Config(this);
            int appVersionCode = config.getVersionCode();
            // For example, installed 5 with server "6" starts the update flow, while server "5" or
            // lower goes straight to toNext.
            if (appVersionCode < Integer.parseInt(versionCode)) {
                final UIData uiData = UIData.create();
                uiData.setTitle(title);
                uiData.setContent(content);
                uiData.setDownloadUrl(downloadPath);
                DownloadBuilder builder = AllenVersionChecker
                        .getInstance()
                        .requestVersion()
                        .setRequestUrl(System.getProperty("versionRequestUrl", "https://www.baidu.com"))
                        .request(new RequestVersionListener() {
                            @Override
                            public UIData onRequestVersionSuccess(String result) {
                                return uiData;
                            }

                            @Override
                            public void onRequestVersionFailure(String message) {
                                Toast.makeText(WelcomeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                builder.setCustomVersionDialogListener(new CustomVersionDialogListener() {
                    @Override
                    public Dialog getCustomVersionDialog(Context context, UIData versionBundle) {
                        // Title and message come from the UIData set above.
                        Dialog dialog = new UpdateDialog(context, R.style.BaseDialog, R.layout.custom_dialog_one_layout);
                        TextView tv_title = dialog.findViewById(R.id.tv_title);
                        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
                        tv_title.setText(versionBundle.getTitle());
                        tv_msg.setText(versionBundle.getContent());
                        return dialog;
                    }
                });
                // Forces a fresh download of the package rather than reusing an earlier one.
                builder.setForceRedownload(true);
                builder.setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                        // In a forced update the welcome screen closes instead of continuing into
                        // the app.
                        finish();
                    }
                });
                builder.setShowNotification(true);
                builder.setShowDownloadingDialog(true);
                builder.setShowDownloadFailDialog(true);
                builder.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling the update closes the screen without calling toNext.
                        finish();
                    }
                });
                // Nothing set on the builder takes effect until this call starts the check.
                builder.executeMission(this);
            } else {
                toNext();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callFailure(String taskid, String backinfo) {
        super.callFailure(taskid, backinfo);
    }
    /**
     * An empty FIRST_START cache value means a first launch and opens FlashScreenActivity, while
     * any stored value opens MainActivity. The welcome screen is closed after either start.
     */
    private void toNext() {
        Intent intent;
        String firstStart = HRManageApplication.cacheUtils.getAsString(Datas.FIRST_START);
        if (TextUtils.isEmpty(firstStart)) {
            intent = new Intent(WelcomeActivity.this, FlashScreenActivity.class);
        } else {
            intent = new Intent(WelcomeActivity.this, MainActivity.class);
        }
        startActivity(intent);
        currentActivityFinish();
    }
}
