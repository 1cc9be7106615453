/*
 * Builds the query text for advanced search from the entered conditions and a publication-year
 * range. getPubYear gives the year clause, getConditionParams joins the conditions, and
 * getSearchList combines the two with AND.
 */
package com.elbedor.app.zz.activity.search.util;

import cn.elbedor.zzkit.ZZDate;
import cn.elbedor.zzkit.ZZValidator;

import com.elbedor.app.zz.data.Condition;
import com.elbedor.app.zz.mo.SearchListApi;

import java.util.List;

/**
 * 高级搜索符串拼接，分为查询规则拼接和时间拼接
 */
public class AdvanceSearchUtil {

    /**
     * 根据开始时间和结束时间，获取“pubyear:[2014 TO 2015]”
     */
    public static String getPubYear(int start, int end) {
        // "*:*" is returned when neither year is set, and getSearchList treats it as no year
        // limit.
        String pubYear = "*:*";
        if (start == 0 && end == 0)
            return pubYear;
        // A missing start becomes 1995 and a missing end becomes the current year, so (0, 2015)
        // gives "pubyear:[1995 TO 2015]" and (2014, 2014) gives "pubyear:2014".
        if (start == 0)
            start = 1995;
        if (end == 0)
            end = Integer.parseInt(ZZDate.getNowYear());
        if (start == end) {
            pubYear = "pubyear:" + start;
        } else {
            pubYear = "pubyear:[" + start + " TO " + end + "]";
        }

        return pubYear;
    }

    /**
     * 根据查询的条件，获取例如（(title:"约氏利什曼体") OR (abst:"约氏利什曼体")）
     */
    public static String getConditionParams(List<Condition> conditions) {
        if (ZZValidator.isEmpty(conditions)) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (Condition con : conditions) {
                if (builder.length() > 0) {
                    // 1 表示 AND，其余为 OR
                    if (con.getLogic() == Condition.LOGIC_AND) {
                        builder.append(" AND ");
                    } else {
                        builder.append(" OR ");
                    }
                }
                // Each term reads (key:"value"), with the key from Condition.getSearchKey and the
                // value passed through SearchListApi.escape; the first term's logic is never read.
                builder.append("(").append(Condition.getSearchKey(con.getType())).append(":\"")
                        .append(SearchListApi.escape(con.getValue()))
                        .append("\")");
            }
            // Two or more terms are wrapped in one pair of brackets so a year clause added after
            // them applies to the whole group, as in ((a) OR (b)) AND (pubyear:2014).
            if (conditions.size() > 1)
                return "(" + builder.toString() + ")";
            else
                return builder.toString();
        }
    }

    public static String getSearchList(List<Condition> searchList, String publicYearParams) {
        // A year range is set unless getPubYear gave "*:*".
        boolean isYear = ZZValidator.isNotEmpty(publicYearParams) && !"*:*".equals(publicYearParams);
        String searchCondition = AdvanceSearchUtil.getConditionParams(searchList);
        if (ZZValidator.isEmpty(searchCondition)) {
            // With no conditions the year clause, even "*:*", becomes the whole query; with
            // neither, the result is empty.
            if (ZZValidator.isNotEmpty(publicYearParams)) {
                searchCondition = publicYearParams;
            }
        } else {
            if(isYear)
                searchCondition += " AND (" + publicYearParams + ")";
        }
        return searchCondition;
    }
}
