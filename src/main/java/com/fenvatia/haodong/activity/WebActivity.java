package com.fenvatia.haodong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.main.MainTitleLayout;
import com.fenvatia.scale.lib.util.StatusBarUtils;
import com.fenvatia.scale.ui.base.BaseMvpActivity;
import com.fenvatia.scale.ui.base.IBasePresenter;

/**
 * Shows the web page named by the extra "webUrl" (help, privacy, service terms); links open in
 * the same view and the title follows the page.
 */
public class WebActivity extends BaseMvpActivity implements View.OnClickListener {

    private MainTitleLayout mMainTitleLayout;
    private WebView mWebView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public IBasePresenter createPresenter() {
        return new IBasePresenter() {
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucentStatus(this);

        mMainTitleLayout = (MainTitleLayout) findViewById(R.id.id_title_layout);
        mMainTitleLayout.setLeftIcon(R.drawable.common_back)
                .setRightIconVisible(View.GONE)
                .setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.id_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mMainTitleLayout.setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.id_left_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
