// Stand-in for the CheckVersionLib library (com.allenliu.versionchecklib), written for this app.
// executeMission: 请求版本地址 -> RequestVersionListener 给出 UIData -> 显示应用自己的对话框
// -> 点击下载后下载 apk 并交给系统安装器。
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String requestUrl;
    private final RequestVersionListener requestVersionListener;
    private CustomVersionDialogListener customVersionDialogListener;
    private ForceUpdateListener forceUpdateListener;
    private OnCancelListener onCancelListener;
    private boolean forceRedownload;
    private boolean showDownloadingDialog;
    private boolean showDownloadFailDialog;

    DownloadBuilder(String requestUrl, RequestVersionListener requestVersionListener) {
        this.requestUrl = requestUrl;
        this.requestVersionListener = requestVersionListener;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    // 设置后即为强制更新：用户取消时回调 onShouldForceUpdate
    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    // false 时已下载过的 apk 直接安装
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    // 本替身不显示通知栏进度
    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        this.showDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    public void executeMission(final Context context) {
        CLIENT.newCall(new Request.Builder().url(requestUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> requestVersionListener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                }
                mainHandler.post(() -> {
                    if (!response.isSuccessful()) {
                        requestVersionListener.onRequestVersionFailure("HTTP " + response.code());
                        return;
                    }
                    UIData uiData = requestVersionListener.onRequestVersionSuccess(body);
                    if (uiData != null) {
                        showVersionDialog(context, uiData);
                    }
                });
            }
        });
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        dialog.findViewById(viewId(context, "versionchecklib_version_dialog_commit")).setOnClickListener(v -> {
            dialog.dismiss();
            download(context, uiData.getDownloadUrl());
        });
        View cancel = dialog.findViewById(viewId(context, "versionchecklib_version_dialog_cancel"));
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.cancel());
        }
        dialog.setOnCancelListener(d -> {
            if (forceUpdateListener != null) {
                forceUpdateListener.onShouldForceUpdate();
            }
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
        });
        dialog.show();
    }

    private static int viewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private void download(final Context context, String url) {
        File dir = context.getExternalFilesDir(null);
        final File apk = new File(dir != null ? dir : context.getFilesDir(), "update.apk");
        if (apk.exists() && !forceRedownload) {
            install(context, apk);
            return;
        }
        final Dialog progress = showDownloadingDialog ? showProgress(context) : null;
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> downloadFinished(context, progress, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                File result = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful()) {
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        result = apk;
                    }
                } catch (IOException e) {
                    apk.delete();
                }
                final File done = result;
                mainHandler.post(() -> downloadFinished(context, progress, done));
            }
        });
    }

    private Dialog showProgress(Context context) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        // This stub's downloading dialog holds fixed text and no progress figure, while the
        // library's dialog shows download progress.
        text.setText("下载中…");
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        dialog.setContentView(text);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private void downloadFinished(Context context, Dialog progress, File apk) {
        if (progress != null) {
            progress.dismiss();
        }
        if (apk != null) {
            install(context, apk);
        } else if (showDownloadFailDialog) {
            // This stub only shows a short toast when the download fails, while the library's
            // option shows a download-failed dialog.
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
