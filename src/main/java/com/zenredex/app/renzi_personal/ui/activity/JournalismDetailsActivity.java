/*
 * Shows a news item whose HTML arrives as an intent extra. initView turns the HTML into plain text
 * and sets up the WebView through setWebView. It then loads the text wrapped in a minimal page
 * with an empty title. The back arrow finishes the screen.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;

/**
 * 新闻详情界面
 */
public class JournalismDetailsActivity extends BaseActivity {
    /**
     * Extra key for the news HTML; newstance writes it and initView reads it.
     */
    static final String NEWS_CONTENT = "newsContent";
    private TextView tvTopTitle;

    ImageView ivBack;
    WebView mWebView;
    String baseContent;

    public static void newstance(Context context, String newsContent) {
        Intent intent = new Intent(context, JournalismDetailsActivity.class);
        intent.putExtra(NEWS_CONTENT, newsContent);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_journalism_detai;
    }

    @Override
    protected void initView() {
        baseContent = getIntent().getStringExtra(NEWS_CONTENT);
        ivBack = findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setText("新闻详情");
        mWebView = findView(R.id.web_journalis);
        // Html.fromHtml(...).toString() keeps only the text of the content, so its markup, such as
        // images and links, does not reach the page loaded below.
        Spanned spanned = Html.fromHtml(baseContent);
        String newhtml = spanned.toString();
        // Settings are applied before the load call so that they govern the first page.
        setWebView();
        Log.i("Xxx", "initView: " + spanned.toString());
        // With a null base URL the WebView uses about:blank as the page origin.
        mWebView.loadDataWithBaseURL(null, "<html><head><title> " + "</title></head>" + "<body>" + newhtml + "</body></html>", "text/html", "UTF-8", null);

    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the WebView before any content loads: JavaScript and DOM storage on, a wide viewport
     * scaled to fit the screen, a single-column layout and a default font size of 30.
     */
    @SuppressLint({"JavascriptInterface", "ClickableViewAccessibility"})
    private void setWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(30);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load any link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
        // Mixed-content mode exists from Lollipop on; this check applies it only on levels above
        // Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.getSettings().setBlockNetworkImage(false);
        CookieManager mCookieManager = CookieManager.getInstance();
        // Clears all stored cookies first, then accepts both first-party and third-party cookies
        // for this WebView.
        mCookieManager.removeAllCookie();
        mCookieManager.setAcceptCookie(true);
        mCookieManager.setAcceptThirdPartyCookies(mWebView, true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");


    }
}
