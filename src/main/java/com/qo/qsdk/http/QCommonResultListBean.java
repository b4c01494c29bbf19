/*
 * Response wrapper with a list payload; getBody returns a fresh empty list when data is null, so
 * callers never receive null.
 */
package com.qo.qsdk.http;

import java.util.ArrayList;
import java.util.List;

public class QCommonResultListBean<T> extends QCommonResultBaseBean {

    private List<T> data;

    public List<T> getBody() {
        if (data == null) {
            return new ArrayList<>();
        }

        return data;
    }

    public void setData(List<T> body) {
        this.data = body;
    }

}
