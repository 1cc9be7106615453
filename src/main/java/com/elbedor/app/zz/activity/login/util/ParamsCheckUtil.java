/*
 * Validates login, verification-code, password-change, password-reset and registration form input.
 * Each method tests its fields in a fixed order and shows a toast for the first failing check
 * only. It returns true only when every check passes, so a caller can skip its request on false
 * without showing anything more.
 */
package com.elbedor.app.zz.activity.login.util;

import android.content.Context;

import cn.elbedor.zzkit.ZZUtil;
import cn.elbedor.zzkit.ZZValidator;

public class ParamsCheckUtil {


	/**
	 * Checks run in order: empty mobile, then mobile format, then empty code. A well-formed mobile
	 * with an empty code still fails, with the code prompt.
	 */
	public static boolean checkLoginParams(Context context, String mobile, String code) {
		boolean pass = false;
		if (ZZValidator.isEmpty(mobile)) {
			ZZUtil.showToast(context, "请输入您的手机号");
		} else if (ZZValidator.checkMobile(mobile)) {
			// The code is checked only after the mobile number is valid.
			if (ZZValidator.isEmpty(code)) {
				ZZUtil.showToast(context, "请输入验证码");
			} else {
				pass = true;
			}
		} else {
			ZZUtil.showToast(context, "手机号格式错误");
		}
		return pass;
	}

	/**
	 * Same two mobile checks as checkLoginParams, but with no code field.
	 */
	public static boolean checkCodeParams(Context context, String mobile) {
		boolean pass = false;
		if (ZZValidator.isEmpty(mobile)) {
			ZZUtil.showToast(context, "请输入您的手机号");
		} else if (ZZValidator.checkMobile(mobile)) {
			pass = true;
		} else {
			ZZUtil.showToast(context, "手机号格式错误");
		}
		return pass;
	}

	public static boolean checkChangePasswordParams(Context context, String oldPassword, String newPassword,
			String newPasswordAgain) {
		boolean pass = false;
		// The old password is only tested for emptiness; length limits apply to the new one.
		if (ZZValidator.isEmpty(oldPassword)) {
			ZZUtil.showToast(context, "请输入旧密码");
		} else if (newPassword == null || newPassword.length() < 5 || newPassword.length() > 16) {
			ZZUtil.showToast(context, "请输入新的密码(5-16位)");
		} else if (!newPassword.equals(newPasswordAgain)) {
			ZZUtil.showToast(context, "两次输入的密码不一致");
		} else {
			pass = true;
		}
		return pass;
	}

	public static boolean checkResetPasswordParams(Context context, String mobile, String code, String password,
			String passwordAgain) {
		boolean pass = false;
		if (ZZValidator.isEmpty(mobile)) {
			ZZUtil.showToast(context, "请输入注册时用的手机号");
		} else if (!ZZValidator.checkMobile(mobile)) {
			ZZUtil.showToast(context, "请输入正确的手机号");
		} else if (ZZValidator.isEmpty(code)) {
			ZZUtil.showToast(context, "输入验证码");
		} else if (password == null || password.length() < 5 || password.length() > 16) {
			ZZUtil.showToast(context, "请输入密码（5-16位）");
		} else if (!password.equals(passwordAgain)) {
			ZZUtil.showToast(context, "两次输入的密码不一致");
		} else {
			pass = true;
		}
		return pass;
	}

	/**
	 * Checks run username, company, mobile, mobile format, code, then the agreement flag. So the
	 * agreement toast appears only after every text field is valid.
	 */
	public static boolean checkRegisterParams(Context context, boolean isAgree, String mobile, String code,
			String username, String company) {
		boolean pass = false;
		if (ZZValidator.isEmpty(username)) {
			ZZUtil.showToast(context, "请输入用户名");
		} else if (ZZValidator.isEmpty(company)) {
			ZZUtil.showToast(context, "请输入单位名称");
		} else if (ZZValidator.isEmpty(mobile)) {
			ZZUtil.showToast(context, "请输入您的手机号");
		} else if (!ZZValidator.checkMobile(mobile)) {
			ZZUtil.showToast(context, "手机号格式错误");
		} else if (ZZValidator.isEmpty(code)) {
			ZZUtil.showToast(context, "请输入验证码");
		} else if (!isAgree) {
			ZZUtil.showToast(context, "请阅读并同意\"直销客\"用户协议");
		} else {
			pass = true;
		}
		return pass;
	}
}
