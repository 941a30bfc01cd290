/*
 * Shows a legal-service web page in a WebView under a fixed title, with a loading dialog on top
 * until the page reports full progress. The back, title and WebView fields are filled by
 * LawActivity_ViewBinding, and both initView and initTitle use them.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.ui.dialog.LoadingDialog;

public class LawActivity extends BaseActivity {

    @BindView(R.id.iv_top_back)
    ImageView back ;
    @BindView(R.id.tv_top_title)
    TextView topTitle ;
    @BindView(R.id.wv_service)
    WebView webview ;
    LoadingDialog dialog;


    @Override
    protected int getContentView() {
        return R.layout.act_law_layout;
    }

    @Override
    protected void initView() {
        dialog = new LoadingDialog(this);
        // The dialog is dismissed when progress reaches 100, or at the latest when the screen is
        // destroyed.
        dialog.show();
        back.setOnClickListener(this);
        // JavaScript is enabled so the loaded page can run its scripts.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.loadUrl("https://legal-service.example/appflfw/");

        // Only a progress value of exactly 100 closes the dialog; smaller values leave it showing.
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    dialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initTitle() {
        topTitle.setText("法律服务");
    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_top_back){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here stops the dialog from outliving the screen when it is closed before the
        // page finishes loading.
        dialog.dismiss();
        super.onDestroy();
    }
}
