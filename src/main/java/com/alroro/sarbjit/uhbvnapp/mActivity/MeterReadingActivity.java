/*
 * Screen for recording one consumer's meter reading. init() fills the form and a shared
 * ReadingModel from two intent extras. The listeners in bindListener() then keep that model in
 * step with each radio group and text field. The submit button runs validate() and then
 * postMeterReading(), which adds a GPS fix and a timestamp and either posts the data over HTTP or
 * stores it as JSON through DatabaseHandler. A failed or unreadable HTTP response also falls back
 * to local storage. The meter status held in readingModel decides throughout which checks apply
 * and which controls are locked, and init() must run before bindListener() because the listeners
 * read both models.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mLocation.GPSTracker;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form views and two models. consumerModel is only ever read, through getters, to
 * prefill the form and compare against entered values. readingModel is the record that init(),
 * every listener and postMeterReading() write into, and the one that is finally sent or stored.
 */
public class MeterReadingActivity extends AppCompatActivity {

    /**
     * Only locationCode, meter number, KWH, KVAH and MDI feed the submitted record; account,
     * contract, name and address receive values for display in init().
     */
    EditText validate_txtAccountNumber, validate_txtContractNumber, consumername_edtVw, fathername_edtVw, address_edtVw, locationCode_edtVw, meter_no_edtVw, meter_readingKWH_edtVw, meter_readingKVAH_edtVw, meter_mdi_edtVw;
    Spinner bill_detail_txtPremisesCode;
    RadioGroup meterTypeRadioGrp;
    RadioButton mech_radio, electroMech_radio, electrical_radio;
    /**
     * One-based index of the chosen premises type, kept as a string; empty until the spinner
     * reports a selection, and copied into readingModel again at submit.
     */
    String premises_code = "";
    /**
     * Created and started in init(), reused by postMeterReading(), and stopped in onDestroy().
     */
    GPSTracker gpsTracker;
    LinearLayout download_layout, standard_layout, optical_layout;
    RadioGroup download_radioGrp, standard_radioGrp, optical_radio_grp;
    RadioGroup glass_radio_grp, seal_radio_grp, height_radio_grp,
            byepass_radio_grp, service_radio_grp, shunted_radio_grp;
    /**
     * Local database used by both offline save paths and by the online success branch.
     */
    DatabaseHandler handler;
    ReadingModel readingModel;
    TextView validate_btnSubmit;
    ReadingConsumerModel consumerModel;
    TextView meterStatus,meter_manuf;

