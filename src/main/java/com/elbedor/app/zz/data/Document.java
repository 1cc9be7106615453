/*
 * Holds one bibliographic record as a flat set of String fields, each with a getter and a setter,
 * for Gson mapping of a JSON record. No method computes, validates or converts anything. Each
 * getter returns the stored value unchanged, which is null until a setter or deserialization fills
 * it. The JSON keys class and abstract are Java keywords, so those two fields are renamed and
 * bound back with @SerializedName. The rest keep their JSON names as field names under Gson's
 * default naming.
 */
package com.elbedor.app.zz.data;

import com.google.gson.annotations.SerializedName;

/**
 * Final and without a declared constructor, so only the implicit no-argument constructor exists,
 * and Gson can create instances before filling fields.
 */
public final class Document {

    /**
     * Identifiers are Strings, not numbers, so leading zeros or non-digit ids pass through
     * unchanged and comparisons are text comparisons.
     */
    private String recordindex;
    private String articleid;
    private String bookid;
    /**
     * name, name_s and name_c are three separate values. No getter falls back from one to another,
     * so a caller that wants one when another is null must choose for itself.
     */
    private String name;
    private String name_s;
    private String name_c;
    /**
     * issn and eissn are kept as given; nothing here checks their format or checksum.
     */
    private String issn;
    private String eissn;
    private String cnno;
    private String country;
    private String organ;
    private String db;
    private String doi;
    /**
     * Page, volume, issue, month and year are text too. A range such as 12-18 or a non-numeric
     * issue survives intact, but numeric sorting or arithmetic needs parsing by the caller.
     */
    private String pages;
    private String volume;
    private String issue;
    private String month;
    private String year;
    private String range;
    private String editor;
    private String library;
    /**
     * The four date fields are raw strings; this class neither parses them nor checks their order.
     */
    private String processdate;
    private String receiveddate;
    private String acceptdate;
    private String releasedate;
    private String articletype;
    private String correspond;
    private String reference;
    private String specialnum;
    private String subjectnum;
    /**
     * class is a reserved Java word, so the JSON key class lands in classX. Removing the
     * annotation would stop that key from binding.
     */
    @SerializedName("class")
    private String classX;
    private String mesh;
    private String meshqualifier;
    private String jumppage;
    private String transflag;
    private String strsublevel;
    private String studytype;
    private String studylevel;
    /**
     * endpage and beginpage are independent strings; nothing computes a page count or range from
     * them.
     */
    private String endpage;
    private String strlevel;
    private String beginpage;
    private String keyword;
    private String keyword_c;
    private String database;
    private String language;
    private String author;
    private String title;
    private String title_c;
    /**
     * Same pattern as classX: the JSON key abstract binds here. abstract_c below is a separate
     * field under its own name.
     */
    @SerializedName("abstract")
    private String abstractX;
    private String abstract_c;
    private String dbtype;
    private String dataversionid;
    private String sourceurl;
    private String filesize;
    private String issuebysort;
    /**
     * The bysort fields are separate from volume, issue and beginpage. This class never derives
     * one from the other, so each is filled only from its own key.
     */
    private String volumebysort;
    private String beginpagebysort;
    private String copyright;

    public String getRecordindex() {
        return recordindex;
    }

