/*
 * Checks WebActivity through the same static entry point the app uses. open starts it from a bare
 * host activity, takes the intent that call produced and builds the screen from it, so the title
 * and URL arrive only through that intent. The tests then read the WebView's shadow for the last
 * loaded URL and call its client's callbacks directly.
 */
package com.elbedor.app.zz.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends ServerTestBase {

    private WebActivity open(String title, String url) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebActivity.startActivity(from, title, url, "web");
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsTitleAndLoadsThePage() {
        String url = server.getBaseUrl() + "page.html";
        WebActivity web = open("用户协议", url);
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.text_title_top_title)).getText().toString());
        WebView webView = (WebView) web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // a link stays in the page; the loading dialog shows while a page loads, then the version goes to the page
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Returning true means the client handled the link itself, and it loaded the link in the
        // same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, url + "?next"));
        assertEquals(url + "?next", shadowOf(webView).getLastLoadedUrl());
        client.onPageStarted(webView, url, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(webView, url);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After a page finishes, the client runs a script that passes the app version, here 1.0.0,
        // and that script becomes the last loaded URL.
        assertEquals("javascript: setVersion ('1.0.0')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyUrlLoadsNothing() {
        WebActivity web = open("标题", "");
        // For an empty URL, loadUrl is never called, so no URL is recorded.
        assertNull(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
