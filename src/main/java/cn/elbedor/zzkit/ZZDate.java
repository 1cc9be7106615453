/*
 * Returns the current year as a string, taken from a Calendar in the default time zone.
 */
package cn.elbedor.zzkit;

import java.util.Calendar;

/**
 * <p>日期工具。
 */
public class ZZDate {

    /**
     * <p>当前年份，如"2024"。
     */
    public static String getNowYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
