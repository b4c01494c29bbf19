package com.qo.qsdk.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Subclass with a concrete type argument, e.g. new QResultCallback<QCommonResultBean<UserModel>>()
 * {...}: mType holds that argument and QSDKHttp parses the response into it.
 */
public abstract class QResultCallback<T> {
    public Type mType;

    public QResultCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T response);

    public abstract void onError(int code, String msg);
}
