/*
 * Full-screen web page. start() puts a URL into an extra, and onCreate builds a WebView in code as
 * the whole content view and loads that URL.
 */
package com.fenvatia.haodong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.fenvatia.scale.ui.activity.BaseActivity;

/**
 * Shows the web page of the "webUrl" extra.
 */
public class WebActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("webUrl");
        // A launch without the extra leaves the WebView blank instead of loading null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
