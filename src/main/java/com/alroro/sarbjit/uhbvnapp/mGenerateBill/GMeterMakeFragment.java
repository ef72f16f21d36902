/*
 * Runs the meter-reading step of bill generation: a grid of meter makes leads either to a camera
 * photo of the meter or, for six named makes whose status is OK, to a chain of dialogs that reads
 * the meter over a USB serial cable. DLMS meters are read with a Gurux secure client: a handshake
 * on a HandlerThread, then TaskBackground reads every object and parses energy values out of the
 * trace text. Two non-DLMS makes use raw serial frames whose replies onReceived collects in
 * nonDlmsData. A read then passes through the meter-number, MDI and summary dialogs and is
 * submitted, by HTTP POST when online or as a locally tabulated bill stored in the database when
 * offline, and either way PrintActivity opens. The fields serial, secureClient, progressDialog,
 * nonDlmsData and surveyModel are shared by all these steps, and every failure goes through
 * exception().
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.PrintActivity;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.Custom_gridadapter2;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadException;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mLocation.GPSTracker;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ViewBill;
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
import gurux.dlms.enums.Authentication;
import gurux.dlms.enums.DataType;
import gurux.dlms.enums.ErrorCode;
import gurux.dlms.enums.InterfaceType;
import gurux.dlms.enums.RequestTypes;
import gurux.dlms.objects.GXDLMSObject;
import gurux.dlms.objects.GXDLMSObjectCollection;
import gurux.dlms.objects.GXDLMSProfileGeneric;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the serial port listener, so onReceived and onError get the non-DLMS replies and
 * port errors for whatever exchange is running.
 */
public class GMeterMakeFragment extends Fragment implements IGXMediaListener {
    /**
     * A new port object is made for each cable attempt; exception(), onReceived and
     * TaskBackground.onPostExecute each close it when their path ends.
     */
    private GXSerial serial;
    /**
     * Passed to the grid adapter together with prgmNameList; keep the two in the same order so
     * each picture stays beside its name.
     */
    public static int[] prgmImages2 = {R.mipmap.avon_meter, R.mipmap.genius_meter,
            R.mipmap.hpl, R.mipmap.landis_gyr, R.mipmap.lt, R.mipmap.secure, R.mipmap.elymer,
            R.mipmap.omnigate, R.mipmap.capital_electric_meter, R.mipmap.bentex, R.mipmap.allied,
            R.mipmap.riken, R.mipmap.contimeter, R.mipmap.mahashakti, R.mipmap.jaipur,
            R.mipmap.common_meter};
    /**
     * Filled from resources in onCreateView; the click handler indexes it by grid position, and
     * the chosen entry becomes the meter make used by every later branch.
     */
    String[] prgmNameList;
    public GridView gridView2;
    LinearLayout grid1;
    /**
     * Camera output file; saved across recreation so onActivityResult can still find it, and
     * replaced by the compressed file once a photo returns.
     */
    File photoUri;
    FileCompressor mCompressor;
    GPSTracker gpsTracker;
    /**
     * The reading being built; every dialog, parser and callback in this class writes into it
     * before it is submitted or passed on.
     */
    ReadingModel surveyModel;
    /**
     * Account data from the fragment arguments; here it is only read, for the bill, the upload
     * parameters and exception logging.
     */
    MeterBlankModel consumerModel;
    DatabaseHandler handler;
    /**
     * Set to true just before a meter read is submitted and back to false after a photo, then sent
     * as IsReadingDownloaded "1" or "0".
     */
    public boolean isDownloaded = false;
    /**
     * One dialog shared by the UI thread, the DLMS thread (through runOnUiThread), TaskBackground
     * and exception(); exception() dismisses it without a null check, so it must exist before any
     * failure path runs.
     */
    ProgressDialog progressDialog;
    /**
     * Reset to null before each nonGenus exchange; onReceived opens the meter-number dialog only
     * while it is null, so repeated reply chunks open it once.
     */
    Dialog meterDialog;
    /**
     * Built per make when the user picks the DLMS standard; readDLMSPacket, readAllObjects and
     * readObject all send through it.
     */
    GXDLMSSecureClient secureClient;
    String meterType = "";
    /**
     * Milliseconds readDLMSPacket waits for each receive.
     */
    int WaitTime = 2000;
    /**
     * Newline-joined log of every traced object line, rebuilt on each DLMS read.
     */
    String allData = "";
    /**
     * The same trace joined with spaces; TaskBackground splits it on "|" so that each DLMS object
     * becomes one text segment.
     */
    String dataforserver = "";
    /**
     * Raw reply buffer for the non-DLMS exchanges: hex text with "\n" and "@" separators for
     * nonGenus, ASCII text for nonDlmsLandisGyr.
     */
    String nonDlmsData = "";
    /**
     * Counts how often the ASCII reply reached the dialog step; it stays at 1 after the first time
     * so later chunks do not reopen the dialogs.
     */
    private int nonLGyr = 0;

    /**
     * Builds the make grid and sets up per-view state; the arguments must hold both
     * "consumerModel" and "surveyData", or the casts below give null and the click handler fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter_type, container, false);

        prgmNameList = getResources().getStringArray(R.array.non_dlms_list);

        grid1 = (LinearLayout) view.findViewById(R.id.grid1);
        gridView2 = (GridView) view.findViewById(R.id.gridView2);
        Custom_gridadapter2 adapter = new Custom_gridadapter2(getActivity(), prgmNameList, prgmImages2);
        gridView2.setAdapter(adapter);

        meterType = "1";
        // The GPS tracker is started here so a fix may already exist when showReadingData checks
        // the location.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(getActivity());
            gpsTracker.startUsingGPS();
        }
        isDownloaded = false;
        mCompressor = new FileCompressor(getActivity());
        // Restores the pending camera file after the fragment is recreated, so the photo result is
        // not lost.
        if (savedInstanceState != null) {
            photoUri = (File) savedInstanceState.getSerializable("photoUri");
        }
        handler = new DatabaseHandler(getActivity());
        consumerModel = (MeterBlankModel) getArguments().getSerializable("consumerModel");
        surveyModel = (ReadingModel) getArguments().getSerializable("surveyData");

        // Each tap records the make first, so every later dialog and serial branch sees the chosen
        // name.
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = prgmNameList[position];
                surveyModel.setMeterMake(name);
                // Only these six make names can offer a cable download, and only when the meter
                // status is "OK"; every other make or status goes straight to a photo. Matching
                // here ignores case, but the cable code later uses exact switch labels.
                if (name.equalsIgnoreCase("Avon") || name.equalsIgnoreCase("Genus")
                        || name.equalsIgnoreCase("HPL") || name.equalsIgnoreCase("Landis+Gyr")
                        || name.equalsIgnoreCase("L&T") || name.equalsIgnoreCase("Secure")) {
                    if (surveyModel.getMeterStatus().equalsIgnoreCase("OK")) {
                        showDownloadableDialog();
                    } else {
                        captureImage();
                    }
                } else {
                    captureImage();
                }
            }
        });
        return view;
    }

    /**
     * Keeps the camera target file so a photo taken while the activity was recreated can still be
     * processed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (photoUri != null) {
            outState.putSerializable("photoUri", photoUri);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Request code 100 must match the check in onActivityResult; any failure to start the camera
     * shows the permissions message instead.
     */
    private void captureImage() {
        try {
            photoUri = ImageUtil.captureImage(getActivity(), 100);
        } catch (Exception e) {
            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software and then retry.", getActivity());
            e.printStackTrace();
        }
    }

