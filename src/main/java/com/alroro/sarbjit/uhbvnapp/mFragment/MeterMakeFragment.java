/*
 * Lets a field user pick a meter make from an image grid, then either photograph the meter or
 * download its reading over a serial optical cable. The reading is then passed to the next screen
 * or submitted. A chain of modal dialogs records make, download choice, cable, phase, standard,
 * premises and load-survey flags into the shared surveyModel, which every later step reads. DLMS
 * meters are read through a Gurux secure client on a background task, while Genus and Landis+Gyr
 * non-DLMS meters are driven by timed byte commands whose replies arrive through the serial
 * listener callbacks into nonDlmsData. Readings then pass through meter-number and MDI prompts to
 * online submission, with a local database row as the fallback, and failures are reported online
 * or stored offline.
 */
package com.alroro.sarbjit.uhbvnapp.mFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.alroro.sarbjit.uhbvnapp.mActivity.MeterReadingActivity;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.Custom_gridadapter2;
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
import gurux.dlms.enums.RequestTypes;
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

/**
 * Registers itself as the GXSerial listener, so onReceived, onError and the other media callbacks
 * land here. The fields serial, secureClient and the data strings are shared by every reading
 * flow, so one flow should use them at a time.
 */
public class MeterMakeFragment extends Fragment implements IGXMediaListener {
    /**
     * Icons for the grid, matched by position to R.array.non_dlms_list; the adapter receives both
     * arrays, so they must keep the same order and length.
     */
    public static int[] prgmImages2 = {R.mipmap.avon_meter, R.mipmap.genius_meter, R.mipmap.hpl, R.mipmap.landis_gyr,
            R.mipmap.lt, R.mipmap.secure, R.mipmap.elymer, R.mipmap.omnigate, R.mipmap.capital_electric_meter, R.mipmap.bentex,
            R.mipmap.allied, R.mipmap.riken, R.mipmap.contimeter, R.mipmap.mahashakti, R.mipmap.jaipur, R.mipmap.common_meter};
    LinearLayout grid1;
    public GridView gridView2;
    String[] prgmNameList;
    /**
     * Camera output file returned by ImageUtil.captureImage; onActivityResult replaces it with its
     * compressed copy.
     */
    File photoUri;
    FileCompressor mCompressor;
    /**
     * Port for whichever reading flow is active. Each flow builds a new GXSerial, and
     * showExceptionDialog, onPostExecute, the non-DLMS completion paths and onDestroy close it.
     */
    private GXSerial serial;
    /**
     * Created when the user confirms the cable dialog and dismissed by whichever flow finishes or
     * fails; TaskBackground receives the same instance.
     */
    ProgressDialog progressDialog;
    /**
     * Reading being built. It arrives as the surveyData argument and collects every choice and
     * value until submission.
     */
    ReadingModel surveyModel;
    ReadingConsumerModel consumerModel;
    GPSTracker gpsTracker;
    DatabaseHandler handler;
    /**
     * Set by takeMeterNumber and cleared by nonGenus, so the Genus path in onReceived opens the
     * meter number dialog once per read.
     */
    Dialog meterDialog;
    /**
     * DLMS client chosen per make in connectCableDialog. Every read helper uses it, so it must
     * exist before readDLMSPacket is first called.
     */
    GXDLMSSecureClient secureClient;
    /**
     * Milliseconds each receive call in readDLMSPacket waits for a reply frame.
     */
    int WaitTime = 2000;
    /**
     * Readable log of every DLMS value, joined with newlines by traceLn and trace; cleared when
     * TaskBackground starts and submitted as surveyData for DLMS meters.
     */
    String allData = "";
    /**
     * The same log joined with spaces. TaskBackground splits it on the pipe that readValues writes
     * before each object name.
     */
    String dataforserver = "";
    /**
     * Raw reply of the non-DLMS flows, appended in onReceived: ASCII text for Landis+Gyr and hex
     * for Genus. It is submitted as surveyData for non-DLMS meters.
     */
    String nonDlmsData = "";
    /**
     * Follows the load-survey checkbox. True adds scalers, profile columns and profile rows to the
     * DLMS read, and for Landis+Gyr it makes completion wait for an exclamation mark instead of
     * C.8.0.
     */
    private boolean isLoadSurvey = false;
    /**
     * Counts passes of readNonLandyis that reached the MDI step. Further received chunks can call
     * the parser again, and only the first pass of each read opens the dialog.
     */
    private int nonLGyr = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter_type, container, false);
        prgmNameList = getResources().getStringArray(R.array.non_dlms_list);
        grid1 = view.findViewById(R.id.grid1);
        gridView2 = view.findViewById(R.id.gridView2);
        Custom_gridadapter2 adapter2 = new Custom_gridadapter2(getActivity(), prgmNameList, prgmImages2);
        gridView2.setAdapter(adapter2);
        mCompressor = new FileCompressor(getActivity());
        if (savedInstanceState != null) {
            photoUri = (File) savedInstanceState.getSerializable("photoUri");
        }
        // Starts GPS here so a fix may already exist when showReadingData needs coordinates;
        // showReadingData repeats the null check for the same reason.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(getActivity());
            gpsTracker.startUsingGPS();
        }
        handler = new DatabaseHandler(getActivity());
        // Both models must be in the arguments under these keys. A missing bundle throws here, and
        // every later step dereferences surveyModel.
        consumerModel = (ReadingConsumerModel) getArguments().getSerializable("consumerModel");
        surveyModel = (ReadingModel) getArguments().getSerializable("surveyData");
        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes the name array directly, in the same order the adapter
                // shows it.
                String makename = prgmNameList[position];
                surveyModel.setMeterMake(makename);
                // Only these six makes with meter status OK are offered a download. Any other make
                // or status goes straight to the camera.
                if ((makename.equalsIgnoreCase("Avon") || makename.equalsIgnoreCase("Genus") || makename.equalsIgnoreCase("HPL") || makename.equalsIgnoreCase("Landis+Gyr") ||
                        makename.equalsIgnoreCase("L&T") || makename.equalsIgnoreCase("Secure")) && surveyModel.getMeterStatus().equalsIgnoreCase("OK")) {
                    showDownloadableDialog();
                } else {
                    captureImage();
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (photoUri != null) {
            outState.putSerializable("photoUri", photoUri);
        }
        super.onSaveInstanceState(outState);
    }

    private void captureImage() {
        try {
            // Request code 100 is the value onActivityResult checks to pick up the photo.
            photoUri = ImageUtil.captureImage(getActivity(), 100);
        } catch (Exception e) {
            // Any failure starting the camera, such as a missing permission, ends in this alert
            // instead of propagating.
            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop " +
                    "Security/Antivirues Software and then retry.", getActivity());
            e.printStackTrace();
        }
    }

    /*Show Custom Dialog Asking Meter is Downloadable*/
    private void showDownloadableDialog() {
        // Yes marks the reading as downloaded and moves on to the cable question; No skips the
        // download and opens the camera. The dialog cannot be cancelled, so one of the two paths
        // always runs.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_downloadable);
        TextView yesText = dialog.findViewById(R.id.yesTxtVw);
        TextView noText = dialog.findViewById(R.id.noTxtVw);

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                surveyModel.setIsDownload("1");
                showOpticalProbeDialog();
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                captureImage();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /*Whether Universal Cable is Attached or not*/
    private void showOpticalProbeDialog() {
        // Yes records the cable as fitted and opens the connection settings; No records it as
        // absent and falls back to a photo.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_opticalprobe);
        TextView yesText = dialog.findViewById(R.id.yesTxtVw);
        TextView noText = dialog.findViewById(R.id.noTxtVw);

        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                surveyModel.setIsCableInstalled("1");
                connectCableDialog();
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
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

    /*Show Connect Cable dialog*/
    private void connectCableDialog() {
        // Listeners store phase, standard, premises type and the load-survey choice into
        // surveyModel as they change. Yes then opens the port with settings that depend on the
        // chosen standard and make, and No falls back to a photo.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.popup2);
        TextView yesText = dialog.findViewById(R.id.yesTxtVw);
        TextView noText = dialog.findViewById(R.id.noTxtVw);

        RadioGroup phaseGroup = dialog.findViewById(R.id.phaseGrp);
        RadioButton single_radio = dialog.findViewById(R.id.single_radio);
        RadioButton three_radio = dialog.findViewById(R.id.three_radio);

        RadioGroup standardGroup = dialog.findViewById(R.id.standard_radioGrp);
        RadioButton dlms_radio = dialog.findViewById(R.id.dlms_radio);
        RadioButton nondlms_radio = dialog.findViewById(R.id.nondlms_radio);

        CheckBox loadCheck = dialog.findViewById(R.id.loadCheck);

        Spinner spinner = dialog.findViewById(R.id.bill_detail_txtPremisesCode);
        // The spinner position plus one is stored as the premises status, so House gives 1 and
        // Shop gives 2. The order of this array therefore fixes the codes sent.
        final String[] premiseCode = {"House", "Shop", "Showroom", "Factory", "Bank", "Govt Office", "Private Office", "Hospital/Nursing Home",
                "Petrol Pump", "Hotel", "Guest House", "Restaurant", "Marriage Hall", "Others"};
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.custom_adapter, R.id.spin_txtVw,
                premiseCode);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Android reports the initial selection once the adapter is laid out, so House
                // (position 0, stored as 1) is saved even if the user never touches the spinner.
                surveyModel.setPremisesStatus(String.valueOf(position + 1));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The strings dlms and nondlms choose the connection branch below, the surveyData sent on
        // submission, and the Genus parsing step in takeMeterNumber.
        standardGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.dlms_radio) {
                    surveyModel.setMeterStandard("dlms");
                } else if (id == R.id.nondlms_radio) {
                    surveyModel.setMeterStandard("nondlms");
                }
            }
        });

        // Phase is stored as 1P or 3P. It is sent with the reading and with offline exception
        // records.
        phaseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if (id == R.id.single_radio) {
                    surveyModel.setPhase("1P");
                } else if (id == R.id.three_radio) {
                    surveyModel.setPhase("3P");
                }
            }
        });

        loadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isLoadSurvey = loadCheck.isChecked();
            }
        });
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validate must pass before anything is opened. On failure this dialog stays up
                // and a toast names the missing choice.
                if (validate(single_radio, three_radio, dlms_radio, nondlms_radio)) {
                    dialog.dismiss();
                    progressDialog = ProgressDialog.show(getActivity(), "", "Opening the serial port...");
                    List<GXPort> ports = new ArrayList<>();
                    // Only the first attached port is ever used. An empty list means no cable and
                    // leads to showAlert.
                    ports.addAll(Arrays.asList(GXSerial.getPortNames(getActivity())));
                    if (ports.size() > 0) {
                        try {
                            // DLMS branch: choose a client for the make, open the port, and run
                            // the association on a delayed runnable.
                            if (surveyModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                                switch (surveyModel.getMeterMake()) {
                                    case "Avon":
                                        // Logical name referencing, client address 32, server
                                        // address 1, and low-level password authentication over
                                        // HDLC; only the password differs between makes.
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "<AVON_METER_PASSWORD>",
                                                InterfaceType.HDLC);
                                        break;
                                    case "Genus":
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "<GENUS_METER_PASSWORD>",
                                                InterfaceType.HDLC);
                                        break;
                                    case "HPL":
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "<HPL_METER_PASSWORD>",
                                                InterfaceType.HDLC);
                                        break;
                                    case "Landis+Gyr":
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "<LANDIS_GYR_METER_PASSWORD>",
                                                InterfaceType.HDLC);
                                        break;
                                    case "L&T":
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "<LNT_METER_PASSWORD>",
                                                InterfaceType.HDLC);
                                        break;
                                    case "Secure":
                                        secureClient = new GXDLMSSecureClient(true, 32, 1, Authentication.LOW, "<SECURE_METER_PASSWORD>",
                                                InterfaceType.HDLC);
                                        break;
                                }
                                serial = new GXSerial(getActivity());
                                serial.addListener(MeterMakeFragment.this);
                                serial.setPortName(ports.get(0).getPort());
                                // Every DLMS make uses 9600 baud, 8 data bits, no parity, one stop
                                // bit and a five second read timeout.
                                serial.setBaudRate(BaudRate.BAUD_RATE_9600);
                                serial.setDataBits(8);
                                serial.setParity(Parity.NONE);
                                serial.setStopBits(StopBits.ONE);
                                serial.setReadTimeout(5000);
                                serial.open();
                                // Runs the association two seconds after opening. The Handler
                                // runs on its own worker thread, so the SNRM, AARQ and
                                // association exchange stay off the UI thread, while the object
                                // reads later run in TaskBackground.
                                final HandlerThread dlmsThread = new HandlerThread("dlms");
                                dlmsThread.start();
                                new android.os.Handler(dlmsThread.getLooper()).postDelayed(
                                        new Runnable() {
                                            public void run() {
                                                try {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            progressDialog.setMessage("Sending SNRM and AARQ Request...");
                                                        }
                                                    });
                                                    // Meter type 8 is set for every cable download, here
                                                    // and in the Genus and Landis+Gyr branches.
                                                    surveyModel.setMeterType("8");
                                                    if (ports.size() != 0) {
                                                        GXReplyData reply = new GXReplyData();
                                                        // Order matters: SNRM and the parsed UA reply set up
                                                        // the link, then AARQ and the parsed AARE open the
                                                        // association. Each parse call updates client state
                                                        // that the next request depends on, and objects may
                                                        // only be read after both steps.
                                                        byte[] data = secureClient.snrmRequest();
                                                        if (data.length != 0) {
                                                            readDLMSPacket(data, reply);
                                                            // Parse reply.
                                                            secureClient.parseUAResponse(reply.getData());
                                                            // The AARQ can span several packets. reply is
                                                            // cleared before each one, so parseAareResponse sees
                                                            // only the last answer.
                                                            for (byte[] it : secureClient.aarqRequest()) {
                                                                reply.clear();
                                                                readDLMSPacket(it, reply);
                                                            }
                                                            secureClient.parseAareResponse(reply.getData());
                                                            // Only true for authentication levels that need a
                                                            // further challenge exchange after the AARE.
                                                            if (secureClient.getIsAuthenticationRequired()) {
                                                                reply.clear();
                                                                for (byte[] it : secureClient.getApplicationAssociationRequest()) {
                                                                    readDLMSPacket(it, reply);
                                                                }
                                                                secureClient.parseApplicationAssociationResponse(reply.getData());
                                                            }
                                                            reply.clear();
                                                            // Hands the already visible progress dialog to the
                                                            // task, which reads all objects off the UI thread
                                                            // and closes the port when it finishes.
                                                            getActivity().runOnUiThread(new Runnable() {
                                                                public void run() {
                                                                    MeterMakeFragment.TaskBackground taskBackground = new TaskBackground(getActivity(), progressDialog);
                                                                    taskBackground.execute();
                                                                }
                                                            });
                                                        }
                                                    } else {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                showExceptionDialog(null, "Please attach cable with meter and mobile");
                                                            }
                                                        });
                                                    }
                                                } catch (final Exception ex) {
                                                    // Any failure in the handshake, including a timeout
                                                    // thrown by readDLMSPacket, goes to
                                                    // showExceptionDialog, which dismisses progress and
                                                    // closes the port.
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            showExceptionDialog(ex, ex.getMessage());
                                                        }
                                                    });
                                                } finally {
                                                    dlmsThread.quit();
                                                }
                                            }
                                        }, 2000);
                            } else {
                                // Non-DLMS branch: only Genus and Landis+Gyr have a serial
                                // protocol here. The other makes dismiss the progress dialog and
                                // fall back to a photo.
                                switch (surveyModel.getMeterMake()) {
                                    case "Avon":
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                    case "Genus":
                                        if (ports.size() != 0) {
                                            surveyModel.setMeterType("8");
                                            nonGenus(ports);
                                        } else {
                                            showExceptionDialog(null, "Please attach cable with meter and mobile");
                                        }
                                        break;
                                    case "HPL":
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                    case "Landis+Gyr":
                                        if (ports.size() != 0) {
                                            surveyModel.setMeterType("8");
                                            nonDlmsLandisGyr(ports);
                                        } else {
                                            showExceptionDialog(null, "Please attach the cable with phone and meter");
                                        }
                                        break;
                                    case "L&T":
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                    case "Secure":
                                        progressDialog.dismiss();
                                        captureImage();
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            // Covers failures that occur while opening the port or creating the
                            // client, before the delayed runnable is posted.
                            showExceptionDialog(e, e.getMessage());
                        }
                    } else {
                        progressDialog.dismiss();
                        showAlert();
                    }

                }
            }
        });
        noText.setOnClickListener(new View.OnClickListener() {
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
     * Shared failure path for every flow. It stops progress, closes the port, records the error,
     * and then shows a hint chosen from the exception text. When online, the error goes to the
     * server through UploadException; when offline, a JSON summary of phase, make, standard and
     * contract number is stored with the message in the local exception table. With a null
     * exception the given message is recorded and the cable alert is shown.
     */
    private void showExceptionDialog(Exception e, String message) {
        progressDialog.dismiss();
        if (serial != null) {
            serial.close();
        }
        if (CheckInternetUtil.isConnected(getActivity())) {
            if (e != null) {
                UploadException uploadException = new UploadException(getActivity(), surveyModel, e.getMessage(),
                        "online", consumerModel.getAccountNo(), consumerModel.getContractNo());
                uploadException.execute();
            } else {
                UploadException uploadException = new UploadException(getActivity(), surveyModel, message,
                        "online", consumerModel.getAccountNo(), consumerModel.getContractNo());
                uploadException.execute();
            }
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("phase", surveyModel.getPhase());
                json.put("metermake", surveyModel.getMeterMake());
                json.put("standard", surveyModel.getMeterStandard());
                json.put("ContractNo", consumerModel.getContractNo());
                DatabaseHandler databaseHandler = new DatabaseHandler(getActivity());
                if (e != null) {
                    databaseHandler.insertException(consumerModel.getAccountNo(), json.toString(), "offline",
                            e.getMessage());
                } else {
                    databaseHandler.insertException(consumerModel.getAccountNo(), json.toString(), "offline",
                            message);
                }
            } catch (JSONException exp) {
                exp.printStackTrace();
            }
        }
        if (e != null) {
            // The hints are chosen by substring matches against library and runtime messages. Any
            // other text falls through to showError, which shows the raw message.
            if (e.getMessage() == null) {
                showError(e);
            } else if (e.getMessage().contains("getUInt8")) {
                DialogUtil.showDialogOK("Alert!", "Meter Memory is full. Please restart Energy meter and" +
                        " then retry.", getActivity());
            } else if (e.getMessage().contains("Connection is permanently rejected  Authentication failure.")) {
                DialogUtil.showDialogOK("Alert!", "Please check Meter Make is correct selected and try again.",
                        getActivity());
            } else if (e.getMessage().contains("length=0; regionStart=0; regionLength=8")
                    || e.getMessage().contains("length=0; index=8")) {
                DialogUtil.showDialogOK("Alert!", "Please Press Push Button of Meter and Connect Universal Probe" +
                        " to Continue.", getActivity());
            } else {
                showError(e);
            }
        } else {
            showAlert();
        }
    }

    /*NonDlms Genus*/
    private void nonGenus(List<GXPort> ports) {
        // Genus non-DLMS exchange. It clears the buffer, opens the port at 9600 8N1, sends a first
        // command, and then runs three further steps 200 ms apart on Handlers of the calling
        // thread. onReceived collects the replies hex-encoded in nonDlmsData, and the second
        // command is computed from the reply to the first, so the delay must leave room for that
        // reply to arrive.
        nonDlmsData = "";
        meterDialog = null;
        try {
            serial = new GXSerial(getActivity());
            serial.addListener(MeterMakeFragment.this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_9600);
            serial.setDataBits(8);
            serial.setParity(Parity.NONE);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Please Wait...");
            // Each command is a 01 prefix, the payload bytes, and a checksum that Constants
            // computes over the payload alone.
            String checksum = Constants.calculate_checksum("3f 44 48 56 4e ff ff ff");
            String command = "01 " + "3f 44 48 56 4e ff ff ff " + checksum;
            serial.send(GXCommon.hexToBytes(command), null);
            android.os.Handler handler = new android.os.Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Spaces are removed so the hex can be split and cut by character index.
                        // The last segment after a 45 pair is taken as the reply, and its first
                        // eight hex digits become the four bytes b1 to b4.
                        String dataWithoutSpace = nonDlmsData.replaceAll(" ", "");
                        Log.e("data", nonDlmsData);
                        String[] dataPart = dataWithoutSpace.split("45");
                        String data = dataPart[dataPart.length - 1].replaceAll(" ", "");
                        // Throws if fewer than eight digits arrived; the catch below sends that to
                        // showExceptionDialog.
                        data = data.substring(0, 8);

                        String b1 = data.substring(0, 2);
                        String b2 = data.substring(2, 4);
                        String b3 = data.substring(4, 6);
                        String b4 = data.substring(6, 8);

                        // addHex may return three digits. Keeping characters 1 and 2 drops the
                        // leading digit, so 1a3 becomes a3.
                        String answ = Constants.addHex(b4, b3, b2);
                        if (answ.length() > 2) {
                            answ = answ.substring(1, 3);
                        }


                        Log.e("Hex", answ + "," + b3);

                        // First derived byte: the trimmed sum of b4, b3 and b2 is xored with b3,
                        // added to b1, trimmed the same way, and nibble-swapped by Constants. It
                        // is then upper-cased.
                        String xoREna = Constants.xorHex(answ, b3);
                        String xorenb = Constants.addHexTwo(xoREna, b1);

                        if (xorenb.length() > 2) {
                            xorenb = xorenb.substring(1, 3);
                        }

                        byte[] data1 = GXCommon.hexToBytes(xorenb);
                        String encryption1 = Constants.nibbleSwap(data1).toUpperCase();

                        // The second byte repeats the pattern: b4, b3 and b1 are summed, xored
                        // with b4, added to b2 and nibble-swapped, without upper-casing.
                        String answB = Constants.addHex(b4, b3, b1);
                        if (answB.length() > 2) {
                            answB = answB.substring(1, 3);
                        }
                        String xoREna2 = Constants.xorHex(answB, b4);
                        String xorenB2 = Constants.addHexTwo(xoREna2, b2);
                        if (xorenB2.length() > 2) {
                            xorenB2 = xorenB2.substring(1, 3);
                        }
                        byte[] hexToBite2 = GXCommon.hexToBytes(xorenB2);
                        String encryption2 = Constants.nibbleSwap(hexToBite2);

                        // The checksum covers the same payload that command7 sends: 42 45, both
                        // derived bytes, and four ff fill bytes.
                        String payload1 = "4245" + encryption1 + encryption2 + "ffffffff";
                        String check_sum1 = Constants.calculate_checksum(payload1);

                        appendNonDlmsData("\n");
                        String command7 = "01 " + "42 45 " + encryption1 + encryption2
                                + "ff ff ff ff " + check_sum1;
                        serial.send(GXCommon.hexToBytes(command7));


                        android.os.Handler handler = new android.os.Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // The next two requests share the bytes 72 01 and differ only
                                    // in the third byte, cb and then cd, each followed by five ff
                                    // fill bytes.
                                    String uphp = "72";
                                    String uphl = "01";
                                    String uphs = "cb";
                                    String payload7 = uphp + uphl + uphs + "ffffffffff";
                                    String check_sum7 = Constants.calculate_checksum(payload7);
                                    appendNonDlmsData("\n");
                                    String command8 = "01 " + uphp + " " + uphl + " "
                                            + uphs + " ff ff ff ff ff " + check_sum7;
                                    serial.send(GXCommon.hexToBytes(command8), null);
                                    android.os.Handler handler = new android.os.Handler();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {

                                                String uphp = "72";
                                                String uphl = "01";
                                                String uphs = "cd";
                                                String payload7 = uphp + uphl + uphs + "ffffffffff";
                                                String check_sum7 = Constants.calculate_checksum(payload7);
                                                // The @ appended before the last command is the
                                                // marker onReceived waits for. Bytes after it belong
                                                // to the reply to this final request, and
                                                // showNonDlmsGenus splits on it.
                                                appendNonDlmsData("\n" + "@");
                                                String command8 = "01 " + uphp + " " + uphl + " "
                                                        + uphs + " ff ff ff ff ff " + check_sum7;
                                                serial.send(GXCommon.hexToBytes(command8));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                showExceptionDialog(e, e.getMessage());
                                            }
                                        }
                                    };
                                    handler.postDelayed(runnable, 200);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showExceptionDialog(e, e.getMessage());
                                }
                            }
                        };
                        handler.postDelayed(runnable, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showExceptionDialog(e, e.getMessage() + nonDlmsData);
                    }

                }
            };
            handler.postDelayed(runnable, 200);
        } catch (Exception e) {
            e.printStackTrace();
            showExceptionDialog(e, e.getMessage());
        }
    }

    /*NonDLMS Landis+Gyr*/
    private void nonDlmsLandisGyr(final List<GXPort> ports) {
        // Landis+Gyr non-DLMS exchange. It opens at 300 baud with 7 data bits and even parity,
        // then a second later sends an ASCII request and a fixed byte sequence and switches the
        // port to 19200 baud. The reply text builds up in nonDlmsData through onReceived, which
        // parses it once its end markers appear. This method only checks, two seconds after the
        // switch, that something arrived.
        nonDlmsData = "";
        nonLGyr = 0;
        try {
            serial = new GXSerial(getActivity());
            serial.addListener(MeterMakeFragment.this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_300);
            serial.setDataBits(7);
            serial.setParity(Parity.EVEN);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Retrieving Data from Meter...");

            android.os.Handler handler = new android.os.Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        String str1 = "/?!\r\n";
                        serial.send(str1.getBytes("ASCII"), null);
                        // The pauses separate the request, the fixed sequence and the speed
                        // change; replies that come in meanwhile are appended by onReceived.
                        Thread.sleep(2000);

                        String command9 = "06 30 30 30 0D 0A";
                        serial.send(GXCommon.hexToBytes(command9), null);
                        Thread.sleep(300);

                        // Only the speed changes. Data bits and parity stay at 7 and even for the
                        // rest of the read.
                        serial.setBaudRate(BaudRate.BAUD_RATE_19200);


                        android.os.Handler handler = new android.os.Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // An empty buffer two seconds after the switch is treated as a
                                // missing cable. Otherwise nothing happens here, and onReceived
                                // completes the read.
                                if (nonDlmsData.trim().equalsIgnoreCase("")) {
                                    serial.close();
                                    progressDialog.dismiss();
                                    showExceptionDialog(null, "Please connect Universal cable with meter and mobile too.");
                                }
                            }
                        };
                        handler.postDelayed(runnable, 2000);
                    } catch (Exception e) {
                        showExceptionDialog(e, e.getMessage());
                    }
                }
            };
            handler.postDelayed(runnable, 1000);

        } catch (Exception e) {
            showExceptionDialog(e, e.getMessage());
        }
    }

    /*Validate Dialog fields*/
    private boolean validate(RadioButton single_radio, RadioButton three_radio,
                             RadioButton dlms_radio, RadioButton nondlms_radio) {
        // Phase is checked before standard, so only the first missing choice is reported.
        if ((!single_radio.isChecked()) && (!three_radio.isChecked())) {
            DialogUtil.showToast("Please Select Phase of Meter.*", getActivity());
            return false;
        } else if ((!dlms_radio.isChecked()) && (!nondlms_radio.isChecked())) {
            DialogUtil.showToast("Please Select Standard of Meter.*", getActivity());
            return false;
        } else {
            return true;
        }
    }

    /*Reading Profile*/
    public void readAllObjects() throws Exception {
        // Reads the association view to learn every object the meter offers, then adds OBIS
        // descriptions through GXDLMSConverter. Without load survey only current values are read.
        // With it, scalers and units, profile column lists and profile rows follow, so the column
        // lists are known before rows are read. All output goes to allData and dataforserver
        // through the trace helpers.
        System.out.println("Reading association view");
        GXReplyData reply = new GXReplyData();
        readDataBlock(secureClient.getObjectsRequest(), reply);
        GXDLMSObjectCollection objects = secureClient.parseObjects(reply.getData(), true);
        GXDLMSConverter converter = new GXDLMSConverter();
        converter.updateOBISCodeInformation(objects);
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
     * For every profile generic object, logs the entry counts from attributes 7 and 8, then the
     * first row by entry, then the rows from the start of yesterday to the current hour by range.
     * Objects with no entries or no capture columns are skipped. A failed row read is logged
     * without stopping the loop.
     */
    void readProfileGenerics(GXDLMSObjectCollection items) throws Exception {
        for (GXDLMSObject it : items.getObjects(ObjectType.PROFILE_GENERIC)) {
            traceLn("-------- Reading " + it.getClass().getSimpleName() + " ---- "
                    + it.getName().toString() + " ---- " + it.getDescription());
            // Show amount of rows.
            long entries = ((Number) readObject(it, 7)).longValue();
            long entries2 = ((Number) readObject(it, 8)).longValue();
            traceLn("Entries: " + entries + "/" + entries2);
            // Read columns.
            GXDLMSProfileGeneric pg = (GXDLMSProfileGeneric) it;
            int cnt = pg.getCaptureObjects().size();
            Log.w("Profile Capture", ">> " + cnt);
            // If there are no rows or columns.
            if (entries == 0 || pg.getCaptureObjects().size() == 0) {
                continue;
            }
            // Read first item.
            try {
                Object[] rows = readRowsByEntry(pg);
                Log.w("Profile Cell", ">> " + rows.length);
                for (Object row : rows) {
                    for (Object col : (Object[]) row) {
                        if (col instanceof byte[]) {
                            trace(GXCommon.bytesToHex((byte[]) col) + " | ");
                        } else {
                            trace(col + " | ");
                        }
                    }
                    traceLn("");
                }
            } catch (Exception Ex) {
                traceLn("Error! Failed to read first row: " + Ex.getMessage());
            }

            //Read last day from Profile Generic.
            try {
                // Start is midnight of the previous day in UTC, and end is the start of the
                // current hour in local time. At 14:37 local on day D, the range runs from D-1
                // 00:00 UTC to D 14:00 local.
                Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                start.add(Calendar.DAY_OF_MONTH, -1);
                Calendar end = Calendar.getInstance();
                end.set(Calendar.MINUTE, 0);
                end.set(Calendar.SECOND, 0);
                end.set(Calendar.MILLISECOND, 0);
                Object[] rows = readRowsByRange((GXDLMSProfileGeneric) it, start.getTime(), end.getTime());
                for (Object row : rows) {
                    for (Object col : (Object[]) row) {
                        if (col instanceof byte[]) {
                            trace(GXCommon.bytesToHex((byte[]) col) + " | ");
                        } else {
                            trace(col + " | ");
                        }
                    }
                    traceLn("");
                }
            } catch (Exception Ex) {
                traceLn("Error! Failed to read last day: " + Ex.getMessage());
            }
        }
    }

    /**
     * Builds range request packets, runs them through readDataBlock, and lets the client store the
     * decoded rows as attribute 2 of pg before returning them.
     */
    public Object[] readRowsByRange(GXDLMSProfileGeneric pg, Date start, Date end)
            throws Exception {
        GXReplyData reply = new GXReplyData();
        byte[][] datas = secureClient.readRowsByRange(pg, start, end);
        readDataBlock(datas, reply);
        return (Object[]) secureClient.updateValue(pg, 2, reply.getValue());
    }

    /**
     * Asks for one row starting at entry 1, so the returned array holds at most the first stored
     * row.
     */
    public Object[] readRowsByEntry(GXDLMSProfileGeneric pg) throws Exception {
        byte[][] datas = secureClient.readRowsByEntry(pg, 1, 1);
        GXReplyData reply = new GXReplyData();
        readDataBlock(datas, reply);
        return (Object[]) secureClient.updateValue(pg, 2, reply.getValue());
    }

    /**
     * Reads attribute 3 of each profile so that pg.getCaptureObjects is filled before its column
     * names are logged and before readProfileGenerics checks the column count.
     */
    void readProfileGenericColumns(GXDLMSObjectCollection items) {
        for (GXDLMSObject it : items.getObjects(ObjectType.PROFILE_GENERIC)) {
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
            } catch (Exception ex) {
                traceLn("Err! Failed to read columns:" + ex.getMessage());
            }
        }
    }

    /**
     * Requests the scaler and unit of every register in one read-list call, using attribute 3 for
     * registers and 4 for demand registers. If the combined request fails, each object is read on
     * its own, and individual failures are only logged.
     */
    void readScalerAndUnits(GXDLMSObjectCollection items) {
        GXDLMSObjectCollection objects = items.getObjects(new ObjectType[]{ObjectType.REGISTER,
                ObjectType.DEMAND_REGISTER, ObjectType.EXTENDED_REGISTER});
        try {
            List<Map.Entry<GXDLMSObject, Integer>> list = new ArrayList<Map.Entry<GXDLMSObject,
                    Integer>>();
            for (GXDLMSObject it : objects) {
                Log.i("readScalarAndUnits", ">> Object >> " + it);
                if (it instanceof GXDLMSRegister) {
                    list.add(new GXSimpleEntry<GXDLMSObject, Integer>(it, 3));
                }
                if (it instanceof GXDLMSDemandRegister) {
                    list.add(new GXSimpleEntry<GXDLMSObject, Integer>(it, 4));
                }
            }
            readList(list);
        } catch (Exception ec) {
            for (GXDLMSObject it : objects) {
                try {
                    if (it instanceof GXDLMSRegister) {
                        Log.e("readScalarAndUnits", ">> Object >> " + it);
                        readObject(it, 3);
                    }
                    if (it instanceof GXDLMSDemandRegister) {
                        readObject(it, 4);
                    }
                } catch (Exception ex) {
                    traceLn("Err! Failed to read scalar and unit value: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the list request, then applies the reply values back to the listed objects in list
     * order.
     */
    public void readList(List<Map.Entry<GXDLMSObject, Integer>> list) throws Exception {
        byte[][] data = secureClient.readList(list);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data, reply);
        secureClient.updateValues(list, Arrays.asList(reply.getValue()));
    }

    /**
     * Clears reply before each packet, so afterwards reply holds only the final packet's answer.
     */
    void readDataBlock(byte[][] data, GXReplyData reply) throws Exception {
        for (byte[] it : data) {
            reply.clear();
            readDataBlock(it, reply);
        }
    }

    /*Read Others Objects value*/
    void readValues(GXDLMSObjectCollection items) {
        // Reads and logs every readable attribute of each object except profile generics, which
        // readProfileGenerics handles. Each object starts with a pipe and its logical name, which
        // is the marker TaskBackground splits on, followed by one Index and Value line per
        // attribute.
        for (GXDLMSObject it : items) {
            if (!(it instanceof IGXDLMSBase)) {
                System.out.println("Unknown Interface: " + it.getObjectType().toString());
                continue;
            } else if (it instanceof GXDLMSProfileGeneric) {
                continue;
            }
            traceLn("|" + it.getName().toString() + "\n");
            for (int pos : ((IGXDLMSBase) it).getAttributeIndexToRead(false)) {
                try {
                    Object val = readObject(it, pos);
                    if (val instanceof byte[]) {
                        val = GXCommon.bytesToHex((byte[]) val);
                    } else if (val instanceof Double) {
                        val = NumberFormat.getNumberInstance().format(val);
                    } else if (val != null && val.getClass().isArray()) {
                        StringBuilder sb = new StringBuilder();
                        for (int k = 0; k != Array.getLength(val); ++k) {
                            if (!sb.toString().equals("")) {
                                sb.append(", ");
                            }
                            Object tmp = Array.get(val, k);
                            if (tmp instanceof byte[]) {
                                sb.append(GXCommon.bytesToHex((byte[]) tmp));
                            } else {
                                sb.append(tmp);
                            }
                        }
                        val = sb.toString();
                    }
                    traceLn("Index: " + pos + " Value: " + val + "\n");
                } catch (Exception Ex) {
                    // A failed attribute is logged, and the loop moves on to the next one.
                    traceLn("Error! Index: " + pos + " " + Ex.getMessage() + "\n");
                }
            }
        }
    }

    /**
     * Reads one attribute using the first request packet only. If the object has no type for that
     * attribute yet, the reply's type is recorded so later updates decode the same way.
     * updateValue stores the decoded value in the object and returns it.
     */
    public Object readObject(GXDLMSObject it, int attributeIndex) throws Exception {
        GXReplyData reply = new GXReplyData();
        byte[][] data = secureClient.read(it.getName(), it.getObjectType(), attributeIndex);
        readDataBlock(data[0], reply);
        if (it.getDataType(attributeIndex) == DataType.NONE) {
            it.setDataType(attributeIndex, reply.getValueType());
        }
        return secureClient.updateValue(it, attributeIndex, reply.getValue());
    }

    /**
     * Appends to both logs: to allData with a newline, and to dataforserver with a trailing space,
     * so dataforserver stays on one line except for newlines already inside str.
     */
    void traceLn(String str) {
        allData += str + "\n";
        dataforserver += str + " ";
    }

    /**
     * Same as traceLn without a line break; used for table cells.
     */
    void trace(String str) {
        allData += str;
        dataforserver += str + " ";
    }

    /**
     * Empty packets are ignored. After the first exchange, the loop keeps requesting the next
     * block with receiverReady while the reply says more data follows, so a reply spread over
     * several frames ends up in one reply object.
     */
    void readDataBlock(byte[] data, GXReplyData reply) throws Exception {
        if (data.length == 0) {
            return;
        }
        //Send request and get response.
        readDLMSPacket(data, reply);
        //If all data is not read yet.
        while (reply.isMoreData()) {
            java.util.Set<RequestTypes> rt = reply.getMoreData();
            data = secureClient.receiverReady(rt);
            //Send request and get response.
            readDLMSPacket(data, reply);
        }
    }

    /*Show Error Dialog*/
    private void showError(Exception e) {
        // Shows the raw exception text with a button that only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle("Error")
                .setMessage(e.getMessage())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /*Alert if no Cable is connected with Phone*/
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 100 from captureImage; other results are ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String path = null;
                try {
                    // The compressed file replaces photoUri. The bitmap is then decoded,
                    // re-encoded as JPEG at quality 70, and stored in Base64 with default flags,
                    // which insert line breaks.
                    photoUri = mCompressor.compressToFile(photoUri);
                    path = photoUri.getPath();
                    FileInputStream instream = null;
                    try {
                        instream = new FileInputStream(path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        throw e;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(instream);
                    instream.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                    byte[] byte_arr = stream.toByteArray();
                    String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    surveyModel.setPhoto(image_str);
                    // The next screen receives both models, so the photo travels inside
                    // surveyData.
                    startActivity(new Intent(getActivity(), MeterReadingActivity.class).putExtra("surveyData", surveyModel)
                            .putExtra("consumerModel", consumerModel));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                photoUri = null;
                DialogUtil.showToast("Image Capture Cancelled", getActivity());
            }
        }
    }

    /**
     * Sends one request frame and collects its full reply. Receiving ends at the byte 0x7E, the
     * HDLC frame flag, or after WaitTime. The port's synchronous lock is held for the whole
     * exchange so the bytes are taken by receive rather than raised through onReceived. The first
     * loop resends until something arrives, and the second keeps receiving until getData reports a
     * complete frame, with its retry count continuing from the first loop.
     */
    public void readDLMSPacket(byte[] data, GXReplyData reply) throws Exception {
        if (data == null || data.length == 0) {
            return;
        }
        reply.setError((short) 0);
        //Eop could be a byte array.
        Byte eop = (byte) 0x7E;
        ReceiveParameters<byte[]> p = new ReceiveParameters<byte[]>(byte[].class);
        p.setAllData(true);
        p.setEop(eop);
        p.setCount(5);
        p.setWaitTime(WaitTime);
        synchronized (serial.getSynchronous()) {
            int pos = 0;
            boolean succeeded = false;
            while (!succeeded) {
                serial.send(data, null);
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                if (serial.receive(p)) {
                    succeeded = true;
                } else {
                    // Trace: failures at attempts one to three raise pos to 1, 2 and 3. A fourth
                    // failure finds pos equal to 3 and throws with the bytes received so far.
                    if (pos == 3) {
                        throw new RuntimeException("Failed to receive reply from the device in given time."
                                + GXCommon.bytesToHex(p.getReply()));
                    }
                    ++pos;
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos + "/3");
                }
            }
            /*Read Meter Response*/
            while (!secureClient.getData(p.getReply(), reply)) {
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                if (!serial.receive(p)) {
                    // If the meter echoed the request back, the request is sent again before the
                    // next receive.
                    if (reply.isEcho()) {
                        serial.send(data, null);
                    }
                    ++pos;
                    if (pos >= 3) {
                        throw new Exception("Failed to receive reply from the device in given time2."
                                + GXCommon.bytesToHex(p.getReply()));
                    }
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos + "/3");
                }
            }
        }

        // A rejected reply is retried after one second by calling this method again with the same
        // data. Any other error code becomes a GXDLMSException, whose message showExceptionDialog
        // then matches.
        if (reply.getError() != 0) {
            if (reply.getError() == ErrorCode.REJECTED.getValue()) {
                Thread.sleep(1000);
                readDLMSPacket(data, reply);
            } else {
                throw new GXDLMSException(reply.getError());
            }
        }
    }

    private synchronized void appendNonDlmsData(String text) {
        nonDlmsData += text;
    }

    @Override
    public void onError(Object sender, Exception e) {
        // Port errors reported by GXSerial go through the common failure path, which also closes
        // the port.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        showExceptionDialog(e, e.getMessage());
    }

    @Override
    public void onReceived(Object sender, ReceiveEventArgs e) {
        // The make stored in surveyModel decides how the incoming chunk is stored and when the
        // read counts as complete.
        if (surveyModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")) {
            // Landis+Gyr replies are kept as text. The read is complete once C.8.0 has arrived
            // without load survey, or once an exclamation mark has arrived. Every later chunk
            // calls readNonLandyis again, which is why nonLGyr guards the MDI dialog.
            nonDlmsData += new String((byte[]) e.getData());
            Log.w("data", new String((byte[]) e.getData()));
            if (nonDlmsData.contains("C.8.0") && !isLoadSurvey) {
                readNonLandyis();
            } else if (nonDlmsData.contains("!")) {
                readNonLandyis();
            }
        } else if (surveyModel.getMeterMake().equalsIgnoreCase("Genus")) {
            // Genus replies are kept as hex. Once nonGenus has appended its @ marker, each chunk
            // schedules the close and the meter-number prompt 500 ms later, and bytes that arrive
            // within that half second are still appended.
            appendNonDlmsData(GXCommon.bytesToHex((byte[]) e.getData()));
            Log.e("result", nonDlmsData);
            if (nonDlmsData.contains("@")) {
                Log.e("enter", nonDlmsData);
                android.os.Handler handler = new android.os.Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        serial.close();
                        // meterDialog is set by takeMeterNumber, so if this runnable is scheduled
                        // several times, only the first run opens the dialog.
                        if (meterDialog == null) {
                            takeMeterNumber();
                        }
                    }
                };
                handler.postDelayed(runnable, 500);
            }
        }
    }

    /*Parsing for Non-DLMS Landis+Gyr*/
    private void readNonLandyis() {
        // Closes the port and scans the reply line by line, taking values from the first pair of
        // brackets. For a line such as 1.8.0(00123.4kWh), the range start + 1 to end - 3 yields
        // 00123.4, which is floored and stored as 123.0.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        serial.close();
        for (String part : nonDlmsData.split("\r\n")) {
            if (part.contains("C.1")) {
                int start1 = part.indexOf("(");
                int end1 = part.indexOf(")");
                String mtrNo = part.substring(start1 + 1, end1 - 1).trim();
            } else {
                // Lines where 1.8.0 is followed by a further dot are skipped, so longer codes
                // sharing that prefix do not overwrite the value.
                if (part.contains("1.8.0") && !part.contains("1.8.0.")) {
                    int start = part.indexOf("(");
                    int end = part.indexOf(")");
                    try {
                        String reading = part.substring(start + 1, end - 3).trim();
                        double readingKWHint = Math.floor(Double.parseDouble(reading));
                        surveyModel.setReadingKWH(String.valueOf(readingKWHint));
                    } catch (RuntimeException e) {
                        Log.e("Landyis Gyr", "Incomplete reading line: " + part);
                    }
                }
            }
        }
        // KVAH is fixed to 0 because this reply supplies only the energy register. Only the first
        // successful parse opens the meter-number or MDI prompt.
        if (surveyModel.getReadingKWH() != null && !surveyModel.getReadingKWH().trim().equalsIgnoreCase("")) {
            if (nonLGyr == 0) {
                nonLGyr++;
                surveyModel.setReadingKVAH("0");
                if (surveyModel.getMeterNo() == null) {
                    takeMeterNumber();
                } else {
                    showMdiDialog();
                }
            }
        }
    }

    /*Take Meter Number if Not Generated*/
    private void takeMeterNumber() {
        // Asks for the meter number, pre-filled and locked when surveyModel already has one. After
        // a non-empty entry, non-DLMS Genus goes on to parse its buffered reply, and every other
        // flow goes to the MDI prompt.
        meterDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        meterDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        meterDialog.setContentView(R.layout.dialog_meter_no);
        TextView yesText = meterDialog.findViewById(R.id.yesTxtVw);
        final EditText meterNo_edtVw = meterDialog.findViewById(R.id.meterNo_edtVw);

        if (surveyModel.getMeterNo() != null && !surveyModel.getMeterNo().trim().equalsIgnoreCase("")) {
            meterNo_edtVw.setText(surveyModel.getMeterNo());
            meterNo_edtVw.setEnabled(false);
        }
        yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meterNo_edtVw.getText().toString().equalsIgnoreCase("") && meterNo_edtVw.getText().length() == 0) {
                    meterNo_edtVw.setError("Please Enter Meter No");
                    meterNo_edtVw.requestFocus();
                } else {
                    meterDialog.dismiss();
                    surveyModel.setMeterNo(meterNo_edtVw.getText().toString());
                    if (surveyModel.getMeterStandard().equalsIgnoreCase("nondlms")
                            && surveyModel.getMeterMake().equalsIgnoreCase("Genus")) {
                        showNonDlmsGenus();
                    } else {
                        showMdiDialog();
                    }

                }
            }
        });
        meterDialog.setCancelable(false);
        meterDialog.show();
    }

    /*Show Non Dlms Genus*/
    private void showNonDlmsGenus() {
        // Parses the Genus buffer with spaces removed. The part before @ holds the earlier
        // replies, and the first 02cb in it, searched in lowercase, is followed by the energy
        // value. The six hex digits at offset 14 after it are read in tenths: 0004d2 is 1234,
        // which becomes 123.4 after division and 123.0 after flooring. KVAH is stored as 0.
        Log.e("Reading", "NonDLMS Genus");
        if (nonDlmsData != null && !nonDlmsData.equalsIgnoreCase("")) {
            String nonDlmsDat = nonDlmsData.replaceAll(" ", "");
            String[] dataPart = nonDlmsDat.split("@");

            int nonDlmsKWh;
            try {
                String[] Part1 = dataPart[0].toLowerCase().split("02cb");
                String data1 = Part1[1].replaceAll(" ", "").substring(14, 20);
                nonDlmsKWh = Integer.parseInt(data1, 16);

                String data2 = dataPart[1].toLowerCase().substring(6, 8);
                int nonDlmsMdi = Integer.parseInt(data2, 16);
            } catch (RuntimeException e) {
                DialogUtil.showDialogOK("Alert!", "Data parsing failed. Please try again.", getActivity());
                return;
            }
            double readingKWH = ((float) nonDlmsKWh) / 10;
            double readingKWHint = Math.floor(readingKWH);
            surveyModel.setReadingKWH(String.valueOf(readingKWHint));
            surveyModel.setReadingKVAH("0");
            showMdiDialog();
        } else {
            DialogUtil.showDialogOK("Alert!", "Data parsing failed. Please try again.", getActivity());
        }
    }

    /*Show Reading of Meter*/
    private void showReadingData() {
        // Shows the collected values for confirmation. OK stamps the reading with consumer
        // identifiers, time and GPS position and submits it. The photo and inspection fields are
        // blanked because this download path takes no photo.
        new AlertDialog.Builder(getActivity())
                .setTitle("Reading has been taken Successfully")
                .setMessage("KWH : " + surveyModel.getReadingKWH()
                        + "\nKVAH : " + surveyModel.getReadingKVAH()
                        + "\nMDI : " + surveyModel.getMDI()
                        + "\nMeter No : " + surveyModel.getMeterNo())
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (gpsTracker == null) {
                            gpsTracker = new GPSTracker(getActivity());
                            gpsTracker.startUsingGPS();
                        }
                        if (gpsTracker.canGetLocation()) {
                            double latitude = gpsTracker.getLatitude();
                            double longitude = gpsTracker.getLongitude();
                            // A zero latitude or longitude is treated as no fix. The user is asked
                            // to enable GPS, and nothing is submitted.
                            if (latitude != 0 && longitude != 0) {
                                surveyModel.setPhoto("");
                                surveyModel.setGlassCode("");
                                surveyModel.setIsSealBroken("");
                                surveyModel.setIsMeteratHeight("");
                                surveyModel.setIsMeterOutside("");
                                surveyModel.setInputID(consumerModel.getInputID());
                                surveyModel.setConsumerID(consumerModel.getConsumerID());
                                surveyModel.setLocationCode(consumerModel.getLocationCode());
                                String geotagDate = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                                surveyModel.setMobileStamp(geotagDate);
                                surveyModel.setLat(String.valueOf(latitude));
                                surveyModel.setLng(String.valueOf(longitude));
                                // A missing MDI, including the text null, sends the user back to
                                // the MDI prompt, which returns here.
                                if (surveyModel.getMDI() == null || surveyModel.getMDI().equalsIgnoreCase("") ||
                                        surveyModel.getMDI().equalsIgnoreCase("null")) {
                                    showMdiDialog();
                                } else if (CheckInternetUtil.isConnected(getActivity())) {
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

    /*Ask MDI of Meter*/
    private void showMdiDialog() {
        // MDI is required. A non-empty value is stored in surveyModel and leads to the
        // confirmation in showReadingData.
        Dialog mdiDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mdiDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mdiDialog.setContentView(R.layout.mdi_layout);
        TextView yesText = mdiDialog.findViewById(R.id.yesTxtVw);
        final EditText mdi_edtVw = mdiDialog.findViewById(R.id.mdi_edtVw);
        yesText.setOnClickListener(new View.OnClickListener() {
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

    /*Submit Data Online*/
    private void submitOnlineData(final ReadingModel surveyModell) {
        // Posts the reading as form parameters with method 16. surveyData carries allData for DLMS
        // meters and the raw nonDlmsData otherwise. A transport failure or an unreadable reply saves
        // the same reading offline, while a server reply with a status other than 1 is only shown
        // to the user.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("Method", "16");
        params.put("UserID", PreferenceUtil.getInstance(getActivity()).getUserId());
        params.put("InputID", surveyModell.getInputID());
        params.put("ReadingKWH", surveyModell.getReadingKWH());
        params.put("ReadingKVAH", surveyModell.getReadingKVAH());
        params.put("MDI", surveyModell.getMDI());
        params.put("Lat", surveyModell.getLat());
        params.put("Lng", surveyModell.getLng());
        params.put("MeterStatus", surveyModell.getMeterStatus());
        params.put("PremisesStatus", surveyModell.getPremisesStatus());
        params.put("MeterNo", surveyModell.getMeterNo());
        params.put("Photo", surveyModell.getPhoto());
        params.put("LocationCode", surveyModell.getLocationCode());
        params.put("MeterType", surveyModell.getMeterType());
        params.put("IsMeterOutside", surveyModell.getIsMeterOutside());
        params.put("IsMeteratHeight", surveyModell.getIsMeteratHeight());
        params.put("IsCableInstalled", surveyModell.getIsCableInstalled());
        params.put("MobileStamp", surveyModell.getMobileStamp());
        params.put("MeterMake", surveyModell.getMeterMake());
        params.put("GlassCode", surveyModell.getGlassCode());
        params.put("Phase", surveyModell.getPhase());
        params.put("isDownload", surveyModell.getIsDownload());
        params.put("meterStandard", surveyModell.getMeterStandard());
        params.put("isSealBroken", surveyModell.getIsSealBroken());
        params.put("ConsumerID", surveyModell.getConsumerID());
        params.put("meterNoImage", surveyModell.getMeterImage());
        // Always 1 here, since submission is reached only through the download prompts.
        params.put("IsReadingDownloaded", "1");
        params.put("Flag", "Online");
        if (surveyModell.getMeterStandard().equalsIgnoreCase("dlms")) {
            params.put("surveyData", allData);
        } else {
            params.put("surveyData", nonDlmsData);
        }
        Constants.getClient().post(getActivity(), "https://meter-reading.example/mobilelistener.aspx", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dialog.dismiss();
                        try {
                            String response = new String(responseBody, "UTF-8");
                            JSONObject object = new JSONObject(response);
                            // The reply is parsed as an object whose Data array holds Status and
                            // Response entries. Status 1 marks the local consumer reading as done
                            // when consumers are stored locally.
                            JSONArray array = object.getJSONArray("Data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject ob = array.getJSONObject(i);
                                if (ob.getString("Status").equalsIgnoreCase("1")) {
                                    if (handler.getAllConsumerCount() > 0) {
                                        handler.updateReading(surveyModell.getInputID(), surveyModell.getConsumerID());
                                    }
                                    DialogUtil.showReadingDialog(ob.getString("Response"), getActivity());
                                } else {
                                    DialogUtil.showDialogOK("Alert!", ob.getString("Response"), getActivity());
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e1) {
                            e1.printStackTrace();
                            submitOfflineData(surveyModell);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dialog.dismiss();
                        submitOfflineData(surveyModell);
                    }
                });
    }

    /*Submit data Offline*/
    private void submitOfflineData(final ReadingModel surveyModell) {
        // Builds the same fields as the online post into JSON with Flag Offline and stores them
        // for later upload. The local consumer row is marked as read first. getReadingUrlCheck
        // then decides whether a new row is inserted with today's date string or the user is told
        // nothing was saved.
        try {
            JSONObject object = new JSONObject();
            object.put("Method", "16");
            object.put("UserID", PreferenceUtil.getInstance(getActivity()).getUserId());
            object.put("InputID", surveyModell.getInputID());
            object.put("ReadingKWH", surveyModell.getReadingKWH());
            object.put("ReadingKVAH", surveyModell.getReadingKVAH());
            object.put("MDI", surveyModell.getMDI());
            object.put("Lat", surveyModell.getLat());
            object.put("Lng", surveyModell.getLng());
            object.put("MeterStatus", surveyModell.getMeterStatus());
            object.put("PremisesStatus", surveyModell.getPremisesStatus());
            object.put("MeterNo", surveyModell.getMeterNo());
            object.put("Photo", surveyModell.getPhoto());
            object.put("LocationCode", surveyModell.getLocationCode());
            object.put("MeterType", surveyModell.getMeterType());
            object.put("IsMeterOutside", surveyModell.getIsMeterOutside());
            object.put("IsMeteratHeight", surveyModell.getIsMeteratHeight());
            object.put("IsCableInstalled", surveyModell.getIsCableInstalled());
            object.put("MobileStamp", surveyModell.getMobileStamp());
            object.put("MeterMake", surveyModell.getMeterMake());
            object.put("GlassCode", surveyModell.getGlassCode());
            object.put("Phase", surveyModell.getPhase());
            object.put("isDownload", surveyModell.getIsDownload());
            object.put("meterStandard", surveyModell.getMeterStandard());
            object.put("isSealBroken", surveyModell.getIsSealBroken());
            object.put("ConsumerID", surveyModell.getConsumerID());
            object.put("meterNoImage", surveyModell.getMeterImage());
            object.put("IsReadingDownloaded", "1");
            object.put("Flag", "Offline");
            if (surveyModell.getMeterStandard().equalsIgnoreCase("dlms")) {
                object.put("surveyData", allData);
            } else {
                object.put("surveyData", nonDlmsData);
            }
            if (handler.getAllConsumerCount() > 0) {
                handler.updateReading(surveyModell.getInputID(), surveyModell.getConsumerID());
            }
            if (handler.getReadingUrlCheck(surveyModell.getInputID(), surveyModell.getConsumerID())) {
                String timestamp = DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis());
                handler.insertReadingData(surveyModell.getInputID(), surveyModell.getConsumerID(),
                        object.toString(), timestamp);
                DialogUtil.showReadingDialog("Reading Saved Successfully.", getActivity());
            } else {
                DialogUtil.showDialogOK("Alert!", "Reading Not Saved.", getActivity());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        // Closes the port if a flow left it open, so the device is released when the fragment is
        // destroyed.
        if (serial != null && serial.isOpen()) {
            serial.close();
        }
        super.onDestroy();
    }

    /**
     * Media state, property and trace events from GXSerial are not used.
     */
    @Override
    public void onMediaStateChange(Object sender, MediaStateEventArgs e) {

    }

    @Override
    public void onPropertyChanged(Object sender, PropertyChangedEventArgs e) {

    }

    @Override
    public void onTrace(Object sender, TraceEventArgs e) {

    }

    /**
     * Runs readAllObjects off the UI thread after the association, then extracts energy readings
     * from dataforserver. onPostExecute decides on the UI thread which prompt or error follows.
     * Start it only after a successful association, because it uses secureClient and serial
     * directly.
     */
    private class TaskBackground extends AsyncTask<Void, Void, Void> {
        Context context;
        Exception exception;
        ProgressDialog progressDialog;
        /**
         * Summary of the values found. An empty summary means nothing usable was parsed.
         */
        String dataString = "";

        TaskBackground(Context context, ProgressDialog progressDialog1) {
            this.context = context;
            this.progressDialog = progressDialog1;
            this.dataString = "";
        }

        @Override
        protected void onPreExecute() {
            // The task shows its own dialog only when the caller passes none.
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
                allData = "";
                dataforserver = "";
                readAllObjects();
                // Each segment after a pipe is one object's log: its logical name followed by its
                // Index and Value lines. The code 1.0.1.8.0.255 fills KWH, 1.0.9.8.0.255 fills
                // KVAH, and 0.0.96.1.0.255 adds a manufacturer number line to the summary when no
                // meter number is known.
                String[] firstParts = dataforserver.split("\\|");
                for (String s : firstParts) {
                    if (s.contains("1.0.1.8.0.255") || s.contains("1.0.9.8.0.255") || s.contains("1.0.9.7.0.255")
                            || s.contains("0.0.96.1.0.255") || s.contains("0.0.96.1.1.255") || s.contains("1.0.1.6.0.255")) {
                        if (s.contains("1.0.1.8.0.255") && !s.contains("1.0.9.8.0.255")) {
                            if (s.contains("Value")) {
                                if (s.contains("Scaler")) {
                                    // When a Scaler entry is present, the text after the next
                                    // Value: has its commas removed, its last character dropped
                                    // and its whitespace trimmed. It is then divided by 1000, so
                                    // 123456 gives 123.456 and floors to 123.0.
                                    String data = s.split("Scaler:")[1].replaceAll(",", "");
                                    String checkdata = data.split("Value:")[1].replaceAll(",", "");
                                    String val1 = checkdata.substring(0, checkdata.length() - 1).replaceAll(",", "").trim();
                                    if (val1 != null && !val1.equalsIgnoreCase("null")) {
                                        double readingKWH = (Float.parseFloat(val1) / 1000);
                                        double readingKWHint = Math.floor(readingKWH);
                                        surveyModel.setReadingKWH(String.valueOf(readingKWHint));
                                        dataString += "KWh : " + readingKWHint + "\n";
                                    }
                                } else {
                                    // Without a Scaler entry, the whole remainder after Value: is
                                    // parsed. Any exception ends the parse and is kept for
                                    // onPostExecute.
                                    String val1 = s.split("Value:")[1];
                                    double readingKWH = (Float.parseFloat(val1) / 1000);
                                    double readingKWHint = Math.floor(readingKWH);
                                    surveyModel.setReadingKWH(String.valueOf(readingKWHint));
                                    dataString += "KWh : " + readingKWHint + "\n";
                                }

                            }
                        } else if (s.contains("1.0.9.8.0.255") && !s.contains("1.0.1.8.0.255")) {
                            if (s.contains("Value")) {
                                if (s.contains("Scaler")) {
                                    String data = s.split("Scaler:")[1].replaceAll(",", "");
                                    String checkdata = data.split("Value:")[1].replaceAll(",", "");
                                    String val1 = checkdata.substring(0, checkdata.length() - 1).replaceAll(",", "").trim();
                                    if (val1 != null && !val1.equalsIgnoreCase("null")) {
                                        double readingKVAH = (Float.parseFloat(val1) / 1000);
                                        double readingKVAHint = Math.floor(readingKVAH);
                                        surveyModel.setReadingKVAH(String.valueOf(readingKVAHint));
                                        dataString += "KVAh : " + readingKVAHint + "\n";
                                    }
                                } else {
                                    String val1 = s.split("Value:")[1];
                                    double readingKVAH = (Float.parseFloat(val1) / 1000);
                                    double readingKVAHint = Math.floor(readingKVAH);
                                    surveyModel.setReadingKVAH(String.valueOf(readingKVAHint));
                                    dataString += "KVAh : " + readingKVAHint + "\n";
                                }
                            }
                        } else if (s.contains("0.0.96.1.0.255") && !s.contains("0.0.96.1.1.255")) {
                            // Reported only when no meter number is known yet. The number goes
                            // into the summary, not surveyModel, so takeMeterNumber still asks for
                            // it.
                            if (surveyModel.getMeterNo() == null) {
                                if (s.contains("Value:")) {
                                    Log.e("Data", s);
                                    String val1 = s.split("Value:")[1];
                                    dataString += "Manuf. Number : " + val1;
                                }
                            }
                        }

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Readings parsed before the failure remain in surveyModel, and onPostExecute uses
                // both.
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Always dismisses progress and closes the port before choosing the next step.
            progressDialog.dismiss();
            serial.close();
            super.onPostExecute(aVoid);
            Log.e("Data", dataString);
            // Trace: with KWH set, no meter number and a non-empty summary, the meter number
            // prompt opens. With KWH set and a known number, MDI opens. An exception with nothing
            // usable goes to showExceptionDialog, and no readings and no exception give the
            // download-failed alert.
            if (surveyModel.getReadingKWH() != null || surveyModel.getReadingKVAH() != null || exception != null) {
                if (surveyModel.getMeterNo() == null && dataString != null && !dataString.equalsIgnoreCase("")) {
                    takeMeterNumber();
                } else if (dataString != null && !dataString.equalsIgnoreCase("")
                        && surveyModel.getReadingKWH() != null) {
                    showMdiDialog();
                } else {
                    if (exception != null) {
                        showExceptionDialog(exception, exception.getMessage());
                    } else {
                        DialogUtil.showDialogOK("Alert!", "Something went wrong. Please try again", context);
                    }
                }
            } else {
                DialogUtil.showDialogOK("Alert!", "Data Downloading was not successful. Please try again.", context);
            }
        }
    }

}
