/*
 * Holds one recommendation entry with five String fields and two int fields, exposed through plain
 * getters and setters with no checks.
 */
package com.elbedor.app.zz.data;

public final class Recommend {
    /**
     * The fields have package access, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    String reco_id;//推荐标识
    String reco_name;//推荐名称
    String reco_url;//推荐URL
    /**
     * itype and unitid are int, so an unset value reads 0 rather than null and cannot be told
     * apart from a real 0.
     */
    int itype;//实体类型
    int unitid;//实体标识
    String productid;//产品标识
    String createdate;//创建日期
    
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public int getItype() {
		return itype;
	}
	public void setItype(int itype) {
		this.itype = itype;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getReco_id() {
		return reco_id;
	}
	public void setReco_id(String reco_id) {
		this.reco_id = reco_id;
	}
	public String getReco_name() {
		return reco_name;
	}
	public void setReco_name(String reco_name) {
		this.reco_name = reco_name;
	}
	public String getReco_url() {
		return reco_url;
	}
	public void setReco_url(String reco_url) {
		this.reco_url = reco_url;
	}
	public int getUnitid() {
		return unitid;
	}
	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}

    
}