    /**
     * First dialog of the cable path; "yes" marks the reading as downloadable and asks about the
     * optical probe, "no" falls back to the photo. It cannot be cancelled, so one of the two must
     * be chosen.
     */
    private void showDownloadableDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_downloadable);
        TextView yesView = (TextView) dialog.findViewById(R.id.yesTxtVw);
        TextView noView = (TextView) dialog.findViewById(R.id.noTxtVw);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                surveyModel.setIsDownload("1");
                showOpticalProbeDialog();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureImage();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Records whether the probe cable is installed: "1" leads on to the connection dialog, "0" to
     * the photo.
     */
    private void showOpticalProbeDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_opticalprobe);
        TextView yesView = (TextView) dialog.findViewById(R.id.yesTxtVw);
        TextView noView = (TextView) dialog.findViewById(R.id.noTxtVw);
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                surveyModel.setIsCableInstalled("1");
                connectCableDialog();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                surveyModel.setIsCableInstalled("0");
                captureImage();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Collects phase, meter standard and premises type, then on "yes" opens the first serial port
     * and starts the DLMS or non-DLMS read chosen by standard and make.
     */
    private void connectCableDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup2);
        TextView yesView = (TextView) dialog.findViewById(R.id.yesTxtVw);
        TextView noView = (TextView) dialog.findViewById(R.id.noTxtVw);
        RadioGroup phaseGroup = (RadioGroup) dialog.findViewById(R.id.phaseGrp);
        final RadioButton single_radio = (RadioButton) dialog.findViewById(R.id.single_radio);
        final RadioButton three_radio = (RadioButton) dialog.findViewById(R.id.three_radio);
        RadioGroup standardGroup = (RadioGroup) dialog.findViewById(R.id.standard_radioGrp);
        final RadioButton dlms_radio = (RadioButton) dialog.findViewById(R.id.dlms_radio);
        final RadioButton nondlms_radio = (RadioButton) dialog.findViewById(R.id.nondlms_radio);
        Spinner spinner = (Spinner) dialog.findViewById(R.id.bill_detail_txtPremisesCode);
        // The stored premises status is the 1-based position in this list, so "Shop" at index 1 is
        // sent as "2"; reordering the list changes the codes sent.
        String[] values = new String[]{"House", "Shop", "Showroom", "Factory", "Bank", "Govt Office", "Private Office", "Hospital/Nursing Home", "Petrol Pump", "Hotel", "Guest House", "Restaurant", "Marriage Hall", "Others"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.custom_adapter, R.id.spin_txtVw, values);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                surveyModel.setPremisesStatus(position + 1 + "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stored in lowercase; later checks compare it with equalsIgnoreCase.
        standardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                if (checkedId == R.id.dlms_radio) {
                    surveyModel.setMeterStandard("dlms");
                } else if (checkedId == R.id.nondlms_radio) {
                    surveyModel.setMeterStandard("nondlms");
                }
            }
        });
        // Phase codes are "1P" or "3P" and are sent unchanged with the reading.
        phaseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup rGroup, int checkedId) {
                if (checkedId == R.id.single_radio) {
                    surveyModel.setPhase("1P");
                } else if (checkedId == R.id.three_radio) {
                    surveyModel.setPhase("3P");
                }
            }
        });
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only phase and standard are checked; the premises spinner is not validated.
                if (validate(single_radio, three_radio, dlms_radio, nondlms_radio)) {
                    dialog.dismiss();
                    // This dialog is the one later steps update and exception() dismisses, so it
                    // must be created before any port work begins.
                    progressDialog = ProgressDialog.show(getActivity(), "", "Opening the serial port...");
                    final List<GXPort> ports = new ArrayList<>();
                    // Lists the attached USB serial ports; only the first is ever opened.
                    ports.addAll(Arrays.asList(GXSerial.getPortNames(getActivity())));
                    if (ports.size() > 0) {
                        try {
                            if (surveyModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                                int posi = -1;
                                // Maps the make name to 0 to 5 by exact, case-sensitive match; any
                                // other spelling leaves -1 and the following switch assigns
                                // nothing.
                                switch (surveyModel.getMeterMake()) {
                                    case "Avon":
                                        posi = 0;
                                        break;
                                    case "Genus":
                                        posi = 1;
                                        break;
                                    case "HPL":
                                        posi = 2;
                                        break;
                                    case "Landis+Gyr":
                                        posi = 3;
                                        break;
                                    case "L&T":
                                        posi = 4;
                                        break;
                                    case "Secure":
                                        posi = 5;
                                        break;
                                }

                                // Each make gets a client with logical-name referencing, client
                                // address 32, server address 1, LOW authentication with its own
                                // password, and HDLC framing; a wrong password leads to the
                                // authentication-rejected message in exception().
                                switch (posi) {
                                    case 0:
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "Hello", InterfaceType.HDLC);
                                        break;
                                    case 1:
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "1A2B3C4D", InterfaceType.HDLC);
                                        break;
                                    case 2:
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "1111111111111111", InterfaceType.HDLC);
                                        break;
                                    case 3:
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "11111111", InterfaceType.HDLC);
                                        break;
                                    case 4:
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "lnt1", InterfaceType.HDLC);
                                        break;
                                    case 5:
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "ABCD0001", InterfaceType.HDLC);
                                        break;
                                }

                                // The port runs at 9600 baud, 8 data bits, no parity, 1 stop bit
                                // and a 5 s read timeout; the fragment is added as listener before
                                // open so errors reach onError.
                                serial = new GXSerial(getActivity());
                                serial.addListener(GMeterMakeFragment.this);
                                serial.setPortName(ports.get(0).getPort());
                                serial.setBaudRate(BaudRate.BAUD_RATE_9600);
                                serial.setDataBits(8);
                                serial.setParity(Parity.NONE);
                                serial.setStopBits(StopBits.ONE);
                                serial.setReadTimeout(5000);
                                serial.open();
                                // The blocking handshake runs on its own looper thread, posted
                                // 2000 ms after the port opens, so the UI thread is not held
                                // during serial waits.
                                final HandlerThread dlmsThread = new HandlerThread("dlms");
                                dlmsThread.start();
                                final Handler handler = new Handler(dlmsThread.getLooper());
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            // UI changes from this thread must go through
                                            // runOnUiThread, because this runnable runs on the
                                            // DLMS thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    progressDialog.setMessage("Sending SNRM and AARQ Request...");
                                                }
                                            });
                                            // Meter type "8" is the code set on every cable read
                                            // path in this class.
                                            surveyModel.setMeterType("8");
                                            if (ports.size() != 0) {
                                                GXReplyData reply = new GXReplyData();
                                                // The handshake order is fixed: SNRM and its UA
                                                // reply open the HDLC link, then the AARQ frames and
                                                // the AARE reply set up the association, and only
                                                // then may objects be read.
                                                byte[] snrm = secureClient.snrmRequest();
                                                if (snrm.length != 0) {
                                                    readDLMSPacket(snrm, reply);
                                                    secureClient.parseUAResponse(reply.getData());
                                                    // Clearing before each AARQ frame leaves only the
                                                    // final reply for parseAareResponse.
                                                    for (byte[] aarq : secureClient.aarqRequest()) {
                                                        reply.clear();
                                                        readDLMSPacket(aarq, reply);
                                                    }
                                                    secureClient.parseAareResponse(reply.getData());
                                                    // Extra association round trips run only when the
                                                    // parsed AARE says authentication is still needed;
                                                    // the reply is cleared once before the loop, so its
                                                    // frames accumulate.
                                                    if (secureClient.getIsAuthenticationRequired()) {
                                                        reply.clear();
                                                        for (byte[] data : secureClient.getApplicationAssociationRequest()) {
                                                            readDLMSPacket(data, reply);
                                                        }
                                                        secureClient.parseApplicationAssociationResponse(reply.getData());
                                                    }
                                                    reply.clear();
                                                    // AsyncTask.execute must be called on the main
                                                    // thread, so the object read is handed back to the
                                                    // UI thread; the port stays open for it.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            new TaskBackground(getActivity(), progressDialog).execute();
                                                        }
                                                    });
                                                }
                                            } else {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        exception(null, "Please attach cable with meter and mobile");
                                                    }
                                                });
                                            }
                                        } catch (final Exception e) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                public void run() {
                                                    exception(e, e.getMessage());
                                                }
                                            });
                                        } finally {
                                            // Ends the looper thread whether or not the handshake
                                            // succeeded; the serial port is left for
                                            // TaskBackground or exception() to close.
                                            dlmsThread.quit();
                                        }
                                    }
                                }, 2000);


                            } else {
                                int posi = -1;
                                switch (surveyModel.getMeterMake()) {
                                    case "Avon":
                                        posi = 0;
                                        break;
                                    case "Genus":
                                        posi = 1;
                                        break;
                                    case "HPL":
                                        posi = 2;
                                        break;
                                    case "Landis+Gyr":
                                        posi = 3;
                                        break;
                                    case "L&T":
                                        posi = 4;
                                        break;
                                    case "Secure":
                                        posi = 5;
                                        break;
                                }

                                // In non-DLMS mode only indices 1 and 3 have a serial exchange;
                                // the other four makes dismiss the progress dialog and go to the
                                // photo.
                                switch (posi) {
                                    case 0:
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                    case 1:
                                        if (ports.size() != 0) {
                                            surveyModel.setMeterType("8");
                                            nonGenus(ports);
                                        } else {
                                            exception(null, "Please attach cable with meter and mobile");
                                        }
                                        break;
                                    case 2:
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                    case 3:
                                        if (ports.size() != 0) {
                                            surveyModel.setMeterType("8");
                                            nonDlmsLandisGyr(ports);
                                        } else {
                                            exception(null, "Please attach the cable with phone and meter");
                                        }
                                        break;
                                    case 4:
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                    case 5:
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                }

                            }
                        } catch (Exception e) {
                            exception(e, e.getMessage());
                        }
                    } else {
                        // No serial device attached: the progress dialog is closed and the cable
                        // alert is shown.
                        progressDialog.dismiss();
                        showAlert();
                    }
                }
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureImage();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Central failure handler: closes the progress dialog and port, logs the error (uploaded when
     * online, stored in the database with phase, make, standard and contract when offline), then
     * picks the alert. A null exception logs the message text but still shows the generic cable
     * alert.
     */
    private void exception(Exception exception, String message) {
        progressDialog.dismiss();
        if (serial != null) {
            serial.close();
        }
        if (CheckInternetUtil.isConnected(getActivity())) {
            if (exception != null) {
                new UploadException(getActivity(), surveyModel, exception.getMessage(), "online", consumerModel.getAccountNo(), consumerModel.getContractNo()).execute();
            } else {
                new UploadException(getActivity(), surveyModel, message, "online", consumerModel.getAccountNo(), consumerModel.getContractNo()).execute();

            }
        } else {
            try {
                // The offline record keeps only these four fields, so the stored error can later
                // be matched to the reading and contract.
                JSONObject object = new JSONObject();
                object.put("phase", surveyModel.getPhase());
                object.put("metermake", surveyModel.getMeterMake());
                object.put("standard", surveyModel.getMeterStandard());
                object.put("ContractNo", consumerModel.getContractNo());
                DatabaseHandler db = new DatabaseHandler(getActivity());
                if (exception != null) {
                    db.insertException(consumerModel.getAccountNo(), object.toString(), "offline", exception.getMessage());
                } else {
                    db.insertException(consumerModel.getAccountNo(), object.toString(), "offline", message);
                }
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
        // Known Gurux failure texts get specific advice: a message containing "getUInt8" gives the
        // meter-memory hint, an authentication rejection gives the check-the-make hint, and
        // anything else shows the raw message.
        if (exception != null) {
            if (exception.getMessage() != null && exception.getMessage().contains("getUInt8")) {
                DialogUtil.showDialogOK("Alert!", "Meter Memory is full. Please restart Energy meter and then retry.", getActivity());
            } else if (exception.getMessage() != null && exception.getMessage().contains("Connection is permanently rejected  Authentication failure.")) {
                DialogUtil.showDialogOK("Alert!", "Please check Meter Make is correct selected and try again.", getActivity());
            } else {
                showError(exception);
            }
        } else {
            showAlert();
        }
    }

    /**
     * Runs the nonGenus raw exchange on the main looper as four sends spaced 200 ms apart: a first
     * request, a second request whose two bytes are worked out from the first reply, then two data
     * requests. Replies arrive through onReceived as hex text in nonDlmsData.
     */
    private void nonGenus(final List<GXPort> ports) {
        nonDlmsData = "";
        meterDialog = null;
        try {
            serial = new GXSerial(getActivity());
            serial.addListener(this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_9600);
            serial.setDataBits(8);
            serial.setParity(Parity.NONE);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Please Wait...");
            // Each frame is 01, then the payload, then a checksum computed over the payload alone,
            // without the leading 01.
            String checksum = Constants.calculate_checksum("3f 44 48 56 4e ff ff ff");
            serial.send(GXCommon.hexToBytes("01 3f 44 48 56 4e ff ff ff " + checksum), null);
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        // Parsing works on the space-free hex text: it takes the part after the
                        // last "45" and the first 8 hex characters there. For example
                        // "...45A1B2C3D4" gives a="A1", b="B2", c="C3", d="D4"; fewer than 8
                        // characters throws and ends in exception().
                        String data1 = nonDlmsData.replaceAll(" ", "");
                        Log.e("data", nonDlmsData);
                        String split1 = data1.split("45")[data1.split("45").length - 1];
                        String hex = split1.substring(0, 8).replaceAll(" ", "");

                        String a = hex.substring(0, 2);
                        String b = hex.substring(2, 4);
                        String c = hex.substring(4, 6);
                        String d = hex.substring(6, 8);

                        // When addHex returns more than two characters, positions 1 and 2 are
                        // kept, so "1A3" becomes "A3"; each intermediate sum below is cut the same
                        // way.
                        String add = Constants.addHex(d, c, b);
                        if (add.length() > 2) {
                            add = add.substring(1, 3);
                        }
                        Log.e("Hex", add + "," + c);

                        // First derived byte: (d+c+b) XOR c, plus a, cut to two characters, then
                        // nibble-swapped and uppercased.
                        String xor = Constants.xorHex(add, c);
                        String add2 = Constants.addHexTwo(xor, a);
                        if (add2.length() > 2) {
                            add2 = add2.substring(1, 3);
                        }
                        add2 = Constants.nibbleSwap(GXCommon.hexToBytes(add2)).toUpperCase();
                        // Second derived byte, built the same way from (d+c+a) XOR d, plus b, and
                        // nibble-swapped.
                        String add3 = Constants.addHex(d, c, a);
                        if (add3.length() > 2) {
                            add3 = add3.substring(1, 3);
                        }
                        String xor1 = Constants.xorHex(add3, d);
                        String add4 = Constants.addHexTwo(xor1, b);
                        if (add4.length() > 2) {
                            add4 = add4.substring(1, 3);
                        }
                        add4 = Constants.nibbleSwap(GXCommon.hexToBytes(add4));


                        // The checksum covers exactly the bytes sent after the leading 01, so the
                        // derived bytes appear in both strings in the same order.
                        String checksum1 = Constants.calculate_checksum("4245" + add2 + add4 + "ffffffff");
                        // A "\n" is appended before each later request so the replies stay
                        // separable in nonDlmsData.
                        appendNonDlmsData("\n");
                        serial.send(GXCommon.hexToBytes("01 42 45 " + add2 + add4 + "ff ff ff ff " + checksum1));
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {

                                    String checksum = Constants.calculate_checksum("7201cbffffffffff");
                                    appendNonDlmsData("\n");
                                    serial.send(GXCommon.hexToBytes("01 72 01 cb ff ff ff ff ff " + checksum));

                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String checksum2 = Constants.calculate_checksum("7201cdffffffffff");
                                                // The "@" marker goes in just before the last
                                                // request; the next chunk received after it makes
                                                // onReceived close the port 500 ms later and open
                                                // the meter-number dialog.
                                                appendNonDlmsData("\n" + "@");
                                                serial.send(GXCommon.hexToBytes("01 72 01 cd ff ff ff ff ff " + checksum2));
                                            } catch (Exception e) {
                                                exception(e, e.getMessage());
                                            }

                                        }
                                    }, 200);
                                } catch (Exception e) {
                                    exception(e, e.getMessage());
                                }

                            }
                        }, 200);
                    } catch (Exception e) {
                        // The message includes the raw reply buffer, so the logged exception shows
                        // what the meter actually sent.
                        exception(e, e.getMessage() + nonDlmsData);
                    }
                }
            }, 200);

        } catch (Exception e) {
            exception(e, e.getMessage());
        }
    }

    /**
     * Opens the port at 300 baud, 7 data bits, even parity, then after 1 s sends the sign-on text,
     * waits 2 s, sends the second frame, waits 300 ms and switches to 19200 baud so the rest of
     * the reply is read at that rate. onReceived parses it when "C.8.0" arrives.
     */
    private void nonDlmsLandisGyr(final List<GXPort> ports) {
        nonDlmsData = "";
        // Resetting the counter allows the dialog step to run once for this new session.
        nonLGyr = 0;
        try {
            serial = new GXSerial(getActivity());
            serial.addListener(this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_300);
            serial.setDataBits(7);
            serial.setParity(Parity.EVEN);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Retrieving Data from Meter...");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        serial.send("/?!\r\n".getBytes("ASCII"), null);
                        Thread.sleep(2000);
                        serial.send(GXCommon.hexToBytes("06 30 30 30 0D 0A"), null);
                        Thread.sleep(300);
                        serial.setBaudRate(BaudRate.BAUD_RATE_19200);
                    } catch (Exception e) {
                        exception(e, e.getMessage());
                    }
                }
            }, 1000);
        } catch (Exception e) {
            exception(e, e.getMessage());
        }
    }

    /**
     * Generic cable alert; the button adds nothing beyond the dialog's own dismissal.
     */
    public void showAlert() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage("Please attach the cable with phone and meter")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Sends one DLMS frame and blocks until secureClient.getData reports a complete reply. Empty
     * or null input returns at once. While the port's synchronous lock is held, replies go to
     * receive() instead of onReceived. A REJECTED error retries after 1 s; any other device error
     * is thrown as GXDLMSException.
     */
    public void readDLMSPacket(byte[] data, GXReplyData reply) throws Exception {
        if (data == null || data.length == 0) {
            return;
        }
        boolean succeeded = false;
        reply.setError(0);
        byte eop = (byte) 0x7E;
        Integer pos = 0;
        // Receive settings: keep every byte read, treat 0x7E (the HDLC frame flag) as end of
        // packet, expect at least 5 bytes, and wait WaitTime ms.
        ReceiveParameters<byte[]> p = new ReceiveParameters<byte[]>(byte[].class);
        p.setAllData(true);
        p.setEop(eop);
        p.setCount(5);
        p.setWaitTime(WaitTime);
        synchronized (serial.getSynchronous()) {
            // The first loop resends the whole request on each timeout: pos goes 0, 1, 2, 3 and
            // the failure at pos 3 throws, so at most four sends are made.
            while (!succeeded) {
                //Send request.
                serial.send(data, null);
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                succeeded = serial.receive(p);
                if (!succeeded) {
                    //If all data is not received try again.
                    if (pos == 3) {
                        throw new RuntimeException("Failed to receive reply from the device in given time." + GXCommon.bytesToHex(p.getReply()));
                    }
                    ++pos;
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos.toString() + "/3");
                }
            }
            // Partial frames are completed by further receives; pos carries over from the first
            // loop, so with no earlier retries the third failed receive here throws. An echoed
            // request is sent again.
            while (!secureClient.getData(p.getReply(), reply)) {
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                if (!serial.receive(p)) {
                    if (reply.isEcho()) {
                        serial.send(data, null);
                    }
                    ++pos;
                    //If all data is not received try again.
                    if (pos >= 3) {
                        throw new Exception("Failed to receive reply from the device in given time2." + GXCommon.bytesToHex(p.getReply()));
                    }
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos.toString() + "/3");
                }
            }
        }
        if (reply.getError() != 0) {
            // A rejected request is retried after a short pause.
            if (reply.getError() == ErrorCode.REJECTED.getValue()) {
                Thread.sleep(1000);
                readDLMSPacket(data, reply);
            } else {
                throw new GXDLMSException(reply.getError());
            }
        }
    }


    /**
     * Shows the exception text as is; the button only dismisses.
     */
    private void showError(Exception exception) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage(exception.getMessage())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Checks phase before standard and shows a toast only for the first missing choice.
     */
    private boolean validate(final RadioButton single_radio, RadioButton three_radio, RadioButton dlms_radio, RadioButton nondlms_radio) {
        if (!single_radio.isChecked() && !three_radio.isChecked()) {
            DialogUtil.showToast("Please Select Phase of Meter.*", getActivity());
            return false;
        } else if (!dlms_radio.isChecked() && !nondlms_radio.isChecked()) {
            DialogUtil.showToast("Please Select Standard of Meter.*", getActivity());
            return false;
        }
        return true;
    }

    /**
     * Reads the association view (the meter's object list) with the first request frame, parses
     * it, adds OBIS descriptions through GXDLMSConverter, then reads every attribute into the
     * trace buffers. Errors thrown here reach TaskBackground.
     */
    public void readAllObjects() throws Exception {
        System.out.println("Reading association view");
        GXReplyData reply = new GXReplyData();
        byte[] data = secureClient.getObjectsRequest()[0];
        readDataBlock(data, reply);
        GXDLMSObjectCollection objects = secureClient.parseObjects(reply.getData(), true);
        GXDLMSConverter conv = new GXDLMSConverter();
        conv.updateOBISCodeInformation(objects);
        readValues(objects);
    }

    /**
     * Keeps asking with receiverReady while the meter signals more blocks, so one reply holds the
     * whole multi-block response; empty data returns at once.
     */
    void readDataBlock(byte[] data, GXReplyData reply) throws Exception {
        if (data.length == 0) {
            return;
        }
        readDLMSPacket(data, reply);
        while (reply.isMoreData()) {
            java.util.Set<RequestTypes> type = reply.getMoreData();
            data = secureClient.receiverReady(type);
            readDLMSPacket(data, reply);
        }
    }

    /**
     * Traces each object as a "|name" line followed by one "Index: n Value: v" line per attribute.
     * Objects without IGXDLMSBase and profile generics are skipped, and a failing attribute is
     * traced as an error line rather than stopping the loop.
     */
    void readValues(GXDLMSObjectCollection items) {
        for (GXDLMSObject it : items) {
            if (!(it instanceof IGXDLMSBase)) {
                System.out.println("Unknown Interface: " + it.getObjectType().toString());
                continue;
            }
            //Profile generic is not read automatically.
            if (it instanceof GXDLMSProfileGeneric) {
                continue;
            }
            traceLn("|" + it.getName().toString() + "\n");
            for (int pos : ((IGXDLMSBase) it).getAttributeIndexToRead(false)) {
                try {
                    Object val = readObject(it, pos);
                    // Values become text here: byte arrays as hex, doubles through the default
                    // NumberFormat (so 1234567.0 may become "1,234,567" with grouping commas,
                    // which TaskBackground strips), other arrays joined with ", ".
                    if (val instanceof byte[]) {
                        val = GXCommon.bytesToHex((byte[]) val);
                    } else if (val instanceof Double) {
                        val = NumberFormat.getNumberInstance().format(val);
                    } else if (val != null && val.getClass().isArray()) {
                        StringBuilder sb = new StringBuilder();
                        for (int pos2 = 0; pos2 != Array.getLength(val); ++pos2) {
                            if (!sb.toString().equals("")) {
                                sb.append(", ");
                            }
                            Object tmp = Array.get(val, pos2);
                            if (tmp instanceof byte[]) {
                                sb.append(GXCommon.bytesToHex((byte[]) tmp));
                            } else {
                                sb.append(tmp);
                            }
                        }
                        val = sb.toString();
                    }
                    traceLn("Index: " + pos + " Value: " + val + "\n");
                } catch (Exception ex) {
                    traceLn("Error! Index: " + pos + " " + ex.getMessage() + "\n");
                }
            }
        }
    }

    /**
     * Feeds both buffers: allData keeps line breaks, and dataforserver adds a space after each
     * line so every object becomes one segment between "|" marks.
     */
    void traceLn(String line) {
        allData = allData + line + "\n";
        dataforserver = dataforserver + line + " ";
    }

    /**
     * Reads one attribute through readDataBlock; when the object has no data type yet, it takes
     * the reply's type before updateValue turns the raw value into the object's value.
     */
    public Object readObject(GXDLMSObject item, int attributeIndex2) throws Exception {
        byte[] data = secureClient.read(item.getName(), item.getObjectType(), attributeIndex2)[0];
        GXReplyData reply = new GXReplyData();
        readDataBlock(data, reply);
        if (item.getDataType(attributeIndex2) == DataType.NONE) {
            item.setDataType(attributeIndex2, reply.getValueType());
        }
        return secureClient.updateValue(item, attributeIndex2, reply.getValue());
    }

    /**
     * Asks for the meter number, prefilled and locked when the model already has one. On confirm,
     * a non-DLMS read for the make nonGenus handles goes to showNonDlmsGenus to parse the hex
     * replies; every other path goes to mdiDialog.
     */
    private void takeMeterNumber() {
        meterDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        meterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        meterDialog.setContentView(R.layout.dialog_meter_no);
        TextView yesView = (TextView) meterDialog.findViewById(R.id.yesTxtVw);
        final EditText meterNo_edtVw = (EditText) meterDialog.findViewById(R.id.meterNo_edtVw);
        if (surveyModel.getMeterNo() != null && !surveyModel.getMeterNo().trim().equalsIgnoreCase("")) {
            meterNo_edtVw.setText(surveyModel.getMeterNo());
            meterNo_edtVw.setEnabled(false);
        }
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; spaces alone are accepted as a meter number.
                if (meterNo_edtVw.getText().toString().equalsIgnoreCase("") && meterNo_edtVw.getText().length() == 0) {
                    meterNo_edtVw.setError("Please Enter Meter No");
                    meterNo_edtVw.requestFocus();
                } else {
                    meterDialog.dismiss();
                    surveyModel.setMeterNo(meterNo_edtVw.getText().toString());
                    if (surveyModel.getMeterStandard().equalsIgnoreCase("nondlms") && surveyModel.getMeterMake().equalsIgnoreCase("Genus")) {
                        showNonDlmsGenus();
                    } else {
                        mdiDialog();
                    }
                }
            }
        });
        meterDialog.setCancelable(false);
        meterDialog.show();
    }

    /**
     * Asks for the MDI. Its length is capped by the consumer's meter digits when that number is
     * positive, so "5" allows five characters. A non-numeric or null digits value makes
     * parseDouble throw before the dialog is shown.
     */
    private void mdiDialog() {
        final Dialog mdiDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mdiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mdiDialog.setContentView(R.layout.mdi_layout);
        TextView yesView = (TextView) mdiDialog.findViewById(R.id.yesTxtVw);
        final EditText mdi_edtVw = (EditText) mdiDialog.findViewById(R.id.mdi_edtVw);
        Double meterDigitsMDI = Double.parseDouble(consumerModel.getMeterDigitsKW());
        if (meterDigitsMDI > 0) {
            Constants.setEditTextMaxLength(meterDigitsMDI.intValue(), mdi_edtVw);
        }
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdi_edtVw.getText().toString().equalsIgnoreCase("") && mdi_edtVw.getText().length() == 0) {
                    mdi_edtVw.setError("Please Enter MDI of Meter");
                    mdi_edtVw.requestFocus();
                } else {
                    mdiDialog.dismiss();
                    surveyModel.setMDI(mdi_edtVw.getText().toString());
                    showReadingData();
                }
            }
        });
        mdiDialog.setCancelable(false);
        mdiDialog.show();
    }

    /**
     * Turns the nonGenus replies into a kWh reading: the text before "@" is the first data reply
     * and the text after it the second. A buffer that is empty or too short shows the parsing
     * alert and stops; kVAh is fixed at "0".
     */
    private void showNonDlmsGenus() {
        Log.e("Reading", "NonDLMS Genus");
        if (nonDlmsData != null && !nonDlmsData.equalsIgnoreCase("")) {
            String data1 = nonDlmsData.replaceAll(" ", "");
            String[] split = data1.split("@");
            float parsedReading;
            try {
                String firstReply = split[0].toLowerCase();
                String secondReply = split[1].toLowerCase();
                // Takes the six hex characters at positions 14 to 19 after "02cb" in the
                // lowercased first reply; for example "0004d2" parses to 1234.
                parsedReading = Integer.parseInt(firstReply.split("02cb")[1].replaceAll(" ", "").substring(14, 20), 16);
                int parsedMdi = Integer.parseInt(secondReply.substring(6, 8), 16);
            } catch (RuntimeException e) {
                DialogUtil.showDialogOK("Alert!", "Data parsing failed. Please try again.", getActivity());
                return;
            }
            // The parsed count is divided by 10 and floored, so 1234 gives 123.4 and is stored as
            // "123.0".
            double value = parsedReading / 10;
            surveyModel.setReadingKWH(String.valueOf(Math.floor(value)));
            surveyModel.setReadingKVAH("0");

            mdiDialog();
        } else {
            DialogUtil.showDialogOK("Alert!", "Data parsing failed. Please try again.", getActivity());
        }
    }

    /**
     * Shows the collected values. On OK it requires a GPS fix, treating a zero latitude or zero
     * longitude as no fix, clears the photo-path fields, stamps time and location, and submits
     * online or offline depending on connectivity.
     */
    private void showReadingData() {
        new AlertDialog.Builder(getActivity())
                .setTitle("Reading has been taken Successfully")
                .setMessage("KWH : " + surveyModel.getReadingKWH() + "\nKVAH : " + surveyModel.getReadingKVAH() + "\nMDI : " + surveyModel.getMDI() + "\nMeter No : " + surveyModel.getMeterNo())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (gpsTracker == null) {
                            gpsTracker = new GPSTracker(getActivity());
                            gpsTracker.startUsingGPS();
                        }
                        if (gpsTracker.canGetLocation()) {
                            double latitude = gpsTracker.getLatitude();
                            double longitude = gpsTracker.getLongitude();
                            if (latitude != 0 && longitude != 0) {
                                // A cable read has no photo, glass code or physical-check answers,
                                // so these are sent as empty strings.
                                surveyModel.setPhoto("");
                                surveyModel.setGlassCode("");
                                surveyModel.setIsSealBroken("");
                                surveyModel.setIsMeteratHeight("");
                                surveyModel.setIsMeterOutside("");
                                surveyModel.setInputID(consumerModel.getMeterBlankID());
                                surveyModel.setLocationCode(consumerModel.getLocationType());

                                String mStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                                surveyModel.setMobileStamp(mStamp);
                                surveyModel.setLat(String.valueOf(latitude));
                                surveyModel.setLng(String.valueOf(longitude));
                                isDownloaded = true;
                                if (CheckInternetUtil.isConnected(getActivity())) {
                                    submitOnlineData(surveyModel);
                                } else {
                                    submitOfflineData(surveyModel);
                                }
                            } else {
                                DialogUtil.showGPSDisabledAlertToUser(getActivity());
                            }
                        } else {
                            DialogUtil.showGPSDisabledAlertToUser(getActivity());
                        }
                    }
                })
                .setIcon(android.R.drawable.ic_menu_save)
                .setCancelable(false)
                .show();
    }

    /**
     * Offline path: TabulateBill computes the bill locally and returns JSON whose "Data" object
     * fills a ViewBill, mixing computed amounts with consumer details. A queued record with METHOD
     * "46" is stored for later upload. A missing key throws before anything is saved and only
     * shows a toast.
     */
    private void submitOfflineData(ReadingModel readingModel) {
        TabulateBill tabulateBill = new TabulateBill(readingModel, getActivity());
        String billString = tabulateBill.generateBill(consumerModel.getAccountID(), consumerModel.getBillMonth(), consumerModel.getBillYear());

        try {
            JSONObject object = new JSONObject(billString).getJSONObject("Data");

            ViewBill bill = new ViewBill();
            bill.setAccountNo(consumerModel.getAccountID());
            bill.setAddress1(consumerModel.getAddress1());
            bill.setAddress2(consumerModel.getAddress2());
            bill.setAddress3(consumerModel.getAddress3());
            bill.setAddress4(consumerModel.getAddress4());
            bill.setAddress5(consumerModel.getAddress5());
            bill.setArrearAmount(object.getString("ArrearAmount"));
            bill.setBillDate(object.getString("BillDate"));
            bill.setBillMonth(object.getString("BillMonth"));
            bill.setBillNo(object.getString("BillNo"));
            bill.setBillPeriod(object.getString("BillPeriod"));
            bill.setBillYear(object.getString("BillYear"));
            bill.setCapacitorSurcharge(object.getString("CapacitorSurcharge"));
            bill.setCity(consumerModel.getCity());
            bill.setConsumerName(consumerModel.getConsumerName());
            bill.setConsumptionSecurity(consumerModel.getServiceRent());
            bill.setContractNo(consumerModel.getContractNo());
            bill.setCurrentBill(object.getString("CurrentBill"));
            bill.setCurrentBillBasis(object.getString("CurrentBillBasis"));
            bill.setCurrentEC(object.getString("CurrentEC"));
            bill.setCurrentED(object.getString("CurrentED"));
            bill.setCurrentFSA(object.getString("CurrentFSA"));
            bill.setCurrentLPS(object.getString("CurrentLPS"));
            bill.setCurrentFC(object.getString("CurrentFC"));
            bill.setCurrentMeterStatus(object.getString("CurrentMeterStatus"));
            bill.setCurrentMMC(object.getString("CurrentMMC"));
            bill.setCurrentMTax(object.getString("CurrentMTax"));
            bill.setCurrentReadingDate(object.getString("CurrentReadingDate"));
            bill.setCurrentReadingKVAH(object.getString("CurrentReadingKVAH"));
            bill.setCurrentReadingKWH(object.getString("CurrentReadingKWH"));
            bill.setCurrentReadRemarks(object.getString("CurrentReadRemarks"));
            bill.setCurrentServiceRent(object.getString("CurrentServiceRent"));
            bill.setCurrentSR(object.getString("CurrentSR"));
            bill.setDivisionCode(consumerModel.getOfficeCode());
            bill.setDivisionName(consumerModel.getCity());
            bill.setEmailID(consumerModel.getEmailID());
            bill.setExcessLoadSurcharge(consumerModel.getExcessCredit());
            bill.setGrossAmount(object.getString("GrossAmount"));
            bill.setLocationType(consumerModel.getLocationType());
            // Maximum demand and meter make come from this reading, while the meter number and
            // type below come from the consumer record.
            bill.setMaximumDemand(readingModel.getMDI());
            bill.setMeterMake(readingModel.getMeterMake());
            bill.setMeterNo(consumerModel.getMeterNo());
            bill.setMeterSecurity(object.getString("CurrentMeterRent"));
            bill.setMeterServiceCharge(object.getString("CurrentServiceRent"));
            bill.setMeterType(consumerModel.getMeterType());
            bill.setMobileNo(consumerModel.getMobileNo());
            bill.setMultiplyingFactor(object.getString("MultiplyingFactor"));
            bill.setNetAmount(object.getString("NetAmount"));
            bill.setOldAccountNo(consumerModel.getOAccountNo());
            bill.setOtherCharges(object.getString("OtherCharges"));
            bill.setPincode(consumerModel.getPincode());
            bill.setPreviousMeterStatus(consumerModel.getPreviousMeterStatus());
            bill.setPreviousOKReadingDate(consumerModel.getPreviousOKReadingDate());
            bill.setPreviousReadingDate(consumerModel.getPreviousReadingDate());
            bill.setPreviousReadingKVAH(consumerModel.getPreviousReadingKVAH());
            bill.setPreviousReadingKWH(consumerModel.getPreviousReadingKWH());
            bill.setProvisionalAmount(object.getString("ProvisionalAmount"));
            bill.setReconnectedMMC(object.getString("ReconnectedMMC"));
            bill.setSanctionedLoad(consumerModel.getSanctionedLoad());
            bill.setSubTariffCode(consumerModel.getSubTariffCode());
            bill.setSundryAmount(object.getString("SundryAmount"));
            bill.setSupplyVoltage(consumerModel.getSupplyVoltage());
            bill.setTariffCode(consumerModel.getTariffCode());
            bill.setTotalConsumptionKVAH(object.getString("TotalConsumptionKVAH"));
            bill.setTotalConsumptionKWH(object.getString("TotalConsumptionKWH"));
            bill.setWomenRebate(object.getString("WomenRebate"));
            bill.setCurrentSubsidy(object.getString("CurrentSubsidy"));
            bill.setOldMeterUnitsKWH(object.getString("OldMeterUnitsKWH"));
            bill.setTotalConsumption(object.getString("TotalConsumption"));
            bill.setDueDate(object.getString("DueDate"));
            bill.setPreviousOkReadingKWH(consumerModel.getPreviousOKReadingKWH());
            bill.setPreviousOkReadingKVAH(consumerModel.getPreviousOKReadingKVAH());
            bill.setExcessCredit(consumerModel.getExcessCredit());
            bill.setProvisionalCurrentLPS(consumerModel.getProvisionalCurrentLPS());
            bill.setIsMeterChanged(consumerModel.getIsMeterChanged());
            bill.setIsMeterChangedonPR(consumerModel.getIsMeterChangedonPR());
            bill.setOldMeterPRUnitsKWH(consumerModel.getOldMeterPRUnitsKWH());
            bill.setIsHighConsumption(object.getString("IsHighConsumption"));

            // Record stored for later upload: reading fields from the model plus the computed bill
            // amounts.
            JSONObject dataObject = new JSONObject();
            dataObject.put("METHOD", "46");
            dataObject.put("MeterBlankID", consumerModel.getMeterBlankID());
            dataObject.put("UserID", PreferenceUtil.getInstance(getActivity()).getUserId());
            dataObject.put("ReadingKWH", object.getString("CurrentReadingKWH"));
            dataObject.put("ReadingKVAH", object.getString("CurrentReadingKVAH"));
            dataObject.put("MDI", readingModel.getMDI());
            dataObject.put("MeterStatus", object.getString("CurrentMeterStatus"));
            dataObject.put("MeterMake", readingModel.getMeterMake());
            dataObject.put("MeterNo", readingModel.getMeterNo());
            dataObject.put("MeterType", readingModel.getMeterType());
            dataObject.put("Lat", readingModel.getLat());
            dataObject.put("LNG", readingModel.getLng());
            dataObject.put("Photo", readingModel.getPhoto());
            dataObject.put("PremisesStatus", readingModel.getPremisesStatus());
            dataObject.put("LocationCode", readingModel.getLocationCode());
            dataObject.put("IsMeterOutside", readingModel.getIsMeterOutside());
            dataObject.put("IsMeteratHeight", readingModel.getIsMeteratHeight());
            dataObject.put("IsCableInstalled", readingModel.getIsCableInstalled());
            dataObject.put("MobileStamp", readingModel.getMobileStamp());
            dataObject.put("GlassCode", readingModel.getGlassCode());
            dataObject.put("Phase", readingModel.getPhase());
            dataObject.put("IsDownload", readingModel.getIsDownload());
            dataObject.put("MeterStandard", readingModel.getMeterStandard());
            dataObject.put("IsSealBroken", readingModel.getIsSealBroken());
            dataObject.put("ActualReading", readingModel.getReadingKWH());
            dataObject.put("Flag", "Offline");
            if (isDownloaded) {
                dataObject.put("IsReadingDownloaded", "1");
            } else {
                dataObject.put("IsReadingDownloaded", "0");
            }
            dataObject.put("meterNoImage", readingModel.getMeterImage());
            dataObject.put("AccountNo", consumerModel.getAccountNo());

            dataObject.put("CurrentReadingDate", object.getString("CurrentReadingDate"));
            dataObject.put("BillPeriod", object.getString("BillPeriod"));
            dataObject.put("TotalConsumptionKWH", object.getString("TotalConsumptionKWH"));
            dataObject.put("TotalConsumptionKVAH", object.getString("TotalConsumptionKVAH"));
            dataObject.put("TotalConsumption", object.getString("TotalConsumption"));
            dataObject.put("ReadRemarks", object.getString("CurrentReadRemarks"));
            dataObject.put("BillBasis", object.getString("CurrentBillBasis"));
            dataObject.put("CurrentFC", object.getString("CurrentFC"));
            dataObject.put("CurrentEC", object.getString("CurrentEC"));
            dataObject.put("CurrentFSA", object.getString("CurrentFSA"));
            dataObject.put("CurrentMMC", object.getString("CurrentMMC"));
            // The stored key ExcessDP is filled from the bill's CurrentDP value.
            dataObject.put("ExcessDP", object.getString("CurrentDP"));
            dataObject.put("CurrentED", object.getString("CurrentED"));
            dataObject.put("CurrentMTax", object.getString("CurrentMTax"));
            dataObject.put("CurrentSR", object.getString("CurrentSR"));
            dataObject.put("ReconnectedMMC", object.getString("ReconnectedMMC"));
            dataObject.put("CurrentMeterRent", object.getString("CurrentMeterRent"));
            dataObject.put("CurrentServiceRent", object.getString("CurrentServiceRent"));
            dataObject.put("CurrentBill", object.getString("CurrentBill"));
            dataObject.put("ArrearAmount", object.getString("ArrearAmount"));
            dataObject.put("SundryAmount", object.getString("SundryAmount"));
            dataObject.put("ProvisionalAmount", object.getString("ProvisionalAmount"));
            dataObject.put("OtherCharges", object.getString("OtherCharges"));
            dataObject.put("NetAmount", object.getString("NetAmount"));
            dataObject.put("CurrentLPS", object.getString("CurrentLPS"));
            dataObject.put("GrossAmount", object.getString("GrossAmount"));
            dataObject.put("DueDate", object.getString("DueDate"));
            dataObject.put("RoundCF", object.getString("RoundCF"));
            dataObject.put("BillDate", object.getString("BillDate"));
            dataObject.put("CurrentSubsidy", object.getString("CurrentSubsidy"));
            dataObject.put("IsHighConsumption", object.getString("IsHighConsumption"));

            JSONObject mainObject = new JSONObject();
            mainObject.put("Data", dataObject);
            // Saved only after every field above was read, so a JSONException leaves no partial
            // record, and PrintActivity opens only after the save.
            handler.insertGenerateBill(consumerModel.getAccountID(), consumerModel.getMeterBlankID(), mainObject.toString());
            startActivity(new Intent(getActivity(), PrintActivity.class).putExtra("data", bill).putExtra("flow", "generate"));

        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), getActivity());
        }
    }

    /**
     * Online path: posts the reading with Method "32" and reads the "Data" array of the reply.
     * Status "1" builds a ViewBill from server values and opens PrintActivity, status "4"
     * redirects with the server message, and any other status shows that message. Each entry is
     * handled in turn.
     */
    private void submitOnlineData(ReadingModel readingModel) {
        // Cannot be cancelled and is dismissed in both callbacks, so the user waits for the server
        // reply.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        RequestParams params = new RequestParams();
        params.put("Method", "32");
        params.put("UserID", PreferenceUtil.getInstance(getActivity()).getUserId());
        params.put("InputID", readingModel.getInputID());
        params.put("ReadingKWH", readingModel.getReadingKWH());
        params.put("ActualReading", readingModel.getReadingKWH());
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
        if (isDownloaded) {
            params.put("IsReadingDownloaded", "1");
        } else {
            params.put("IsReadingDownloaded", "0");
        }
        params.put("Flag", "Online");
        params.put("meterNoImage", readingModel.getMeterImage());
        params.put("IsAdvance", readingModel.getIsAdvance());
        params.put("AccountID", readingModel.getAccountID());

        Constants.getClient().post(getActivity(), "https://meterapi.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String responseStr = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for (int z = 0; z < jsonArray.length(); z++) {
                        JSONObject object = jsonArray.getJSONObject(z);
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            ViewBill bill = new ViewBill();
                            bill.setAccountNo(object.getString("AccountNo"));
                            bill.setAddress1(object.getString("Address1"));
                            bill.setAddress2(object.getString("Address2"));
                            bill.setAddress3(object.getString("Address3"));
                            bill.setAddress4(object.getString("Address4"));
                            bill.setAddress5(object.getString("Address5"));
                            bill.setArrearAmount(object.getString("ArrearAmount"));
                            bill.setBillDate(object.getString("BillDate"));
                            bill.setBillMonth(object.getString("BillMonth"));
                            bill.setBillNo(object.getString("BillNo"));
                            bill.setBillPeriod(object.getString("BillPeriod"));
                            bill.setBillYear(object.getString("BillYear"));
                            bill.setCapacitorSurcharge(object.getString("CapacitorSurcharge"));
                            bill.setCity(object.getString("City"));
                            bill.setConsumerName(object.getString("ConsumerName"));
                            bill.setConsumptionSecurity(object.getString("ConsumptionSecurity"));
                            bill.setContractNo(object.getString("ContractNo"));
                            bill.setCurrentBill(object.getString("CurrentBill"));
                            bill.setCurrentBillBasis(object.getString("CurrentBillBasis"));
                            bill.setCurrentEC(object.getString("CurrentEC"));
                            bill.setCurrentED(object.getString("CurrentED"));
                            bill.setCurrentFSA(object.getString("CurrentFSA"));
                            bill.setCurrentLPS(object.getString("CurrentLPS"));
                            bill.setCurrentFC(object.getString("CurrentFC"));
                            bill.setCurrentMeterStatus(object.getString("CurrentMeterStatus"));
                            bill.setCurrentMMC(object.getString("CurrentMMC"));
                            bill.setCurrentMTax(object.getString("CurrentMTax"));
                            bill.setCurrentReadingDate(object.getString("CurrentReadingDate"));
                            bill.setCurrentReadingKVAH(object.getString("CurrentReadingKVAH"));
                            bill.setCurrentReadingKWH(object.getString("CurrentReadingKWH"));
                            bill.setCurrentReadRemarks(object.getString("CurrentReadRemarks"));
                            bill.setCurrentServiceRent(object.getString("CurrentServiceRent"));
                            bill.setCurrentSR(object.getString("CurrentSR"));
                            bill.setDivisionCode(object.getString("DivisionCode"));
                            bill.setDivisionName(object.getString("DivisionName"));
                            bill.setEmailID(object.getString("EmailID"));
                            bill.setExcessLoadSurcharge(object.getString("ExcessLoadSurcharge"));
                            bill.setGrossAmount(object.getString("GrossAmount"));
                            bill.setLocationType(object.getString("LocationType"));
                            bill.setMaximumDemand(object.getString("MaximumDemand"));
                            bill.setMeterMake(object.getString("MeterMake"));
                            bill.setMeterNo(object.getString("MeterNo"));
                            bill.setMeterSecurity(object.getString("MeterSecurity"));
                            bill.setMeterServiceCharge(object.getString("MeterServiceCharge"));
                            bill.setMeterType(object.getString("MeterType"));
                            bill.setMobileNo(object.getString("MobileNo"));
                            bill.setMultiplyingFactor(object.getString("MultiplyingFactor"));
                            bill.setNetAmount(object.getString("NetAmount"));
                            bill.setOldAccountNo(object.getString("OldAccountNo"));
                            bill.setOtherCharges(object.getString("OtherCharges"));
                            bill.setPincode(object.getString("Pincode"));
                            bill.setPreviousMeterStatus(object.getString("PreviousMeterStatus"));
                            bill.setPreviousOKReadingDate(object.getString("PreviousOKReadingDate"));
                            bill.setPreviousReadingDate(object.getString("PreviousReadingDate"));
                            bill.setPreviousReadingKVAH(object.getString("PreviousReadingKVAH"));
                            bill.setPreviousReadingKWH(object.getString("PreviousReadingKWH"));
                            bill.setProvisionalAmount(object.getString("ProvisionalAmount"));
                            bill.setReconnectedMMC(object.getString("ReconnectedMMC"));
                            bill.setSanctionedLoad(object.getString("SanctionedLoad"));
                            bill.setSubTariffCode(object.getString("SubTariffCode"));
                            bill.setSundryAmount(object.getString("SundryAmount"));
                            bill.setSupplyVoltage(object.getString("SupplyVoltage"));
                            bill.setTariffCode(object.getString("TariffCode"));
                            bill.setTotalConsumptionKVAH(object.getString("TotalConsumptionKVAH"));
                            bill.setTotalConsumptionKWH(object.getString("TotalConsumptionKWH"));
                            bill.setWomenRebate(object.getString("WomenRebate"));
                            bill.setCurrentSubsidy(object.getString("CurrentSubsidy"));
                            bill.setOldMeterUnitsKWH(object.getString("OldMeterUnitsKWH"));
                            bill.setTotalConsumption(object.getString("TotalConsumption"));
                            bill.setDueDate(object.getString("DueDate"));
                            // These four values come from the local consumer record rather than
                            // the response.
                            bill.setPreviousOkReadingKWH(consumerModel.getPreviousOKReadingKWH());
                            bill.setPreviousOkReadingKVAH(consumerModel.getPreviousOKReadingKVAH());
                            bill.setExcessCredit(consumerModel.getExcessCredit());
                            bill.setProvisionalCurrentLPS(consumerModel.getProvisionalCurrentLPS());
                            bill.setIsMeterChanged(object.getString("IsMeterChanged"));
                            bill.setIsMeterChangedonPR(object.getString("IsMeterChangedonPR"));
                            bill.setOldMeterPRUnitsKWH(object.getString("OldMeterPRUnitsKWH"));
                            bill.setIsHighConsumption(object.getString("IsHighConsumption"));

                            startActivity(new Intent(getActivity(), PrintActivity.class).putExtra("data", bill).putExtra("flow", "generate"));
                        } else if (object.getString("Status").equalsIgnoreCase("4")) {
                            DialogUtil.redirectToGSearch(object.getString("Response"), getActivity());
                        } else {
                            DialogUtil.showDialogOK("Alert!", object.getString("Response"), getActivity());
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException ex) {
                    ex.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Unable to generate bill. Please try again.", getActivity());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to generate bill. Please try again.", getActivity());
            }
        });
    }

    /**
     * Handles the photo from captureImage (request 100): it compresses the file, decodes it,
     * re-encodes it as JPEG at quality 70 and stores it in Base64 (DEFAULT mode, which inserts
     * line breaks), then opens GMeterReadingActivity with both models. If compression fails, the
     * uncompressed file is used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    photoUri = mCompressor.compressToFile(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String picName = photoUri.getPath();
                FileInputStream in = null;
                try {
                    in = new FileInputStream(picName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bm = BitmapFactory.decodeStream(in);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                byte[] b = baos.toByteArray();
                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                surveyModel.setPhoto(encodedImage);
                // A photo reading is not a meter download, so the flag is cleared before the next
                // screen.
                isDownloaded = false;
                startActivity(new Intent(getActivity(), GMeterReadingActivity.class).putExtra("surveyData", surveyModel).
                        putExtra("consumerModel", consumerModel));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                photoUri = null;
                DialogUtil.showToast("Image Capture Cancelled", getActivity());
            }
        }
    }

    /**
     * Synchronized so that the serial callback's hex and the scheduled separator markers are not
     * appended at the same moment.
     */
    private synchronized void appendNonDlmsData(String text) {
        nonDlmsData += text;
    }

    /**
     * Port errors reach the shared failure handler; the dialog is dismissed here only if it is
     * showing, although exception() dismisses it too.
     */
    @Override
    public void onError(Object o, Exception e) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        exception(e, e.getMessage());
    }

    @Override
    public void onMediaStateChange(Object o, MediaStateEventArgs mediaStateEventArgs) {

    }

    @Override
    public void onPropertyChanged(Object o, PropertyChangedEventArgs propertyChangedEventArgs) {

    }

    /**
     * Collects non-DLMS replies by make. For the ASCII exchange it waits for "C.8.0" and then
     * parses the lines. For the hex exchange it appends hex and, once "@" is present, closes the
     * port after 500 ms and asks for the meter number.
     */
    @Override
    public void onReceived(Object o, ReceiveEventArgs receiveEventArgs) {
        if (surveyModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")) {
            String data = new String((byte[]) receiveEventArgs.getData());
            nonDlmsData = nonDlmsData + data;
            Log.w("data", new String((byte[]) receiveEventArgs.getData()));
            // Parsing starts only once "C.8.0" has arrived; the port is closed first so no further
            // chunks are read.
            if (nonDlmsData.contains("C.8.0")) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                serial.close();
                String[] split = nonDlmsData.split("\r\n");
                for (String item : split) {
                    if (item.contains("C.1")) {
                        String serialNo = item.substring(item.indexOf("(") + 1, item.indexOf(")") - 1);
                        serialNo = serialNo.trim();
                    } else if (item.contains("1.8.0") && !item.contains("1.8.0.")) {
                        try {
                            String value = item.substring(item.indexOf("(") + 1, item.indexOf(")") - 3);
                            value = value.trim();
                            double readKWH = (Double.parseDouble(value));
                            surveyModel.setReadingKWH(String.valueOf(Math.floor(readKWH)));
                        } catch (RuntimeException e) {
                            Log.e("Landyis Gyr", "Incomplete reading line: " + item);
                        }
                    }
                }
                // A reading is needed, and the counter lets the dialog step run only once. kVAh is
                // set to "0", then the meter number is asked for if none is known, otherwise the
                // MDI.
                if (surveyModel.getReadingKWH() != null && !surveyModel.getReadingKWH().trim().equalsIgnoreCase("")) {
                    if (nonLGyr == 0) {
                        nonLGyr++;
                        Log.e("Count", ">>>>>" + nonLGyr);
                        surveyModel.setReadingKVAH("0");
                        if (surveyModel.getMeterNo() == null) {
                            takeMeterNumber();
                        } else {
                            mdiDialog();
                        }
                    }
                }
            }
        } else if (surveyModel.getMeterMake().equalsIgnoreCase("Genus")) {
            appendNonDlmsData(GXCommon.bytesToHex((byte[]) receiveEventArgs.getData()));
            if (nonDlmsData.contains("@")) {
                // The 500 ms delay lets the rest of the final reply arrive before the port closes;
                // the meterDialog check keeps later chunks from opening a second dialog.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        serial.close();
                        if (meterDialog == null) {
                            takeMeterNumber();
                        }
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onTrace(Object o, TraceEventArgs traceEventArgs) {

    }

    /**
     * Reads all DLMS objects off the UI thread after the handshake and picks the kWh, kVAh, number
     * and name values out of the trace. Any exception is kept for onPostExecute, which closes the
     * port and picks the next dialog.
     */
    private class TaskBackground extends AsyncTask<Void, Void, Void> {
        Context context;
        ProgressDialog progressDialog;
        Exception exception;
        String dataString;

        TaskBackground(Context context, ProgressDialog progressDialog) {
            this.context = context;
            this.progressDialog = progressDialog;
            dataString = "";
        }

        @Override
        protected void onPreExecute() {
            // Uses its own dialog only when none was handed in; otherwise it updates the shared
            // one.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Retrieving Data from Meter...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            progressDialog.setMessage("Retrieving Data from Meter...");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Both trace buffers are reset so the segments come from this read alone.
                allData = "";
                dataforserver = "";
                readAllObjects();

                String[] data = dataforserver.split("\\|");
                for (String info : data) {
                    // Segments are chosen by the OBIS code text in the object name; a segment that
                    // names both energy codes matches neither energy branch.
                    if (info.contains("1.0.1.8.0.255") || info.contains("1.0.9.8.0.255") || info.contains("1.0.9.7.0.255") ||
                            info.contains("0.0.96.1.0.255") || info.contains("0.0.96.1.1.255") || info.contains("1.0.1.6.0.255")) {
                        if (info.contains("1.0.1.8.0.255") && !info.contains("1.0.9.8.0.255")) {
                            // Takes the text after "Value:" that follows "Scaler:", drops grouping
                            // commas and the final character, divides by 1000 and floors:
                            // "1234567" gives 1234.567, stored as "1234.0". A segment without
                            // these markers throws and ends the parse.
                            String parsedData = info.split("Scaler:")[1].replaceAll(",", "").split("Value:")[1].replaceAll(",", "");
                            parsedData = parsedData.substring(0, parsedData.length() - 1).replaceAll(",", "");
                            float unit = (Float.parseFloat(parsedData) / 1000);
                            surveyModel.setReadingKWH(String.valueOf(Math.floor(unit)));
                            dataString = dataString + "KWh : " + unit + "\n";
                        } else if (info.contains("1.0.9.8.0.255") && !info.contains("1.0.1.8.0.255")) {
                            String parsedData = info.split("Scaler:")[1].replaceAll(",", "").split("Value:")[1].replaceAll(",", "");
                            parsedData = parsedData.substring(0, parsedData.length() - 1).replaceAll(",", "");
                            float unit = (Float.parseFloat(parsedData) / 1000);
                            surveyModel.setReadingKVAH(String.valueOf(Math.floor(unit)));
                            dataString = dataString + "KVAh : " + unit + "\n";
                        } else if (info.contains("0.0.96.1.0.255") && !info.contains("1.0.1.8.0.255")) {
                            // The number and name values only go into the summary text and are not
                            // stored in the model.
                            if (info.contains("Value:")) {
                                String s = info.split("Value:")[1];
                                dataString = dataString + "Manuf. Number : " + s;
                            }
                        } else if (info.contains("0.0.96.1.1.255") && !info.contains("1.0.1.8.0.255")) {
                            if (info.contains("Value:")) {
                                String s = info.split("Value:")[1];
                                dataString = dataString + "Manf. Name : " + s;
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
         * Closes the port, then goes to the meter-number dialog when none is known and something
         * was parsed, to the MDI dialog when a kWh value exists, and otherwise to exception() with
         * the stored error or a parsing-failed message.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            serial.close();
            super.onPostExecute(aVoid);
            Log.e("Data", dataString);
            if (surveyModel.getMeterNo() == null && dataString != null && !dataString.equalsIgnoreCase("")) {
                takeMeterNumber();
            } else if (dataString != null && !dataString.equalsIgnoreCase("") && surveyModel.getReadingKWH() != null) {
                mdiDialog();
            } else {
                exception(exception, exception != null ? exception.getMessage() : "Data parsing failed. Please try again.");
            }
        }
    }

    /**
     * Stops the GPS tracker started in onCreateView or showReadingData.
     */
    @Override
    public void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
