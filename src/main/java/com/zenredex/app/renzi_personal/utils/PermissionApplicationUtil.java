/*
 * Requests a set of runtime permissions through RxPermissions and records one result code per
 * permission. Once every result has arrived, it either runs the registered success callback or
 * shows a prompt dialog for the first failure. The dialog's confirm button asks again when that
 * failure can still show a rationale, and otherwise opens the app's system settings page. On the
 * welcome screen, confirming a permanent denial or cancelling closes the activity and exits the
 * process. Set the callback before requesting so a full grant can reach it.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenredex.app.renzi_personal.ui.dialog.PermissionsPromptDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PermissionApplicationUtil {

    public PermissionApplicationUtil(AppCompatActivity context) {
        this.context = context;
        rxPermissions = new RxPermissions(context);
    }

    /**
     * Recomputed for each complete batch of results; it is true only if every code is "1".
     */
    boolean isApplySuccess = false;
    //定义集合，用于添加申请返回是否通过
    private List<String> permissionApplyFlag;
    AppCompatActivity context;
    RxPermissions rxPermissions;

    /**
     * The flag list is replaced on each call, so a retry from the dialog starts a fresh count;
     * requestEach emits one Permission per requested name.
     */
    public void permissionApply(final String[] authPermission) {
        permissionApplyFlag = new ArrayList<>();
        rxPermissions.requestEach(authPermission)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Codes are "1" for granted, "2" for denied while a rationale may still be
                        // shown, and "3" for denied with no rationale.
                        String flag;
                        if (permission.granted) {
                            flag = "1";
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            flag = "2";
                        } else {
                            flag = "3";
                        }
                        permissionApplyFlag.add(flag);

                        // Acts only when the number of codes equals the number requested, e.g.
                        // three permissions pass this check on the third emission; an empty array
                        // never emits, so nothing happens.
                        if (permissionApplyFlag.size() == authPermission.length) {
                            // Stops at the first code that is not granted and prompts with that
                            // code only, so for codes 1,3,2 the dialog handles "3".
                            for (String applyFlag : permissionApplyFlag) {
                                if (!applyFlag.equals("1")) {
                                    isApplySuccess = false;
                                    promptDialog(applyFlag, authPermission);
                                    break;
                                } else {
                                    isApplySuccess = true;
                                }
                            }

                            // With no callback set, a full grant does nothing further.
                            if (isApplySuccess && applySucces != null) {
                                applySucces.action();
                            }
                        }
                    }
                });
    }

    /**
     * The message text stays the same whichever permissions were requested.
     */
    public void promptDialog(String flag, String[] authPermission) {
        String permissionsPromt = "为正常使用APP各项功能，请确认开启存储空间、位置信息权限";
        PermissionsPromptDialog promptDialog = new PermissionsPromptDialog(context, new PermissionsPromptDialog.DialogListener() {
            @Override
            public void affirm() {
                // Code "2" re-runs the same request; any other code sends the user to the settings
                // page.
                if (flag.equals("2")) {
                    permissionApply(authPermission);
                } else {
                    //定义申请失败
                    goToSettingIntent();
                    // getLocalClassName is relative to the package, so only the welcome activity
                    // exits the app here, after the settings page has been started.
                    if ("ui.activity.WelcomeActivity".equals(context.getLocalClassName())) {
                        //关闭当前页面
                        context.finish();
                        System.exit(0);
                    }
                }
            }

            @Override
            public void cancel() {
                if ("ui.activity.WelcomeActivity".equals(context.getLocalClassName())) {
                    //关闭当前页面
                    context.finish();
                    System.exit(0);
                } else {
                    Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
        }, "温馨提示", permissionsPromt, "确  定");
        promptDialog.show();
    }

    public void goToSettingIntent() {
        // 跳转到系统权限管理界面
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // GINGERBREAD and later use the application-details settings action with a package URI;
        // the FROYO branch names the older InstalledAppDetails component directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        context.startActivity(localIntent);
    }

    public ApplySucces applySucces;

    /**
     * Replaces any earlier callback; passing null turns success notification off.
     */
    public void setApplySuccess(ApplySucces applySucces) {
        this.applySucces = applySucces;
    }


    /**
     * Run once for each request batch in which every permission is granted.
     */
    public interface ApplySucces {
        public abstract void action();

    }
}
