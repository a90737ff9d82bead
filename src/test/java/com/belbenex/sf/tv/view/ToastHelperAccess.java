/*
 * Reads the static toastView that ToastHelper keeps and returns the text of its R.id.tv TextView,
 * or null when no toast view is set.
 */
package com.belbenex.sf.tv.view;

import android.view.View;
import android.widget.TextView;

import com.belbenex.sf.tv.R;

/** Reads the text of ToastHelper's shared toast view for the tests. */
public final class ToastHelperAccess {
    /** The text of the toast that shows, or null when none does. */
    public static String text() {
        View toast = ToastHelper.toastView;
        return toast == null ? null : ((TextView) toast.findViewById(R.id.tv)).getText().toString();
    }
}
