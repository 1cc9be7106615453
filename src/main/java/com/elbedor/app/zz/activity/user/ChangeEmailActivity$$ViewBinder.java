/*
 * Finds the change-email screen's five views in the source and casts each into the matching field
 * of the target activity. Clicks on the title's right-hand text and on the send-code button are
 * routed to target.onClick. unbind clears the same five fields so the activity stops referencing
 * the views. The quoted descriptions name the field, and method, that the finder reports if a view
 * is missing or has the wrong type.
 */
package com.elbedor.app.zz.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.elbedor.ui.view.ZZCountDownButton;

import com.elbedor.app.android.yd.R;

public class ChangeEmailActivity$$ViewBinder<T extends ChangeEmailActivity>
		implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.text_title_top_title, "field 'titleTopTextView'");
		target.titleTopTextView = finder.castView(view, R.id.text_title_top_title, "field 'titleTopTextView'");
		view = finder.findRequiredView(source, R.id.text_title_top_right, "field 'saveTextView' and method 'onClick'");
		target.saveTextView = finder.castView(view, R.id.text_title_top_right, "field 'saveTextView'");
		// ButterKnife's debouncing listener drops a click that arrives before the previous one has
		// been handled, so a double tap saves only once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.et_change_email, "field 'changeEmailEditText'");
		target.changeEmailEditText = finder.castView(view, R.id.et_change_email, "field 'changeEmailEditText'");
		view = finder.findRequiredView(source, R.id.ed_change_email_code, "field 'changeEmailCodeEditText'");
		target.changeEmailCodeEditText = finder.castView(view, R.id.ed_change_email_code, "field 'changeEmailCodeEditText'");
		// The listener below is attached to the view found here, so view must not be reassigned
		// between the cast and setOnClickListener.
		view = finder.findRequiredView(source, R.id.btn_change_send_code, "field 'sendCodeButton' and method 'onClick'");
		target.sendCodeButton = finder.castView(view, R.id.btn_change_send_code, "field 'sendCodeButton'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind(T target)
	{
		// Only the field references are cleared; the click listeners set in bind stay on the
		// views.
		target.titleTopTextView = null;
		target.saveTextView = null;
		target.changeEmailEditText = null;
		target.changeEmailCodeEditText = null;
		target.sendCodeButton = null;
	}
}