    RadioGroup meter_location_radio_grp, phaseGrp;
    /**
     * excessReading is set once the user acknowledges the above-average warning, so later submits
     * skip that check. meterNoBoolean records that a changed meter number was confirmed, which
     * suppresses meterChangeDialog() until the user answers No.
     */
    boolean excessReading = false, meterNoBoolean = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() runs before the listeners are bound, so its many setChecked calls do not reach
        // any listener; that is why it writes each matching value into readingModel itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_reading);
        init();
        showPremisesCode();
        bindListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it;
        // LocaleHelper.getLanguage later chooses the language of the offline save message.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void showPremisesCode() {
        // The server receives the position plus one, so this order is part of the data: House is
        // sent as "1" and Others as "14". Reordering or inserting entries changes the code sent
        // for existing types.
        final String[] premisesCode = {"House", "Shop", "Showroom", "Factory", "Bank", "Govt Office", "Private Office", "Hospital/Nursing Home", "Petrol Pump", "Hotel", "Guest House", "Restaurant", "Marriage Hall", "Others"};
        premises_code = "";
        bill_detail_txtPremisesCode.setAdapter(new ArrayAdapter(this, R.layout.custom_adapter, R.id.spin_txtVw, premisesCode));
        bill_detail_txtPremisesCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to "1". The value goes into readingModel at once and again in
                // postMeterReading().
                premises_code = "" + (position + 1);
                readingModel.setPremisesStatus(premises_code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void bindListener() {
        // Compares a newly typed meter number with the stored one when the field loses focus.
        meter_no_edtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when focus leaves with non-blank text; blank input leaves
                // readingModel's meter number as it was.
                if (!hasFocus && !meter_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                    String meterno = meter_no_edtVw.getText().toString().trim();
                    // Prompts only when the stored number is non-empty, differs after trimming and
                    // ignoring case, and no change has been confirmed yet. For example, a stored
                    // "AB12" and a typed "ab12" count as the same meter and are recorded without a
                    // prompt.
                    if (!consumerModel.getMeterNo().trim().equalsIgnoreCase(meterno) && !consumerModel.getMeterNo().equalsIgnoreCase("") && !meterNoBoolean) {
                        meterChangeDialog();
                    } else {
                        readingModel.setMeterNo(meterno);
                    }
                }
            }
        });

        // Checks the KWH reading against the previous reading when the field loses focus.
        meter_readingKWH_edtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    // Skipped when the consumer's InputID is "0" or the field is empty, so no
                    // comparison with the previous reading happens in those cases.
                    if (!consumerModel.getInputID().equalsIgnoreCase("0") && !meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("")) {
                        // Under status MC the previous reading is not compared, so a lower value
                        // is stored as typed.
                        if (readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                            readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                        } else {
                            if (!consumerModel.getPreviousReadingKWH().equalsIgnoreCase("")) {
                                // A value below the previous reading is stored only after
                                // confirmation. With a previous reading of 1200, typing 1150 opens
                                // meterReadingCorrect(), while typing 1250 is stored at once. An
                                // empty previous reading skips the comparison.
                                if (Float.parseFloat(meter_readingKWH_edtVw.getText().toString()) < Float.parseFloat(consumerModel.getPreviousReadingKWH())) {
                                    meterReadingCorrect();
                                } else {
                                    readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                                }
                            } else {
                                readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                            }
                        }
                    }
                }
            }
        });

        // Maps the three type buttons to the codes "6", "7" and "8" and shows or hides the option
        // rows that depend on the type.
        meterTypeRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Under any of these seven statuses the listener ignores changes, and the model
                // keeps what init() set. The same guard appears in most of the option listeners
                // below.
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {


                    // Code "6" is one of the three codes validate() accepts. It hides the
                    // download, standard and probe rows, so validate() skips their questions.
                    if (R.id.mech_radio == checkedId) {
                        readingModel.setMeterType("6");
                        readingModel.setReadingKVAH("0");
                        meter_readingKVAH_edtVw.setText("");
                        meter_mdi_edtVw.setText("");
                        // clearCheck() fires the download listener with id -1, which blanks
                        // isDownload and meterStandard. The explicit "2", "2" and "" set
                        // afterwards must come after it, or they would be overwritten.
                        download_radioGrp.clearCheck();
                        download_layout.setVisibility(View.GONE);
                        standard_layout.setVisibility(View.GONE);
                        optical_layout.setVisibility(View.GONE);
                        readingModel.setIsDownload("2");
                        readingModel.setIsCableInstalled("2");
                        readingModel.setMeterStandard("");
                    } else if (R.id.electroMech_radio == checkedId) {
                        // Same as the branch above but with code "7"; clearCheck() again comes
                        // before the explicit values for the same reason.
                        readingModel.setMeterType("7");
                        readingModel.setReadingKVAH("0");
                        meter_readingKVAH_edtVw.setText("");
                        meter_mdi_edtVw.setText("");
                        download_radioGrp.clearCheck();
                        readingModel.setIsDownload("2");
                        readingModel.setIsCableInstalled("2");
                        readingModel.setMeterStandard("");
                        download_layout.setVisibility(View.GONE);
                        standard_layout.setVisibility(View.GONE);
                        optical_layout.setVisibility(View.GONE);
                    } else if (R.id.electrical_radio == checkedId) {
                        readingModel.setMeterType("8");
                        download_layout.setVisibility(View.VISIBLE);
                        standard_layout.setVisibility(View.VISIBLE);
                        optical_layout.setVisibility(View.VISIBLE);
                        download_radioGrp.clearCheck();
                        meter_readingKVAH_edtVw.setText("");
                    }
                }
            }
        });

        // Drives the visibility of the standard and probe rows from the download answer.
        download_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    // Yes reopens the standard and probe rows and blanks IsCableInstalled, so the
                    // probe question must be answered again before validate() passes.
                    if (R.id.down_yes_radio == checkedId) {
                        readingModel.setIsDownload("1");
                        standard_layout.setVisibility(View.VISIBLE);
                        optical_layout.setVisibility(View.VISIBLE);
                        readingModel.setIsCableInstalled("");
                    } else if (R.id.down_no_radio == checkedId) {
                        standard_radioGrp.clearCheck();
                        optical_radio_grp.clearCheck();
                        readingModel.setIsDownload("0");
                        readingModel.setMeterStandard("");
                        readingModel.setIsCableInstalled("2");
                        standard_layout.setVisibility(View.GONE);
                        optical_layout.setVisibility(View.GONE);
                    } else {
                        readingModel.setIsDownload("");
                        readingModel.setMeterStandard("");
                    }
                }
            }
        });

        // Records the meter standard while the standard row is in use.
        standard_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    // Stores "dlms" or "nondlms", the same strings init() compares against
                    // consumerModel. A cleared group gives an empty value, which validate()
                    // rejects while the row is visible.
                    if (R.id.dlms_radio == checkedId) {
                        readingModel.setMeterStandard("dlms");
                    } else if (R.id.nondlms_radio == checkedId) {
                        readingModel.setMeterStandard("nondlms");
                    } else {
                        readingModel.setMeterStandard("");
                    }
                }
            }
        });

        // Records whether the probe is available: "1" for yes, "0" for no.
        optical_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    if (R.id.optical_yes_radio == checkedId) {
                        readingModel.setIsCableInstalled("1");
                    } else if (R.id.optical_no_radio == checkedId) {
                        readingModel.setIsCableInstalled("0");
                    } else {
                        // A cleared group gives "2", not "". Clearing from the download No branch
                        // therefore leaves no pending probe answer for validate().
                        readingModel.setIsCableInstalled("2");
                    }
                }
            }
        });
        // Not guarded by meter status. It stores "1", "0", or "" when cleared, and validate() does
        // not require a choice here.
        shunted_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.shunted_yes_radio == checkedId) {
                    readingModel.setMeterShunt("1");
                } else if (R.id.shunted_no_radio == checkedId) {
                    readingModel.setMeterShunt("0");
                } else {
                    readingModel.setMeterShunt("");
                }
            }
        });
        // Same pattern as the shunt listener, with no status guard and no validate() requirement.
        service_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.service_yes_radio == checkedId) {
                    readingModel.setCableCut("1");
                } else if (R.id.service_no_radio == checkedId) {
                    readingModel.setCableCut("0");
                } else {
                    readingModel.setCableCut("");
                }
            }
        });
        // Same pattern again: "1", "0", or "" when the group is cleared.
        byepass_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.byepass_yes_radio == checkedId) {
                    readingModel.setMeterByePass("1");
                } else if (R.id.byepass_no_radio == checkedId) {
                    readingModel.setMeterByePass("0");
                } else {
                    readingModel.setMeterByePass("");
                }
            }
        });
        // Guarded by status, yet validate() requires a non-empty glass code for every status.
        // Under the guarded statuses the value must therefore come from init()'s prefill.
        glass_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    if (R.id.glass_yes_radio == checkedId) {
                        readingModel.setGlassCode("1");
                    } else if (R.id.glass_no_radio == checkedId) {
                        readingModel.setGlassCode("0");
                    } else {
                        readingModel.setGlassCode("");
                    }
                }
            }
        });
        // Same guard and same validate() rule as the glass listener, applied to the seal answer.
        seal_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    if (R.id.seal_yes_radio == checkedId) {
                        readingModel.setIsSealBroken("1");
                    } else if (R.id.seal_no_radio == checkedId) {
                        readingModel.setIsSealBroken("0");
                    } else {
                        readingModel.setIsSealBroken("");
                    }
                }
            }
        });
        // Same guard and validate() rule as the glass listener, applied to the height answer.
        height_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    if (R.id.height_yes_radio == checkedId) {
                        readingModel.setIsMeteratHeight("1");
                    } else if (R.id.height_no_radio == checkedId) {
                        readingModel.setIsMeteratHeight("0");
                    } else {
                        readingModel.setIsMeteratHeight("");
                    }
                }
            }
        });
        // Not status-guarded. Under MNF, init() stores "2" and disables these buttons, and
        // validate() waives the location check for that status.
        meter_location_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.outside_radio == checkedId) {
                    readingModel.setIsMeterOutside("1");
                } else if (R.id.inside_radio == checkedId) {
                    readingModel.setIsMeterOutside("0");
                } else {
                    readingModel.setIsMeterOutside("");
                }
            }
        });
        // Phase controls the KVAH field. A hidden field sends "0", while a visible one must be
        // filled and not below KWH.
        phaseGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT") && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("ANT") && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                    if (R.id.single_radio == checkedId) {
                        // Single phase drops KVAH. postMeterReading() and validate() both go by
                        // the field's visibility, not by this phase string.
                        readingModel.setPhase("1P");
                        meter_readingKVAH_edtVw.setVisibility(View.GONE);
                        readingModel.setReadingKVAH("0");
                    } else if (R.id.three_radio == checkedId) {
                        readingModel.setPhase("3P");
                        meter_readingKVAH_edtVw.setVisibility(View.VISIBLE);
                    } else {
                        readingModel.setPhase("");
                        meter_readingKVAH_edtVw.setVisibility(View.GONE);
                        readingModel.setReadingKVAH("0");
                    }
                }
            }
        });

        // Validates the form, then either asks the user to re-check an unusually large consumption
        // or submits.
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // When the consumer's stored meter number is "NA", the above-average check is
                    // skipped and the reading is posted directly.
                    if (!consumerModel.getMeterNo().equalsIgnoreCase("NA")) {
                        // Applies only under status OK, with a non-"0" InputID, no earlier
                        // acknowledgement, and non-empty previous and average values. With
                        // previous 1200, average 150 and typed 1400, the difference 200 exceeds
                        // 150, so the confirmation opens instead of posting; after Ok the next tap
                        // posts.
                        if (readingModel.getMeterStatus().equalsIgnoreCase("OK") && !consumerModel.getInputID().equalsIgnoreCase("0") && !excessReading && !consumerModel.getPreviousReadingKWH().equalsIgnoreCase("") && !consumerModel.getAvgUnit().equalsIgnoreCase("") && (Float.parseFloat(meter_readingKWH_edtVw.getText().toString()) - Float.parseFloat(consumerModel.getPreviousReadingKWH())) > (Float.parseFloat(consumerModel.getAvgUnit()))) {
                            showReadingConformation();
                        } else {
                            postMeterReading();
                        }

                    } else {
                        postMeterReading();
                    }
                }
            }
        });

    }

    /**
     * Non-cancelable warning with a single button. The button returns focus to the KWH field so
     * the value can be corrected.
     */
    private void showReadingConformation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setMessage("Please re-check you Current Reading(KWH).");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // From here on the above-average check is skipped for the rest of this activity
                // instance, so pressing submit again posts whatever value is in the field.
                excessReading = true;
                meter_readingKWH_edtVw.requestFocus();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Asks the user to confirm a KWH value lower than the previous reading.
     */
    private void meterReadingCorrect() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setMessage("Please confirm the Current Reading you Entered " + meter_readingKWH_edtVw.getText().toString().trim() + " is Correct?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Yes stores the lower value in readingModel.
                readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                meter_readingKWH_edtVw.clearFocus();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // No leaves readingModel unchanged and returns focus to the field.
                // postMeterReading() still reads the field text at submit, so what goes out is
                // whatever the field holds then.
                dialogInterface.dismiss();
                meter_readingKWH_edtVw.setError("Please Enter Correct Current Reading.");
                meter_readingKWH_edtVw.requestFocus();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    private void roundOffMeter() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setMessage("Please confirm whether Meter has completed its Round?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                readingModel.setMeterStatus("RC");
                readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                meter_readingKWH_edtVw.clearFocus();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                meter_readingKWH_edtVw.clearFocus();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Shows the stored and typed meter numbers side by side and asks the user to confirm the new
     * one.
     */
    private void meterChangeDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setMessage("Previous Meter No : " + consumerModel.getMeterNo() + "\nCurrent Meter no : " + meter_no_edtVw.getText().toString() + "\nPlease confirm that Meter No you entered is Correct?");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Yes keeps the typed number and sets meterNoBoolean, so neither the focus
                // listener nor postMeterReading() asks again.
                readingModel.setMeterNo(meter_no_edtVw.getText().toString());
                meterStatus.setText(readingModel.getMeterStatus());
                meterNoBoolean = true;
                meter_no_edtVw.clearFocus();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // No restores the stored number in both the field and the model and clears the
                // confirmation flag, so any later different entry prompts again.
                meter_no_edtVw.setText("");
                meterNoBoolean = false;
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                readingModel.setMeterNo(consumerModel.getMeterNo());
                meter_no_edtVw.requestFocus();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Collects location, timestamp and the remaining field values into readingModel, then chooses
     * the online or offline path.
     */
    private void postMeterReading() {
        // Creates and starts a tracker only if none exists; normally init() has already done so.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this);
            gpsTracker.startUsingGPS();
        }
        if (gpsTracker.canGetLocation()) {
            double lati, longi;
            lati = gpsTracker.getLatitude();
            longi = gpsTracker.getLongitude();
            // A coordinate of exactly 0.0 on either axis is treated as no fix, and the GPS alert
            // is shown instead of submitting.
            if (lati != 0.0 && longi != 0.0) {
                String meterno = meter_no_edtVw.getText().toString().trim();
                // The focus listener has not yet run while the meter number field still holds
                // focus, so its comparison is repeated here. When a prompt is needed nothing is
                // submitted, and the user must tap submit again after answering.
                if (meter_no_edtVw.hasFocus() && !meterNoBoolean && !consumerModel.getMeterNo().trim().equalsIgnoreCase(meterno) && !consumerModel.getMeterNo().equalsIgnoreCase("")) {
                    meterChangeDialog();

                } else {
                    readingModel.setMeterNo(meterno);
                    readingModel.setLocationCode(locationCode_edtVw.getText().toString().trim());
                    // Empty KWH and MDI become "0". KVAH is taken from its field only while the
                    // field is visible, otherwise it is "0".
                    if (meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("")) {
                        readingModel.setReadingKWH("0");
                    } else {
                        readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString());
                    }
                    if (meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE) {
                        readingModel.setReadingKVAH(meter_readingKVAH_edtVw.getText().toString());
                    } else {
                        readingModel.setReadingKVAH("0");
                    }
                    if (meter_mdi_edtVw.getText().toString().equalsIgnoreCase("")) {
                        readingModel.setMDI("0");
                    } else {
                        readingModel.setMDI(meter_mdi_edtVw.getText().toString());
                    }
                    // premises_code is copied again so the record carries the spinner's current
                    // value.
                    readingModel.setPremisesStatus(premises_code);
                    readingModel.setLat(String.valueOf(lati));
                    readingModel.setLng(String.valueOf(longi));
                    readingModel.setInputID(consumerModel.getInputID());
                    readingModel.setConsumerID(consumerModel.getConsumerID());
                    // MobileStamp is the device time at the moment of submit, formatted by
                    // DateUtils.
                    String todate = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                    readingModel.setMobileStamp(todate);
                    // Connectivity only decides the first attempt; an online attempt that fails at
                    // the transport or parsing stage still ends in saveOfflineData().
                    if (CheckInternetUtil.isConnected(this)) {
                        submitOnlineData(readingModel);
                    } else {
                        submitOfflineData(readingModel);
                    }
                }
            } else {
                DialogUtil.showGPSDisabledAlertToUser(this);
            }
        } else {
            DialogUtil.showGPSDisabledAlertToUser(this);
        }
    }

    /**
     * Builds the same fields as the online request, with Flag set to "Offline", and stores the
     * JSON text keyed by InputID and ConsumerID along with a date string from DateUtils.
     */
    private void submitOfflineData(final ReadingModel readingModel) {
        JSONObject readingJson;
        try {
            readingJson = new JSONObject();
            readingJson.put("Method", "16");
            readingJson.put("UserID", PreferenceUtil.getInstance(this).getUserId());
            readingJson.put("InputID", readingModel.getInputID());
            readingJson.put("ReadingKWH", readingModel.getReadingKWH());
            readingJson.put("ReadingKVAH", readingModel.getReadingKVAH());
            readingJson.put("MDI", readingModel.getMDI());
            readingJson.put("Lat", readingModel.getLat());
            readingJson.put("Lng", readingModel.getLng());
            readingJson.put("MeterStatus", readingModel.getMeterStatus());
            readingJson.put("PremisesStatus", readingModel.getPremisesStatus());
            readingJson.put("MeterNo", readingModel.getMeterNo());
            readingJson.put("Photo", readingModel.getPhoto());
            readingJson.put("LocationCode", readingModel.getLocationCode());
            readingJson.put("MeterType", readingModel.getMeterType());
            readingJson.put("IsMeterOutside", readingModel.getIsMeterOutside());//1-Oustide 0-Inside
            readingJson.put("IsMeteratHeight", readingModel.getIsMeteratHeight());//1-Height 0-lower
            readingJson.put("IsCableInstalled", readingModel.getIsCableInstalled());
            readingJson.put("MobileStamp", readingModel.getMobileStamp());
            readingJson.put("MeterMake", readingModel.getMeterMake());
            readingJson.put("GlassCode", readingModel.getGlassCode());
            readingJson.put("Phase", readingModel.getPhase());
            readingJson.put("isDownload", readingModel.getIsDownload());
            readingJson.put("meterStandard", readingModel.getMeterStandard());
            readingJson.put("isSealBroken", readingModel.getIsSealBroken());
            readingJson.put("ConsumerID", readingModel.getConsumerID());
            readingJson.put("IsReadingDownloaded", "0");
            readingJson.put("Flag", "Offline");
            readingJson.put("surveyData", "");
            readingJson.put("meterNoImage", readingModel.getMeterImage());

            // When the handler reports at least one consumer, updateReading() is called for this
            // InputID and ConsumerID pair before the insert check.
            if (handler.getAllConsumerCount() > 0) {
                handler.updateReading(readingModel.getInputID(), readingModel.getConsumerID());
            }
            // The insert happens only when getReadingUrlCheck() returns true; otherwise the user
            // sees "Reading Not Saved." and nothing is stored.
            boolean check = handler.getReadingUrlCheck(readingModel.getInputID(), readingModel.getConsumerID());
            if (check) {
                String todate = DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis());
                handler.insertReadingData(readingModel.getInputID(), readingModel.getConsumerID(), readingJson.toString(), todate);
                // The English locale gets an English confirmation; any other language gets a fixed
                // Hindi message.
                if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
                    DialogUtil.showReadingDialog("Reading Saved Successfully.", this);
                } else {
                    DialogUtil.showReadingDialog("सफलतापूर्वक सहेजी गई पढ़ना", this);
                }
            } else {
                DialogUtil.showDialogOK("Alert!", "Reading Not Saved.", this);
            }
        } catch (JSONException e) {
            // After a JSONException only the stack trace is printed: no dialog is shown and
            // nothing is stored.
            e.printStackTrace();
        }

    }

    /**
     * Posts the reading to the server asynchronously and reports the outcome from the response
     * body.
     */
    private void submitOnlineData(final ReadingModel readingModel) {
        // The progress dialog is non-cancelable and is dismissed first in both callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Same keys and values as the offline JSON except Flag, which is "Online"; Method is fixed
        // at "16".
        RequestParams params = new RequestParams();
        params.put("Method", "16");
        params.put("UserID", PreferenceUtil.getInstance(this).getUserId());
        params.put("InputID", readingModel.getInputID());
        params.put("ReadingKWH", readingModel.getReadingKWH());
        params.put("ReadingKVAH", readingModel.getReadingKVAH());
        params.put("MDI", readingModel.getMDI());
        params.put("Lat", readingModel.getLat());
        params.put("Lng", readingModel.getLng());
        params.put("MeterStatus", readingModel.getMeterStatus());
        params.put("PremisesStatus", readingModel.getPremisesStatus());
        params.put("MeterNo", readingModel.getMeterNo());
        params.put("Photo", readingModel.getPhoto());
        params.put("LocationCode", readingModel.getLocationCode());
        params.put("MeterType", readingModel.getMeterType());
        params.put("IsMeterOutside", readingModel.getIsMeterOutside());//1-Oustide 0-Inside
        params.put("IsMeteratHeight", readingModel.getIsMeteratHeight());//1-Height 0-lower
        params.put("IsCableInstalled", readingModel.getIsCableInstalled());
        params.put("MobileStamp", readingModel.getMobileStamp());
        params.put("MeterMake", readingModel.getMeterMake());
        params.put("GlassCode", readingModel.getGlassCode());
        params.put("Phase", readingModel.getPhase());
        params.put("isDownload", readingModel.getIsDownload());
        params.put("meterStandard", readingModel.getMeterStandard());
        params.put("isSealBroken", readingModel.getIsSealBroken());
        params.put("ConsumerID", readingModel.getConsumerID());
        params.put("IsReadingDownloaded", "0");
        params.put("Flag", "Online");
        params.put("surveyData", "");
        params.put("meterNoImage", readingModel.getMeterImage());

        // Posts form parameters through the shared client from Constants. The callbacks run later,
        // so this method returns right away.
        Constants.getClient().post(this, "https://readings.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                try {
                    // Expects a UTF-8 JSON body with a "Data" array. In each entry, Status "1"
                    // means success, and the Response text is shown in either case.
                    String input_data = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(input_data);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // The dialog helper is called once for each entry in the array.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        if (jObj.getString("Status").equalsIgnoreCase("1")) {
                            // Only on success is updateReading() applied locally. A Status other
                            // than "1" shows the server message and stores nothing locally.
                            if (handler.getAllConsumerCount() > 0) {
                                handler.updateReading(readingModel.getInputID(), readingModel.getConsumerID());
                            }
                            DialogUtil.showReadingDialog(jObj.getString("Response"), MeterReadingActivity.this);
                        } else {
                            DialogUtil.showDialogOK("Alert!", jObj.getString("Response"), MeterReadingActivity.this);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    // A body that cannot be decoded or parsed falls back to local storage, the
                    // same as a transport failure.
                    e.printStackTrace();
                    saveOfflineData(readingModel);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any request failure saves the reading offline and tells the user so.
                progressDialog.dismiss();
                saveOfflineData(readingModel);
            }
        });
    }

    /**
     * Same storage steps as submitOfflineData() but with a fixed connectivity message; it is
     * called only from the online callbacks.
     */
    private void saveOfflineData(final ReadingModel readingModel) {
        JSONObject readingJson;
        try {
            readingJson = new JSONObject();
            readingJson.put("Method", "16");
            readingJson.put("UserID", PreferenceUtil.getInstance(this).getUserId());
            readingJson.put("InputID", readingModel.getInputID());
            readingJson.put("ReadingKWH", readingModel.getReadingKWH());
            readingJson.put("ReadingKVAH", readingModel.getReadingKVAH());
            readingJson.put("MDI", readingModel.getMDI());
            readingJson.put("Lat", readingModel.getLat());
            readingJson.put("Lng", readingModel.getLng());
            readingJson.put("MeterStatus", readingModel.getMeterStatus());
            readingJson.put("PremisesStatus", readingModel.getPremisesStatus());
            readingJson.put("MeterNo", readingModel.getMeterNo());
            readingJson.put("Photo", readingModel.getPhoto());
            readingJson.put("LocationCode", readingModel.getLocationCode());
            readingJson.put("MeterType", readingModel.getMeterType());
            readingJson.put("IsMeterOutside", readingModel.getIsMeterOutside());//1-Oustide 0-Inside
            readingJson.put("IsMeteratHeight", readingModel.getIsMeteratHeight());//1-Height 0-lower
            readingJson.put("IsCableInstalled", readingModel.getIsCableInstalled());
            readingJson.put("MobileStamp", readingModel.getMobileStamp());
            readingJson.put("MeterMake", readingModel.getMeterMake());
            readingJson.put("GlassCode", readingModel.getGlassCode());
            readingJson.put("Phase", readingModel.getPhase());
            readingJson.put("isDownload", readingModel.getIsDownload());
            readingJson.put("meterStandard", readingModel.getMeterStandard());
            readingJson.put("isSealBroken", readingModel.getIsSealBroken());
            readingJson.put("ConsumerID", readingModel.getConsumerID());
            readingJson.put("IsReadingDownloaded", "0");
            readingJson.put("Flag", "Offline");
            readingJson.put("surveyData", "");
            readingJson.put("meterNoImage", readingModel.getMeterImage());

            if (handler.getAllConsumerCount() > 0) {
                handler.updateReading(readingModel.getInputID(), readingModel.getConsumerID());
            }
            boolean check = handler.getReadingUrlCheck(readingModel.getInputID(), readingModel.getConsumerID());
            if (check) {
                String todate = DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis());
                handler.insertReadingData(readingModel.getInputID(), readingModel.getConsumerID(), readingJson.toString(), todate);
                // The message is always in English here, whatever the locale.
                DialogUtil.showReadingDialog("Due to poor connectivity, Data saved in offline mode.", this);
            } else {
                DialogUtil.showDialogOK("Alert!", "Reading Not Saved.", this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false at the first unmet rule after showing a toast or field error, so the user
     * fixes one problem per tap.
     */
    private boolean validate() {
        // The captured image bytes are Base64-encoded into the photo string on each call, before
        // the checks, so the photo check further down sees them.
        if (readingModel.getImage() != null) {
            String s = Base64.encodeToString(readingModel.getImage(), Base64.DEFAULT);
            readingModel.setPhoto(s);
        }
        // Under these seven statuses the phase, type, option-row and meter-number checks are all
        // skipped.
        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("RNT") || readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                || readingModel.getMeterStatus().equalsIgnoreCase("ANT") || readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MF") || readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

        } else {
            if (readingModel.getPhase().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Meter Phase", this);
                return false;
            }
            // Only the codes "6", "7" and "8" set by the type buttons pass.
            if (readingModel.getMeterType().equalsIgnoreCase("6") || readingModel.getMeterType().equalsIgnoreCase("7") || readingModel.getMeterType().equalsIgnoreCase("8")) {
            } else {
                DialogUtil.showToast("Please select Meter Type", this);
                return false;
            }

            // Option rows are checked only while visible, so hiding a row is how the meter type
            // and download answers waive its question.
            if (download_layout.getVisibility() == View.VISIBLE && readingModel.getIsDownload().equalsIgnoreCase("")) {

                DialogUtil.showToast("Please select Meter Downloadable", this);
                return false;
            }
            if (standard_layout.getVisibility() == View.VISIBLE && readingModel.getMeterStandard().equalsIgnoreCase("")) {

                DialogUtil.showToast("Please select Meter Standard", this);
                return false;
            }
            if (optical_layout.getVisibility() == View.VISIBLE && readingModel.getIsCableInstalled().equalsIgnoreCase("")) {

                DialogUtil.showToast("Please select Optical Probe is Avaliable", this);
                return false;
            }
            // A meter number of "NA" is refused like an empty one.
            if (meter_no_edtVw.getText().toString().equalsIgnoreCase("") || meter_no_edtVw.getText().toString().equalsIgnoreCase("NA")) {
                meter_no_edtVw.setError("Please provide meter no.");
                meter_no_edtVw.requestFocus();
                return false;
            }
        }

        // MC is absent from this list, so under MC a KWH reading is still required even though the
        // earlier block was skipped.
        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("RNT") || readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                || readingModel.getMeterStatus().equalsIgnoreCase("ANT") || readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MF")) {
        } else {
            // The comparison is on text, so only "" and exactly "0" are refused here.
            if (meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("") || meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("0")) {
                meter_readingKWH_edtVw.setError("Please enter Current Reading KWH");
                meter_readingKWH_edtVw.requestFocus();
                return false;
            }

            if ((meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE)) {
                if (meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("")) {
                    meter_readingKVAH_edtVw.setError("Please enter Current Reading KVAH");
                    meter_readingKVAH_edtVw.requestFocus();
                    return false;
                } else if (!meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("")) {
                    // KVAH must be at least KWH: KWH 500 with KVAH 480 is refused, while KVAH 500
                    // or 520 passes.
                    if (Float.parseFloat(meter_readingKVAH_edtVw.getText().toString()) < Float.parseFloat(meter_readingKWH_edtVw.getText().toString())) {
                        meter_readingKVAH_edtVw.setError("Please enter KVAH greater than KWH");
                        meter_readingKVAH_edtVw.requestFocus();
                        return false;
                    }
                }
            }
        }
        // Glass, seal and height are required for every status; where init() locked the groups,
        // only its prefill can supply them.
        if (readingModel.getGlassCode().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Glass Code", this);
            return false;
        }
        if (readingModel.getIsSealBroken().equalsIgnoreCase("")) {

            DialogUtil.showToast("Please select Meter Seal Broken", this);
            return false;
        }

        // Location is waived only for MNF, where init() has already stored "2".
        if (!readingModel.getMeterStatus().equalsIgnoreCase("MNF") && readingModel.getIsMeterOutside().equalsIgnoreCase("")) {

            DialogUtil.showToast("Please select Meter Location", this);
            return false;
        }
        if (readingModel.getIsMeteratHeight().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter at Height", this);
            return false;
        }
        // Every status except PL needs a photo.
        if (readingModel.getMeterStatus().equalsIgnoreCase("PL")) {
        } else {
            if (readingModel.getPhoto().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please Capture Meter Reading Image", this);
                return false;
            }
        }

        // Status MDS is allowed only when the reading has not moved. Previous 1200 and current
        // 1200 passes, 1250 is refused, and an empty previous reading also passes.
        if (readingModel.getMeterStatus().equalsIgnoreCase("MDS")) {
            if (consumerModel.getPreviousReadingKWH().equalsIgnoreCase("") || Float.parseFloat(consumerModel.getPreviousReadingKWH()) == Float.parseFloat(meter_readingKWH_edtVw.getText().toString())) {

            } else {
                DialogUtil.showDialogOK("Alert!", "You Cannot Select Meter Status Dead Stop. Please Check it and retry", this);
                return false;

            }
        }

        return true;
    }

    /**
     * Binds the views, loads both models from the intent, prefills every control from
     * consumerModel, and finally locks controls according to the meter status.
     */
    private void init() {
        validate_txtAccountNumber = (EditText) findViewById(R.id.validate_txtAccountNumber);
        validate_txtContractNumber = (EditText) findViewById(R.id.validate_txtContractNumber);
        meterStatus = (TextView) findViewById(R.id.meterStatus);
        meter_manuf = (TextView) findViewById(R.id.meter_manuf);
        consumername_edtVw = (EditText) findViewById(R.id.consumername_edtVw);
        fathername_edtVw = (EditText) findViewById(R.id.fathername_edtVw);
        address_edtVw = (EditText) findViewById(R.id.address_edtVw);
        locationCode_edtVw = (EditText) findViewById(R.id.locationCode_edtVw);
        meter_no_edtVw = (EditText) findViewById(R.id.meter_no_edtVw);
        meter_readingKWH_edtVw = (EditText) findViewById(R.id.meter_readingKWH_edtVw);
        meter_readingKVAH_edtVw = (EditText) findViewById(R.id.meter_readingKVAH_edtVw);
        meter_mdi_edtVw = (EditText) findViewById(R.id.meter_mdi_edtVw);

        meterTypeRadioGrp = (RadioGroup) findViewById(R.id.meterTypeRadioGrp);
        mech_radio = (RadioButton) findViewById(R.id.mech_radio);
        electroMech_radio = (RadioButton) findViewById(R.id.electroMech_radio);
        electrical_radio = (RadioButton) findViewById(R.id.electrical_radio);
        bill_detail_txtPremisesCode = (Spinner) findViewById(R.id.bill_detail_txtPremisesCode);
        download_layout = (LinearLayout) findViewById(R.id.download_layout);
        standard_layout = (LinearLayout) findViewById(R.id.standard_layout);
        optical_layout = (LinearLayout) findViewById(R.id.optical_layout);
        download_radioGrp = (RadioGroup) findViewById(R.id.download_radioGrp);
        standard_radioGrp = (RadioGroup) findViewById(R.id.standard_radioGrp);
        optical_radio_grp = (RadioGroup) findViewById(R.id.optical_radio_grp);
        glass_radio_grp = (RadioGroup) findViewById(R.id.glass_radio_grp);
        seal_radio_grp = (RadioGroup) findViewById(R.id.seal_radio_grp);
        height_radio_grp = (RadioGroup) findViewById(R.id.height_radio_grp);
        meter_location_radio_grp = (RadioGroup) findViewById(R.id.meter_location_radio_grp);
        phaseGrp = (RadioGroup) findViewById(R.id.phaseGrp);
        shunted_radio_grp = (RadioGroup) findViewById(R.id.shunted_radio_grp);
        service_radio_grp = (RadioGroup) findViewById(R.id.service_radio_grp);
        byepass_radio_grp = (RadioGroup) findViewById(R.id.byepass_radio_grp);
        validate_btnSubmit = (TextView) findViewById(R.id.validate_btnSubmit);
        excessReading = false;
        // Both extras are required. readingModel already carries the meter status and make, which
        // the rest of this method and the listeners rely on.
        consumerModel = (ReadingConsumerModel) getIntent().getSerializableExtra("consumerModel");
        readingModel = (ReadingModel) getIntent().getSerializableExtra("surveyData");

        // Starting the tracker here lets postMeterReading() reuse it instead of creating one at
        // submit.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this);
            gpsTracker.startUsingGPS();
        }
        // Opened here so both offline paths and the online success branch share it.
        handler = new DatabaseHandler(this);

        locationCode_edtVw.setText(consumerModel.getLocationCode());
        validate_txtAccountNumber.setText(consumerModel.getAccountNo());
        consumername_edtVw.setText(consumerModel.getConsumerName());
        address_edtVw.setText(consumerModel.getAddress());
        meter_manuf.setText(readingModel.getMeterMake());
        meterStatus.setText(readingModel.getMeterStatus());
        validate_txtContractNumber.setText(consumerModel.getContractNo());
        // KVAH visibility depends on an exact "3P" match, while the phase buttons below use
        // contains("3").
        if (consumerModel.getMeterPhase().equalsIgnoreCase("3P")) {
            meter_readingKVAH_edtVw.setVisibility(View.VISIBLE);
        } else {
            meter_readingKVAH_edtVw.setVisibility(View.GONE);
            readingModel.setReadingKVAH("0");
        }

        // Each block below checks a button and also writes the matching value into readingModel,
        // because no listener is bound yet to do it.
        if (consumerModel.getMeterType() != null) {
            if (consumerModel.getMeterType().equalsIgnoreCase("6")) {
                mech_radio.setChecked(true);
                // Mirrors the type listener for code "6": rows hidden, download and cable "2",
                // standard empty.
                download_layout.setVisibility(View.GONE);
                standard_layout.setVisibility(View.GONE);
                optical_layout.setVisibility(View.GONE);
                readingModel.setIsDownload("2");
                readingModel.setIsCableInstalled("2");
                readingModel.setMeterStandard("");
                readingModel.setMeterType("6");

            } else if (consumerModel.getMeterType().equalsIgnoreCase("7")) {
                electroMech_radio.setChecked(true);
                download_layout.setVisibility(View.GONE);
                standard_layout.setVisibility(View.GONE);
                optical_layout.setVisibility(View.GONE);
                readingModel.setIsDownload("2");
                readingModel.setIsCableInstalled("2");
                readingModel.setMeterStandard("");
                readingModel.setMeterType("7");
            } else if (consumerModel.getMeterType().equalsIgnoreCase("8")) {
                // Type "8" keeps the option rows visible and then prefills each answer from
                // consumerModel.
                electrical_radio.setChecked(true);
                download_layout.setVisibility(View.VISIBLE);
                standard_layout.setVisibility(View.VISIBLE);
                optical_layout.setVisibility(View.VISIBLE);
                readingModel.setMeterType("8");


                // Each known value checks its button and copies the value; an unknown value clears
                // the group and leaves "", which validate() demands while the row is visible.
                if (consumerModel.getIsDownload().equalsIgnoreCase("1")) {
                    ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(false);
                    readingModel.setIsDownload("1");
                } else if (consumerModel.getIsDownload().equalsIgnoreCase("0")) {
                    ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(true);
                    readingModel.setIsDownload("0");
                    // A stored No hides the standard and probe rows, as the download listener
                    // would.
                    standard_layout.setVisibility(View.GONE);
                    optical_layout.setVisibility(View.GONE);
                    readingModel.setMeterStandard("");
                } else {
                    download_radioGrp.clearCheck();
                    readingModel.setIsDownload("");
                }

                // Prefills the standard answer from consumerModel using the same "dlms" and
                // "nondlms" strings the listener stores.
                if (consumerModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(false);
                    readingModel.setMeterStandard("dlms");
                } else if (consumerModel.getMeterStandard().equalsIgnoreCase("nondlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(true);
                    readingModel.setMeterStandard("nondlms");
                } else {
                    standard_radioGrp.clearCheck();
                    readingModel.setMeterStandard("");
                }

                // Prefills the probe answer; an unknown value stores "" rather than the listener's
                // "2", so the question must be answered.
                if (consumerModel.getIsProbeInstalled().equalsIgnoreCase("1")) {
                    ((RadioButton) findViewById(R.id.optical_yes_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.optical_no_radio)).setChecked(false);
                    readingModel.setIsCableInstalled("1");
                } else if (consumerModel.getIsProbeInstalled().equalsIgnoreCase("0")) {
                    ((RadioButton) findViewById(R.id.optical_yes_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.optical_no_radio)).setChecked(true);
                    readingModel.setIsCableInstalled("0");
                } else {
                    optical_radio_grp.clearCheck();
                    readingModel.setIsCableInstalled("");
                }
            } else {
                // Any other type code, or none, leaves the type unselected with empty option
                // values, so validate() asks for a type.
                meterTypeRadioGrp.clearCheck();
                readingModel.setMeterType("");
                readingModel.setIsDownload("");
                readingModel.setIsCableInstalled("");
                readingModel.setMeterStandard("");
            }
        } else {
            meterTypeRadioGrp.clearCheck();
            readingModel.setMeterType("");
            readingModel.setIsDownload("");
            readingModel.setIsCableInstalled("");
            readingModel.setMeterStandard("");
        }


        // Glass, seal, height and location follow one pattern: "1" or "0" checks the matching
        // button and copies the value, and anything else or null clears the group and stores "".
        if (consumerModel.getGlassCode() != null) {
            if (consumerModel.getGlassCode().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.glass_yes_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.glass_no_radio)).setChecked(false);
                readingModel.setGlassCode("1");
            } else if (consumerModel.getGlassCode().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.glass_yes_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.glass_no_radio)).setChecked(true);
                readingModel.setGlassCode("0");
            } else {
                glass_radio_grp.clearCheck();
                readingModel.setGlassCode("");

            }
        } else {
            glass_radio_grp.clearCheck();
            readingModel.setGlassCode("");
        }

        if (consumerModel.getIsSealBroken() != null) {
            if (consumerModel.getIsSealBroken().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.seal_yes_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.seal_no_radio)).setChecked(false);
                readingModel.setIsSealBroken("1");
            } else if (consumerModel.getIsSealBroken().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.seal_yes_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.seal_no_radio)).setChecked(true);
                readingModel.setIsSealBroken("0");
            } else {
                seal_radio_grp.clearCheck();
                readingModel.setIsSealBroken("");
            }
        } else {
            seal_radio_grp.clearCheck();
            readingModel.setIsSealBroken("");
        }

        if (consumerModel.getIsMeteratHeight() != null) {
            if (consumerModel.getIsMeteratHeight().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.height_yes_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.height_no_radio)).setChecked(false);
                readingModel.setIsMeteratHeight("1");
            } else if (consumerModel.getIsMeteratHeight().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.height_yes_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.height_no_radio)).setChecked(true);
                readingModel.setIsMeteratHeight("0");
            } else {
                height_radio_grp.clearCheck();
                readingModel.setIsMeteratHeight("");
            }
        } else {
            height_radio_grp.clearCheck();
            readingModel.setIsMeteratHeight("");
        }

        if (consumerModel.getIsMeterOutside() != null) {
            if (consumerModel.getIsMeterOutside().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(false);
                readingModel.setIsMeterOutside("1");
            } else if (consumerModel.getIsMeterOutside().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);
                readingModel.setIsMeterOutside("0");
            } else {
                // Under PL an unknown location is forced to inside ("0") and the buttons are
                // disabled, so validate()'s location check passes.
                if (readingModel.getMeterStatus().equalsIgnoreCase("PL")) {

                    ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);
                    readingModel.setIsMeterOutside("0");
                    for (int i = 0; i < meter_location_radio_grp.getChildCount(); i++) {
                        meter_location_radio_grp.getChildAt(i).setEnabled(false);
                    }
                } else {
                    meter_location_radio_grp.clearCheck();
                    readingModel.setIsMeterOutside("");
                }
            }
        } else {
            meter_location_radio_grp.clearCheck();
            readingModel.setIsMeterOutside("");
        }

        if (consumerModel.getMeterPhase() != null) {
            // Uses contains, so a stored "1P" selects single phase and "3P" selects three phase; a
            // value containing neither clears the group.
            if (consumerModel.getMeterPhase().contains("1")) {
                ((RadioButton) findViewById(R.id.single_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.three_radio)).setChecked(false);
                readingModel.setPhase("1P");
            } else if (consumerModel.getMeterPhase().contains("3")) {
                ((RadioButton) findViewById(R.id.single_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.three_radio)).setChecked(true);
                readingModel.setPhase("3P");
            } else {
                phaseGrp.clearCheck();
                readingModel.setPhase("");
            }
        } else {
            phaseGrp.clearCheck();
            readingModel.setPhase("");
        }

        // Statuses without a usable meter: lock the reading fields and all options
        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                || readingModel.getMeterStatus().equalsIgnoreCase("MNF") || readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                || readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MF")) {
            // Readings are zeroed in both the fields and readingModel, so the submitted values are
            // "0" and validate() skips the KWH checks for these statuses.
            meter_readingKWH_edtVw.setEnabled(false);
            meter_readingKVAH_edtVw.setEnabled(false);
            meter_mdi_edtVw.setEnabled(false);
            // The make label switches to the consumer's stored make for these statuses.
            meter_manuf.setText(consumerModel.getMaterMake());
            meter_mdi_edtVw.setText("0");
            meter_readingKVAH_edtVw.setText("0");
            meter_readingKWH_edtVw.setText("0");
            readingModel.setReadingKWH("0");
            readingModel.setReadingKVAH("0");
            readingModel.setMDI("0");
            // For PL, MNF and MB the meter number is fixed to the stored one and the field is
            // disabled, so it cannot take focus and meterChangeDialog() is not reached.
            if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("MNF") || readingModel.getMeterStatus().equalsIgnoreCase("MB")) {
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                meter_no_edtVw.setEnabled(false);
                readingModel.setMeterNo(readingModel.getMeterNo());
            }
            // Disabling each option group's buttons stops user edits; the guarded listeners ignore
            // changes for these statuses anyway.
            for (int i = 0; i < phaseGrp.getChildCount(); i++) {
                phaseGrp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < meterTypeRadioGrp.getChildCount(); i++) {
                meterTypeRadioGrp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < download_radioGrp.getChildCount(); i++) {
                download_radioGrp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < standard_radioGrp.getChildCount(); i++) {
                standard_radioGrp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < optical_radio_grp.getChildCount(); i++) {
                optical_radio_grp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < glass_radio_grp.getChildCount(); i++) {
                glass_radio_grp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < seal_radio_grp.getChildCount(); i++) {
                seal_radio_grp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < height_radio_grp.getChildCount(); i++) {
                height_radio_grp.getChildAt(i).setEnabled(false);
            }

            for (int i = 0; i < byepass_radio_grp.getChildCount(); i++) {
                byepass_radio_grp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < service_radio_grp.getChildCount(); i++) {
                service_radio_grp.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < shunted_radio_grp.getChildCount(); i++) {
                shunted_radio_grp.getChildAt(i).setEnabled(false);
            }
        }
        // MNF additionally stores location "2" and disables the location buttons. This runs after
        // the location prefill, so it overrides any stored value.
        if(readingModel.getMeterStatus().equalsIgnoreCase("MNF")){
            readingModel.setIsMeterOutside("2");
            for (int i = 0; i < meter_location_radio_grp.getChildCount(); i++) {
                meter_location_radio_grp.getChildAt(i).setEnabled(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates started in init() or postMeterReading() before the activity is
        // torn down.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