    public void setRecordindex(String recordindex) {
        this.recordindex = recordindex;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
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

    /**
     * title and title_c are read independently; getTitle never substitutes title_c when title is
     * null.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_c() {
        return title_c;
    }

    public void setTitle_c(String title_c) {
        this.title_c = title_c;
    }

    /**
     * keyword is one String as delivered; this class does not split it into separate keywords.
     */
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

    /**
     * Named after the Java field, so code that reads the abstract calls getAbstractX even though
     * the JSON key is abstract.
     */
    public String getAbstractX() {
        return abstractX;
    }

    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public String getAbstract_c() {
        return abstract_c;
    }

    public void setAbstract_c(String abstract_c) {
        this.abstract_c = abstract_c;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * These accessors come before the cdno field they use. Java allows this, and Gson binds by
     * field, so declaration order has no effect.
     */
    public String getCdno() {
        return cdno;
    }

    public void setCdno(String cdno) {
        this.cdno = cdno;
    }

    private String cdno;

    public String getOrgan() {
        return organ;
    }

    public void setOrgan(String organ) {
        this.organ = organ;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getBeginpage() {
        return beginpage;
    }

    public void setBeginpage(String beginpage) {
        this.beginpage = beginpage;
    }

    public String getEndpage() {
        return endpage;
    }

    public void setEndpage(String endpage) {
        this.endpage = endpage;
    }

    public String getJumppage() {
        return jumppage;
    }

    public void setJumppage(String jumppage) {
        this.jumppage = jumppage;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCnno() {
        return cnno;
    }

    public void setCnno(String cnno) {
        this.cnno = cnno;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProcessdate() {
        return processdate;
    }

    public void setProcessdate(String processdate) {
        this.processdate = processdate;
    }

    public String getReceiveddate() {
        return receiveddate;
    }

    public void setReceiveddate(String receiveddate) {
        this.receiveddate = receiveddate;
    }

    public String getAcceptdate() {
        return acceptdate;
    }

    public void setAcceptdate(String acceptdate) {
        this.acceptdate = acceptdate;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public void setReleasedate(String releasedate) {
        this.releasedate = releasedate;
    }

    public String getArticletype() {
        return articletype;
    }

    public void setArticletype(String articletype) {
        this.articletype = articletype;
    }

    public String getCorrespond() {
        return correspond;
    }

    public void setCorrespond(String correspond) {
        this.correspond = correspond;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * specialnum and subjectnum are held as strings with no parsing.
     */
    public String getSpecialnum() {
        return specialnum;
    }

    public void setSpecialnum(String specialnum) {
        this.specialnum = specialnum;
    }

    public String getSubjectnum() {
        return subjectnum;
    }

    public void setSubjectnum(String subjectnum) {
        this.subjectnum = subjectnum;
    }

    public String getClassX() {
        return classX;
    }

    public void setClassX(String classX) {
        this.classX = classX;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDoi() {
        return doi;
    }

    public void setDoi(String doi) {
        this.doi = doi;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    /**
     * filesize is a String, so any unit or formatting in the value is kept, and it cannot be
     * summed without parsing.
     */
    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    /**
     * mesh and meshqualifier are separate strings; nothing pairs or splits their contents.
     */
    public String getMesh() {
        return mesh;
    }

    public void setMesh(String mesh) {
        this.mesh = mesh;
    }

    public String getMeshqualifier() {
        return meshqualifier;
    }

    public void setMeshqualifier(String meshqualifier) {
        this.meshqualifier = meshqualifier;
    }

    public String getVolumebysort() {
        return volumebysort;
    }

    public void setVolumebysort(String volumebysort) {
        this.volumebysort = volumebysort;
    }

    public String getIssuebysort() {
        return issuebysort;
    }

    public void setIssuebysort(String issuebysort) {
        this.issuebysort = issuebysort;
    }

    public String getBeginpagebysort() {
        return beginpagebysort;
    }

    public void setBeginpagebysort(String beginpagebysort) {
        this.beginpagebysort = beginpagebysort;
    }

    public String getDataversionid() {
        return dataversionid;
    }

    public void setDataversionid(String dataversionid) {
        this.dataversionid = dataversionid;
    }

    /**
     * sourceurl is stored as text and not checked as a URL.
     */
    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getStrlevel() {
        return strlevel;
    }

    public void setStrlevel(String strlevel) {
        this.strlevel = strlevel;
    }

    public String getStrsublevel() {
        return strsublevel;
    }

    public void setStrsublevel(String strsublevel) {
        this.strsublevel = strsublevel;
    }

    public String getStudylevel() {
        return studylevel;
    }

    public void setStudylevel(String studylevel) {
        this.studylevel = studylevel;
    }

    public String getStudytype() {
        return studytype;
    }

    public void setStudytype(String studytype) {
        this.studytype = studytype;
    }

    public String getTransflag() {
        return transflag;
    }

    public void setTransflag(String transflag) {
        this.transflag = transflag;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public String getDbtype() {
        return dbtype;
    }

    /**
     * dbtype and database are separate fields beside db, with no link enforced among the three.
     */
    public void setDbtype(String dbtype) {
        this.dbtype = dbtype;
    }
}
