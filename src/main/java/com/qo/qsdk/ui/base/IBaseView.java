/*
 * Common show, hide and refresh contract shared by the panel views.
 */
package com.qo.qsdk.ui.base;

import android.app.Activity;

public interface IBaseView {

    void show(Activity activity);

    void hide(Activity activity);

    void refresh();
}
