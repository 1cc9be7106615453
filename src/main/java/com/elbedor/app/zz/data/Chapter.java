/*
 * Holds one catalogue chapter as a node of a tree shown with the recyclertreeview library. Its
 * identifying and ordering values are plain strings, and child chapters hang off chapterList.
 * getLayoutId tells the tree which row layout to use. parentid carries a parent identifier as data
 * only, and nothing here builds or checks the tree.
 */
package com.elbedor.app.zz.data;

import com.elbedor.app.android.yd.R;

import java.util.ArrayList;
import java.util.List;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class Chapter implements LayoutItemType {

    private String chapterid;
    private String chaptername;
    private String parentid;
    private String pharmid;
    private String versionid;
    private String sortid;
    private String leafnode;
    private String chapterlevelstr;
    private String recordindex;
    private String phyrec;
    private String _version_;

    /**
     * Child chapters. The field is null until first read or set, and setChapterList stores the
     * caller's list as is, so the caller's later changes to it show through here.
     */
    private List<Chapter> chapterList;

    /**
     * Creates and keeps an empty list on the first call, so callers can add children without a
     * null check. After setChapterList(null), the next call makes a fresh list.
     */
    public List<Chapter> getChapterList() {
        if (null == chapterList) {
            chapterList = new ArrayList<>();
        }
        return chapterList;
    }

    public void setChapterList(List<Chapter> chapterList) {
        this.chapterList = chapterList;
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

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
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

    public String getSortid() {
        return sortid;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public String getLeafnode() {
        return leafnode;
    }

    public void setLeafnode(String leafnode) {
        this.leafnode = leafnode;
    }

    public String getChapterlevelstr() {
        return chapterlevelstr;
    }

    public void setChapterlevelstr(String chapterlevelstr) {
        this.chapterlevelstr = chapterlevelstr;
    }

    public String get_version_() {
        return _version_;
    }

    public void set_version_(String _version_) {
        this._version_ = _version_;
    }

    /**
     * Every Chapter returns the same layout whatever its level or leafnode value, so all rows
     * share one item view.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_catalogue;
    }
}
