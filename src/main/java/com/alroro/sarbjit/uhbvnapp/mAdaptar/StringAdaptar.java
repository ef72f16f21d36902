/*
 * Shows pending meter readings as tappable text rows and, on tap, posts the matching stored JSON
 * record to a server endpoint as form fields. accountList supplies each row's label and
 * urlArrayList holds that row's record at the same index, and removeRow keeps the two aligned.
 * Each entry of the server's Data array decides whether the local database is updated, the stored
 * record deleted and the row dropped, and each entry's Response text is shown in a dialog. A
 * record without an MDI key opens a dialog that asks for MDI, saves it through handler.updateMDI
 * and resubmits through submitUpdated.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringAdaptar extends RecyclerView.Adapter<StringAdaptar.ViewHolder> {
  /**
   * Parallel lists: index i of accountList is the label and index i of urlArrayList is the JSON
   * text of the same reading, so any removal must hit both at the same index.
   */
  private ArrayList<String> accountList, urlArrayList;
  private DatabaseHandler handler;
  /**
   * Record parsed on the most recent tap; it is replaced on every tap and is the object handed to
   * showMdiDialog when MDI is missing.
   */
  private JSONObject jsonObject;
  Context context;

  public StringAdaptar(Context context, ArrayList<String> accountList, ArrayList<String> urlArrayList, DatabaseHandler handler) {
    this.context = context;
    this.accountList = accountList;
    this.urlArrayList = urlArrayList;
    this.handler = handler;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_string, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.string.setText(accountList.get(position));
  }

  @Override
  public int getItemCount() {
    return accountList.size();
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    TextView string;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      string = itemView.findViewById(R.id.string);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // NO_POSITION (-1) is returned while the row is being removed or its layout is pending;
          // without this guard urlArrayList.get(-1) would throw.
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) {
            return;
          }
          // The record sent is the one at the same index as the tapped label.
          submitDataToServer(urlArrayList.get(position));
        }
      });
    }
  }

  /**
   * Offline, only a toast is shown and nothing changes; online, the record is parsed and sent
   * asynchronously, and any exception before the request falls to the catch below.
   */
  private void submitDataToServer(final String url) {
    if (CheckInternetUtil.isConnected(context)) {
      try {
        // The stored string is JSON, not a URL; text that fails to parse ends in the catch and an
        // alert.
        jsonObject = new JSONObject(url);
        RequestParams requestParams = new RequestParams();
        requestParams.put("Method", "16");
        // getString throws JSONException for any missing key, so the keys are checked in this
        // order and the first absent one stops the whole submission.
        requestParams.put("UserID", jsonObject.getString("UserID"));
        requestParams.put("InputID", jsonObject.getString("InputID"));
        requestParams.put("ConsumerID", jsonObject.getString("ConsumerID"));
        requestParams.put("ReadingKWH", jsonObject.getString("ReadingKWH"));
        requestParams.put("ReadingKVAH", jsonObject.getString("ReadingKVAH"));
        // When Constants.containsDigit rejects the stored MDI value, "0" is sent in its place; a
        // missing MDI key throws here instead and is handled in the catch.
        if (Constants.containsDigit(jsonObject.getString("MDI"))) {
          requestParams.put("MDI", jsonObject.getString("MDI"));
        }else {
          requestParams.put("MDI", "0");
        }
        requestParams.put("Lat", jsonObject.getString("Lat"));
        requestParams.put("Lng", jsonObject.getString("Lng"));
        requestParams.put("MeterStatus", jsonObject.getString("MeterStatus"));
        requestParams.put("PremisesStatus", jsonObject.getString("PremisesStatus"));
        requestParams.put("MeterNo", jsonObject.getString("MeterNo"));
        requestParams.put("Photo", jsonObject.getString("Photo"));
        requestParams.put("MeterType", jsonObject.getString("MeterType"));
        requestParams.put("MeterMake", jsonObject.getString("MeterMake"));
        requestParams.put("LocationCode", jsonObject.getString("LocationCode"));
        requestParams.put("IsMeterOutside", jsonObject.getString("IsMeterOutside"));
        requestParams.put("IsMeteratHeight", jsonObject.getString("IsMeteratHeight"));
        requestParams.put("IsCableInstalled", jsonObject.getString("IsCableInstalled"));
        requestParams.put("MobileStamp", jsonObject.getString("MobileStamp"));
        requestParams.put("GlassCode", jsonObject.getString("GlassCode"));
        requestParams.put("Phase", jsonObject.getString("Phase"));
        requestParams.put("isDownload", jsonObject.getString("isDownload"));
        requestParams.put("meterStandard", jsonObject.getString("meterStandard"));
        requestParams.put("isSealBroken", jsonObject.getString("isSealBroken"));
        requestParams.put("IsReadingDownloaded", jsonObject.getString("IsReadingDownloaded"));
        requestParams.put("Flag", jsonObject.getString("Flag"));

        // surveyData is optional: checking has() first sends an empty string instead of throwing.
        if (jsonObject.has("surveyData")) {
          requestParams.put("surveyData", jsonObject.getString("surveyData"));
        } else {
          requestParams.put("surveyData", "");
        }

        Constants.getClient().post(context, "https://meter-readings.example/mobilelistener.aspx", requestParams, new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
            try {
              String string = new String(responseBody, "UTF-8");
              JSONObject jsonObject = new JSONObject(string);
              JSONArray dataArray = jsonObject.getJSONArray("Data");
              // The record is parsed again from the captured url rather than read from the
              // jsonObject field, because a later tap may have replaced that field before this
              // response arrives.
              JSONObject object = new JSONObject(url);

              String InputID = object.getString("InputID");
              String ConsumerID = object.getString("ConsumerID");

              for (int i = 0; i < dataArray.length(); i++) {
                JSONObject result = dataArray.getJSONObject(i);
                // Status "1" marks the reading as accepted: the local reading is updated and its
                // stored record deleted only when getAllConsumerCount() is above zero, but the row
                // is removed from the list either way.
                if (result.getString("Status").equalsIgnoreCase("1")) {
                  if (handler.getAllConsumerCount() > 0) {
                    handler.updateReading(InputID, ConsumerID);
                    handler.deleteReadingUrl(InputID, ConsumerID);
                  }
                  removeRow(InputID, ConsumerID);
                } else if (result.getString("Response").contains("Reading already taken") || result.getString("Response").contains("Duplicate")) {
                  handler.deleteReadingUrl(InputID, ConsumerID);
                  removeRow(InputID, ConsumerID);
                }

                // One dialog is shown per Data entry, so an array of two results opens two
                // dialogs.
                ApiDialog(result.getString("Response"), context);
              }
            } catch (Exception e) {
              e.printStackTrace();
              DialogUtil.showDialogOK("Alert!", e.getMessage(), context);
            }
          }

          @Override
          public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
            // On failure nothing local changes and the row stays in the list.
            DialogUtil.showDialogOK("Alert!", "API not hit", context);
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        // org.json's getString reports a missing key as "No value for <key>", so only an absent
        // MDI leads to the input dialog; every other error is shown as an alert.
        if (e.getMessage().equalsIgnoreCase("No value for MDI")){
          showMdiDialog(jsonObject);
        }else {
          DialogUtil.showDialogOK("Alert!", e.getMessage(), context);
        }
      }
    } else {
      DialogUtil.showToast("No Internet Connection", context);
    }
  }

  /**
   * The dialog cannot be cancelled, so the only way out is the yes button with some MDI typed in.
   */
  private void showMdiDialog(JSONObject object) {
    final Dialog mdiDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    mdiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    mdiDialog.setContentView(R.layout.mdi_layout);
    TextView yesTxtVw = (TextView) mdiDialog.findViewById(R.id.yesTxtVw);
    final EditText mdi_edtVw = (EditText) mdiDialog.findViewById(R.id.mdi_edtVw);
    yesTxtVw.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Both tests reject only empty text; input made of spaces passes.
        if (mdi_edtVw.getText().toString().equalsIgnoreCase("") && mdi_edtVw.getText().length() == 0) {
          mdi_edtVw.setError("Please Enter MDI of Meter");
          mdi_edtVw.requestFocus();
        }else {
          mdiDialog.dismiss();
          try {
            // MDI is written into the same record object, saved with updateMDI, and then that
            // object is sent, so the stored copy and the request agree.
            object.put("MDI", mdi_edtVw.getText().toString());
            handler.updateMDI(object);
            submitUpdated(object);
          } catch (JSONException e) {
            // The dialog is already dismissed at this point, so a failure here leaves no message
            // and no request.
            e.printStackTrace();
          }
        }
      }
    });
    mdiDialog.setCancelable(false);
    mdiDialog.show();
  }

  /**
   * Sends the same fields as submitDataToServer from an already parsed record; when offline
   * nothing is sent and no message is shown.
   */
  private void submitUpdated(JSONObject objectSubmit) {
    try {
      if (CheckInternetUtil.isConnected(context)) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("Method", "16");
        requestParams.put("UserID", objectSubmit.getString("UserID"));
        requestParams.put("InputID", objectSubmit.getString("InputID"));
        requestParams.put("ConsumerID", objectSubmit.getString("ConsumerID"));
        requestParams.put("ReadingKWH", objectSubmit.getString("ReadingKWH"));
        requestParams.put("ReadingKVAH", objectSubmit.getString("ReadingKVAH"));
        // MDI is read from the jsonObject field rather than from objectSubmit, unlike every other
        // field here.
        if (Constants.containsDigit(jsonObject.getString("MDI"))) {
          requestParams.put("MDI", jsonObject.getString("MDI"));
        }else {
          requestParams.put("MDI", "0");
        }
        requestParams.put("Lat", objectSubmit.getString("Lat"));
        requestParams.put("Lng", objectSubmit.getString("Lng"));
        requestParams.put("MeterStatus", objectSubmit.getString("MeterStatus"));
        requestParams.put("PremisesStatus", objectSubmit.getString("PremisesStatus"));
        requestParams.put("MeterNo", objectSubmit.getString("MeterNo"));
        requestParams.put("Photo", objectSubmit.getString("Photo"));
        requestParams.put("MeterType", objectSubmit.getString("MeterType"));
        requestParams.put("MeterMake", objectSubmit.getString("MeterMake"));
        requestParams.put("LocationCode", objectSubmit.getString("LocationCode"));
        requestParams.put("IsMeterOutside", objectSubmit.getString("IsMeterOutside"));
        requestParams.put("IsMeteratHeight", objectSubmit.getString("IsMeteratHeight"));
        requestParams.put("IsCableInstalled", objectSubmit.getString("IsCableInstalled"));
        requestParams.put("MobileStamp", objectSubmit.getString("MobileStamp"));
        requestParams.put("GlassCode", objectSubmit.getString("GlassCode"));
        requestParams.put("Phase", objectSubmit.getString("Phase"));
        requestParams.put("isDownload", objectSubmit.getString("isDownload"));
        requestParams.put("meterStandard", objectSubmit.getString("meterStandard"));
        requestParams.put("isSealBroken", objectSubmit.getString("isSealBroken"));
        requestParams.put("IsReadingDownloaded", objectSubmit.getString("IsReadingDownloaded"));
        requestParams.put("Flag", objectSubmit.getString("Flag"));

        if (objectSubmit.has("surveyData")) {
          requestParams.put("surveyData", objectSubmit.getString("surveyData"));
        } else {
          requestParams.put("surveyData", "");
        }

        Constants.getClient().post(context, "https://meter-readings.example/mobilelistener.aspx", requestParams, new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
              final String string = new String(responseBody, "UTF-8");
              JSONObject jsonObject = new JSONObject(string);
              JSONArray dataArray = jsonObject.getJSONArray("Data");

              // The ids come from the record that was sent, so removeRow and the database calls
              // target that same reading.
              String InputID = objectSubmit.getString("InputID");
              String ConsumerID = objectSubmit.getString("ConsumerID");

              for (int i = 0; i < dataArray.length(); i++) {
                JSONObject result = dataArray.getJSONObject(i);
                // Same result handling as submitDataToServer: Status "1" updates and clears local
                // data, duplicate responses only clear it, others leave the row.
                if (result.getString("Status").equalsIgnoreCase("1")) {
                  if (handler.getAllConsumerCount() > 0) {
                    handler.updateReading(InputID, ConsumerID);
                    handler.deleteReadingUrl(InputID, ConsumerID);
                  }
                  removeRow(InputID, ConsumerID);
                } else if (result.getString("Response").contains("Reading already taken") || result.getString("Response").contains("Duplicate")) {
                  handler.deleteReadingUrl(InputID, ConsumerID);
                  removeRow(InputID, ConsumerID);
                }

                ApiDialog(result.getString("Response"), context);
              }
            } catch (Exception e) {
              e.printStackTrace();
              DialogUtil.showDialogOK("Alert!", e.getMessage(), context);
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            DialogUtil.showDialogOK("Alert!", "API not hit", context);
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
      DialogUtil.showDialogOK("Alert!", e.getMessage(), context);
    }
  }

  /**
   * The OK button also calls notifyDataSetChanged so the list is redrawn after any rows removed
   * while the dialog was open.
   */
  private void ApiDialog(String message, Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle("Alert!");
    builder.setMessage(message);
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        notifyDataSetChanged();
      }
    });
    builder.create().show();
  }

  /**
   * Scans the stored records in order and removes the first whose InputID and ConsumerID both
   * match, then stops, so a duplicated record loses only one row.
   */
  private void removeRow(String inputId, String consumerId) {
    for (int i = 0; i < urlArrayList.size(); i++) {
      try {
        // A record that fails to parse is skipped and the scan goes on to the next index.
        JSONObject row = new JSONObject(urlArrayList.get(i));
        if (inputId.equals(row.optString("InputID")) && consumerId.equals(row.optString("ConsumerID"))) {
          // Both lists shrink at the same index to stay parallel: with three rows and a match at
          // i=1, both lists drop to two and the old third row moves to index 1.
          accountList.remove(i);
          urlArrayList.remove(i);
          notifyDataSetChanged();
          return;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
