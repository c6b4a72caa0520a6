/*
 * Small helpers that make toasts and dialogs for an activity. The two dialog builders return a
 * Dialog that has not been shown, and the caller must show and dismiss it.
 */
package com.welrofen.jjread.hreader.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class HReaderViewUtils {

    public static void toast(Activity activity, String msg, int duration) {
        // The toast shows at once; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(activity, msg, duration).show();
    }

    /**
     * A progress dialog with that message, not yet shown.
     */
    public static Dialog progressCustomDialog(Activity activity, String msg, boolean cancelable,
                                              DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // The listener runs only when the dialog is cancelled, by back or by touching outside,
        // which can happen only if cancelable is true; a null listener is allowed.
        dialog.setOnCancelListener(listener);
        return dialog;
    }

    /**
     * A dialog without title that shows view, not yet shown.
     */
    public static Dialog createCustomConfirmDialog(Activity activity, View view, boolean cancelable,
                                                    DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature must be called before setContentView, or it throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        return dialog;
    }
}
