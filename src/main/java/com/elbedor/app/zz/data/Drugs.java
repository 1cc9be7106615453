/*
 * Holds one drug record as a flat set of String properties, each reached only through its own
 * getter and setter pair. No method reads or changes more than one field, so the fields share no
 * state and can be set in any order. Nothing is parsed or checked: ids, dates, sort keys and the
 * previous and next values stay text exactly as given, and any field never set reads back as null.
 */
package com.elbedor.app.zz.data;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every field null
 * and is filled in through the setters.
 */
public class Drugs  {

	/**
	 * These fields carry no annotations, so a mapper that binds by field name uses these exact
	 * spellings as keys. Renaming one, such as drugname_c or _version_, changes the key it binds
	 * to.
	 */
	private String	recordindex	;
	private String	id	;
	private String	pharmid	;
	private String	versionid	;
	/**
	 * chapterid and chaptername are set independently, so one can change without the other and
	 * nothing keeps them consistent.
	 */
	private String	chapterid	;
	private String	drugname	;
	private String	definition	;
	private String	identification	;
	private String	tests	;
	private String	assay	;
	private String	storage	;
	private String	impurities	;
	private String	molecularformula	;
	private String	cas	;
	private String	firstchar	;
	private String	pdfcopy	;
	private String	htmlcopy	;
	/**
	 * sortid is held as a String. Any code that orders on it by String comparison puts "10" before
	 * "9" unless it parses the value first.
	 */
	private String	sortid	;
	private String	drugname_c	;
	private String	pinyin	;
	private String	status	;
	private String	type	;
	private String	disease	;
	private String	sortdrug	;
	private String	chapterversion	;
	private String	chapterpharm	;
	private String	diseasetop	;
	/**
	 * startdate and enddate are kept as unparsed text. Nothing here checks their format or that
	 * startdate comes no later than enddate.
	 */
	private String	startdate	;
	private String	enddate	;
	/**
	 * previous and next are plain String values, not links to other Drugs instances. Setting one
	 * changes nothing on any other record.
	 */
	private String	previous	;
	private String	next	;
	private String	chaptername	;
	private String	chapterlevelstr	;
	private String	chapterlevelgroup	;
	/**
	 * This field is separate from the version field declared further down. set_version_ and
	 * setVersion write different fields, and neither updates the other.
	 */
	private String	_version_	;
	private String	druggroupid;
	/**
	 * Pharma also has a pharmname field, but nothing here copies it from a Pharma instance or
	 * keeps the two in step. They can differ unless the caller sets both.
	 */
	private String pharmname;

	public String getPharmname() {
		return pharmname;
	}

	public void setPharmname(String pharmname) {
		this.pharmname = pharmname;
	}

	/**
	 * This is not the same field as _version_ above. Version also has a version field, but no code
	 * here links a Drugs to a Version object.
	 */
	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Getters return the stored reference as is, and setters store the argument without checks.
	 * Null or empty strings therefore pass through unchanged.
	 */
	public String getRecordindex() {
		return recordindex;
	}

	public void setRecordindex(String recordindex) {
		this.recordindex = recordindex;
	}

	public String getDruggroupid() {
		return druggroupid;
	}

	public void setDruggroupid(String druggroupid) {
		this.druggroupid = druggroupid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPharmid() {
		return pharmid;
	}

	public void setPharmid(String pharmid) {
		this.pharmid = pharmid;
	}

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
	}

	public String getChaptername() {
		return chaptername;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}

	public String getDrugname() {
		return drugname;
	}

	public void setDrugname(String drugname) {
		this.drugname = drugname;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getTests() {
		return tests;
	}

	public void setTests(String tests) {
		this.tests = tests;
	}

	public String getAssay() {
		return assay;
	}

	public void setAssay(String assay) {
		this.assay = assay;
	}

	public String getStorage() {
		return storage;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	public String getImpurities() {
		return impurities;
	}

	public void setImpurities(String impurities) {
		this.impurities = impurities;
	}

	public String getMolecularformula() {
		return molecularformula;
	}

	public void setMolecularformula(String molecularformula) {
		this.molecularformula = molecularformula;
	}

	public String getCas() {
		return cas;
	}

	public void setCas(String cas) {
		this.cas = cas;
	}

	public String getFirstchar() {
		return firstchar;
	}

	public void setFirstchar(String firstchar) {
		this.firstchar = firstchar;
	}

	public String getPdfcopy() {
		return pdfcopy;
	}

	public void setPdfcopy(String pdfcopy) {
		this.pdfcopy = pdfcopy;
	}

	public String getHtmlcopy() {
		return htmlcopy;
	}

	public void setHtmlcopy(String htmlcopy) {
		this.htmlcopy = htmlcopy;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getDrugname_c() {
		return drugname_c;
	}

	public void setDrugname_c(String drugname_c) {
		this.drugname_c = drugname_c;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisease() {
		return disease;
	}

	public void setDisease(String disease) {
		this.disease = disease;
	}

	public String getSortdrug() {
		return sortdrug;
	}

	public void setSortdrug(String sortdrug) {
		this.sortdrug = sortdrug;
	}

	public String getChapterversion() {
		return chapterversion;
	}

	public void setChapterversion(String chapterversion) {
		this.chapterversion = chapterversion;
	}

	public String getChapterpharm() {
		return chapterpharm;
	}

	public void setChapterpharm(String chapterpharm) {
		this.chapterpharm = chapterpharm;
	}

	public String getDiseasetop() {
		return diseasetop;
	}

	public void setDiseasetop(String diseasetop) {
		this.diseasetop = diseasetop;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getPrevious() {
		return previous;
	}

	public void setPrevious(String previous) {
		this.previous = previous;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getChapterlevelstr() {
		return chapterlevelstr;
	}

	public void setChapterlevelstr(String chapterlevelstr) {
		this.chapterlevelstr = chapterlevelstr;
	}

	public String getChapterlevelgroup() {
		return chapterlevelgroup;
	}

	public void setChapterlevelgroup(String chapterlevelgroup) {
		this.chapterlevelgroup = chapterlevelgroup;
	}

	public String get_version_() {
		return _version_;
	}

	public void set_version_(String _version_) {
		this._version_ = _version_;
	}
}
