/*
 * Loading-indicator contract implemented by BaseActivity and inherited by its subclasses.
 */
package com.qo.qsdk.ui;

public interface IBaseActivity {

    void showLoading();

    void hideLoading();

}
