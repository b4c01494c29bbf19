// Stand-in for the Tencent COS SDK (not the real library): bytes sent so far of a transfer.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
