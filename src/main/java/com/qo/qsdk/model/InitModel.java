/*
 * Holds switches and texts for the offered login buttons and the floating icon areas, plus terms,
 * privacy, like and share links, translation tables and event toggles. The int switches come in
 * two styles. ico, cs and rec are read through has* methods that treat any value of 1 or more as
 * on. The four login flags are returned raw, for callers to compare. String and map getters swap
 * null for an empty value.
 */
package com.qo.qsdk.model;

import java.util.HashMap;

public class InitModel {
    private int apple_login; // 苹果登陆
    private int google_login; //	Google登陆
    private int facebook_login; // Facebook登陆
    private int guest_login;//			游客登陆
    private int ico; //	是否显示悬浮球
    private int cs;//			ico是否显示客服区域
    private String cs_s; //ico客服区文字内容
    private int rec; //		ico是否显示人物区域
    private String rec_s; //	ico人物区文字内容
    private String terms_url; //	条款地址
    private String privacy_url; //	隐私地址
    private String facebook_like_url; //	点赞页面
    private String share_url;

    private HashMap<String, HashMap<String, String>> i18n; //国际化翻译
    private HashMap<String, String> events; //第三方事件与对应开关

    public HashMap<String, HashMap<String, String>> getI18n() {
        // A null map yields a new empty HashMap on each call, so puts into the returned map are
        // not stored unless setI18n was called first. getEvents behaves the same way.
        return i18n == null ? new HashMap<>() : i18n;
    }

    public void setI18n(HashMap<String, HashMap<String, String>> i18n) {
        this.i18n = i18n;
    }

    public HashMap<String, String> getEvents() {
        return events == null ? new HashMap<>() : events;
    }

    public void setEvents(HashMap<String, String> events) {
        this.events = events;
    }

    public String getShare_url() {
        return share_url == null ? "" : share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean hasIco() {
        // Any value of 1 or more counts as on, so 2 is on while 0 or a negative value is off.
        // hasCs and hasRec use the same test.
        return ico >= 1;
    }

    public void setIco(int ico) {
        this.ico = ico;
    }

    public boolean hasCs() {
        return cs >= 1;
    }

    public void setCs(int cs) {
        this.cs = cs;
    }

    public String getCs_s() {
        return cs_s == null ? "" : cs_s;
    }

    public void setCs_s(String cs_s) {
        this.cs_s = cs_s;
    }

    public boolean hasRec() {
        return rec >= 1;
    }

    public void setRec(int rec) {
        this.rec = rec;
    }

    public String getRec_s() {
        return rec_s == null ? "" : rec_s;
    }

    public void setRec_s(String rec_s) {
        this.rec_s = rec_s;
    }

    public String getTerms_url() {
        return terms_url == null ? "" : terms_url;
    }

    public void setTerms_url(String terms_url) {
        this.terms_url = terms_url;
    }

    public String getPrivacy_url() {
        return privacy_url == null ? "" : privacy_url;
    }

    public void setPrivacy_url(String privacy_url) {
        this.privacy_url = privacy_url;
    }

    public String getFacebook_like_url() {
        return facebook_like_url == null ? "" : facebook_like_url;
    }

    public boolean hasFblike() {
        // Returns true when the like link is non-empty. A null link reaches here as an empty
        // string and gives false.
        return getFacebook_like_url().length() > 0;
    }

    public void setFacebook_like_url(String facebook_like_url) {
        this.facebook_like_url = facebook_like_url;
    }

    /**
     * Returned unchanged. SDKInfoModel.hasApple and the methods next to it treat only exactly 1 as
     * enabled, so a value of 2 is off there, even though the has* tests in this class would count
     * it as on.
     */
    public int getApple_login() {
        return apple_login;
    }

    public void setApple_login(int apple_login) {
        this.apple_login = apple_login;
    }

    public int getGoogle_login() {
        return google_login;
    }

    public void setGoogle_login(int google_login) {
        this.google_login = google_login;
    }

    public int getFacebook_login() {
        return facebook_login;
    }

    public void setFacebook_login(int facebook_login) {
        this.facebook_login = facebook_login;
    }

    public int getGuest_login() {
        return guest_login;
    }

    public void setGuest_login(int guest_login) {
        this.guest_login = guest_login;
    }
}
