/*
 * A mutable row filled field by field. articleid, title, name and info have getters, while the
 * other fields have only setters, so from outside they can be read only by reflection, such as
 * serializing the object by field name. Setters store what they are given, null included, with no
 * checks.
 */
package com.elbedor.app.zz.data;

/**
 * 检索结果列表的一行，由 PeriodicalUtil 从 Document 转换，或由收藏、药品拼成后用于原文传递。
 */
public final class SearchResult {

    private String articleid;
    private String title;
    private String name;
    private String name_c;
    /**
     * 列表中显示的出处，如 "2015年，3卷，2期，10-15页"。
     */
    private String info;
    private String from;
    private String period;
    private String author;
    private String organization;
    /**
     * Named abstractX because abstract is a reserved word in Java and cannot name a field.
     */
    private String abstractX;
    private String keyword;
    private String issn;
    private String country;
    private String language;
    private String sourceurl;

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_c(String name_c) {
        this.name_c = name_c;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }
}
