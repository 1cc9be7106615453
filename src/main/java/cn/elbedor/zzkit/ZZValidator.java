/*
 * Static input checks: blank strings and empty collections, and pattern matches for 11-digit
 * numbers starting with 1 and for email addresses. Each check returns false for null where a match
 * is required.
 */
package cn.elbedor.zzkit;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * <p>输入校验工具。
 */
public class ZZValidator {

    /** 大陆手机号：1开头的11位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 邮箱地址 */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * <p>字符串为null、空串或只有空白时返回true。
     */
    public static boolean isEmpty(String str) {
        // trim makes a string of only spaces count as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * <p>集合为null或没有元素时返回true。
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * <p>检查手机号格式（11位，以1开头）。
     */
    public static boolean checkMobile(String mobile) {
        // "12345678901" passes; a leading "+" or any length other than 11 fails, because the whole
        // string must match.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * <p>检查邮箱地址格式。
     */
    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
