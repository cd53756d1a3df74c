/*
 * Serializable holder for account input and session data: account, password, verify code, new
 * password, uid, token, phone number, an int flag and an event string, each with a plain setter
 * and getter. Nothing is checked or transformed on the way in or out.
 */
package com.oblalio.core.common.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    /**
     * A fixed six-star string exposed as a public constant; the password field stores whatever
     * setPassword receives.
     */
    public static final String PASSWORD_REPLACE = "★★★★★★";

    /**
     * 保存用户的账号信息
     */
    private String userAccount;
    /**
     * Only password starts as "", so getPassword returns "" rather than null before it is set,
     * while the other String fields start as null.
     */
    private String password = "";
    private String verifyCode;
    private String newPassword;
    /**
     * 保存用户的账号ID
     */
    private String uid;
    /**
     * 保存的token
     */
    private String token;
    /**
     * 保存用户的电话
     */
    private String telNum;

    /**
     * 保存用户的模拟器信息
     */
    private int qemu;

    /**
     * 保存用户的事件
     */
    private String unionEvent;

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setUnionEvent(String unionEvent) {
        this.unionEvent = unionEvent;
    }

    public void setTelNum(String telNum) {
        this.telNum = telNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * qemu is an int and reads 0 until set.
     */
    public void setQemu(int qemu) {
        this.qemu = qemu;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getPassword() {
        return password;
    }

    public int getQemu() {
        return qemu;
    }

    public String getTelNum() {
        return telNum;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUnionEvent() {
        return unionEvent;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
