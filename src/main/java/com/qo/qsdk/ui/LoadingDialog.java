/*
 * Modal loading dialog whose content is a LoadingProgressView. Its progress animation starts in
 * show and stops in dismiss.
 */
package com.qo.qsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.qo.qsdk.ui.base.LoadingProgressView;
import com.qo.qsdk.utils.DynamicUtils;

public class LoadingDialog extends Dialog {
    private LoadingProgressView mLoadingProgressView;

    public LoadingDialog(Activity context, LoadingDialogListener listener) {
        // The theme is looked up by resource name at runtime through DynamicUtils.
        super(context, DynamicUtils.style(context, "qsdk_loading_progress_style"));
        this.mLoadingDialogListener = listener;
    }
    private LoadingDialogListener mLoadingDialogListener;

    public interface LoadingDialogListener {
        void onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingProgressView = new LoadingProgressView(getContext());
        setContentView(mLoadingProgressView.getMain());
        setCanceledOnTouchOutside(false);
        // Because the dialog is not cancelable, neither an outside touch nor a back press
        // dismisses it. Only dismiss() closes it.
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // super.show() must run first, because the first show triggers onCreate, which creates
        // mLoadingProgressView; calling it earlier would hit null.
        mLoadingProgressView.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismissing a dialog that was never shown, whose onCreate has not
        // run.
        if (mLoadingProgressView != null) mLoadingProgressView.stop();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
