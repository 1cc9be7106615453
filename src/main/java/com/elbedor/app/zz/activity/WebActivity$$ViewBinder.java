/*
 * Binds WebActivity's title TextView and WebView from the layout by id into its fields, and clears
 * them again on unbind.
 */
package com.elbedor.app.zz.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elbedor.app.android.yd.R;

public class WebActivity$$ViewBinder<T extends com.elbedor.app.zz.activity.WebActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, so the layout must contain both
    // views.
    view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    target.textTitleTopTitle = finder.castView(view, R.id.text_title_top_title, "field 'textTitleTopTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.textTitleTopTitle = null;
    target.webView = null;
  }
}
