/*
 * Records one consumer's meter survey and reading, either typed by hand with a photo or downloaded
 * from the meter over a USB serial cable. onCreate loads a ReadingConsumerModel and a ReadingModel
 * from the launching intent, shows and locks the survey radio groups, and keeps readingModel in
 * step with every user choice. Submit runs validate() and then goes down one of two paths. The
 * photo path ends in showDialogForManualReading, which submits with IsReadingDownloaded "0". The
 * cable path either opens a DLMS session (handshake, then TaskBackground walking the COSEM
 * objects) or runs one of two vendor serial routines. It then goes through takeMeterNumber,
 * showReadingData and showMdiDialog and submits with "1". Either path posts the same fields
 * online, or stores them as JSON in DatabaseHandler when offline or when the post fails.
 */
package com.alroro.sarbjit.uhbvnapp.mMriFlow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadException;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mLocation.GPSTracker;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;

import cz.msebera.android.httpclient.Header;

import gurux.common.GXCommon;
import gurux.common.IGXMediaListener;
import gurux.common.MediaStateEventArgs;
import gurux.common.PropertyChangedEventArgs;
import gurux.common.ReceiveEventArgs;
import gurux.common.ReceiveParameters;
import gurux.common.TraceEventArgs;
import gurux.dlms.GXDLMSConverter;
import gurux.dlms.GXDLMSException;
import gurux.dlms.GXReplyData;
import gurux.dlms.GXSimpleEntry;
import gurux.dlms.enums.Authentication;
import gurux.dlms.enums.DataType;
import gurux.dlms.enums.ErrorCode;
import gurux.dlms.enums.InterfaceType;
import gurux.dlms.enums.ObjectType;
import gurux.dlms.objects.GXDLMSCaptureObject;
import gurux.dlms.objects.GXDLMSDemandRegister;
import gurux.dlms.objects.GXDLMSObject;
import gurux.dlms.objects.GXDLMSObjectCollection;
import gurux.dlms.objects.GXDLMSProfileGeneric;
import gurux.dlms.objects.GXDLMSRegister;
import gurux.dlms.objects.IGXDLMSBase;
import gurux.dlms.secure.GXDLMSSecureClient;
import gurux.io.BaudRate;
import gurux.io.Parity;
import gurux.io.StopBits;
import gurux.serial.GXPort;
import gurux.serial.GXSerial;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailActivity extends AppCompatActivity implements IGXMediaListener {

    EditText consumername_edtVw, fathername_edtVw, address_edtVw, meter_no_edtVw, validate_txtAccountNumber,
            validate_txtContractNumber;
    TextView validate_btnSubmit, meterStatus, meter_manuf;
    RadioGroup service_radio_grp, byepass_radio_grp, shunted_radio_grp, meter_location_radio_grp, height_radio_grp,
            glass_radio_grp, seal_radio_grp, meterTypeRadioGrp, phaseGrp, download_radioGrp, standard_radioGrp;
    LinearLayout download_layout, standard_layout;
    Spinner bill_detail_txtPremisesCode;
    /**
     * Holds the premises choice as a one-based string written by the spinner listener; it is
     * copied into readingModel again just before a manual submission.
     */
    String premises_code = "";
    Context context;
    ReadingModel readingModel;
    ReadingConsumerModel consumerModel;
    GPSTracker gpsTracker;
    ProgressDialog progressDialog;
    DatabaseHandler handler;
    boolean excessReading = false;
    File photoUri;
    FileCompressor mCompressor;
    /**
     * Latch set once the user confirms a meter number that differs from consumerModel's; while
     * true, neither the focus listener nor validate() shows the confirmation dialog again.
     */
    boolean meterNoBoolean = false;
    RadioButton electrical_radio, electroMech_radio, mech_radio;

    //DLMS
    private GXSerial serial;
    /**
     * Milliseconds each serial receive() waits for a DLMS frame in readDLMSPacket before counting
     * the attempt as failed.
     */
    int WaitTime = 2000;
    /**
     * Human-readable log of every traced DLMS object, one line per traceLn; it is sent as
     * surveyData when the meter standard is dlms.
     */
    String allData = "";
    Dialog meterDialog;
    /**
     * Same traced text as allData but joined with spaces instead of newlines; doInBackground
     * splits it on the "|" that readValues writes before each object name.
     */
    String dataforserver = "";
    /**
     * Set true when the meter-number dialog opens and false once the MDI is entered, so it marks a
     * download flow that is still in progress.
     */
    private boolean firstResult = false;
    /**
     * DLMS client built per meter make in the cable dialog; readDLMSPacket and every read helper
     * depend on it, so it must exist before the serial handshake runs.
     */
    GXDLMSSecureClient secureClient;
    /**
     * Mirrors the load-survey checkbox. It decides whether readAllObjects also reads scalers and
     * profile tables, and whether onReceived waits for the full non-DLMS dump.
     */
    private boolean isLoadSurvey = false;
    /**
     * Raw reply text from the two non-DLMS serial routines, appended by onReceived; it is later
     * parsed for readings and sent as surveyData when the standard is not dlms.
     */
    String nonDlmsData = "";
    /**
     * Counter that lets readNonLandyis open the reading dialog only once, even though onReceived
     * calls it again for every chunk that arrives after the trigger text.
     */
    private int nonLGyr = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init() must run first: it reads both models from the intent, and showPremisesCode and
        // bindListener use readingModel and consumerModel inside their listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        init();
        context = this;
        mCompressor = new FileCompressor(this);
        if (savedInstanceState != null) {
            photoUri = (File) savedInstanceState.getSerializable("photoUri");
        }
        showPremisesCode();
        bindListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (photoUri != null)
            outState.putSerializable("photoUri", photoUri);
        super.onSaveInstanceState(outState);
    }

    //Binding Listener
    private void bindListener() {
        // Checks the meter number when the field loses focus. A non-empty value that differs from
        // consumerModel's non-empty meter number asks for confirmation, unless one was already
        // given; any other value is copied straight into readingModel.
        meter_no_edtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus && !meter_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                    String currentMeterNo = meter_no_edtVw.getText().toString().trim();
                    // Comparison is trimmed and case-insensitive, so "ab12 " and "AB12" count as
                    // the same meter and raise no dialog.
                    if (!(consumerModel.getMeterNo().trim().equalsIgnoreCase(currentMeterNo))
                            && !consumerModel.getMeterNo().equalsIgnoreCase("") && !meterNoBoolean) {
                        meterChangeDialog();
                    } else {
                        readingModel.setMeterNo(currentMeterNo);
                    }
                }
            }
        });


        standard_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // This status gate repeats in several listeners. When readingModel's status is one
                // of PL, RNT, MNF, ANT, MB, MF or MC, the change is ignored and the model keeps
                // the values init() forced for that status.
                if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                        !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
                    // Maps the checked radio id to the standard string that later selects the DLMS
                    // or non-DLMS download route; a cleared group gives "".
                    if (R.id.dlms_radio == i) {
                        readingModel.setMeterStandard("dlms");
                    } else if (R.id.nondlms_radio == i) {
                        readingModel.setMeterStandard("nondlms");
                    } else {
                        readingModel.setMeterStandard("");
                    }
                }
            }
        });

        // Shunt, service-cable and bypass groups have no status gate and always write "1" for yes,
        // "0" for no and "" when cleared; init() presets all three to "0".
        shunted_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (R.id.shunted_yes_radio == i) {
                    readingModel.setMeterShunt("1");
                } else if (R.id.shunted_no_radio == i) {
                    readingModel.setMeterShunt("0");
                } else {
                    readingModel.setMeterShunt("");
                }
            }
        });
        service_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.service_yes_radio) {
                    readingModel.setCableCut("1");
                } else if (i == R.id.service_no_radio) {
                    readingModel.setCableCut("0");
                } else {
                    readingModel.setCableCut("");
                }
            }
        });
        byepass_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.byepass_yes_radio) {
                    readingModel.setMeterByePass("1");
                } else if (i == R.id.byepass_no_radio) {
                    readingModel.setMeterByePass("0");
                } else {
                    readingModel.setMeterByePass("");
                }
            }
        });
        phaseGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                        !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
                    // Choosing single phase also zeroes the KVAH reading, which the manual dialog
                    // hides unless the phase is "3P"; a cleared group does the same.
                    if (R.id.single_radio == i) {
                        readingModel.setPhase("1P");
                        readingModel.setReadingKVAH("0");
                    } else if (R.id.three_radio == i) {
                        readingModel.setPhase("3P");
                    } else {
                        readingModel.setPhase("");
                        readingModel.setReadingKVAH("0");
                    }
                }
            }
        });
        glass_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                        !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
                    // Glass, seal and height groups follow the same pattern: "1" for yes, "0" for
                    // no, "" when cleared. validate() rejects the empty string, so the user must
                    // pick one.
                    if (R.id.glass_yes_radio == i) {
                        readingModel.setGlassCode("1");
                    } else if (R.id.glass_no_radio == i) {
                        readingModel.setGlassCode("0");
                    } else {
                        readingModel.setGlassCode("");
                    }
                }
            }
        });
        seal_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                        !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
                    if (R.id.seal_yes_radio == i) {
                        readingModel.setIsSealBroken("1");
                    } else if (R.id.seal_no_radio == i) {
                        readingModel.setIsSealBroken("0");
                    } else {
                        readingModel.setIsSealBroken("");
                    }
                }
            }
        });
        height_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                        !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
                    if (R.id.height_yes_radio == i) {
                        readingModel.setIsMeteratHeight("1");
                    } else if (R.id.height_no_radio == i) {
                        readingModel.setIsMeteratHeight("0");
                    } else {
                        readingModel.setIsMeteratHeight("");
                    }
                }
            }
        });
        meter_location_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Location has no status gate because init() handles PL and MNF itself, locking
                // the group and setting "0" or "2".
                if (R.id.outside_radio == i) {
                    readingModel.setIsMeterOutside("1");
                } else if (R.id.inside_radio == i) {
                    readingModel.setIsMeterOutside("0");
                } else {
                    readingModel.setIsMeterOutside("");
                }
            }
        });
        // Submit decides between meter download and photo capture. Only a consumer meter number
        // other than "NA", a status of "OK" and a user type outside 9, 3, 4 and 10 lead to the
        // cable dialog; every other valid case goes straight to the camera.
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() can open the meter-number confirmation dialog and return false, so a
                // first tap may only raise that dialog and the user taps again after confirming.
                if (validate()) {
                    if (!consumerModel.getMeterNo().equalsIgnoreCase("NA")) {
                        if (readingModel.getMeterStatus().equalsIgnoreCase("OK")) {
                            if (!PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("9") && !PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("3")
                                    && !PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("4") && !PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("10")) {
                                showDiaologToConnectCable();
                                return;
                            }
                        }
                    }
                    captureImage();
                }
            }
        });
    }

    /**
     * Asks the user to confirm a meter number that differs from the one on record. Yes accepts the
     * new number; No restores the recorded one into both the field and readingModel.
     */
    private void meterChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UserDetailActivity.this);
        builder.setTitle("Info");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("Previous Meter No : " + consumerModel.getMeterNo() + "\nCurrent Meter no : " + meter_no_edtVw.getText().toString() +
                "\nPlease confirm that Meter No you entered is Correct?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // meterNoBoolean is set before clearFocus() on purpose: clearing focus fires the
                // focus listener again, and the latch makes it store the number instead of
                // reopening this dialog.
                readingModel.setMeterNo(meter_no_edtVw.getText().toString());
                meterStatus.setText(readingModel.getMeterStatus());
                meterNoBoolean = true;
                meter_no_edtVw.clearFocus();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dioalog, int id) {
                dioalog.dismiss();
                // The field is blanked first and then refilled with the recorded number, and focus
                // is requested back so the user can edit it again.
                meter_no_edtVw.setText("");
                meterNoBoolean = false;
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                readingModel.setMeterNo(consumerModel.getMeterNo());
                meter_no_edtVw.requestFocus();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the cable prompt with the load-survey option. Confirming opens the first serial port
     * GXSerial reports and starts either the DLMS handshake or a make-specific non-DLMS routine;
     * makes with no serial routine go straight to the camera.
     */
    private void showDiaologToConnectCable() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_connect);
        dialog.setCancelable(false);
        dialog.show();
        TextView btn_yes = dialog.findViewById(R.id.yesTxtVw);
        final CheckBox loadCheck = dialog.findViewById(R.id.loadCheck);
        // The checkbox only updates isLoadSurvey; nothing reads it until the download starts after
        // Yes is tapped.
        loadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isLoadSurvey = loadCheck.isChecked();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This progress dialog is shared through the field with the later steps, which
                // change its message and dismiss it when they finish or fail.
                progressDialog = ProgressDialog.show(context, "", "Opening the serial port...");
                // An empty port list means no USB serial device is attached, so the code dismisses
                // the progress dialog and shows the cable alert instead of opening anything.
                List<GXPort> ports = new ArrayList<>(Arrays.asList(GXSerial.getPortNames(context)));
                if (ports.size() > 0) {
                    try {
                        // The DLMS branch picks client settings by make. Every case uses
                        // logical-name referencing, client address 32, server address 1, LOW
                        // authentication over HDLC, and a per-make password. A make outside the
                        // switch leaves secureClient as it was.
                        if (readingModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                            switch (readingModel.getMeterMake()) {
                                case "Avon":
                                    //for Avon Meters
                                    secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "Hello", InterfaceType.HDLC);
                                    break;
                                case "Genus":
                                    secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "1A2B3C4D", InterfaceType.HDLC);
                                    break;
                                case "HPL":
                                    secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "1111111111111111", InterfaceType.HDLC);
                                    break;
                                case "Landis+Gyr":
                                    //for Landis+Gyr Meters
                                    secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "11111111", InterfaceType.HDLC);
                                    break;
                                case "L&T":
                                    //for L&T Meters
                                    secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "lnt1", InterfaceType.HDLC);
                                    break;
                                case "Secure":
                                    // for Secure Meters
                                    secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "ABCD0001", InterfaceType.HDLC);
                                    break;
                            }
                            // Port settings for the DLMS session are 9600 baud, 8 data bits, no
                            // parity and one stop bit. The activity registers as listener so
                            // errors reach onError.
                            serial = new GXSerial(context);
                            serial.addListener(UserDetailActivity.this);
                            serial.setPortName(ports.get(0).getPort());
                            //Initialize connection settings.
                            serial.setBaudRate(BaudRate.BAUD_RATE_9600);
                            serial.setDataBits(8);
                            serial.setParity(Parity.NONE);
                            serial.setStopBits(StopBits.ONE);
                            serial.open();
                            // The handshake is posted 2000 ms after open() to give the port time
                            // to settle. The Handler runs on its own worker thread, so the
                            // blocking reads stay off the main looper.
                            final HandlerThread dlmsThread = new HandlerThread("dlms");
                            dlmsThread.start();
                            Handler handler = new Handler(dlmsThread.getLooper());
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                progressDialog.setMessage("Sending SNRM and AARQ Request...");
                                            }
                                        });
                                        // Meter type is fixed to "8" for any download, matching
                                        // the type init() forces.
                                        readingModel.setMeterType("8");
                                        if (ports.size() != 0) {
                                            GXReplyData reply = new GXReplyData();
                                            // Connection order matters: SNRM then UA, then AARQ
                                            // then AARE, and only after that the optional
                                            // application association. Reading objects before the
                                            // association is accepted would fail.
                                            byte[] snrm = secureClient.snrmRequest();
                                            if (snrm.length != 0) {
                                                readDLMSPacket(snrm, reply);
                                                secureClient.parseUAResponse(reply.getData());
                                                // Generate AARQ request.
                                                // Split requests to multiple packets if needed.
                                                // If password is used all data might not fit to one packet.
                                                for (byte[] it : secureClient.aarqRequest()) {
                                                    // reply is cleared before each AARQ packet, so
                                                    // parseAareResponse sees only the reply to the last
                                                    // packet sent.
                                                    reply.clear();
                                                    readDLMSPacket(it, reply);
                                                }

                                                //Parse reply.
                                                secureClient.parseAareResponse(reply.getData());
                                                // Only when the AARE says authentication is still
                                                // required are the association request packets sent
                                                // and their response parsed.
                                                if (secureClient.getIsAuthenticationRequired()) {
                                                    // Get challenge Is HLS authentication is used.
                                                    reply.clear();
                                                    for (byte[] it : secureClient.getApplicationAssociationRequest()) {
                                                        readDLMSPacket(it, reply);
                                                    }

                                                    secureClient.parseApplicationAssociationResponse(reply.getData());
                                                }
                                                reply.clear();
                                                // Object reading moves to TaskBackground off the
                                                // main thread. It reuses the same progress dialog
                                                // and closes the port when it finishes.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        new TaskBackground(context, progressDialog).execute();
                                                    }
                                                });
                                            }
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                public void run() {
                                                    showException(null, "Please attach cable with meter and mobile");
                                                }
                                            });
                                            return;
                                        }
                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                showException(e, e.getMessage());
                                            }
                                        });
                                    } finally {
                                        dlmsThread.quit();
                                    }
                                }
                            }, 2000);
                        } else {
                            // Non-DLMS meters: two makes have serial routines (nonGenus and
                            // nonDlmsLandisGyr); the rest dismiss the progress dialog and fall
                            // back to photo capture and manual entry.
                            switch (readingModel.getMeterMake()) {
                                case "Avon":
                                    //for Avon Meters
                                    progressDialog.dismiss();
                                    captureImage();
                                    break;
                                case "Genus":
                                    if (ports.size() != 0) {
                                        readingModel.setMeterType("8");
                                        nonGenus(ports);
                                    } else {
                                        showException(null, "Please attach cable with meter and mobile");
                                    }
                                    break;
                                case "HPL":
                                    //for HPL Meters
                                    progressDialog.dismiss();
                                    captureImage();
                                    break;
                                case "Landis+Gyr":
                                    if (ports.size() != 0) {
                                        // The counter is reset before each run so readNonLandyis
                                        // can show the reading dialog once for this attempt.
                                        nonLGyr = 0;
                                        readingModel.setMeterType("8");
                                        nonDlmsLandisGyr(ports);
                                    } else {
                                        showException(null, "Please attach the cable with phone and meter");
                                    }
                                    break;
                                case "L&T":
                                    //for L&T Meters
                                    progressDialog.dismiss();
                                    captureImage();
                                    break;
                                case "Secure":
                                    // for Secure Meters
                                    progressDialog.dismiss();
                                    captureImage();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from building the client or opening the port are printed
                        // and reported through showException, which dismisses the progress dialog.
                        e.printStackTrace();
                        showException(e, e.getMessage());
                    }
                } else {
                    progressDialog.dismiss();
                    showAlert();
                }
            }
        });
    }


    /**
     * Drives a timed exchange over a fresh 9600 8N1 port with a 5 s read timeout. It sends a fixed
     * request, derives two bytes from the reply and sends them back, then sends two more commands
     * 200 ms apart. onReceived collects every reply into nonDlmsData as hex.
     */
    private void nonGenus(List<GXPort> ports) {
        // Cleared so the parsing 200 ms later sees only this session's replies.
        nonDlmsData = "";
        meterDialog = null;
        try {
            // Any port left open by an earlier attempt is closed before a new one is opened on the
            // same device.
            if (serial != null) {
                serial.close();
            }
            serial = new GXSerial(context);
            serial.addListener(UserDetailActivity.this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_9600);
            serial.setDataBits(8);
            serial.setParity(Parity.NONE);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Please Wait...");

            // Each command frame is built the same way: a leading 01 byte, the payload, then a
            // checksum from Constants.calculate_checksum over the payload written without the 01.
            String data = "3f 44 48 56 4e ff ff ff";
            String checks = Constants.calculate_checksum(data);
            String command = "01 3f 44 48 56 4e ff ff ff " + checks;
            serial.send(GXCommon.hexToBytes(command), null);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // After 200 ms the collected hex, with spaces removed, is split on "45"
                        // and the last piece is kept. Its first eight hex characters become four
                        // byte strings A, B, C and D.
                        String rawdata = nonDlmsData.replaceAll(" ", "");
                        Log.e("data", nonDlmsData);

                        String newdata = rawdata.split("45")[rawdata.split("45").length - 1];
                        newdata = newdata.replaceAll(" ", "");
                        // A reply shorter than eight hex characters after the last "45" throws
                        // here, and the catch shows the error with the raw collected data
                        // appended.
                        newdata = newdata.substring(0, 8);
                        String A = newdata.substring(0, 2);
                        String B = newdata.substring(2, 4);
                        String C = newdata.substring(4, 6);
                        String D = newdata.substring(6, 8);

                        String Final = Constants.addHex(D, C, B);
                        // Helper sums longer than two hex characters are cut to characters 1 and
                        // 2, e.g. "1a3" becomes "a3", so each value stays one byte.
                        if (Final.length() > 2) {
                            Final = Final.substring(1, 3);
                        }

                        // First derived byte: addHex of D, C and B, XOR with C, addHexTwo with A,
                        // trim to one byte, then nibbleSwap and upper-case.
                        String Final_first = Constants.xorHex(Final, C);
                        String Final_second = Constants.addHexTwo(Final_first, A);
                        if (Final_second.length() > 2) {
                            Final_second = Final_second.substring(1, 3);
                        }
                        Log.e("Hex", Final_first + "," + Final_second);
                        String Final_first_1 = Constants.nibbleSwap(GXCommon.hexToBytes(Final_second)).toUpperCase();
                        // Second derived byte uses the same steps with different inputs: addHex of
                        // D, C and A, XOR with D, addHexTwo with B, trim, then nibbleSwap.
                        String rawdata1 = Constants.addHex(D, C, A);
                        if (rawdata1.length() > 2) {
                            rawdata1 = rawdata1.substring(1, 3);
                        }

                        String Final_third = Constants.xorHex(rawdata1, D);
                        String Final_fourth = Constants.addHexTwo(Final_third, B);
                        if (Final_fourth.length() > 2) {
                            Final_fourth = Final_fourth.substring(1, 3);
                        }
                        Log.e("Hex", Final_third + "," + Final_fourth);
                        String Final_second_1 = Constants.nibbleSwap(GXCommon.hexToBytes(Final_fourth));
                        // The checksum is computed over the payload with both derived bytes, and
                        // the sent frame prefixes 01. The "\n" appended to nonDlmsData separates
                        // this reply from earlier ones in the log.
                        String DataXor = "4245" + Final_first_1 + Final_second_1 + "ffffffff";
                        String checks1 = Constants.calculate_checksum(DataXor);
                        String command1 = "01 42 45 " + Final_first_1 + Final_second_1 + "ff ff ff ff " + checks1;
                        nonDlmsData += "\n";
                        serial.send(GXCommon.hexToBytes(command1));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    // Next command goes out 200 ms after the second one; its reply
                                    // joins nonDlmsData behind another newline.
                                    String signOnMessage1 = "7201cbffffffffff";
                                    // Calculate Checksum
                                    String checksOnMessage1 = Constants.calculate_checksum(signOnMessage1);
                                    String commandOneMsg = "01 72 01 cb ff ff ff ff ff " + checksOnMessage1;
                                    nonDlmsData += "\n";
                                    serial.send(GXCommon.hexToBytes(commandOneMsg));
                                    Log.e("Hex", "Command");

                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                String signOnMessage = "7201cdffffffffff";
                                                // Calculate Checksum
                                                String checksOnMessage = Constants.calculate_checksum(signOnMessage);
                                                String commandOneMsg = "01 72 01 cd ff ff ff ff ff " + checksOnMessage;
                                                // The "@" marker goes into nonDlmsData before the
                                                // last command. onReceived waits for it before
                                                // closing the port, and showNonDlmsGenus splits on
                                                // it to separate the replies before and after this
                                                // command.
                                                nonDlmsData += "\n@";
                                                serial.send(GXCommon.hexToBytes(commandOneMsg));
                                                Log.e("Hex", "Command");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showException(e, e.getMessage());
                                            }
                                        }
                                    }, 200);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showException(e, e.getMessage());
                                }
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showException(e, e.getMessage() + nonDlmsData);
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
            showException(e, e.getMessage());
        }
    }

    /**
     * Starts a non-DLMS read at 300 baud, 7 data bits, even parity and one stop bit. It sends a
     * request string, then a fixed byte sequence, then switches the port to 19200 baud. The
     * meter's text reply reaches onReceived and readNonLandyis.
     */
    private void nonDlmsLandisGyr(List<GXPort> ports) {
        nonDlmsData = "";
        try {
            serial = new GXSerial(context);
            serial.addListener(UserDetailActivity.this);
            serial.setPortName(ports.get(0).getPort());

            //Initialize connection settings.
            BaudRate baudRate = BaudRate.BAUD_RATE_300;
            int characterSize = 7;
            serial.setBaudRate(baudRate);
            serial.setDataBits(characterSize);
            serial.setParity(Parity.EVEN);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();

            progressDialog.setMessage("Retrieving Data from Meter...");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // The first send waits one second after open(); the 2000 ms sleep then
                        // gives the meter time to answer at 300 baud before the next bytes go out.
                        serial.send("/?!\r\n".getBytes("ASCII"), null);
                        Thread.sleep(2000);
                        byte[] bytes = GXCommon.hexToBytes("06 30 30 30 0D 0A");
                        serial.send(bytes, null);
                        Thread.sleep(300);
                        // The baud rate changes 300 ms after the second send, while the port stays
                        // open, so the rest of the reply is read at 19200.
                        serial.setBaudRate(BaudRate.BAUD_RATE_19200);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // If nothing at all has arrived two seconds after the switch, the
                                // port is closed and the user is told to connect the probe. Any
                                // received text means onReceived handles the outcome instead.
                                if (nonDlmsData.trim().equalsIgnoreCase("")) {
                                    serial.close();
                                    progressDialog.dismiss();
                                    showException(null, "Please connect Universal cable with meter and mobile too.");
                                }
                            }
                        }, 2000);
                    } catch (Exception e) {
                        showException(e, e.getMessage());
                    }
                }
            }, 1000);
        } catch (Exception e) {
            showException(e, e.getMessage());
        }
    }

    /**
     * Starts the camera with request code 101, which onActivityResult matches. photoUri keeps the
     * target file so the result can be read back.
     */
    private void captureImage() {
        try {
            photoUri = ImageUtil.captureImage(this, 101);
        } catch (Exception e) {
            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software and then retry.", context);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The compressor returns a new file that replaces photoUri. If it throws, the
                    // uncompressed capture is used instead.
                    photoUri = mCompressor.compressToFile(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String filePath = photoUri.getPath();
                FileInputStream fin = null;
                try {
                    fin = new FileInputStream(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The compressed file is decoded and re-encoded as JPEG at quality 100. The Base64
                // text of those bytes becomes the photo sent with the manual reading.
                Bitmap selectedImage = BitmapFactory.decodeStream(fin);
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (selectedImage == null) {
                    DialogUtil.showToast("Image Capture Failed", context);
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                final byte[] imageByte = stream.toByteArray();
                String encodedImage = Base64.encodeToString(imageByte, Base64.DEFAULT);
                readingModel.setPhoto(encodedImage);
                // Manual reading entry opens only after the photo is stored, so a cancelled
                // capture never reaches submission.
                showDialogForManualReading();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                photoUri = null;
                DialogUtil.showToast("Image Capture Cancelled", context);
            }
        }
    }

    /**
     * Manual reading dialog. KWH, optional KVAH and MDI are checked by readValidate, a non-zero
     * GPS fix is required, and readingModel is completed and submitted with IsReadingDownloaded
     * "0".
     */
    private void showDialogForManualReading() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_manual_read);
        dialog.setCancelable(false);
        dialog.show();
        final EditText meter_readingKWH_edtVw = dialog.findViewById(R.id.meter_readingKWH_edtVw);
        final EditText meter_readingKVAH_edtVw = dialog.findViewById(R.id.meter_readingKVAH_edtVw);
        EditText meter_mdi_edtVw = dialog.findViewById(R.id.meter_mdi_edtVw);

        // KVAH is shown only for "3P"; the submit handler checks this visibility to decide whether
        // to read the field or send "0".
        if (readingModel.getPhase().equalsIgnoreCase("3P")) {
            meter_readingKVAH_edtVw.setVisibility(View.VISIBLE);
        } else {
            meter_readingKVAH_edtVw.setVisibility(View.GONE);
        }

        // For the seven special statuses the readings are fixed at "0" and the fields are locked,
        // matching what init() already set in readingModel.
        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MNF") || readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                || readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MF")
                || readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
            meter_readingKWH_edtVw.setEnabled(false);
            meter_readingKVAH_edtVw.setEnabled(false);
            meter_mdi_edtVw.setEnabled(false);
            meter_mdi_edtVw.setText("0");
            meter_readingKVAH_edtVw.setText("0");
            meter_readingKWH_edtVw.setText("0");
            readingModel.setReadingKWH("0");
            readingModel.setReadingKVAH("0");
            readingModel.setMDI("0");
        }

        TextView btn_yes = dialog.findViewById(R.id.yesTxtVw);
        TextView btn_no = dialog.findViewById(R.id.noTxtVw);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No GPS tracker yet means one is created and started here. Both "cannot get
                // location" and a 0,0 fix lead to the GPS-disabled alert, and the dialog stays
                // open.
                if (readValidate()) {
                    if (gpsTracker == null) {
                        gpsTracker = new GPSTracker(context);
                        gpsTracker.startUsingGPS();
                    }
                    if (gpsTracker.canGetLocation()) {
                        double latitude = gpsTracker.getLatitude();
                        double longitude = gpsTracker.getLongitude();
                        if (latitude != 0 && longitude != 0) {
                            readingModel.setMeterNo(meter_no_edtVw.getText().toString());
                            readingModel.setLocationCode(consumerModel.getLocationCode());
                            // Blank KWH and MDI are sent as "0", so the model never carries an
                            // empty reading.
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
                            readingModel.setPremisesStatus(premises_code);
                            readingModel.setLat(String.valueOf(latitude));
                            readingModel.setLng(String.valueOf(longitude));
                            readingModel.setInputID(consumerModel.getInputID());
                            readingModel.setConsumerID(consumerModel.getConsumerID());
                            String mobileStamp = DateUtils.convertLongDateTimeToString(Calendar.getInstance().getTimeInMillis());
                            readingModel.setMobileStamp(mobileStamp);
                            // Standard, type and download flag fall back to consumerModel only
                            // when readingModel still has null; init() normally fills them.
                            if (readingModel.getMeterStandard() == null) {
                                readingModel.setMeterStandard(consumerModel.getMeterStandard());
                            }
                            if (readingModel.getMeterType() == null) {
                                readingModel.setMeterType(consumerModel.getMeterType());
                            }
                            if (readingModel.getIsDownload() == null) {
                                readingModel.setIsDownload(consumerModel.getIsDownload());
                            }
                            dialog.dismiss();
                            // Online goes through submitOnlineData, which itself falls back to
                            // offline storage if the post fails.
                            if (CheckInternetUtil.isConnected(context)) {
                                submitOnlineData(readingModel, "0");
                            } else {
                                submitOfflineData(readingModel, "0");
                            }
                        } else {
                            DialogUtil.showGPSDisabledAlertToUser(context);
                        }
                    } else {
                        DialogUtil.showGPSDisabledAlertToUser(context);
                    }
                }
            }

            // Readings are only checked when the status is outside the seven special codes. KWH
            // must be non-empty and not "0". When KVAH is visible it must be non-empty and,
            // compared as floats, not below KWH: KWH "120" with KVAH "115" is rejected.
            private boolean readValidate() {
                if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                        !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                        && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
                    if (meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("") || meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("0")) {
                        meter_readingKWH_edtVw.setError("Please enter Current Reading KWH");
                        meter_readingKWH_edtVw.requestFocus();
                        return false;
                    }
                    if (meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE) {
                        if (meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("")) {
                            meter_readingKVAH_edtVw.setError("Please enter Current Reading KVAH");
                            meter_readingKVAH_edtVw.requestFocus();
                            return false;
                        }
                        // Float.parseFloat on non-numeric text throws NumberFormatException here,
                        // and nothing in this listener catches it.
                        if (!meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("") && Float.parseFloat(meter_readingKVAH_edtVw.getText().toString()) < Float.parseFloat(meter_readingKWH_edtVw.getText().toString())) {
                            meter_readingKVAH_edtVw.setError("Please enter KVAH greater than KWH");
                            meter_readingKVAH_edtVw.requestFocus();
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }


    /**
     * Sends one request frame and collects a complete reply into reply. It resends while receive()
     * fails and keeps receiving until the client reports a full frame. Up to four sends are made
     * before giving up, and the same request is repeated after one second when the meter answers
     * REJECTED.
     */
    public void readDLMSPacket(byte[] data, GXReplyData reply) throws Exception {
        if (data == null || data.length == 0) {
            return;
        }
        // The error code is reset because callers reuse one GXReplyData across several requests.
        reply.setError(0);
        Integer pos = 0;
        boolean succeeded = false;
        ReceiveParameters<byte[]> p = new ReceiveParameters<byte[]>(byte[].class);
        // Receive settings: accept all data, stop at the HDLC flag byte 0x7E, expect at least 5
        // bytes, and wait WaitTime ms per attempt.
        p.setAllData(true);
        p.setEop((byte) 0x7E);
        p.setCount(5);
        p.setWaitTime(WaitTime);
        // All sends and receives for this request happen while holding the port's synchronous
        // lock.
        synchronized (serial.getSynchronous()) {
            while (!succeeded) {
                serial.send(data, null);
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                succeeded = serial.receive(p);
                if (!succeeded) {
                    // pos is checked before it is incremented. Failures at pos 0, 1 and 2 resend,
                    // and a fourth failed receive throws, so four sends in total.
                    if (pos == 3) {
                        throw new RuntimeException("Failed to receive reply from the device in given time."
                                + GXCommon.bytesToHex(p.getReply()));
                    }
                    ++pos;
                    //Try to read again...
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos.toString() + "/3");
                }
            }
            // getData returns false while the frame is incomplete; each further receive appends to
            // the same parameters until the client can parse it.
            while (!secureClient.getData(p.getReply(), reply)) {
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                // Try to read again...
                if (!serial.receive(p)) {
                    // Echo is read again if it is used.
                    if (reply.isEcho()) {
                        serial.send(data, null);
                    }
                    // pos carries over from the send loop. If the first receive needed retries,
                    // fewer extra receives are allowed here before the exception.
                    pos = pos + 1;
                    if (pos >= 3) {
                        throw new Exception("Failed to receive reply from the device in given time2."
                                + GXCommon.bytesToHex(p.getReply()));
                    }
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos.toString() + "/3");
                }
            }
        }
        // Error codes in the parsed reply other than REJECTED become a GXDLMSException for the
        // caller. REJECTED recurses with the same request after a one-second sleep.
        if (reply.getError() != 0) {
            // Retry when the meter rejects the request.
            if (reply.getError() == ErrorCode.REJECTED.getValue()) {
                Thread.sleep(1000);
                readDLMSPacket(data, reply);
            } else {
                throw new GXDLMSException(reply.getError());
            }
        }
    }

    /**
     * Checks the survey before submit. Phase, meter type (6, 7 or 8), download flag and standard
     * (only when their layouts are visible) and meter number apply only outside the seven special
     * statuses. Glass, seal, location and height are always required.
     */
    private boolean validate() {
        if (!(readingModel.getMeterStatus().equalsIgnoreCase("PL")) && !(readingModel.getMeterStatus().equalsIgnoreCase("RNT")) &&
                !(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) && !(readingModel.getMeterStatus().equalsIgnoreCase("ANT"))
                && !(readingModel.getMeterStatus().equalsIgnoreCase("MB")) && !(readingModel.getMeterStatus().equalsIgnoreCase("MF"))
                && !(readingModel.getMeterStatus().equalsIgnoreCase("MC"))) {
            if (readingModel.getPhase() == null || readingModel.getPhase().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Meter Phase", this);
                return false;
            }
            // Any meter type other than "6", "7" or "8" is rejected, including the empty string
            // init() could set.
            if (readingModel.getMeterType() == null || (!readingModel.getMeterType().equalsIgnoreCase("6")
                    && !readingModel.getMeterType().equalsIgnoreCase("7") && !readingModel.getMeterType().equalsIgnoreCase("8"))) {
                DialogUtil.showToast("Please select Meter Type", this);
                return false;
            }
            if (download_layout.getVisibility() == View.VISIBLE &&
                    (readingModel.getIsDownload() == null || readingModel.getIsDownload().equalsIgnoreCase(""))) {
                DialogUtil.showToast("Please select Meter Downloadable", this);
                return false;
            }
            if (standard_layout.getVisibility() == View.VISIBLE &&
                    (readingModel.getMeterStandard() == null || readingModel.getMeterStandard().equalsIgnoreCase(""))) {
                DialogUtil.showToast("Please select Meter Standard", this);
                return false;
            }
            // A meter number of "" or "NA" (any case) is rejected, which matches the "NA" check on
            // the submit button.
            if (meter_no_edtVw.getText().toString().equalsIgnoreCase("") || meter_no_edtVw.getText().toString().equalsIgnoreCase("NA")) {
                meter_no_edtVw.setError("Please provide meter no.");
                meter_no_edtVw.requestFocus();
                return false;
            }
            // Same change check as the focus listener. An unconfirmed change opens the
            // confirmation dialog and fails validation, so the next tap continues after the user
            // answers.
            if (!meter_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                String currentMeterNo = meter_no_edtVw.getText().toString().trim();
                if (!(consumerModel.getMeterNo().trim().equalsIgnoreCase(currentMeterNo)) && !consumerModel.getMeterNo().equalsIgnoreCase("") && !meterNoBoolean) {
                    meterChangeDialog();
                    return false;
                } else {
                    readingModel.setMeterNo(currentMeterNo);
                }
            }
        }
        if (readingModel.getGlassCode() == null || readingModel.getGlassCode().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Glass Code", this);
            return false;
        }
        if (readingModel.getIsSealBroken() == null || readingModel.getIsSealBroken().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter Seal Broken", this);
            return false;
        }
        if (readingModel.getIsMeterOutside() == null || readingModel.getIsMeterOutside().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter Location", this);
            return false;
        }
        if (readingModel.getIsMeteratHeight() == null || readingModel.getIsMeteratHeight().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter at Height", this);
            return false;
        }

        return true;
    }

    /**
     * Fills the premises spinner and stores the one-based position of the selection: "Shop" at
     * position 1 gives "2", and "Others" at position 13 gives "14".
     */
    private void showPremisesCode() {
        String[] premise_arry = new String[]{"House", "Shop", "Showroom", "Factory", "Bank", "Govt Office", "Private Office",
                "Hospital/Nursing Home", "Petrol Pump", "Hotel", "Guest House", "Restaurant", "Marriage Hall", "Others"};
        premises_code = "";
        ArrayAdapter<String> premises_code_adpter = new ArrayAdapter<String>(this, R.layout.custom_adapter, R.id.spin_txtVw, premise_arry);
        bill_detail_txtPremisesCode.setAdapter(premises_code_adpter);
        bill_detail_txtPremisesCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position + 1 + "" is evaluated left to right, so the number is added before
                // conversion: 1 + 1 gives "2", not "11".
                premises_code = position + 1 + "";
                readingModel.setPremisesStatus(premises_code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds the views, loads both models from the intent and copies the consumer's recorded survey
     * answers into readingModel and the radio buttons. It then locks the controls the current
     * status or make does not let the user change. Everything later reads readingModel, so these
     * defaults are what gets submitted if the user changes nothing.
     */
    public void init() {
        validate_txtAccountNumber = findViewById(R.id.validate_txtAccountNumber);
        validate_txtContractNumber = findViewById(R.id.validate_txtContractNumber);
        meterStatus = findViewById(R.id.meterStatus);
        meter_manuf = findViewById(R.id.meter_manuf);
        consumername_edtVw = findViewById(R.id.consumername_edtVw);
        fathername_edtVw = findViewById(R.id.fathername_edtVw);
        address_edtVw = findViewById(R.id.address_edtVw);
        meter_no_edtVw = findViewById(R.id.meter_no_edtVw);
        meterTypeRadioGrp = findViewById(R.id.meterTypeRadioGrp);
        mech_radio = findViewById(R.id.mech_radio);
        electroMech_radio = findViewById(R.id.electroMech_radio);
        electrical_radio = findViewById(R.id.electrical_radio);
        bill_detail_txtPremisesCode = findViewById(R.id.bill_detail_txtPremisesCode);
        download_layout = findViewById(R.id.download_layout);
        standard_layout = findViewById(R.id.standard_layout);
        download_radioGrp = findViewById(R.id.download_radioGrp);
        standard_radioGrp = findViewById(R.id.standard_radioGrp);
        glass_radio_grp = findViewById(R.id.glass_radio_grp);
        seal_radio_grp = findViewById(R.id.seal_radio_grp);
        height_radio_grp = findViewById(R.id.height_radio_grp);
        meter_location_radio_grp = findViewById(R.id.meter_location_radio_grp);
        phaseGrp = findViewById(R.id.phaseGrp);
        shunted_radio_grp = findViewById(R.id.shunted_radio_grp);
        service_radio_grp = findViewById(R.id.service_radio_grp);
        byepass_radio_grp = findViewById(R.id.byepass_radio_grp);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        excessReading = false;


        // Both extras are cast without null checks; every later method assumes these two models
        // exist.
        consumerModel = (ReadingConsumerModel) getIntent().getSerializableExtra("consumerModel");
        readingModel = (ReadingModel) getIntent().getSerializableExtra("surveyData");
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this);
            gpsTracker.startUsingGPS();
        }
        handler = new DatabaseHandler(this);

        // Consumer identity fields only fill the views; the account and contract numbers are read
        // again from consumerModel when exceptions are reported.
        validate_txtAccountNumber.setText(consumerModel.getAccountNo());
        consumername_edtVw.setText(consumerModel.getConsumerName());
        address_edtVw.setText(consumerModel.getAddress());
        meter_manuf.setText(readingModel.getMeterMake());
        meterStatus.setText(readingModel.getMeterStatus());
        validate_txtContractNumber.setText(consumerModel.getContractNo());

        // Always Electrical Meters
        readingModel.setMeterType("8");
        // consumerModel's type is overwritten as well, so the fallback in the manual dialog and
        // the type checks below also see "8".
        consumerModel.setMeterType("8");
        electrical_radio.setChecked(true);

        if (consumerModel.getMeterType() != null) {
            if (consumerModel.getMeterType().equalsIgnoreCase("6")) {
                //Mechanical Meter
                mech_radio.setChecked(true);
                download_layout.setVisibility(View.GONE);
                standard_layout.setVisibility(View.GONE);
                readingModel.setIsDownload("2");
                readingModel.setIsCableInstalled("2");
                readingModel.setMeterStandard("");
                readingModel.setMeterType("6");
            } else if (consumerModel.getMeterType().equalsIgnoreCase("7")) {
                //Electro Mechnical Meter
                electroMech_radio.setChecked(true);
                download_layout.setVisibility(View.GONE);
                standard_layout.setVisibility(View.GONE);
                readingModel.setIsDownload("2");
                readingModel.setIsCableInstalled("2");
                readingModel.setMeterStandard("");
                readingModel.setMeterType("7");
            } else if (consumerModel.getMeterType().equalsIgnoreCase("8")) {
                //Electrical Meter
                electrical_radio.setChecked(true);
                // Electrical meters show the download and standard rows, and the type radios are
                // disabled so the choice cannot change.
                download_layout.setVisibility(View.VISIBLE);
                standard_layout.setVisibility(View.VISIBLE);
                readingModel.setMeterType("8");
                // Disabling each child button rather than the group stops user clicks; setChecked
                // calls from code still change the selection.
                for (int k = 0; k < meterTypeRadioGrp.getChildCount(); k++) {
                    meterTypeRadioGrp.getChildAt(k).setEnabled(false);
                }

                //Download
                if (consumerModel.getIsDownload().equalsIgnoreCase("1")) {
                    ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(false);
                    // A recorded download flag of "1" or "0" is copied and locked. For "0" the
                    // standard row is hidden and cleared, so validate() does not ask for a
                    // standard.
                    readingModel.setIsDownload("1");
                    for (int k = 0; k < download_radioGrp.getChildCount(); k++) {
                        download_radioGrp.getChildAt(k).setEnabled(false);
                    }
                } else if (consumerModel.getIsDownload().equalsIgnoreCase("0")) {
                    ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(true);
                    readingModel.setIsDownload("0");
                    standard_layout.setVisibility(View.GONE);
                    readingModel.setMeterStandard("");
                    for (int k = 0; k < download_radioGrp.getChildCount(); k++) {
                        download_radioGrp.getChildAt(k).setEnabled(false);
                    }
                }
                //Standard
                if (consumerModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(false);
                    readingModel.setMeterStandard("dlms");
                } else if (consumerModel.getMeterStandard().equalsIgnoreCase("nondlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(true);
                    readingModel.setMeterStandard("nondlms");
                }
            }
        } else {
            meterTypeRadioGrp.clearCheck();
            readingModel.setMeterType("");
            readingModel.setIsDownload("");
            readingModel.setIsCableInstalled("");
            readingModel.setMeterStandard("");
        }
        //Glass Code
        if (consumerModel.getGlassCode() != null) {
            // Glass, seal, height and location follow one rule: "1" or "0" from consumerModel is
            // checked and copied; anything else, including null, clears the group and sets "",
            // which validate() then rejects.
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

        //Seal Broken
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

        //Meter Height Radio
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

        //Meter Location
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
                // With no recorded location, status PL defaults to inside ("0") and locks the
                // group; other statuses leave it for the user.
                if (readingModel.getMeterStatus().equalsIgnoreCase("PL")) {
                    ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);
                    readingModel.setIsMeterOutside("0");
                    for (int k = 0; k < meter_location_radio_grp.getChildCount(); k++) {
                        meter_location_radio_grp.getChildAt(k).setEnabled(false);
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

        //Meter Phase
        String mPhase = consumerModel.getMeterPhase();
        // Phase is chosen by substring and "1" is tested first, so "1PH" gives "1P" and "3PH"
        // gives "3P". A value with neither digit leaves the phase unset, which validate() rejects
        // outside the special statuses.
        if (mPhase.contains("1")) {
            ((RadioButton) findViewById(R.id.single_radio)).setChecked(true);
            ((RadioButton) findViewById(R.id.three_radio)).setChecked(false);
            readingModel.setPhase("1P");
            readingModel.setReadingKVAH("0");
        } else if (mPhase.contains("3")) {
            ((RadioButton) findViewById(R.id.single_radio)).setChecked(false);
            ((RadioButton) findViewById(R.id.three_radio)).setChecked(true);
            readingModel.setPhase("3P");
        }

        ((RadioButton) findViewById(R.id.byepass_yes_radio)).setChecked(false);
        ((RadioButton) findViewById(R.id.byepass_no_radio)).setChecked(true);
        // Bypass, service cable and shunt start at "no" ("0") on every visit, regardless of
        // consumerModel.
        readingModel.setMeterByePass("0");

        ((RadioButton) findViewById(R.id.service_yes_radio)).setChecked(false);
        ((RadioButton) findViewById(R.id.service_no_radio)).setChecked(true);
        readingModel.setCableCut("0");

        ((RadioButton) findViewById(R.id.shunted_yes_radio)).setChecked(false);
        ((RadioButton) findViewById(R.id.shunted_no_radio)).setChecked(true);
        readingModel.setMeterShunt("0");

        readingModel.setIsCableInstalled("1");

        // For the seven special statuses the readings become "0", the make label shows
        // consumerModel's make, and every survey group except location is disabled, so the values
        // set above are final.
        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MNF") || readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                || readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MF")
                || readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
            meter_manuf.setText(consumerModel.getMaterMake());
            readingModel.setReadingKWH("0");
            readingModel.setReadingKVAH("0");
            readingModel.setMDI("0");

            // PL, MNF, MB and MC also lock the meter number to the recorded one, so the change
            // dialog cannot appear.
            if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                    readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                meter_no_edtVw.setEnabled(false);
                readingModel.setMeterNo(consumerModel.getMeterNo());
            }

            for (int k = 0; k < phaseGrp.getChildCount(); k++) {
                phaseGrp.getChildAt(k).setEnabled(false);
            }

            for (int k = 0; k < meterTypeRadioGrp.getChildCount(); k++) {
                meterTypeRadioGrp.getChildAt(k).setEnabled(false);
            }

            for (int k = 0; k < download_radioGrp.getChildCount(); k++) {
                download_radioGrp.getChildAt(k).setEnabled(false);
            }
            for (int k = 0; k < standard_radioGrp.getChildCount(); k++) {
                standard_radioGrp.getChildAt(k).setEnabled(false);
            }
            for (int k = 0; k < glass_radio_grp.getChildCount(); k++) {
                glass_radio_grp.getChildAt(k).setEnabled(false);
            }
            for (int k = 0; k < seal_radio_grp.getChildCount(); k++) {
                seal_radio_grp.getChildAt(k).setEnabled(false);
            }
            for (int k = 0; k < height_radio_grp.getChildCount(); k++) {
                height_radio_grp.getChildAt(k).setEnabled(false);
            }

            for (int k = 0; k < byepass_radio_grp.getChildCount(); k++) {
                byepass_radio_grp.getChildAt(k).setEnabled(false);
            }
            for (int k = 0; k < service_radio_grp.getChildCount(); k++) {
                service_radio_grp.getChildAt(k).setEnabled(false);
            }
            for (int k = 0; k < shunted_radio_grp.getChildCount(); k++) {
                shunted_radio_grp.getChildAt(k).setEnabled(false);
            }
        }
        // MNF sets location to "2", a value the location radios cannot produce, and locks that
        // group.
        if (readingModel.getMeterStatus().equalsIgnoreCase("MNF")) {
            readingModel.setIsMeterOutside("2");
            for (int k = 0; k < meter_location_radio_grp.getChildCount(); k++) {
                meter_location_radio_grp.getChildAt(k).setEnabled(false);
            }
        }
        // Every make except the two with non-DLMS routines (nonGenus and nonDlmsLandisGyr) is
        // forced to "dlms" with the standard radios locked. This runs last and overrides anything
        // set above.
        if (!readingModel.getMeterMake().equalsIgnoreCase("Genus") && !readingModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")) {
            readingModel.setMeterStandard("dlms");
            ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
            for (int k = 0; k < standard_radioGrp.getChildCount(); k++) {
                standard_radioGrp.getChildAt(k).setEnabled(false);
            }
        }
    }

    //DLMS SERIAL LISTENER
    @Override
    public void onMediaStateChange(Object o, MediaStateEventArgs mediaStateEventArgs) {

    }

    @Override
    public void onTrace(Object o, TraceEventArgs traceEventArgs) {

    }

    @Override
    public void onPropertyChanged(Object o, PropertyChangedEventArgs propertyChangedEventArgs) {

    }

    /**
     * Serial errors reported by GXSerial dismiss the progress dialog and go through showException,
     * which also closes the port and records the error.
     */
    @Override
    public void onError(Object o, Exception e) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showException(e, e.getMessage());
    }

    /**
     * Receives raw serial data for the two non-DLMS routines; DLMS replies are read through
     * receive() in readDLMSPacket. Each make has its own encoding and its own stop condition.
     */
    @Override
    public void onReceived(Object o, ReceiveEventArgs receiveEventArgs) {
        if (readingModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")) {
            nonDlmsData += new String((byte[]) receiveEventArgs.getData());
            // Without load survey the dump is treated as complete once "C.8.0" appears; with load
            // survey the code waits for "!". Chunks arriving after either trigger call
            // readNonLandyis again, and nonLGyr stops repeated dialogs.
            if (nonDlmsData.contains("C.8.0") && !isLoadSurvey) {
                readNonLandyis();
            } else if (nonDlmsData.contains("!")) {
                readNonLandyis();
            }
        } else if (readingModel.getMeterMake().equalsIgnoreCase("Genus")) {
            // This make's bytes are stored as hex text so nonGenus and showNonDlmsGenus can search
            // and slice them as strings.
            nonDlmsData += GXCommon.bytesToHex((byte[]) receiveEventArgs.getData());
            Log.w("data", GXCommon.bytesToHex((byte[]) receiveEventArgs.getData()));
            // "@" is the marker nonGenus adds before its last command. The close and the
            // meter-number dialog are posted to the main looper one second later so the last reply
            // can arrive first.
            if (nonDlmsData.contains("@")) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        serial.close();
                        // meterDialog stays non-null after the first dialog, so later chunks
                        // containing "@" only close the port again.
                        if (meterDialog == null) {
                            takeMeterNumber();
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Parses the collected text dump line by line. For a line containing "1.8.0" but not "1.8.0.",
     * the text between "(" and the three characters before ")" is floored into the KWH reading.
     * Then it shows the reading dialog once.
     */
    private void readNonLandyis() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        serial.close();
        // Lines are split on CRLF, so each register line is handled on its own.
        String[] lines = nonDlmsData.split("\r\n");
        for (String s : lines) {
            try {
                if (s.contains("C.1")) {
                    String meterNumber = s.substring(s.indexOf("(") + 1, s.indexOf(")") - 1);
                    meterNumber = meterNumber.trim();
                } else if (s.contains("1.8.0") && !s.contains("1.8.0.")) {
                    // Three characters before the closing parenthesis are dropped: "1.8.0(123.4abc)"
                    // yields "123.4", which floors to 123.0 and is stored as "123.0".
                    String kwh = s.substring(s.indexOf("(") + 1, s.indexOf(")") - 3);
                    kwh = kwh.trim();
                    double readingKWH = Math.floor(Double.parseDouble(kwh));
                    readingModel.setReadingKWH(String.valueOf(readingKWH));
                } else if (s.contains("1.4.0")) {
                    String kw = s.substring(s.indexOf("(") + 1, s.indexOf(";") - 3);
                    kw = kw.trim();
                }
            } catch (RuntimeException e) {
                Log.e("Landyis Gyr", "Incomplete reading line: " + s);
            }
        }
        // The dialog opens only when a KWH value was parsed and nonLGyr is still 0; KVAH is fixed
        // at "0" for this route.
        if (readingModel.getReadingKWH() != null && !readingModel.getReadingKWH().trim().equalsIgnoreCase("")) {
            if (nonLGyr == 0) {
                Log.e("Landyis", "" + nonLGyr);
                nonLGyr = nonLGyr + 1;
                readingModel.setReadingKVAH("0");
                showReadingData();
            }
        }
    }


    /**
     * Central failure handler. It dismisses the progress dialog, closes the port, and reports the
     * failure: uploaded through UploadException when online, stored with
     * DatabaseHandler.insertException when offline. It then picks a user message by matching known
     * exception texts; a null exception shows the cable alert.
     */
    private void showException(Exception e, final String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (serial != null) {
            serial.close();
        }
        // Online reports send the exception's own message when there is one, otherwise the message
        // argument.
        if (CheckInternetUtil.isConnected(context)) {
            if (e != null) {
                new UploadException(context, readingModel, e.getMessage(), "online", consumerModel.getAccountNo(), consumerModel.getContractNo()).execute();
            } else {
                new UploadException(context, readingModel, message, "online", consumerModel.getAccountNo(), consumerModel.getContractNo()).execute();
            }
        } else {
            // Offline records carry a small JSON of phase, make, standard and contract number
            // beside the account number and message.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phase", readingModel.getPhase());
                jsonObject.put("metermake", readingModel.getMeterMake());
                jsonObject.put("standard", readingModel.getMeterStandard());
                jsonObject.put("ContractNo", consumerModel.getContractNo());
                DatabaseHandler handler = new DatabaseHandler(context);
                if (e != null) {
                    handler.insertException(consumerModel.getAccountNo(), jsonObject.toString(), "offline", e.getMessage());
                } else {
                    handler.insertException(consumerModel.getAccountNo(), jsonObject.toString(), "offline", message);
                }
            } catch (JSONException ee) {
                ee.printStackTrace();
            }
        }
        // Messages are matched by substring, so a message with a different wording falls through
        // to showError, which displays the raw text.
        if (e != null) {
            if (e.getMessage() == null) {
                showError(e);
            } else if (e.getMessage().contains("getUInt8")) {
                DialogUtil.showDialogOK("Alert!", "Meter Memory is full. Please restart Energy meter and then retry.", context);
            } else if (e.getMessage().contains("Connection is permanently rejected  Authentication failure.")) {
                DialogUtil.showDialogOK("Alert!", "Please Check Meter Make is correct selected and try again.", context);
            } else if (e.getMessage().contains("length=0; regionStart=0; regionLength=8") || e.getMessage().contains("length=0; index=8")) {
                DialogUtil.showDialogOK("Alert!", "Please Press Push Button of Meter and Connect Universal Probe to Continue.", context);
            } else if (e.getMessage().contains("Failed to receive reply from the device in given time.")) {
                DialogUtil.showDialogOK("Error!", "Please ensure the Meter Type and Standard is Correct.", context);
            } else {
                showError(e);
            }
        } else {
            showAlert();
        }
    }

    /**
     * Uses runOnUiThread so the dialog can be built from any thread that reaches showException.
     */
    private void showError(final Exception ex) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage(ex.getMessage())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }



    /**
     * Shown whenever no serial port is found or a failure has no exception. Posted with
     * runOnUiThread so it also works from background callers.
     */
    public void showAlert() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage("Please attach the cable with phone and meter")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    /**
     * The port is closed here so an open session does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        if (serial != null) {
            serial.close();
        }
        super.onDestroy();
    }

    /**
     * Reads all DLMS objects off the main thread after the handshake. It then pulls KWH, KVAH and
     * the manufacturer number out of dataforserver and decides on the main thread which dialog
     * comes next.
     */
    private class TaskBackground extends AsyncTask<Void, Void, Void> {
        Context context;
        ProgressDialog progressDialog;
        String dataString;
        Exception exception;

        TaskBackground(Context context, ProgressDialog progressDialog) {
            this.context = context;
            this.progressDialog = progressDialog;
            dataString = "";
        }

        /**
         * A progress dialog is created only if none was passed in; the handshake path always
         * passes the shared one.
         */
        @Override
        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Retrieving Data from Meter...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            progressDialog.setMessage("Retrieving Data from Meter...");
            super.onPreExecute();
        }

        /**
         * Any exception from reading or parsing is stored rather than thrown, and onPostExecute
         * decides how to report it.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                allData = "";
                dataforserver = "";
                readAllObjects();
                // Each "|" segment holds one object's name followed by its "Index: n Value: v"
                // entries, because readValues writes "|" before each name.
                String[] array = dataforserver.split("\\|");
                for (String details : array) {
                    // Only segments naming one of these six codes are looked at. Of these, only
                    // 1.0.1.8.0.255, 1.0.9.8.0.255 and 0.0.96.1.0.255 produce values.
                    if (details.contains("1.0.1.8.0.255") || details.contains("1.0.9.8.0.255") ||
                            details.contains("1.0.9.7.0.255") || details.contains("0.0.96.1.0.255") ||
                            details.contains("0.0.96.1.1.255") || details.contains("1.0.1.6.0.255")) {
                        // A segment for 1.0.1.8.0.255 that also mentions 1.0.9.8.0.255 is skipped,
                        // so the two readings cannot overwrite each other.
                        if (details.contains("1.0.1.8.0.255") && !details.contains("1.0.9.8.0.255") && details.contains("Value")) {
                            if (details.contains("Scaler")) {
                                // Scaler case: keep the text after "Scaler:", take what follows
                                // the next "Value:", and remove commas. Drop the final character,
                                // which is the space traceLn adds, then trim.
                                String meterKWH = details.split("Scaler:")[1].replaceAll(",", "");
                                meterKWH = meterKWH.split("Value:")[1].replaceAll(",", "");
                                meterKWH = meterKWH.substring(0, meterKWH.length() - 1);
                                meterKWH = meterKWH.replaceAll(",", "").trim();
                                if (meterKWH != null && !meterKWH.equalsIgnoreCase("null")) {
                                    // Values are divided by 1000 and floored: "123456" becomes
                                    // 123.456, then 123.0, stored as "123.0". The unfloored
                                    // 123.456 goes into the summary text.
                                    float data = Float.parseFloat(meterKWH) / 1000;
                                    double readingKWH = Math.floor(data);
                                    readingModel.setReadingKWH(String.valueOf(readingKWH));
                                    dataString = dataString + "KWh : " + data + "\n";
                                }
                            } else {
                                // Without a scaler the text after the first "Value:" is parsed
                                // directly. Float.parseFloat ignores the surrounding whitespace
                                // but would throw on grouping commas.
                                String meterKWH = details.split("Value:")[1];
                                float data = Float.parseFloat(meterKWH) / 1000;
                                double readingKWH = Math.floor(data);
                                readingModel.setReadingKWH(String.valueOf(readingKWH));
                                dataString = dataString + "KWh : " + data + "\n";
                            }
                        } else if (details.contains("1.0.9.8.0.255") && !details.contains("1.0.1.8.0.255") && details.contains("Value")) {
                            // KVAH is parsed the same way as KWH, including the divide by 1000 and
                            // the floor.
                            if (details.contains("Scaler")) {
                                String meterKVAH = details.split("Scaler:")[1].replaceAll(",", "");
                                meterKVAH = meterKVAH.split("Value:")[1].replaceAll(",", "");
                                meterKVAH = meterKVAH.substring(0, meterKVAH.length() - 1);
                                meterKVAH = meterKVAH.replaceAll(",", "").trim();
                                if (meterKVAH != null && !meterKVAH.equalsIgnoreCase("null")) {
                                    float data = Float.parseFloat(meterKVAH) / 1000;
                                    double readingKVAH = Math.floor(data);
                                    readingModel.setReadingKVAH(String.valueOf(readingKVAH));
                                    dataString = dataString + "KVAh : " + data + "\n";
                                }
                            } else {
                                String meterKVAH = details.split("Value:")[1];
                                float data = Float.parseFloat(meterKVAH) / 1000;
                                double readingKVAH = Math.floor(data);
                                readingModel.setReadingKVAH(String.valueOf(readingKVAH));
                                dataString = dataString + "KVAh : " + data + "\n";
                            }
                        } else if (details.contains("0.0.96.1.0.255") && !details.contains("0.0.96.1.1.255") && readingModel.getMeterNo() == null) {
                            // The manufacturer number is read only when no meter number is known
                            // yet. Appending it makes dataString non-empty, which sends
                            // onPostExecute to takeMeterNumber.
                            if (details.contains("Value:")) {
                                Log.e("Data", details);
                                String Manf = details.split("Value:")[1];
                                dataString = dataString + "Manuf. Number : " + Manf;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
            }
            return null;
        }

        /**
         * Runs on the main thread. It dismisses progress, closes the port and chooses the next
         * step: retry alert, meter-number dialog, reading summary, exception handling or a generic
         * alert, in that order.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            serial.close();
            super.onPostExecute(aVoid);
            Log.e("Data", dataString);
            // Both readings null with no exception means the session ran but returned neither
            // register.
            if ((readingModel.getReadingKWH() == null && readingModel.getReadingKVAH() == null) && exception == null) {
                DialogUtil.showDialogOK("Alert!", "Data Downloading was not successful. Please try again.", context);
            } else {
                // A missing meter number with some parsed data asks for the number first;
                // takeMeterNumber then shows the reading summary.
                if (readingModel.getMeterNo() == null && dataString != null && !dataString.equalsIgnoreCase("")) {
                    takeMeterNumber();
                } else if (dataString != null && !dataString.equalsIgnoreCase("") && readingModel.getReadingKWH() != null) {
                    showReadingData();
                } else if (exception != null) {
                    showException(exception, exception.getMessage());
                } else {
                    DialogUtil.showDialogOK("Alert!", "Something went wrong. Please try again", context);
                }
            }
        }
    }

    /**
     * Asks for or confirms the meter number before showing the reading. A number already in
     * readingModel is shown locked. After confirmation, the nondlms make that nonGenus reads goes
     * through showNonDlmsGenus; every other case goes straight to showReadingData.
     */
    private void takeMeterNumber() {
        firstResult = true;
        meterDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        meterDialog.getWindow().setBackgroundDrawable(colorDrawable);
        meterDialog.setContentView(R.layout.dialog_meter_no);
        TextView btn_yes = meterDialog.findViewById(R.id.yesTxtVw);
        final EditText meterNo_edtVw = meterDialog.findViewById(R.id.meterNo_edtVw);
        // meterDialog keeps this instance, which is what stops onReceived from opening a second
        // copy.
        if (readingModel.getMeterNo() != null && !readingModel.getMeterNo().trim().equalsIgnoreCase("")) {
            meterNo_edtVw.setText(readingModel.getMeterNo());
            meterNo_edtVw.setEnabled(false);
        }
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; any non-empty text, even spaces, is accepted as
                // the meter number.
                if (meterNo_edtVw.getText().toString().equalsIgnoreCase("") && meterNo_edtVw.getText().length() == 0) {
                    meterNo_edtVw.setError("Please Enter Meter No");
                    meterNo_edtVw.requestFocus();
                } else {
                    meterDialog.dismiss();
                    readingModel.setMeterNo(meterNo_edtVw.getText().toString());
                    // The standard is compared with equalsIgnoreCase, so a null standard here
                    // throws; init() always sets one.
                    if (readingModel.getMeterStandard().equalsIgnoreCase("nondlms") &&
                            readingModel.getMeterMake().equalsIgnoreCase("Genus")) {
                        try {
                            showNonDlmsGenus();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            DialogUtil.showDialogOK("Alert!", "Data parsing failed. Please try again.", context);
                        }
                    } else {
                        showReadingData();
                    }
                }
            }
        });
        meterDialog.setCancelable(false);
        meterDialog.show();
    }


    /**
     * Pulls KWH from the hex collected by nonGenus. The text before "@" is searched for "02cb",
     * and six hex characters at offset 14 after it are read as an integer and divided by 10. KVAH
     * is set to "0".
     */
    private void showNonDlmsGenus() {
        Log.e("Reading", "NonDLMS Genus");
        if (nonDlmsData == null || nonDlmsData.equalsIgnoreCase("")) {
            DialogUtil.showDialogOK("Alert!", "Data parsing failed. Please try again.", context);
        } else {
            // Spaces are removed and the text lower-cased before searching, because
            // GXCommon.bytesToHex output may contain spaces and upper-case letters.
            String[] array = nonDlmsData.replaceAll(" ", "").split("@");
            String datanew = array[0].toLowerCase();
            // Text with no "02cb" makes split return one element, so index 1 throws
            // ArrayIndexOutOfBoundsException here.
            String kwh = datanew.split("02cb")[1].replaceAll(" ", "");
            // Characters 14 to 19 after the marker are parsed as hex: "0004d2" is 1234, and 1234 /
            // 10 = 123.4, which floors to 123.0 and is stored as "123.0".
            String hexkwh = kwh.substring(14, 20);
            int actual_kwh = Integer.parseInt(hexkwh, 16);

            // MDI hex
            String hexmdi = array[1].toLowerCase();
            String mdi = hexmdi.substring(6, 8);
            int actual_mdi = Integer.parseInt(mdi, 16);

            float kwhUnits = actual_kwh;
            kwhUnits = kwhUnits / 10;
            double readingKWH = Math.floor(kwhUnits);
            readingModel.setReadingKWH(String.valueOf(readingKWH));
            readingModel.setReadingKVAH("0");
            showReadingData();
        }
    }

    /**
     * Shows the downloaded KWH, KVAH, MDI and meter number for confirmation. On OK it needs a
     * non-zero GPS fix, fills the identity, time and location fields, and opens the MDI dialog.
     */
    private void showReadingData() {
        Log.e("Reading", "NonDLMS Genus");
        // The non-DLMS route in readNonLandyis gets here from onReceived rather than a UI event,
        // so that branch builds the dialog inside runOnUiThread.
        if (readingModel.getMeterMake().equalsIgnoreCase("Landis+Gyr") && readingModel.getMeterStandard().equalsIgnoreCase("nondlms")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(UserDetailActivity.this)
                            .setTitle("Reading has been taken Successfully")
                            .setMessage("KWH : " + readingModel.getReadingKWH() +
                                    "\nKVAH : " + readingModel.getReadingKVAH() +
                                    "\nMDI : " + readingModel.getMDI() +
                                    "\nMeter No : " + readingModel.getMeterNo())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (gpsTracker == null) {
                                        gpsTracker = new GPSTracker(context);
                                        gpsTracker.startUsingGPS();
                                    }
                                    if (gpsTracker.canGetLocation()) {
                                        double latitude = gpsTracker.getLatitude();
                                        double longitude = gpsTracker.getLongitude();
                                        if (latitude != 0 && longitude != 0) {
                                            // Photo is set to "" because a downloaded reading is
                                            // submitted without the manual photo.
                                            readingModel.setPhoto("");
                                            readingModel.setInputID(consumerModel.getInputID());
                                            readingModel.setConsumerID(consumerModel.getConsumerID());
                                            readingModel.setLocationCode(consumerModel.getLocationCode());
                                            String mobileStamp = DateUtils.convertLongDateTimeToString(Calendar.getInstance().getTimeInMillis());
                                            readingModel.setMobileStamp(mobileStamp);

                                            readingModel.setLat(String.valueOf(latitude));
                                            readingModel.setLng(String.valueOf(longitude));
                                            showMdiDialog();
                                        } else {
                                            DialogUtil.showGPSDisabledAlertToUser(context);
                                        }
                                    } else {
                                        DialogUtil.showGPSDisabledAlertToUser(context);
                                    }
                                }
                            })
                            .setIcon(android.R.drawable.ic_menu_save)
                            .setCancelable(false)
                            .show();
                }
            });
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("Reading has been taken Successfully")
                    .setMessage("KWH : " + readingModel.getReadingKWH() +
                            "\nKVAH : " + readingModel.getReadingKVAH() +
                            "\nMDI : " + readingModel.getMDI() +
                            "\nMeter No : " + readingModel.getMeterNo())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (gpsTracker == null) {
                                gpsTracker = new GPSTracker(context);
                                gpsTracker.startUsingGPS();
                            }
                            if (gpsTracker.canGetLocation()) {
                                double latitude = gpsTracker.getLatitude();
                                double longitude = gpsTracker.getLongitude();
                                if (latitude != 0 && longitude != 0) {
                                    readingModel.setPhoto("");
                                    readingModel.setInputID(consumerModel.getInputID());
                                    readingModel.setConsumerID(consumerModel.getConsumerID());
                                    readingModel.setLocationCode(consumerModel.getLocationCode());
                                    String mobileStamp = DateUtils.convertLongDateTimeToString(Calendar.getInstance().getTimeInMillis());
                                    readingModel.setMobileStamp(mobileStamp);

                                    readingModel.setLat(String.valueOf(latitude));
                                    readingModel.setLng(String.valueOf(longitude));
                                    showMdiDialog();
                                } else {
                                    DialogUtil.showGPSDisabledAlertToUser(context);
                                }
                            } else {
                                DialogUtil.showGPSDisabledAlertToUser(context);
                            }
                        }
                    })
                    .setIcon(android.R.drawable.ic_menu_save)
                    .setCancelable(false)
                    .show();
        }


    }

    /**
     * Asks for the MDI after a downloaded reading and submits with IsReadingDownloaded "1", online
     * or offline depending on connectivity.
     */
    private void showMdiDialog() {
        final Dialog mdiDialog = new Dialog(UserDetailActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        mdiDialog.getWindow().setBackgroundDrawable(colorDrawable);
        mdiDialog.setContentView(R.layout.mdi_layout);
        TextView btn_yes = mdiDialog.findViewById(R.id.yesTxtVw);
        final EditText mdi_edtVw = mdiDialog.findViewById(R.id.mdi_edtVw);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdi_edtVw.getText().toString().equalsIgnoreCase("") && mdi_edtVw.getText().length() == 0) {
                    mdi_edtVw.setError("Please Enter MDI of Meter");
                    mdi_edtVw.requestFocus();
                } else {
                    mdiDialog.dismiss();
                    // Clearing firstResult here marks the end of the download flow that
                    // takeMeterNumber started.
                    firstResult = false;
                    readingModel.setMDI(mdi_edtVw.getText().toString());
                    if (CheckInternetUtil.isConnected(context)) {
                        submitOnlineData(readingModel, "1");
                    } else {
                        submitOfflineData(readingModel, "1");
                    }
                }
            }
        });
        mdiDialog.setCancelable(false);
        mdiDialog.show();
    }

    /**
     * Posts the reading as form fields with Flag "Online". On success each entry in the response's
     * Data array is checked; on failure or an unreadable reply the same reading is saved offline with the same
     * IsReadingDownloaded flag.
     */
    private void submitOnlineData(ReadingModel readingModel, final String IsReadingDownloaded) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("Method", "16");
        params.put("UserID", PreferenceUtil.getInstance(context).getUserId());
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
        params.put("IsMeterOutside", readingModel.getIsMeterOutside());
        params.put("IsMeteratHeight", readingModel.getIsMeteratHeight());
        params.put("IsCableInstalled", readingModel.getIsCableInstalled());
        params.put("MobileStamp", readingModel.getMobileStamp());
        params.put("MeterMake", readingModel.getMeterMake());
        params.put("GlassCode", readingModel.getGlassCode());
        params.put("Phase", readingModel.getPhase());
        params.put("isDownload", readingModel.getIsDownload());
        params.put("meterStandard", readingModel.getMeterStandard());
        params.put("isSealBroken", readingModel.getIsSealBroken());
        params.put("ConsumerID", readingModel.getConsumerID());
        // "0" marks manual entry with a photo and "1" a reading downloaded from the meter.
        params.put("IsReadingDownloaded", IsReadingDownloaded);
        params.put("meterNoImage", readingModel.getMeterImage());
        params.put("Flag", "Online");
        // surveyData is the DLMS trace in allData for dlms meters and the raw nonDlmsData for all
        // others, so what is sent depends on the standard when submitting.
        if (readingModel.getMeterStandard().equalsIgnoreCase("dlms")) {
            params.put("surveyData", allData);
        } else {
            params.put("surveyData", nonDlmsData);
        }

        String url = "https://meterreading.example/mobilelistener.aspx";
        // The client comes from Constants.getClient(); the response handler dismisses the wait
        // dialog on both success and failure.
        Constants.getClient().post(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String res = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Status "1" marks the reading in the local consumer table when that table
                        // has rows and shows the server's response. Any other status shows the
                        // response as an alert.
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            if (handler.getAllConsumerCount() > 0) {
                                handler.updateReading(readingModel.getInputID(), readingModel.getConsumerID());
                            }
                            DialogUtil.showReadingDialog(object.getString("Response"), UserDetailActivity.this);
                        } else {
                            DialogUtil.showDialogOK("Alert!", object.getString("Response"), context);
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    submitOfflineData(readingModel, IsReadingDownloaded);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                submitOfflineData(readingModel, IsReadingDownloaded);
            }
        });
    }

    /**
     * Builds the same fields as submitOnlineData into JSON with Flag "Offline". It marks the local
     * reading, then stores the JSON with today's date only when getReadingUrlCheck returns true
     * for this input and consumer; otherwise it reports that nothing was saved.
     */
    private void submitOfflineData(ReadingModel readingModel, String IsReadingDownloaded) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Method", "16");
            jsonObject.put("UserID", PreferenceUtil.getInstance(context).getUserId());
            jsonObject.put("InputID", readingModel.getInputID());
            jsonObject.put("ReadingKWH", readingModel.getReadingKWH());
            jsonObject.put("ReadingKVAH", readingModel.getReadingKVAH());
            jsonObject.put("MDI", readingModel.getMDI());
            jsonObject.put("Lat", readingModel.getLat());
            jsonObject.put("Lng", readingModel.getLng());
            jsonObject.put("MeterStatus", readingModel.getMeterStatus());
            jsonObject.put("PremisesStatus", readingModel.getPremisesStatus());
            jsonObject.put("MeterNo", readingModel.getMeterNo());
            jsonObject.put("Photo", readingModel.getPhoto());
            jsonObject.put("LocationCode", readingModel.getLocationCode());
            jsonObject.put("MeterType", readingModel.getMeterType());
            jsonObject.put("IsMeterOutside", readingModel.getIsMeterOutside());
            jsonObject.put("IsMeteratHeight", readingModel.getIsMeteratHeight());
            jsonObject.put("IsCableInstalled", readingModel.getIsCableInstalled());
            jsonObject.put("MobileStamp", readingModel.getMobileStamp());
            jsonObject.put("MeterMake", readingModel.getMeterMake());
            jsonObject.put("GlassCode", readingModel.getGlassCode());
            jsonObject.put("Phase", readingModel.getPhase());
            jsonObject.put("isDownload", readingModel.getIsDownload());
            jsonObject.put("meterStandard", readingModel.getMeterStandard());
            jsonObject.put("isSealBroken", readingModel.getIsSealBroken());
            jsonObject.put("ConsumerID", readingModel.getConsumerID());
            jsonObject.put("IsReadingDownloaded", IsReadingDownloaded);
            jsonObject.put("meterNoImage", readingModel.getMeterImage());
            jsonObject.put("Flag", "Offline");
            if (readingModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                jsonObject.put("surveyData", allData);
            } else {
                jsonObject.put("surveyData", nonDlmsData);
            }
            // updateReading runs before the storage check, so the local reading is marked even
            // when the later check refuses to store the JSON.
            if (handler.getAllConsumerCount() > 0) {
                handler.updateReading(readingModel.getInputID(), readingModel.getConsumerID());
            }
            if (handler.getReadingUrlCheck(readingModel.getInputID(), readingModel.getConsumerID())) {
                String dateTime = DateUtils.convertLongDateToStringMMddYYYY(Calendar.getInstance().getTimeInMillis());
                handler.insertReadingData(readingModel.getInputID(), readingModel.getConsumerID(), jsonObject.toString(), dateTime);
                DialogUtil.showReadingDialog("Reading Saved Successfully.", (Activity) context);
            } else {
                DialogUtil.showDialogOK("Alert!", "Reading Not Saved.", context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Read all COSEM object from the meter.
    public void readAllObjects() throws Exception {
        System.out.println("Reading association view");
        GXReplyData reply = new GXReplyData();
        // The association view lists every object the meter exposes; parseObjects turns it into
        // the collection that every read below walks.
        readDataBlock(secureClient.getObjectsRequest(), reply);
        GXDLMSObjectCollection objects = secureClient.parseObjects(reply.getData(), true);
        GXDLMSConverter converter = new GXDLMSConverter();
        // OBIS descriptions are filled in from the converter so traced lines carry readable names.
        converter.updateOBISCodeInformation(objects);
        // Load survey adds scaler and unit reads and the profile tables. Without it only current
        // values are read, which is enough for the KWH, KVAH and serial number parsing.
        if (isLoadSurvey) {
            readValues(objects);
            readScalerAndUnits(objects);
            readProfileGenericColumns(objects);
            readProfileGenerics(objects);
        } else {
            readValues(objects);
        }
    }

    /**
     * Traces each profile table: entry counts from attributes 7 and 8, then the first row by
     * entry, then rows from the start of the previous UTC day to the current hour. A failure in
     * one read is traced and the next step still runs.
     */
    void readProfileGenerics(GXDLMSObjectCollection objects) throws Exception {
        //Read Profile generic columns.
        for (GXDLMSObject it : objects.getObjects(ObjectType.PROFILE_GENERIC)) {
            traceLn("-------- Reading "
                    + it.getClass().getSimpleName()
                    + " ---- "
                    + it.getName().toString()
                    + " ---- "
                    + it.getDescription());
            // Attribute 7 gives the entry count used to skip empty tables; attribute 8 is only
            // read for the trace.
            long cnt = ((Number) readObject(it, 7)).longValue();
            traceLn("Entries: " + cnt + "/" + ((Number) readObject(it, 8)).longValue());
            GXDLMSProfileGeneric pg = (GXDLMSProfileGeneric) it;
            Log.w("Profile Capture", ">> " + pg.getCaptureObjects().size());
            // Tables with no entries, or whose capture objects were not loaded by
            // readProfileGenericColumns, are skipped, since rows cannot be decoded without their
            // columns.
            if (cnt != 0 && pg.getCaptureObjects().size() != 0) {
                try {
                    //Read first row.
                    Object[] rows = readRowsByEntry((GXDLMSProfileGeneric) it);
                    Log.w("Profile Cell", ">> " + rows.length);
                    for (Object row : rows) {
                        for (Object cell : (Object[]) row) {
                            if (cell instanceof byte[]) {
                                trace(GXCommon.bytesToHex((byte[]) cell) + " | ");
                            } else {
                                trace(cell + " | ");
                            }
                        }
                        traceLn("");
                    }
                } catch (Exception e) {
                    traceLn("Error! Failed to read first row: " + e.getMessage());
                }
                try {
                    // Start is midnight UTC of the day before today: on any day D, start becomes
                    // D-1 00:00:00.000 UTC.
                    Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    start.set(Calendar.HOUR_OF_DAY, 0);
                    start.set(Calendar.MINUTE, 0);
                    start.set(Calendar.SECOND, 0);
                    start.set(Calendar.MILLISECOND, 0);
                    start.add(Calendar.DAY_OF_MONTH, -1);
                    // End is the current hour in the default time zone, e.g. 14:37:52 becomes
                    // 14:00:00, so the range never includes the unfinished hour.
                    Calendar end = Calendar.getInstance();
                    end.set(Calendar.MINUTE, 0);
                    end.set(Calendar.SECOND, 0);
                    end.set(Calendar.MILLISECOND, 0);
                    Object[] rows = readRowsByRange((GXDLMSProfileGeneric) it, start.getTime(), end.getTime());
                    for (Object row : rows) {
                        for (Object cell : (Object[]) row) {
                            if (cell instanceof byte[]) {
                                trace(GXCommon.bytesToHex((byte[]) cell) + " | ");
                            } else {
                                trace(cell + " | ");
                            }
                        }
                        traceLn("");
                    }
                } catch (Exception e) {
                    traceLn("Error! Failed to read last day: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Appends text without a line break to both logs; rows are built cell by cell with it and
     * closed with traceLn.
     */
    void trace(String s) {
        allData += s;
        dataforserver += s + " ";
    }

    public Object[] readRowsByRange(
            GXDLMSProfileGeneric pg,
            Date start,
            Date end) throws Exception {
        // The client builds the range request, readDataBlock collects the reply, and updateValue
        // stores it as attribute 2 of pg and returns the decoded rows.
        byte[][] data = secureClient.readRowsByRange(pg, start, end);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data, reply);
        //Update data type and scaler unit from the meter to the table.
        return (Object[]) secureClient.updateValue(pg, 2, reply.getValue());
    }

    /**
     * Read the first row of the Profile Generic using entry index.
     *
     * @param pg Profile Generic
     * @throws Exception Occurred exception.
     */
    public Object[] readRowsByEntry(
            GXDLMSProfileGeneric pg) throws Exception {
        // Requests entry index 1 with a count of 1, so only the first stored row comes back.
        byte[][] data = secureClient.readRowsByEntry(pg, 1, 1);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data, reply);
        //Update data type and scaler unit from the meter to the table.
        return (Object[]) secureClient.updateValue(pg, 2, reply.getValue());
    }

    /**
     * Read Profile Generic Columns, by reading capture objects.
     */
    void readProfileGenericColumns(GXDLMSObjectCollection objects) {
        // Reads attribute 3 of each profile table so its capture objects are known, then traces
        // the column names with descriptions, joined by " | ".
        for (GXDLMSObject it : objects.getObjects(ObjectType.PROFILE_GENERIC)) {
            traceLn("Profile Generic " + it.getName() + " Columns:");
            GXDLMSProfileGeneric pg = (GXDLMSProfileGeneric) it;
            try {
                readObject(pg, 3);
                boolean first = true;
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<GXDLMSObject, GXDLMSCaptureObject> col : pg.getCaptureObjects()) {
                    if (!first) {
                        sb.append(" | ");
                    }
                    sb.append(col.getKey().getName());
                    sb.append(" ");
                    String desc = col.getKey().getDescription();
                    if (desc != null) {
                        sb.append(desc);
                    }
                    first = false;
                }
                traceLn(sb.toString());
            } catch (Exception e) {
                traceLn("Err! Failed to read columns:" + e.getMessage());
            }
        }
    }

    /**
     * Read scalers and units from the register objects.
     */
    void readScalerAndUnits(GXDLMSObjectCollection objects) {
        //Read Scalers and units from the register objects.
        GXDLMSObjectCollection objectList = objects.getObjects(new ObjectType[]{ObjectType.REGISTER,
                ObjectType.DEMAND_REGISTER, ObjectType.EXTENDED_REGISTER});
        try {
            // Scaler and unit are attribute 3 for registers and attribute 4 for demand registers;
            // they are gathered for one batched request.
            List<Map.Entry<GXDLMSObject, Integer>> list = new ArrayList<Map.Entry<GXDLMSObject, Integer>>();
            for (GXDLMSObject it : objectList) {
                Log.i("readScalarAndUnits", ">> Object >> " + it);
                if (it instanceof GXDLMSRegister) {
                    list.add(new GXSimpleEntry<GXDLMSObject, Integer>(it, 3));
                }
                if (it instanceof GXDLMSDemandRegister) {
                    list.add(new GXSimpleEntry<GXDLMSObject, Integer>(it, 4));
                }
            }
            // If the batched read fails, the catch reads each object separately, so one
            // unsupported object costs only its own traced error line.
            readList(list);
        } catch (Exception ex) {
            //If reading is fails try to use old method.
            for (GXDLMSObject it : objectList) {
                try {
                    if (it instanceof GXDLMSRegister) {
                        Log.e("readScalarAndUnits", ">> Object >> " + it);
                        readObject(it, 3);
                    } else if (it instanceof GXDLMSDemandRegister) {
                        readObject(it, 4);
                    }
                } catch (Exception e) {
                    traceLn("Err! Failed to read scalar and unit value: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a batched read and stores the answers back into the listed objects, in the order of
     * the list.
     */
    public void readList(List<Map.Entry<GXDLMSObject, Integer>> list) throws Exception {
        byte[][] data = secureClient.readList(list);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data, reply);
        // updateValues pairs each returned value with the list entry at the same position.
        secureClient.updateValues(list, Arrays.asList(reply.getValue()));
    }

    /**
     * Read Data block and handle block transfer if it is used.
     */
    void readDataBlock(byte[][] data, GXReplyData reply) throws Exception {
        //Send requests
        for (byte[] it : data) {
            // reply is cleared before each packet, so after the loop it holds only the reply to
            // the last request.
            reply.clear();
            readDataBlock(it, reply);
        }
    }

    /**
     * Read data-block.
     */
    void readDataBlock(byte[] data, GXReplyData reply) throws Exception {
        // Empty requests are skipped; otherwise the first frame is read and receiver-ready
        // requests are sent until the meter reports no more blocks.
        if (data.length != 0) {
            readDLMSPacket(data, reply);
            //Is there more data available.
            while (reply.isMoreData()) {
                readDLMSPacket(secureClient.receiverReady(reply.getMoreData()), reply);
            }
        }
    }

    /**
     * Read the current value of interface type objects.
     *
     * @param objects Collected objects.
     */
    void readValues(GXDLMSObjectCollection objects) {
        // Writes "|" and the object name, then one "Index: n Value: v" line per readable
        // attribute. doInBackground relies on this layout when it splits dataforserver. Profile
        // tables are skipped here because readProfileGenerics handles them.
        for (GXDLMSObject it : objects) {
            if (!(it instanceof IGXDLMSBase)) {
                System.out.println("Unknown Interface: " + it.getObjectType().toString());
            } else {
                if (it instanceof GXDLMSProfileGeneric) {
                    continue;
                }
                traceLn("|" + it.getName().toString() + "\n");
                // The object reports which attribute indexes still need reading; a failed
                // attribute is traced as an error line and the loop moves on.
                int[] indexs = ((IGXDLMSBase) it).getAttributeIndexToRead(false);
                for (int pos : indexs) {
                    try {
                        Object val = readObject(it, pos);
                        if (val instanceof byte[]) {
                            val = GXCommon.bytesToHex((byte[]) val);
                        } else if (val instanceof Double) {
                            // Doubles go through the default-locale NumberFormat, which may add
                            // grouping and round to three decimals: 123456.789 becomes
                            // "123,456.789" in an English locale. That is why doInBackground
                            // strips commas.
                            val = NumberFormat.getNumberInstance().format(val);
                        } else if (val != null && val.getClass().isArray()) {
                            // Arrays are joined with ", " and byte-array elements shown as hex, so
                            // a value like {1, 2} becomes "1, 2".
                            StringBuilder sb = new StringBuilder();
                            for (int k = 0; k != Array.getLength(val); ++k) {
                                if (!sb.toString().equals("")) {
                                    sb.append(", ");
                                }
                                Object v = Array.get(val, k);
                                if (v instanceof byte[]) {
                                    sb.append(GXCommon.bytesToHex((byte[]) v));
                                } else {
                                    sb.append(v);
                                }
                            }
                            val = sb.toString();
                        }
                        traceLn("Index: " + pos + " Value: " + val + "\n");
                    } catch (Exception e) {
                        traceLn("Error! Index: " + pos + " " + e.getMessage() + "\n");
                    }
                }
            }
        }
    }

    /**
     * Retrieve object value.
     *
     * @param item Read object.
     * @return Read value.
     */
    public Object readObject(
            GXDLMSObject item,
            int attributeOrdinal) throws Exception {
        // Builds a read for one attribute, and only the first request packet, data[0], is sent.
        byte[][] data = secureClient.read(item.getName(),
                item.getObjectType(), attributeOrdinal);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data[0], reply);
        // When the object has no data type for this attribute yet, the type reported in the reply
        // is recorded so later reads decode it the same way.
        if (item.getDataType(attributeOrdinal) == DataType.NONE) {
            item.setDataType(attributeOrdinal, reply.getValueType());
        }

        // updateValue stores the reply in the object and returns the decoded value, which
        // readValues formats and traces.
        return secureClient.updateValue(item, attributeOrdinal,
                reply.getValue());
    }

    /**
     * Append a line to the collected meter data.
     */
    void traceLn(String str) {
        // Appends a line to allData and the same text plus a space to dataforserver; the text's
        // own trailing "\n" stays in both.
        allData += str + "\n";
        dataforserver += str + " ";
    }
}
