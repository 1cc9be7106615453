/*
 * Filters saved collections by a screen type: getIType turns the type into an itype, and
 * getCollectionListByType keeps the entries whose getItype equals it.
 */
package com.elbedor.app.zz.util;

import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.zz.data.Collection;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选工具类
 */
public class CollectionScreenUtil {
    public static final int TYPE_PERIODICAL  = 1;

    public static final int TYPE_DOCUMENT  = 2;

    /**
     * 根据type筛选收藏
     * 1:期刊      2:文件
     * 其他type按期刊处理
     *
     * @param collectionList 待筛选的收藏列表
     * @param type           筛选类型
     * @return               筛选结果，列表为空时返回null
     */
    public static List<Collection> getCollectionListByType(List<Collection> collectionList, int type) {
        List<Collection> resultList = null;
        if (ZZValidator.isEmpty(collectionList)) {
            return null;
        }

        // 把type修正为 Itype
        int itype = getIType(type);

        resultList = new ArrayList<>();
        // Builds a new list in input order, so the caller's list is not changed; if no entry
        // matches, the result is an empty list rather than null.
        for (Collection collection : collectionList) {
            if(itype == collection.getItype()){
                resultList.add(collection);
            }
        }

        return resultList;
    }

    /**
     *
     * @param type      选中了筛选的Type,用于表筛选属性
     * @return          与实际的itype对应
     */
    private static int getIType(int type) {
        // The default of 1 covers every type except TYPE_DOCUMENT; for example, type 5 matches no
        // case and yields itype 1.
        int itype = 1;
        switch (type) {
            case TYPE_PERIODICAL:
                break;
            case TYPE_DOCUMENT:
                itype = 2;
                break;
        }

        return itype;
    }
}
