package com.belbenex.sf.tv.view;

import android.view.View;

/** Reads ToastHelper's shared toast view for the tests. */
public final class ToastHelperAccess {
    public static View view() {
        return ToastHelper.toastView;
    }
}
