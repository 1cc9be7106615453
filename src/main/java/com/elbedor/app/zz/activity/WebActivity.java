/*
 * Shows a titled web page in a WebView. startActivity puts the title, url and page name into the
 * Intent, and onCreate binds the views and reads them back in initView. Links open in the same
 * WebView with JavaScript on and caching off, a loading dialog covers each page load, and each
 * finished page is handed the app version through a setVersion script call.
 */
package com.elbedor.app.zz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.zzkit.ZZDevice;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.android.yd.R;

/**
 * 详情界面
 */
public class WebActivity extends MainActivity implements View.OnKeyListener {

    @Bind(R.id.text_title_top_title)
    TextView textTitleTopTitle;

    @Bind(R.id.webView)
    WebView webView;

    private static final String TITLE = "title";
    private static final String URL = "url";
    private static final String PAGE_NAME = "pageName";

    public static void startActivity(Context context, String title, String url, String pageName) {
        Intent intent = new Intent();
        intent.setClass(context, WebActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        intent.putExtra(PAGE_NAME, pageName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(TITLE);
            String url = intent.getStringExtra(URL);
            String pageName = intent.getStringExtra(PAGE_NAME);
            setPageName(pageName);
            textTitleTopTitle.setText(title);
            webView.setLongClickable(false);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // LOAD_NO_CACHE fetches every page from the network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.requestFocus();
            webView.setOnKeyListener(this);
            webView.setWebViewClient(new LoadWebViewClient());
            // With an empty or missing url the WebView stays blank, but the title and page name
            // are still set.
            if (ZZValidator.isNotEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event, Back included, to the WebView and the activity.
        return false;
    }

    private class LoadWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in this WebView rather than handed to another app; returning
            // true marks the navigation as handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Dismisses every dialog, not only the loading one, once a page finishes.
            dismissAllDialog();
            try {
                // The version is inserted between single quotes as a JavaScript string argument,
                // and the call only takes effect if the page defines setVersion; any exception
                // while building it is printed and ignored.
                String setVersionCall = "setVersion ('" + ZZDevice.getVersion(WebActivity.this) + "')";
                String versionScript = "javascript: " + setVersionCall;
                webView.loadUrl(versionScript);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
