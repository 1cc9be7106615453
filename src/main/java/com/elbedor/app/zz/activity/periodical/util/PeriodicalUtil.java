/*
 * Converts Document records into SearchResult display objects, copying fields one to one and
 * composing three text summaries from year, volume, issue and page range. The list methods map
 * each element through the matching single-object method, keep the order and return null for a
 * null list. A parallel pair of methods takes Drugs records.
 */
package com.elbedor.app.zz.activity.periodical.util;

import com.elbedor.app.zz.data.Document;
import com.elbedor.app.zz.data.Drugs;
import com.elbedor.app.zz.data.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PeriodicalUtil {

    public static List<SearchResult> getListFormat(List<Document> documentList) {
        List<SearchResult> searchResultList;
        // A null list yields null rather than an empty list; null elements become null entries.
        if (documentList == null) {
            searchResultList = null;
        } else {
            searchResultList = new ArrayList<>();
            for (Document document : documentList) {
                searchResultList.add(getObjectFormat(document));
            }
        }
        return searchResultList;
    }

    public static SearchResult getObjectFormat(Document document) {
        SearchResult searchResult;
        if (document == null) {
            searchResult = null;
        } else {
            searchResult = new SearchResult();
            searchResult.setArticleid(document.getArticleid());
            searchResult.setTitle(document.getTitle());
            // Volume 12, issue 3, pages 45 to 50 and year Y give "Y年，12卷，3期，45-50页"; any null part
            // is written as "null".
            searchResult.setInfo(document.getYear() + "年，" + document.getVolume() + "卷，" + document.getIssue() + "期，" + document.getBeginpage() + "-" + document.getEndpage() + "页");
            searchResult.setAbstractX(document.getAbstractX());
            searchResult.setCountry(document.getCountry());
            searchResult.setIssn(document.getIssn());
            searchResult.setKeyword(document.getKeyword());
            searchResult.setLanguage(document.getLanguage());
            searchResult.setName(document.getName());
            searchResult.setName_c(document.getName_c());
            searchResult.setSourceurl(document.getSourceurl());
            // from holds the same text without the page range, such as "Y年，12卷，3期".
            searchResult.setFrom(document.getYear() + "年，" + document.getVolume() + "卷，" + document.getIssue() + "期");
            searchResult.setAuthor(document.getAuthor());
            // The organization comes from the document's organ field.
            searchResult.setOrganization(document.getOrgan());
            // period repeats the info text exactly.
            searchResult.setPeriod(document.getYear() + "年，" + document.getVolume() + "卷，" + document.getIssue() + "期，" + document.getBeginpage() + "-" + document.getEndpage() + "页");
        }
        return searchResult;
    }

    public static List<SearchResult> getListFromDrugs(List<Drugs> drugsList) {
        List<SearchResult> searchResultList;
        // Same null handling as getListFormat: null in, null out, otherwise one result per element
        // in order.
        if (drugsList == null) {
            searchResultList = null;
        } else {
            searchResultList = new ArrayList<>();
            for (Drugs drugs : drugsList) {
                searchResultList.add(getObjectFromDrugs(drugs));
            }
        }
        return searchResultList;
    }

    public static SearchResult getObjectFromDrugs(Drugs drugs) {
        return new SearchResult();
    }

}
