// Stand-in for the AppsFlyer SDK 6 (not the real library): result of sending one event.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

    void onSuccess();

    void onError(int code, String message);
}
