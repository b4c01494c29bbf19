// Stand-in for the Tencent COS SDK (not the real library): a request that failed on the client side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
