package com.alroro.sarbjit.uhbvnapp.mHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.DuplicateBill;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.GSearchActivity;

/**
 * Dialogs, toasts and the list item animation shared by the screens.
 */
public class DialogUtil {

    private static final int SCALE_DURATION = 300;

    private DialogUtil() {
    }

    /**
     * A dialog shown after its activity has finished would fail with a bad window token, so
     * such calls show nothing.
     */
    private static boolean canShow(Context context) {
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    /**
     * Plain message with an OK button that only closes the dialog. The title may be null.
     */
    public static void showDialogOK(String title, String message, Context context) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Success message whose OK closes the given screen, its work being done.
     */
    public static void showDialogOK(String message, final Activity activity) {
        showFinishingDialog(message, activity);
    }

    /**
     * Message shown once a reading (or a distributed bill) has been stored, online or offline;
     * OK closes the screen it was entered on.
     */
    public static void showReadingDialog(String message, final Activity activity) {
        showFinishingDialog(message, activity);
    }

    private static void showFinishingDialog(String message, final Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Shown once the profile has been saved and the user marked as logged in: OK opens the main
     * screen in place of the given one.
     */
    public static void showDialog(String message, final Activity activity) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        builder.create().show();
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks to turn on location when no fix is available; the positive button opens the
     * location settings.
     */
    public static void showGPSDisabledAlertToUser(final Context context) {
        if (!canShow(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert!");
        builder.setMessage("Unable to get your location. GPS may be disabled in your device. Please enable it and retry.");
        builder.setCancelable(false);
        builder.setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Shows and returns a non-cancelable wait dialog; the caller dismisses it when its request
     * ends.
     */
    public static ProgressDialog progressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * A bill that cannot be printed: OK leaves the print screen for the search it came from,
     * DuplicateBill for the "duplicate" flow of the given intent, the bill search otherwise,
     * closing the screens above it.
     */
    public static void redirectToSearch(String message, final Activity activity, final Intent intent) {
        if (!canShow(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert!");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String flow = intent == null ? null : intent.getStringExtra("flow");
                Intent search;
                if ("duplicate".equalsIgnoreCase(flow)) {
                    search = new Intent(activity, DuplicateBill.class);
                } else {
                    search = new Intent(activity, GSearchActivity.class);
                }
                search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(search);
                activity.finish();
            }
        });
        builder.create().show();
    }

    /**
     * The server's answer ends the billing of this consumer: OK returns to the bill search,
     * closing the screens above it.
     */
    public static void redirectToGSearch(String message, final Activity activity) {
        redirectToSearch(message, activity, null);
    }

    /**
     * Grows a list row from its centre as it is bound.
     */
    public static void setScaleAnimation(View view) {
        ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(SCALE_DURATION);
        view.startAnimation(anim);
    }
}
