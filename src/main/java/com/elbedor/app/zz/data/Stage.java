package com.elbedor.app.zz.data;

/**
 * 一个卷期，由 Gson 从 app_wwgchqi 的 recordlist 读入。
 */
public final class Stage {

    private String year;
    private String volume;
    private String issue;

    public String getYear() {
        return year;
    }

    public String getVolume() {
        return volume;
    }

    public String getIssue() {
        return issue;
    }
}
