package com.elbedor.app.zz.data;

/**
 * 一条检索历史，由 Gson 从 historylist 读入；id 是删除时发送的 delid。
 */
public final class HistorySearch {

    private String id;
    private String express;

    public String getId() {
        return id;
    }

    public String getExpress() {
        return express;
    }
}
