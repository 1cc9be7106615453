/*
 * Lets the user change the account email. Tapping the send-code button starts its countdown and
 * requests a verification code for the stored phone number. Tapping save validates the entered
 * email and code and submits them. Both API calls report back by posting Messages to the handler
 * created in setUpView, and parserMessage acts on them. On success it shows a toast, stores the
 * new email locally and closes the screen; a failed code request also stops the countdown.
 * setUpView must run before any click, because every callback uses handler.
 */
package com.elbedor.app.zz.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elbedor.ui.activity.MainActivity;
import cn.elbedor.ui.activity.util.AgencyHelper;
import cn.elbedor.ui.view.ZZCountDownButton;
import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;
import cn.elbedor.zzkit.zzapi.ZZApi;
import cn.elbedor.zzkit.zzapi.ZZApiResult;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.helper.ZZDeviceHelper;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.elbedor.app.zz.mo.CodeApi;
import com.elbedor.app.zz.mo.EmailApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ChangeEmailActivity extends MainActivity
{
	@Bind(R.id.text_title_top_title)
	TextView titleTopTextView;
	@Bind(R.id.text_title_top_right)
	TextView saveTextView;
	@Bind(R.id.et_change_email)
	EditText changeEmailEditText;
	@Bind(R.id.ed_change_email_code)
	EditText changeEmailCodeEditText;
	@Bind(R.id.btn_change_send_code)
	ZZCountDownButton sendCodeButton;

	/**
	 * These codes share msg.what with the error codes from failed calls. Any code not listed in
	 * parserMessage goes to AgencyHelper.parserOtherMessage.
	 */
	private static final int CODE = 101;
	public static final int UPDATE_EMAIL_OK = 100;
	private static final int STOP = 103;

	AsyncMessageHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
		ButterKnife.bind(this);
		setUpView();
	}

	@Override
	protected void parserMessage(Message msg)
	{
		super.parserMessage(msg);
		switch (msg.what)
		{
			case UPDATE_EMAIL_OK:
				ZZUtil.showToast(this, (String) msg.obj);

				// emailAddress is the value submitted by updateEmail. It is written under the key
				// "email" only when it is not empty.
				if (ZZValidator.isNotEmpty(emailAddress))
				{
					ZZUserHelper.write(this, "email", emailAddress);
				}

				finish();
				break;
			case CODE:
				ZZUtil.showToast(this, (String) msg.obj);
				break;
			case STOP:
				sendCodeButton.stopCount();
				break;
			default:
				AgencyHelper.parserOtherMessage(this, msg);
		}
	}

	/**
	 * The rules are checked in order, and the first one that fails shows its toast and returns
	 * false. For example, with both an empty email and an empty code, only the email prompt
	 * appears.
	 */
	private boolean checkParams(String email, String code)
	{
		if (ZZValidator.isEmpty(email))
		{
			ZZUtil.showToast(this, "请输入邮箱地址");
			return false;
		}
		else if (!ZZValidator.checkEmail(email))
		{
			ZZUtil.showToast(this, "邮箱地址格式错误");
			return false;
		}
		else if (ZZValidator.isEmpty(code))
		{
			ZZUtil.showToast(this, "请输入验证码");
			return false;
		}

		return true;
	}

	/**
	 * Set just before the request is sent, so the success branch of parserMessage can store the
	 * address the server accepted.
	 */
	String emailAddress;

	private void updateEmail()
	{
		String email = changeEmailEditText.getText().toString();
		String code = changeEmailCodeEditText.getText().toString();
		if (checkParams(email, code))
		{
			showLoadingDialog();
			Map<String, String> map = new HashMap<>();
			map.put("email", email);
			emailAddress = email;
			map.put("verificationCode", code);
			ZZApi zzApi = new EmailApi();
			// Neither callback touches the views. Both forward to handler, and parserMessage does
			// the UI work.
			zzApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult()
			{
				@Override
				public void failed(int errorCode, String message)
				{
					Message msg = new Message();
					msg.what = errorCode;
					msg.obj = message;
					handler.sendMessage(msg);
				}

				@Override
				public void succeed(String message, String result) throws JSONException
				{
					Message msg = new Message();
					msg.what = UPDATE_EMAIL_OK;
					msg.obj = message;
					handler.sendMessage(msg);
				}
			});
		}
	}

	@OnClick({R.id.btn_change_send_code, R.id.text_title_top_right})
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_change_send_code:
				// The countdown starts before the request. Only a failure sends STOP, so after a
				// success the countdown runs to its end.
				sendCodeButton.startCount();
				sendCode();
				break;
			case R.id.text_title_top_right:
				updateEmail();
				break;
		}
	}

	private void sendCode()
	{
		showLoadingDialog();
		String phone = ZZUserHelper.getPhone(this);
		Map<String, String> map = new HashMap<>();
		map.put("telno", phone);
		map.put("dotype", "3");
		CodeApi codeApi = new CodeApi();
		codeApi.request(ZZDeviceHelper.addMap(this, map), new ZZApiResult()
		{
			@Override
			public void failed(int errorCode, String message)
			{
				Message msg = new Message();
				msg.what = errorCode;
				msg.obj = message;
				handler.sendMessage(msg);
				// The failure is posted first for its own handling, then STOP ends the countdown
				// so the user can ask again.
				handler.sendEmptyMessage(STOP);
			}

			@Override
			public void succeed(String message, String result)
			{
				Message msg = new Message();
				msg.what = CODE;
				msg.obj = message;
				handler.sendMessage(msg);
			}
		});
	}

	private void setUpView()
	{
		titleTopTextView.setText(getString(R.string.email_setting));
		saveTextView.setText(getString(R.string.save));
		handler = new AsyncMessageHandler(this);
	}
}
