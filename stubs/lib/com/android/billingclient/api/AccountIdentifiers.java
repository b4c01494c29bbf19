// Stand-in for Google Play Billing (not the real library): the account ids set on the billing flow.
package com.android.billingclient.api;

public final class AccountIdentifiers {

    private final String mObfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        mObfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }
}
