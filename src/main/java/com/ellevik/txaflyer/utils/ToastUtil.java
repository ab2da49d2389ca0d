package com.ellevik.txaflyer.utils;

import android.widget.Toast;

import com.ellevik.txaflyer.FlyerApplication;

/**
 * Short toasts shown through the application context, so any screen or view model can use them.
 */
public class ToastUtil {

    public static void showToastShort(String msg) {
        Toast.makeText(FlyerApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
