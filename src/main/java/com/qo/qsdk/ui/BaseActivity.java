/*
 * Base activity that owns at most one tracked loading dialog. showLoading dismisses any previous
 * dialog before showing a new one, and hideLoading dismisses the current one.
 */
package com.qo.qsdk.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity implements IBaseActivity {
    private LoadingDialog mLoadingDialog;



    @Override
    public void showLoading() {
        hideLoading();
        // The back-press callback is empty; the dialog itself is made non-cancelable.
        mLoadingDialog = new LoadingDialog(this, new LoadingDialog.LoadingDialogListener() {
            @Override
            public void onBackPressed() {

            }
        });
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

}
