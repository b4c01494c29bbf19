/*
 * Failure reasons passed to IPayListener.onFail together with a message.
 */
package com.qo.qsdk.base;

public enum PayError {
    NOT_INIT,
    PAY_NO_SUPPORT,
    PRODUCTID_QUERY_EMPTY,
    ITEM_EXIST,//订单已经存在
    OTHER_ERROR
}
