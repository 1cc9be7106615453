/*
 * Pairs the user's saved entries with recommended ones as two lists filled from JSON; a list
 * missing from the JSON stays null, so callers must check before iterating.
 */
package com.elbedor.app.zz.data;

import java.util.List;

/**
 * getusercollection 的 data，由 Gson 读入：用户的收藏和推荐的期刊。
 */
public final class PeriodicalHome {

    private List<Collection> collectionlist;
    private List<Recommend> recommendlist;

    public List<Collection> getCollectionlist() {
        return collectionlist;
    }

    public List<Recommend> getRecommendlist() {
        return recommendlist;
    }
}
