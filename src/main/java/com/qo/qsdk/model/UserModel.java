/*
 * Holds the signed-in user's state: signup, activation and guest flags, the server token,
 * registration days, account, password and a login type code. Each int flag is read as a boolean
 * that is true only at exactly 1.
 */
package com.qo.qsdk.model;

public class UserModel {
    public static String USER_KEY = "QSDK_UINFO";

    public enum Type {
        Account, Register, Token, Guest, Facebook, Google, Apple;
    }

    private int is_signup; //1为已注册
    private int active; //0未激活，1已激活
    private int tourist; //1为游客账号
    private String token; //sdk服务端的返回的token
    private int days; //注册天数
    private String account; //账号
    private String pass; //密码
    /**
     * Stored as an int. This class never converts the Type enum above to or from it.
     */
    private int type; //登录类型

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isActive() {
        return active == 1;
    }

    public String getPass() {
        return pass == null ? "" : pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGuest() {
        return tourist == 1;
    }

    public int getDays() {
        return days;
    }

    public boolean isCreated() {
        return is_signup == 1;
    }


    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public boolean isLogined() {
        // Login state comes from the token alone: a null or empty token means not logged in.
        return  getToken().length() > 0;
    }

}
