/*
 * Drives the home-screen menu grid. Each row shows a label and an image resource taken from the
 * same index of two parallel lists, and a tap opens a screen or starts a task. The action is
 * chosen by the user type stored in preferences together with the row's adapter position. User
 * types "4", "5" and "10" share one layout; "3" and "9" insert a meter-check screen partway
 * through it; "2" has a shorter menu; any other type always opens the dashboard. A DatabaseHandler
 * created with the adapter backs the offline checks and the deletions that come before a sync or a
 * download.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.BillActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.BinderActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.CheckImageActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.CheckMeterActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.ExceptionActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.MrReadActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.NavigateSearchActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingBillActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingConsumerActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingListActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingMeterBillActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingMeterReaderActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.QRCodeScanner;
import com.alroro.sarbjit.uhbvnapp.mActivity.SearchConsumerActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.SettingsActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.SummaryActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.TestActivity;
import com.alroro.sarbjit.uhbvnapp.mAsync.SyncData;
import com.alroro.sarbjit.uhbvnapp.mAttendance.DashBoard;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.DuplicateBill;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.GSearchActivity;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.mService.DownloadService;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import java.util.ArrayList;
import java.util.List;

public class MainScreenAdapter extends RecyclerView.Adapter<MainScreenAdapter.ViewHolder> {
    /**
     * Held as an Activity rather than a plain Context because the tap handlers call finish() and
     * runOnUiThread() on it and anchor dialogs to it.
     */
    private Activity context;
    /**
     * One label per row; its size alone sets getItemCount, so imageList must have at least as many
     * entries or binding throws IndexOutOfBoundsException.
     */
    private ArrayList<String> strings;
    /**
     * Drawable resource ids, parallel to strings: index i is the icon for label i.
     */
    private List<Integer> imageList;
    /**
     * Passed to the bill screen as the "IsNavigate" extra; each bill-tile branch sets it to false
     * just before building the intent.
     */
    private boolean isNavigate = false;
    /**
     * One handler per adapter, shared by every tap branch and by the private helpers below.
     */
    private DatabaseHandler handler;

    /**
     * The lists are kept as the references given, so if the caller changes them it must notify the
     * adapter for the grid to match.
     */
    public MainScreenAdapter(Activity context, ArrayList<String> strings, List<Integer> imageList) {
        this.context = context;
        this.strings = strings;
        this.imageList = imageList;
        // Built from the activity, so the adapter holds it for as long as it holds the activity.
        handler = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mainscreen, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The same position indexes both lists, which is what keeps each label paired with its
        // icon.
        holder.textView.setText(strings.get(position));
        final Integer imageId = imageList.get(position);
        holder.img.setImageResource(imageId);
        // Runs on every bind, so recycled rows that scroll back into view animate again.
        DialogUtil.setScaleAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        // Only the label list is counted; extra entries in imageList are ignored.
        return strings.size();
    }


    /**
     * The click listener is attached once, when the holder is created, not on each bind. It reads
     * the position at tap time, so a recycled holder still runs the action for the row it
     * currently shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView img;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.txt);
            img = view.findViewById(R.id.img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The menu items, and so the meaning of each position, depend on the user type
                    switch (PreferenceUtil.getInstance(context).getUserType()) {
                        case "4":
                        case "5":
                        case "10":
                            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the
                            // row is being laid out or removed; no case matches -1, so such a tap
                            // does nothing.
                            switch (getAdapterPosition()) {
                                case 0:
                                    // Reading is always allowed online. Offline it is allowed only
                                    // when the local consumer table has rows: offline with a count
                                    // of 0 shows the download prompt, while offline with 250 rows
                                    // opens the search just the same.
                                    if (CheckInternetUtil.isConnected(context)) {
                                        meterReadingActivity();
                                    } else {
                                        if (handler.getAllConsumerCount() > 0) {
                                            meterReadingActivity();
                                        } else {
                                            DialogUtil.showDialogOK("Alert!", "Please Download Consumer Data to Proceed Offline Reading", context);
                                        }
                                    }
                                    break;
                                case 1:
                                    context.startActivity(new Intent(context, GSearchActivity.class));
                                    break;
                                case 2:
                                    context.startActivity(new Intent(context, DuplicateBill.class));
                                    // finish() removes the main screen from the back stack, so
                                    // Back from the duplicate-bill screen does not return to this
                                    // menu.
                                    context.finish();
                                    break;
                                case 3:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        // Appends the stored user id to a fixed request address;
                                        // nothing is fetched until the user confirms in showAlert.
                                        String Url = "https://rms.vendor.example/mobilelistener.aspx?method=14&userid=" + PreferenceUtil.getInstance(context).getUserId();
                                        showAlert(Url);
                                    } else {
                                        // The offline message follows the app language: English
                                        // text for "en" in any case, and the other language's text
                                        // for every other setting.
                                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en"))
                                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                                        else
                                            DialogUtil.showDialogOK("चेतावनी!", "कोई इंटरनेट कनेक्शन नहीं", context);
                                    }
                                    break;
                                case 4:
                                    // Reset before use, so the bill screen always receives false
                                    // from this tile.
                                    isNavigate = false;
                                    // A stored QR setting of "1", in any case, sends the user to
                                    // the scanner first; any other value opens the bill screen
                                    // directly.
                                    if (PreferenceUtil.getInstance(context).getQrScan().equalsIgnoreCase("1"))
                                        context.startActivity(new Intent(context, QRCodeScanner.class));
                                    else
                                        context.startActivity(new Intent(context, BillActivity.class).putExtra("IsNavigate", isNavigate));
                                    break;

                                case 5:
                                    context.startActivity(new Intent(context, NavigateSearchActivity.class));
                                    break;
                                case 6:
                                    // The local pending list is checked before any screen opens,
                                    // so an empty list gives a message instead of an empty screen.
                                    getPendingBills();
                                    break;
                                case 7:
                                    // Unlike the reading tile, this screen has no offline fallback
                                    // and needs a live connection.
                                    if (CheckInternetUtil.isConnected(context)) {
                                        context.startActivity(new Intent(context, PendingBillActivity.class));
                                    } else {
                                        DialogUtil.showDialogOK("Alert!", "No Internet Connection.", context);
                                    }
                                    break;
                                case 8:
                                    context.startActivity(new Intent(context, SummaryActivity.class));
                                    break;

                                case 9:
                                    context.startActivity(new Intent(context, DashBoard.class));
                                    break;
                                case 10:
                                    context.startActivity(new Intent(context, CheckImageActivity.class));
                                    break;
                                case 11:
                                    context.startActivity(new Intent(context, MrReadActivity.class));
                                    break;
                                case 12:
                                    context.startActivity(new Intent(context, BinderActivity.class));
                                    break;
                                case 13:
                                    context.startActivity(new Intent(context, ExceptionActivity.class));
                                    break;
                                case 14:
                                    context.startActivity(new Intent(context, PendingListActivity.class));
                                    break;
                                case 15:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        // Deletion runs synchronously on this thread, so blank
                                        // meter rows are gone before the sync task starts.
                                        // Offline, neither the deletion nor the sync happens.
                                        handler.deleteMeterBlankData();
                                        // execute() puts SyncData on AsyncTask's default serial
                                        // executor, so it waits behind other tasks queued there.
                                        new SyncData(context).execute();
                                    } else
                                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                                    break;

                                case 16:
                                    Intent intent = new Intent(context, SettingsActivity.class);
                                    context.startActivity(intent);
                                    // As with the duplicate-bill tile, the menu finishes, so
                                    // leaving Settings does not return to this instance.
                                    context.finish();
                                    break;
                                case 17:
                                    context.startActivity(new Intent(context, TestActivity.class));
                                    break;
                            }
                            break;
                        // For these types, positions 0 to 10 match the first group, but position
                        // 11 opens the meter check. Every later item moves down by one: for
                        // example MrRead is 11 for type 4 but 12 here, and Settings is 16 there
                        // but 17 here.
                        case "3":
                        case "9":
                            switch (getAdapterPosition()) {
                                case 0:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        meterReadingActivity();
                                    } else {
                                        if (handler.getAllConsumerCount() > 0) {
                                            meterReadingActivity();
                                        } else {
                                            DialogUtil.showDialogOK("Alert!", "Please Download Consumer Data to Proceed Offline Reading", context);
                                        }
                                    }
                                    break;
                                case 1:
                                    context.startActivity(new Intent(context, GSearchActivity.class));
                                    break;
                                case 2:
                                    context.startActivity(new Intent(context, DuplicateBill.class));
                                    context.finish();
                                    break;
                                case 3:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        String Url = "https://rms.vendor.example/mobilelistener.aspx?method=14&userid=" + PreferenceUtil.getInstance(context).getUserId();
                                        showAlert(Url);
                                    } else {
                                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en"))
                                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                                        else
                                            DialogUtil.showDialogOK("चेतावनी!", "कोई इंटरनेट कनेक्शन नहीं", context);
                                    }
                                    break;
                                case 4:
                                    isNavigate = false;
                                    if (PreferenceUtil.getInstance(context).getQrScan().equalsIgnoreCase("1"))
                                        context.startActivity(new Intent(context, QRCodeScanner.class));
                                    else
                                        context.startActivity(new Intent(context, BillActivity.class).putExtra("IsNavigate", isNavigate));
                                    break;
                                case 5:
                                    context.startActivity(new Intent(context, NavigateSearchActivity.class));
                                    break;
                                case 6:
                                    getPendingBills();
                                    break;
                                case 7:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        context.startActivity(new Intent(context, PendingBillActivity.class));
                                    } else {
                                        DialogUtil.showDialogOK("Alert!", "No Internet Connection.", context);
                                    }
                                    break;
                                case 8:
                                    context.startActivity(new Intent(context, SummaryActivity.class));
                                    break;
                                case 9:
                                    context.startActivity(new Intent(context, DashBoard.class));
                                    break;
                                case 10:
                                    context.startActivity(new Intent(context, CheckImageActivity.class));
                                    break;
                                case 11:
                                    // This entry exists only for types "3" and "9"; it is the
                                    // reason their later positions differ from the first group.
                                    context.startActivity(new Intent(context, CheckMeterActivity.class));
                                    break;
                                case 12:
                                    context.startActivity(new Intent(context, MrReadActivity.class));
                                    break;
                                case 13:
                                    context.startActivity(new Intent(context, BinderActivity.class));
                                    break;
                                case 14:
                                    context.startActivity(new Intent(context, ExceptionActivity.class));
                                    break;
                                case 15:
                                    context.startActivity(new Intent(context, PendingListActivity.class));
                                    break;
                                case 16:
                                    // Same order as the first group's sync tile: clear blank meter
                                    // data, then start the sync, and only when connected.
                                    if (CheckInternetUtil.isConnected(context)) {
                                        handler.deleteMeterBlankData();
                                        new SyncData(context).execute();
                                    } else
                                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                                    break;
                                case 17:
                                    Intent intent = new Intent(context, SettingsActivity.class);
                                    context.startActivity(intent);
                                    context.finish();
                                    break;
                                case 18:
                                    context.startActivity(new Intent(context, TestActivity.class));
                                    break;
                            }
                            break;
                        // Type "2" shares positions 0 to 8 with the other groups. Position 9
                        // syncs, 10 opens Settings, 11 the pending meter-reader list and 12 the
                        // pending meter bills; any higher position does nothing.
                        case "2":
                            switch (getAdapterPosition()) {
                                case 0:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        meterReadingActivity();
                                    } else {
                                        if (handler.getAllConsumerCount() > 0) {
                                            meterReadingActivity();
                                        } else {
                                            DialogUtil.showDialogOK("Alert!", "Please Download Consumer Data to Proceed Offline Reading", context);
                                        }
                                    }
                                    break;
                                case 1:
                                    context.startActivity(new Intent(context, GSearchActivity.class));
                                    break;
                                case 2:
                                    context.startActivity(new Intent(context, DuplicateBill.class));
                                    context.finish();
                                    break;
                                case 3:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        String Url = "https://rms.vendor.example/mobilelistener.aspx?method=14&userid=" + PreferenceUtil.getInstance(context).getUserId();
                                        showAlert(Url);
                                    } else {
                                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en"))
                                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                                        else
                                            DialogUtil.showDialogOK("चेतावनी!", "कोई इंटरनेट कनेक्शन नहीं", context);
                                    }
                                    break;
                                case 4:
                                    isNavigate = false;
                                    if (PreferenceUtil.getInstance(context).getQrScan().equalsIgnoreCase("1"))
                                        context.startActivity(new Intent(context, QRCodeScanner.class));
                                    else
                                        context.startActivity(new Intent(context, BillActivity.class).putExtra("IsNavigate", isNavigate));
                                    break;

                                case 5:
                                    context.startActivity(new Intent(context, NavigateSearchActivity.class));
                                    break;
                                case 6:
                                    getPendingBills();
                                    break;
                                case 7:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        context.startActivity(new Intent(context, PendingBillActivity.class));
                                    } else {
                                        DialogUtil.showDialogOK("Alert!", "No Internet Connection.", context);
                                    }
                                    break;
                                case 8:
                                    context.startActivity(new Intent(context, SummaryActivity.class));
                                    break;
                                case 10:
                                    Intent intent = new Intent(context, SettingsActivity.class);
                                    context.startActivity(intent);
                                    context.finish();
                                    break;
                                case 11:
                                    // Intents here are named separately only because a switch
                                    // shares one scope, so each case's local needs its own name.
                                    Intent intentPending = new Intent(context, PendingMeterReaderActivity.class);
                                    context.startActivity(intentPending);
                                    break;
                                case 12:
                                    Intent intentPendingBill = new Intent(context, PendingMeterBillActivity.class);
                                    context.startActivity(intentPendingBill);
                                    break;
                                // Written after 12 but matched by value like any case, so tile 9
                                // still runs the sync.
                                case 9:
                                    if (CheckInternetUtil.isConnected(context)) {
                                        // Sync runs under the same connection rule as in the other
                                        // groups.
                                        handler.deleteMeterBlankData();
                                        new SyncData(context).execute();
                                    } else
                                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                                    break;
                            }
                            break;
                        // Any user type not listed above ignores the position, and every tile
                        // opens the dashboard.
                        default:
                            context.startActivity(new Intent(context, DashBoard.class));
                            break;
                    }
                }
            });

        }
    }

    /**
     * Both the online and the offline paths end here; the connection and consumer-count checks
     * live in the callers, so this helper checks nothing itself.
     */
    private void meterReadingActivity() {
        Intent intent = new Intent(context, SearchConsumerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Queries the pending-reading consumers synchronously on the calling thread, and uses the list
     * only to test for emptiness. A list of 3 opens the pending screen, while an empty list shows
     * a localized "no data" alert.
     */
    private void getPendingBills() {
        if (handler.getPendingReadingConsumer().size() != 0) {
            // The caller is a click handler already on the main thread, so Activity.runOnUiThread
            // runs the Runnable at once rather than posting it.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    context.startActivity(new Intent(context, PendingConsumerActivity.class));
                }
            });

        } else {
            // Picks the message language the same way as the offline alerts: English only when the
            // app language is "en".
            if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en"))
                DialogUtil.showDialogOK("Alert!", "No Data Found", context);
            else
                DialogUtil.showDialogOK("चेतावनी!", "कोई डेटा नहीं मिला", context);
        }
    }

    /**
     * Guards the consumer download behind a confirmation because accepting wipes local data. The
     * method returns as soon as the dialog is shown, and all the work happens in the button
     * callbacks.
     */
    private void showAlert(final String Url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning");
        builder.setMessage("Old data will be deleted.Do you really want to download data from Server?  ");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Read consumers are deleted on the main thread before the download task is
                // created, so the download always starts from a cleared table. Choosing NO leaves
                // the data untouched.
                handler.deleteReadConsumer();
                // THREAD_POOL_EXECUTOR lets this download run in parallel instead of queueing
                // behind tasks on AsyncTask's default serial executor, such as SyncData.
                new DownloadService.DownloadConumerData(context, Url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the dialog; nothing is deleted or downloaded.
                dialog.dismiss();
            }
        });
        // The dialog is anchored to the menu activity, so it closes along with that activity.
        builder.create().show();
    }
}
