/*
 * Holds one transfer record as plain getter and setter fields, plus three int status constants:
 * FAILED is -1, WAITING 0 and SUCESS 1.
 */
package com.elbedor.app.zz.data;

public final class Download {

    public static final int FAILED = -1;
    public static final int WAITING = 0;
    public static final int SUCESS = 1;

    /**
     * id and trans_id are separate String fields; nothing here ties one to the other or checks
     * either for null.
     */
    private String id;
    private String trans_id;
    private String trans_name;
    private String trans_qk;
    private String trans_from;
    /**
     * As an int, this starts at 0 in a new Download, equal to WAITING, before any setter runs.
     * setTrans_state accepts any int without checking it against the constants.
     */
    private int trans_state;
    private String trans_email;
    /**
     * The dates are kept as raw strings, with no parsing or format check here.
     */
    private String trans_downdate;
    private String trans_finishdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getTrans_name() {
        return trans_name;
    }

    public void setTrans_name(String trans_name) {
        this.trans_name = trans_name;
    }

    public String getTrans_qk() {
        return trans_qk;
    }

    public void setTrans_qk(String trans_qk) {
        this.trans_qk = trans_qk;
    }

    public String getTrans_from() {
        return trans_from;
    }

    public void setTrans_from(String trans_from) {
        this.trans_from = trans_from;
    }

    public int getTrans_state() {
        return trans_state;
    }

    public void setTrans_state(int trans_state) {
        this.trans_state = trans_state;
    }

    public String getTrans_email() {
        return trans_email;
    }

    public void setTrans_email(String trans_email) {
        this.trans_email = trans_email;
    }

    public String getTrans_downdate() {
        return trans_downdate;
    }

    public void setTrans_downdate(String trans_downdate) {
        this.trans_downdate = trans_downdate;
    }

    public String getTrans_finishdate() {
        return trans_finishdate;
    }

    public void setTrans_finishdate(String trans_finishdate) {
        this.trans_finishdate = trans_finishdate;
    }
}
