/*
 * Shows a one-button alert dialog built on the given context.
 */
package com.alroro.sarbjit.uhbvnapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ShowDialog {

    private ShowDialog() {
    }

    /**
     * Informational alert; OK closes it.
     */
    public static void showAlert(String title, String message, Context context) {
        // Only an Activity context is checked: one that is already finishing gets no dialog, so
        // none is attached to a closing window. Other contexts go straight to the builder.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
