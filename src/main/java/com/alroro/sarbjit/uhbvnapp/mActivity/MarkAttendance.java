/*
 * Loads the signed-in user's task list into a RecyclerView and, at the same time, sends an
 * attendance request for the same user, but only when a connection is present. Both requests build
 * their URL from the user id held by PreferenceUtil and use the shared context field. Task rows
 * whose Status is "1" become TaskModel items shown through TaskAdapter. Any other row only
 * supplies a Response message, which is shown when no task rows arrive. The attendance request
 * runs from a background AsyncTask, and its reply is reported only as a toast.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.TaskAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.TaskModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MarkAttendance extends AppCompatActivity {
    /**
     * List view filled by getDataServer once the task response has been parsed.
     */
    RecyclerView mrList;
    /**
     * Replaced with a fresh list on each successful task response.
     */
    ArrayList<TaskModel> taskModels;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_read);

        mrList = findViewById(R.id.mrList);
        taskModels = new ArrayList<>();
        context = this;

        mrList.setLayoutManager(new LinearLayoutManager(this));
        // Without a connection neither request is sent, so the list stays empty and only the alert
        // is shown.
        if (CheckInternetUtil.isConnected(this)) {
            getDataServer();
            (new MarkAttend()).execute();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }

    }


    private void getDataServer() {
        // Not cancelable, so the screen stays blocked until onSuccess or onFailure dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        String url = "https://meterapp.example/mobilelistener.aspx?method=27&userid=" + PreferenceUtil.getInstance(context).getUserId();


        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                String str = null;
                try {
                    str = new String(bytes, "UTF-8");
                    JSONObject obj_data = new JSONObject(str);

                    JSONArray jsonArray = obj_data.getJSONArray("Data");
                    // A new list per response keeps rows from an earlier load from being appended
                    // again.
                    taskModels = new ArrayList<>();

                    // Keeps the Response text of the last non-"1" row, for example Data
                    // [{"Status":"0","Response":"No task"}] gives no rows and the dialog shows "No
                    // task".
                    String msg = "";
                    for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                        JSONObject dt = jsonArray.getJSONObject(i2);
                        if (dt.getString("Status").equalsIgnoreCase("1")) {
                            TaskModel taskModel = new TaskModel();
                            taskModel.setTaskSession(dt.getString("TaskSession"));
                            taskModel.setTaskType(dt.getString("TaskType"));
                            taskModel.setTask(dt.getString("Task"));
                            taskModel.setAssignedWith(dt.getString("AssignedWith"));
                            taskModel.setToBeTaken(dt.getString("ToBeTaken"));
                            taskModel.setTaken(dt.getString("Taken"));
                            taskModels.add(taskModel);
                        } else {
                            msg = dt.getString("Response");
                        }
                    }

                    // The adapter is attached only when at least one row passed the Status check.
                    if (taskModels.size() > 0) {
                        TaskAdapter taskAdapter = new TaskAdapter(context, taskModels);
                        mrList.setAdapter(taskAdapter);
                    } else {
                        // The cast holds because context is this activity.
                        DialogUtil.showDialogOK(msg, (Activity) context);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Unable to load tasks. Please try again.", context);
                }
            }

            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable th) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to load tasks. Please try again.", context);
            }
        });
    }

    /**
     * Moves the attendance call off the main thread; it returns nothing, and the outcome is
     * handled in the response handler.
     */
    class MarkAttend extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            markAttendance();
            return null;
        }
    }

    private void markAttendance() {
        // Same user id as the task request, with a different method parameter.
        String url = "https://meterapp.example/mobilelistener.aspx?method=28&userid=" + PreferenceUtil.getInstance(context).getUserId();

        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String str = null;
                try {
                    str = new String(bytes, "UTF-8");
                    JSONObject obj_data = new JSONObject(str);

                    JSONArray jsonArray = obj_data.getJSONArray("Data");

                    // Only the first Data element is read; an empty array throws, and the
                    // exception is only printed.
                    JSONObject dt = jsonArray.getJSONObject(0);
                    // A toast appears only when Status is empty; every other Status gives the user
                    // no feedback.
                    if (dt.getString("Status").equalsIgnoreCase("")) {
                        DialogUtil.showToast(dt.getString("Response"), context);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            // Failures are ignored without a message.
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable th) {

            }
        });
    }
}
