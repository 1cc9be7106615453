/*
 * Wires the views of the personal center layout into UserNewFragment, and later undoes the field
 * half of that wiring. bind looks up each id in source through the Finder and casts it into the
 * matching field. For each of the six clickable ids it also attaches a debounced listener that
 * forwards the tap to target.onClick. unbind is the counterpart to bind, so the fragment stops
 * holding the views it was given.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.elbedor.app.android.yd.R;

public class UserNewFragment$$ViewBinder<T extends UserNewFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id listed
    // here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_user_phone_version, "field 'userPhoneVersionTextView'");
    target.userPhoneVersionTextView = finder.castView(view, R.id.tv_user_phone_version, "field 'userPhoneVersionTextView'");
    // This row is both a stored field and a click target, so the same view is cast into the field
    // and then given a listener.
    view = finder.findRequiredView(source, R.id.user_periodical_linearLayout, "field 'userPeriodicalLinearLayout' and method 'onClick'");
    target.userPeriodicalLinearLayout = finder.castView(view, R.id.user_periodical_linearLayout, "field 'userPeriodicalLinearLayout'");
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled, so a double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.tv_user_name, "field 'userNameTextView'");
    view = finder.findRequiredView(source, R.id.tv_user_company_name, "field 'unitNameTextView'");
    target.unitNameTextView = finder.castView(view, R.id.tv_user_company_name, "field 'unitNameTextView'");
    view = finder.findRequiredView(source, R.id.user_email_textView, "field 'userEmailTextView'");
    target.userEmailTextView = finder.castView(view, R.id.user_email_textView, "field 'userEmailTextView'");
    view = finder.findRequiredView(source, R.id.divider_periodical, "field 'dividerPeriodical'");
    // The divider is kept as a plain View, so it is assigned without a cast.
    target.dividerPeriodical = view;
    // The logout button and the rows after it are only click targets; they are not stored on the
    // fragment, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_user_exit_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_document_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_email_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_download_linearLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_search_history, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the six fields are nulled; the click listeners stay on their views and keep their
   * reference to target until those views are dropped.
   */
  @Override public void unbind(T target) {
    target.userPhoneVersionTextView = null;
    target.userPeriodicalLinearLayout = null;
    target.userNameTextView = null;
    target.unitNameTextView = null;
    target.userEmailTextView = null;
    target.dividerPeriodical = null;
  }
}
