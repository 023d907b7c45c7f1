package com.fenvatia.haodong.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.fenvatia.scale.ui.activity.BaseActivity;

/**
 * Shows the web page of the "webUrl" extra.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("webUrl");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
