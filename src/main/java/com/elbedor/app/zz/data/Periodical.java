/*
 * Holds one periodical record as String properties with one getter and setter each. Two Gson
 * annotations let JSON keys that are Java reserved words map onto legal field names. Gson reads
 * and writes the fields directly by reflection, so each JSON key comes from the field name or its
 * @SerializedName, not from the accessor name. Every value, including price, dates and counts,
 * stays as unchecked text, and an unset field reads null.
 */
package com.elbedor.app.zz.data;

import com.google.gson.annotations.SerializedName;

/**
 * Declared final, so it cannot be subclassed. It keeps the implicit no-argument constructor, which
 * Gson can use to create an instance before filling in the fields.
 */
public final class Periodical {
    /**
     * Under Gson's default naming, fields without an annotation map to JSON keys spelled exactly
     * as here, such as name_s or first_c. Renaming a field breaks the mapping for that key.
     */
    private String recordindex;
    private String phyrec;
    private String issn;
    private String eissn;
    private String db;
    private String name;
    private String name_s;
    private String name_c;
    private String first_e;
    private String first_c;
    private String cover;
    private String cnno;
    private String publisher;
    private String country;
    private String language;
    /**
     * price is text, not a number, so a value such as "12.50" is kept verbatim. No arithmetic or
     * rounding happens here.
     */
    private String price;
    private String startedpublicationdate;
    private String publishfrequency;
    /**
     * class is a reserved word in Java, so the field is named clazz. This annotation maps it to
     * the JSON key "class" for both reading and writing.
     */
    @SerializedName("class")
    private String clazz;
    private String keyword;
    private String keyword_c;
    private String range;
    private String ei;
    private String sci;
    private String ssci;
    private String jrs;
    private String change;
    private String library;
    private String notes;
    /**
     * subjectnum and specialnum are counts held as String, so "0" and an absent value (null) stay
     * distinct. They are never added or compared numerically here.
     */
    private String subjectnum;
    private String specialnum;
    /**
     * The same pattern applies to the reserved word import: the JSON key "import" binds to
     * importInfo.
     */
    @SerializedName("import")
    private String importInfo;
    private String _version_;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getRecordindex() {
        return recordindex;
    }

    public void setRecordindex(String recordindex) {
        this.recordindex = recordindex;
    }

    public String getPhyrec() {
        return phyrec;
    }

    public void setPhyrec(String phyrec) {
        this.phyrec = phyrec;
    }

    public String getIssn() {
        return issn;
    }

    public void setIssn(String issn) {
        this.issn = issn;
    }

    public String getEissn() {
        return eissn;
    }

    public void setEissn(String eissn) {
        this.eissn = eissn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_s() {
        return name_s;
    }

    public void setName_s(String name_s) {
        this.name_s = name_s;
    }

    public String getName_c() {
        return name_c;
    }

    public void setName_c(String name_c) {
        this.name_c = name_c;
    }

    public String getFirst_e() {
        return first_e;
    }

    public void setFirst_e(String first_e) {
        this.first_e = first_e;
    }

    public String getFirst_c() {
        return first_c;
    }

    public void setFirst_c(String first_c) {
        this.first_c = first_c;
    }

    public String getCnno() {
        return cnno;
    }

    public void setCnno(String cnno) {
        this.cnno = cnno;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartedpublicationdate() {
        return startedpublicationdate;
    }

    public void setStartedpublicationdate(String startedpublicationdate) {
        this.startedpublicationdate = startedpublicationdate;
    }

    public String getPublishfrequency() {
        return publishfrequency;
    }

    public void setPublishfrequency(String publishfrequency) {
        this.publishfrequency = publishfrequency;
    }

    /**
     * This accessor is named ClassX because getClass is final on Object. A String-returning
     * getClass() declared here would not compile.
     */
    public String getClassX() {
        return clazz;
    }

    public void setClassX(String clazz) {
        this.clazz = clazz;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword_c() {
        return keyword_c;
    }

    public void setKeyword_c(String keyword_c) {
        this.keyword_c = keyword_c;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getEi() {
        return ei;
    }

    public void setEi(String ei) {
        this.ei = ei;
    }

    public String getSci() {
        return sci;
    }

    public void setSci(String sci) {
        this.sci = sci;
    }

    public String getSsci() {
        return ssci;
    }

    public void setSsci(String ssci) {
        this.ssci = ssci;
    }

    public String getJrs() {
        return jrs;
    }

    public void setJrs(String jrs) {
        this.jrs = jrs;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getSubjectnum() {
        return subjectnum;
    }

    public void setSubjectnum(String subjectnum) {
        this.subjectnum = subjectnum;
    }

    public String getSpecialnum() {
        return specialnum;
    }

    public void setSpecialnum(String specialnum) {
        this.specialnum = specialnum;
    }

    /**
     * The name follows getClassX. The JSON key still comes from the annotation on importInfo, not
     * from this method name.
     */
    public String getImportX() {
        return importInfo;
    }

    public void setImportX(String importInfo) {
        this.importInfo = importInfo;
    }

    /**
     * The accessors appear in a different order from the fields. That order has no effect on Gson,
     * which works from the fields.
     */
    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String get_version_() {
        return _version_;
    }

    public void set_version_(String _version_) {
        this._version_ = _version_;
    }
}
