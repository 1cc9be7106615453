/*
 * Keeps the signed-in user's fields in the private "user" SharedPreferences file under fixed keys,
 * so a user written after login can be read back later. write stores each field of a ZZUser, read
 * rebuilds one with empty strings for missing keys, clear wipes the file, and the getters read
 * single keys. isLogin treats a stored non-empty token as logged in, so clearing the file logs the
 * user out.
 */
package com.elbedor.app.zz.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbedor.app.zz.data.ZZUser;

/**
 * 用户操作类
 */

public class ZZUserHelper {

    /**
     * Every method opens this same file, so keys written by the generic write overloads share it
     * with the user fields and are also removed by clear.
     */
    private static final String SHARE_NAME = "user";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_PHONE = "telno";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "xingming";
    public static final String KEY_COMPANY_NAME = "unit";

    private ZZUserHelper() {
    }

    /**
     * 保存用户信息，需要 commit()提交
     *
     * @param context application
     * @param user    用户
     */
    @SuppressLint("CommitPrefEdits")
    public static void write(Context context, ZZUser user) {
        // A null user writes nothing and leaves earlier stored values in place.
        if (user == null) return;
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
        if (editor != null) {
            editor.putString(KEY_PHONE, user.getTelno());
            editor.putString(KEY_TOKEN, user.getToken());
            editor.putString(KEY_EMAIL, user.getEmail());
            editor.putString(KEY_NAME, user.getXingming());
            editor.putString(KEY_COMPANY_NAME, user.getUnit());
            // commit saves synchronously and blocks the calling thread until the write finishes.
            editor.commit();
        }
    }


    /**
     * The editor is returned uncommitted; its changes take effect only after the caller commits or
     * applies it.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return sp != null ? sp.edit() : null;
    }

    /**
     * 清空本地保存的信息
     *
     * @param context application
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }

    /**
     * 读取保存的用户信息
     *
     * @param context application
     * @return 读取的用户信息 {@link ZZUser}
     */
    public static ZZUser read(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        // Fields that were never written come back as empty strings, not null, so an empty value
        // cannot be told apart from a missing one.
        ZZUser user = null;
        if (sp != null) {
            user = new ZZUser();
            user.setTelno(sp.getString(KEY_PHONE, ""));
            user.setToken(sp.getString(KEY_TOKEN, ""));
            user.setEmail(sp.getString(KEY_EMAIL, ""));
            user.setUnit(sp.getString(KEY_COMPANY_NAME, ""));
            user.setXingming(sp.getString(KEY_NAME, ""));
        }
        return user;
    }

    public static boolean isLogin(Context context) {
        String token = getToken(context);
        // An empty token, as after clear or before any write, counts as logged out, and so does a
        // null context.
        return token != null && token.length() > 0;
    }

    public static String getToken(Context context) {
        // A null context yields null here rather than an empty string.
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return sp != null ? sp.getString(KEY_TOKEN, "") : null;
    }

    public static String getEmail(Context context) {
        if (context == null) return "";
        SharedPreferences sp = context.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return sp != null ? sp.getString(KEY_EMAIL, "") : "";
    }

    public static String getPhone(Context c) {
        if (c == null) return "";
        SharedPreferences sp = c.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        return sp != null ? sp.getString(KEY_PHONE, "") : null;
    }

    /**
     * Stores any key in the same file; the int overload below uses putInt, so reading that key
     * back with getString throws ClassCastException.
     */
    public static void write(Context c, String key, String val) {
        SharedPreferences sp = c.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
        if (editor != null) {
            editor.putString(key, val);
            editor.commit();
        }
    }

    public static void write(Context c, String key, int val) {
        SharedPreferences sp = c.getSharedPreferences(SHARE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
        if (editor != null) {
            editor.putInt(key, val);
            editor.commit();
        }
    }

}
