/*
 * Holds the rows of an account history list. Each HisModel is either a section row built from an
 * account type and account name, or an item row built from server, role and level; the ITEM_TYPE
 * given to the constructor tells them apart. A row may also carry a list of HisSubModel entries
 * with per-role details. Getters replace null with a fallback value.
 */
package com.qo.qsdk.model;

import java.util.ArrayList;
import java.util.List;

public class HisModel {
    /**
     * Row kind is fixed at construction: getItemType reads it and no setter changes it.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_SECTION, ITEM_TYPE_ITEM
    }

    public enum ACCOUNT_TYPE {
        Google, Apple, Facebook, Guest, Account
    }

    private ITEM_TYPE itemType;


    private ACCOUNT_TYPE type;
    private String account;

    private String server;
    private String level;
    private String role;
    /**
     * Set only through setRoles, since neither constructor fills it.
     */
    private List<HisSubModel> roles;
    private int account_type; // 账号类型


    public List<HisSubModel> getRoles() {
        // A null list yields a fresh empty list on each call, so items added to the returned list
        // are lost unless setRoles first stores a real list.
        return roles == null ? new ArrayList<>() : roles;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public void setRoles(List<HisSubModel> roles) {
        this.roles = roles;
    }


    public ACCOUNT_TYPE getType() {
        return type;
    }

    public void setType(ACCOUNT_TYPE type) {
        this.type = type;
    }

    public String getServer() {
        // Null yields a single space rather than an empty string, unlike getAccount. getLevel and
        // getRole follow the same rule.
        return server == null ? " " : server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getLevel() {
        return level == null ? " " : level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRole() {
        return role == null ? " " : role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAccount() {
        return account == null ? "" : account;
    }

    public void setAccount(String account) {
        this.account = account;
    }


    /**
     * Account-row constructor: server, level, role and roles stay null, so their getters return
     * their fallbacks.
     */
    public HisModel(ITEM_TYPE type, ACCOUNT_TYPE accountType, String account) {
        itemType = type;
        this.account = account;
        this.type = accountType;
    }

    /**
     * Role-row constructor takes server, role, level in that order. type and account stay null, so
     * getType returns null while getAccount returns an empty string.
     */
    public HisModel(ITEM_TYPE type, String server, String role, String level) {
        itemType = type;
        this.role = role;
        this.server = server;
        this.level = level;
    }

    public ITEM_TYPE getItemType() {
        return itemType;
    }

    /**
     * Static nested record for one role under an account. Every String getter turns null into an
     * empty string.
     */
    public static class HisSubModel {
        private String account; //账号
        private int account_type; //账号类型
        private String level; // 等级
        private String role_name; // 角色名
        private String server_name; // 区服名
        private String user_id; // 用户 id

        public String getAccount() {
            return account == null ? "" : account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public int getAccount_type() {
            return account_type;
        }

        public void setAccount_type(int account_type) {
            this.account_type = account_type;
        }

        /**
         * Despite the role_level name, this getter and its setter both work on the level field.
         */
        public String getRole_level() {
            return level == null ? "" : level;
        }

        public void setRole_level(String role_level) {
            this.level = role_level;
        }

        public String getRole_name() {
            return role_name == null ? "" : role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getServer_name() {
            return server_name == null ? "" : server_name;
        }

        public void setServer_name(String server_name) {
            this.server_name = server_name;
        }

        public String getUser_id() {
            return user_id == null ? "" : user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
