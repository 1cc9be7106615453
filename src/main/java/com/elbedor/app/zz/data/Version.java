/*
 * Holds one record of ten String fields with plain getters and setters. Nothing is parsed or
 * validated, so dates and sort keys are stored as text and any unset field reads null.
 */
package com.elbedor.app.zz.data;

public class Version {

	private String	recordindex	;
	private String	phyrec	;
	/**
	 * versionid, chapterid and pharmid share names with fields in Drugs, but no code here links a
	 * Version to a Drugs instance.
	 */
	private String	versionid	;
	private String	chapterid	;
	private String	pharmid	;
	/**
	 * version and _version_ are separate fields, and setting one leaves the other unchanged.
	 */
	private String	version	;
	private String	sortid	;
	/**
	 * startdate and enddate are independent strings. Nothing here checks their format or that one
	 * comes before the other.
	 */
	private String	startdate	;
	private String	enddate	;
	private String	_version_	;

	public String getChapterid() {
		return chapterid;
	}

	public void setChapterid(String chapterid) {
		this.chapterid = chapterid;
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

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public String getPharmid() {
		return pharmid;
	}

	public void setPharmid(String pharmid) {
		this.pharmid = pharmid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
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

	public String get_version_() {
		return _version_;
	}

	public void set_version_(String _version_) {
		this._version_ = _version_;
	}
}
