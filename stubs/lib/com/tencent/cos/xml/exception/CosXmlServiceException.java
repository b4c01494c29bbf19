// Stand-in for the Tencent COS SDK (not the real library): a request that the storage service refused.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {

    public CosXmlServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
