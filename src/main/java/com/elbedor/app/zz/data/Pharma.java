/*
 * Holds one record as nine String fields, each with a plain getter and setter and no checks.
 * Values are stored exactly as given, and unset fields read null.
 */
package com.elbedor.app.zz.data;

public class Pharma {

	private String	recordindex	;
	private String	phyrec	;
	/**
	 * Drugs and Version also have a pharmid field, but nothing here ties instances together, so
	 * matching those values is left to callers.
	 */
	private String	pharmid	;
	private String	abb	;
	private String	pharmname	;
	private String	pharmname_c	;
	/**
	 * sort is held as text, so any ordering by String comparison goes by characters: "10" comes
	 * before "2".
	 */
	private String	sort	;
	private String	_version_	;
	private String cover;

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

	public String getPharmid() {
		return pharmid;
	}

	public void setPharmid(String pharmid) {
		this.pharmid = pharmid;
	}

	public String getAbb() {
		return abb;
	}

	public void setAbb(String abb) {
		this.abb = abb;
	}

	public String getPharmname() {
		return pharmname;
	}

	public void setPharmname(String pharmname) {
		this.pharmname = pharmname;
	}

	public String getPharmname_c() {
		return pharmname_c;
	}

	public void setPharmname_c(String pharmname_c) {
		this.pharmname_c = pharmname_c;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String get_version_() {
		return _version_;
	}

	public void set_version_(String _version_) {
		this._version_ = _version_;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
