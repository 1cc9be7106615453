/*
 * Holds one saved entry as read from JSON by field name; the fields are private with getters only,
 * so their values are set by reflection-based parsing such as Gson, and itype tells the kinds of
 * entry apart.
 */
package com.elbedor.app.zz.data;

/**
 * 一条收藏，由 Gson 从 collectionlist 读入。itype 1 为期刊和药品，2 为文献（见 StoreApi）。
 */
public final class Collection {

    private String coll_id;
    private String coll_name;
    private String coll_qk;
    private String coll_from;
    private String coll_url;
    private int itype;

    public String getColl_id() {
        return coll_id;
    }

    public String getColl_name() {
        return coll_name;
    }

    public String getColl_qk() {
        return coll_qk;
    }

    public String getColl_from() {
        return coll_from;
    }

    public String getColl_url() {
        return coll_url;
    }

    public int getItype() {
        return itype;
    }
}
