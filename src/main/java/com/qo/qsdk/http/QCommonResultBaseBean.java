package com.qo.qsdk.http;

/**
 * Envelope of every server answer: code 0 is success; msg holds the values that fill the "%@" slots
 * of the i18n error text.
 */
public class QCommonResultBaseBean {
    public int code;
    public String[] msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Never null; a missing msg gives an empty array.
     */
    public String[] getMsg() {
        return msg == null ? new String[0] : msg;
    }

    public void setMsg(String[] msg) {
        this.msg = msg;
    }
}
