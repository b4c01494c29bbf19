/*
 * Carries a purchase verification result: product id, the amount paid with its currency, and a
 * second amount, sev, with its own currency. String getters turn null into an empty string, and
 * the two doubles read 0.0 when unset.
 */
package com.qo.qsdk.model;

public class VerifyResult {
    String product_id;  //	商品id
    double amount;  //		产品实际支付货币数
    String currency;  //		货币类型
    double sev;
    String sev_currency;

    public double getSev() {
        return sev;
    }

    public void setSev(double sev) {
        this.sev = sev;
    }

    public String getSev_currency() {
        return sev_currency == null ? "" : sev_currency;
    }

    public void setSev_currency(String sev_currency) {
        this.sev_currency = sev_currency;
    }

    public String getProduct_id() {
        return product_id == null ? "" : product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
