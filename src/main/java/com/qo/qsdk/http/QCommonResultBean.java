/*
 * Response wrapper adding a typed data payload to the common base fields.
 */
package com.qo.qsdk.http;

public class QCommonResultBean <T> extends QCommonResultBaseBean {

    public T data;
    public T getBody() {
        return data;
    }

    public void setData(T body) {
        this.data = body;
    }
}
