/*
 * Carries a logged-in user's phone number, token, email, name and unit as plain strings, with
 * getters and setters that check nothing, so any field never set stays null. The tests build one
 * with only telno and token set, or parse one from a login answer, and store it with
 * ZZUserHelper.write.
 */
package com.elbedor.app.zz.data;

/**
 * 登录用户。登录接口的 data 由 Gson 读入，字段名即 JSON 键；ZZUserHelper 按同名键存入 SharedPreferences。
 */
public final class ZZUser {

    private String telno;
    private String token;
    private String email;
    private String xingming;
    private String unit;

    public String getTelno() {
        return telno;
    }

    public void setTelno(String telno) {
        this.telno = telno;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
