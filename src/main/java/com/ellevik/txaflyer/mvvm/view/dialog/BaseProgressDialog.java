package com.ellevik.txaflyer.mvvm.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

/**
 * Plain dialog without a title. Each screen fills it with its own layout.
 */
public class BaseProgressDialog extends Dialog {

    public BaseProgressDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
