/*
 * Records a field visit for one consumer's meter and turns it into a bill, either through a server
 * call or locally. init fills a ReadingModel from the passed MeterBlankModel and locks controls
 * according to meter status, and the radio listeners keep that model in step with the form. Submit
 * runs validate, then goes either to the camera or to a cable download over a Gurux serial port.
 * That port either speaks DLMS over HDLC or sends raw command frames for two non-DLMS makes. Every
 * path ends in a reading dialog followed by submitOnlineData or submitOfflineData. readingModel,
 * consumerModel, serial, progressDialog and the text buffers are shared by all of these callbacks.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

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
import com.alroro.sarbjit.uhbvnapp.mActivity.PrintActivity;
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
 * The activity is its own serial media listener, so every GXSerial opened here delivers bytes to
 * onReceived and faults to onError on this same instance.
 */
public class GUserDetailActivity extends AppCompatActivity implements IGXMediaListener{
    Context context;
    TextView validate_btnSubmit, meterStatus, meter_manuf;
    EditText validate_txtAccountNumber, validate_txtContractNumber,consumername_edtVw,fathername_edtVw,
    address_edtVw, meter_no_edtVw;
    Spinner bill_detail_txtPremisesCode;
    RadioButton mech_radio, electroMech_radio, electrical_radio;
    RadioGroup meterTypeRadioGrp,download_radioGrp,standard_radioGrp,
            glass_radio_grp,seal_radio_grp,height_radio_grp,meter_location_radio_grp,
            phaseGrp, shunted_radio_grp, service_radio_grp,byepass_radio_grp;
    /**
     * Holds the 1-based position of the chosen premises entry as text; for example "Others", at
     * position 13, is stored as "14". It is reset to an empty string each time the spinner is
     * filled.
     */
    String premises_code = "";
    GPSTracker gpsTracker;
    boolean excessReading=false;
    /**
     * Set once the user confirms a meter number that differs from the record, so that neither the
     * focus listener nor validate asks again. It is cleared when the user declines, or when
     * validate finds the field empty or "NA".
     */
    boolean meterNoBoolean=false;
    LinearLayout download_layout,standard_layout;
    /**
     * Comes from the "consumerModel" intent extra and is read throughout as the record on file:
     * previous readings, digit counts, flags and identifiers.
     */
    MeterBlankModel consumerModel;
    Dialog meterDialog;
    /**
     * Comes from the "surveyData" intent extra and is the outgoing survey. Every listener, dialog
     * and submit path writes into it, and both submit methods send its values.
     */
    ReadingModel readingModel;
    DatabaseHandler handler;
    /**
     * First holds the file the camera writes to, then the compressed file that replaces it in
     * onActivityResult. It is set to null when the capture is cancelled.
     */
    File photoUri;
    FileCompressor mCompressor;

    /**
     * Milliseconds that each serial receive in readDLMSPacket waits for a reply frame before
     * counting an attempt as failed.
     */
    int WaitTime = 2000;
    /**
     * True only after a cable reading reaches showReadingData. Both submit paths send it as
     * IsReadingDownloaded "1" or "0", and the camera path always resets it to false.
     */
    public boolean isDownloaded=false;

    private GXSerial serial;
    GXDLMSSecureClient secureClient;
    /**
     * Shared by the cable dialog, the serial callbacks and showException, so whichever step
     * finishes or fails can dismiss the same dialog.
     */
    ProgressDialog progressDialog;
    /**
     * allData and dataforserver collect the DLMS trace written by trace and traceLn; dataforserver
     * is later split on '|' in TaskBackground to find readings. nonDlmsData collects the raw
     * replies of the non-DLMS exchanges and is reset by nonGenus and nonDlmsLandisGyr.
     */
    String allData = "", dataforserver = "", nonDlmsData="";
    private boolean firstResult=false;
    /**
     * Mirrors the check box in the connect dialog. When true, readAllObjects also reads scalers,
     * profile columns and profile rows, and onReceived no longer finishes on the "C.8.0" marker.
     */
    private boolean isLoadSurvey = false;
    /**
     * Counts how often readNonLandyis has shown a reading. Because onReceived can call that method
     * again as more bytes arrive, only the first parsed KWH value of each read opens the reading dialog.
     */
    private int nonLGyr = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        init();
        context = GUserDetailActivity.this;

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

    /**
     * Binds the views, loads both models from the intent and copies each stored answer from
     * consumerModel onto its radio group and into readingModel. Both intent extras must be
     * present, because they are used without null checks on the first setText calls below.
     */
    public void init(){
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
        download_layout= findViewById(R.id.download_layout);
        standard_layout= findViewById(R.id.standard_layout);

        download_radioGrp= findViewById(R.id.download_radioGrp);
        standard_radioGrp= findViewById(R.id.standard_radioGrp);

        glass_radio_grp= findViewById(R.id.glass_radio_grp);
        seal_radio_grp= findViewById(R.id.seal_radio_grp);
        height_radio_grp= findViewById(R.id.height_radio_grp);
        meter_location_radio_grp= findViewById(R.id.meter_location_radio_grp);
        phaseGrp = findViewById(R.id.phaseGrp);
        shunted_radio_grp = findViewById(R.id.shunted_radio_grp);
        service_radio_grp = findViewById(R.id.service_radio_grp);
        byepass_radio_grp = findViewById(R.id.byepass_radio_grp);

        validate_btnSubmit =  findViewById(R.id.validate_btnSubmit);

        excessReading=false;

        consumerModel = (MeterBlankModel) getIntent().getSerializableExtra("consumerModel");
        readingModel=(ReadingModel) getIntent().getSerializableExtra("surveyData");

        // On the first call gpsTracker is still null, so GPS starts here when the screen opens,
        // well before a location is needed at submit time.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(GUserDetailActivity.this);
            gpsTracker.startUsingGPS();
        }

        handler =new DatabaseHandler(this);
        isDownloaded = false;

        validate_txtAccountNumber.setText(consumerModel.getAccountNo());
        consumername_edtVw.setText(consumerModel.getConsumerName());
        // The five address parts are joined with no separator, so "A" and "B" appear as "AB".
        address_edtVw.setText(consumerModel.getAddress1()+ consumerModel.getAddress2()+ consumerModel.getAddress3()
                + consumerModel.getAddress4()+ consumerModel.getAddress5());
        meter_manuf.setText(readingModel.getMeterMake());
        meterStatus.setText(readingModel.getMeterStatus());
        validate_txtContractNumber.setText(consumerModel.getContractNo());

        // Because consumerModel's type is set to "8" here, the checks below always take the "8"
        // branch, with visible download and standard layouts. Meter type is therefore never chosen
        // by the user on this screen.
        readingModel.setMeterType("8");
        consumerModel.setMeterType("8");

        //Bydefault slection of Meter Type   Start
        for (int i = 0; i < meterTypeRadioGrp.getChildCount(); i++) {
            // Every meter-type radio is disabled and only the electrical one is checked, so the
            // user sees the type but cannot change it.
            meterTypeRadioGrp.getChildAt(i).setEnabled(false);
            if(meterTypeRadioGrp.getChildAt(i) == electrical_radio){
                electrical_radio.setChecked(true);
            }
        }

        if(consumerModel.getMeterType()!=null) {
            if (consumerModel.getMeterType().equalsIgnoreCase("6")) {
                mech_radio.setChecked(true);
                download_layout.setVisibility(View.GONE);
                standard_layout.setVisibility(View.GONE);
                readingModel.setIsDownload("2");
                readingModel.setIsCableInstalled("2");
                readingModel.setMeterStandard("");
                readingModel.setMeterType("6");
            } else if (consumerModel.getMeterType().equalsIgnoreCase("7")) {
                electroMech_radio.setChecked(true);
                download_layout.setVisibility(View.GONE);
                standard_layout.setVisibility(View.GONE);
                readingModel.setIsDownload("2");
                readingModel.setIsCableInstalled("2");
                readingModel.setMeterStandard("");
                readingModel.setMeterType("7");
            } else if (consumerModel.getMeterType().equalsIgnoreCase("8")) {
                electrical_radio.setChecked(true);
                download_layout.setVisibility(View.VISIBLE);
                standard_layout.setVisibility(View.VISIBLE);
                readingModel.setMeterType("8");

                for (int i = 0; i < meterTypeRadioGrp.getChildCount(); i++) {
                    meterTypeRadioGrp.getChildAt(i).setEnabled(false);
                }

                // getIsDownload and, further down, getMeterStandard must not be null. A value of
                // "1" keeps the standard choice on screen; "0" hides the standard layout and
                // clears the standard so validate will not require it. In both cases the download
                // radios are locked.
                if(consumerModel.getIsDownload().equalsIgnoreCase("1")){
                    ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(false);
                    readingModel.setIsDownload("1");

                    for (int i = 0; i < download_radioGrp.getChildCount(); i++) {
                        download_radioGrp.getChildAt(i).setEnabled(false);
                    }

                } else if(consumerModel.getIsDownload().equalsIgnoreCase("0")){
                    ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(true);
                    readingModel.setIsDownload("0");
                    standard_layout.setVisibility(View.GONE);
                    readingModel.setMeterStandard("");

                    for (int i = 0; i < download_radioGrp.getChildCount(); i++) {
                        download_radioGrp.getChildAt(i).setEnabled(false);
                    }

                }

                // The stored standard is matched without regard to case, but readingModel always
                // receives the lower-case spelling that the cable dialog later compares with.
                if(consumerModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(false);
                    readingModel.setMeterStandard("dlms");
                }else if(consumerModel.getMeterStandard().equalsIgnoreCase("nondlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(true);
                    readingModel.setMeterStandard("nondlms");
                }
            }
        }else{
            meterTypeRadioGrp.clearCheck();
            readingModel.setMeterType("");
            readingModel.setIsDownload("");
            readingModel.setIsCableInstalled("");
            readingModel.setMeterStandard("");
        }

        //Bydefault slection of Meter Type   End

        if(consumerModel.getGlassCode()!=null) {
            // The glass, seal and height blocks all follow one rule: "1" checks yes, "0" checks
            // no, and any other value or null clears the group and stores an empty string. The
            // empty string is what validate treats as unanswered.
            if(consumerModel.getGlassCode().equalsIgnoreCase("1")){
                ((RadioButton)findViewById(R.id.glass_yes_radio)).setChecked(true);
                ((RadioButton)findViewById(R.id.glass_no_radio)).setChecked(false);
                readingModel.setGlassCode("1");
            }else if(consumerModel.getGlassCode().equalsIgnoreCase("0")){
                ((RadioButton)findViewById(R.id.glass_yes_radio)).setChecked(false);
                ((RadioButton)findViewById(R.id.glass_no_radio)).setChecked(true);
                readingModel.setGlassCode("0");
            }else{
                glass_radio_grp.clearCheck();
                readingModel.setGlassCode("");
            }
        }else{
            glass_radio_grp.clearCheck();
            readingModel.setGlassCode("");
        }

        if(consumerModel.getIsSealBroken()!=null) {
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
        }else{
            seal_radio_grp.clearCheck();
            readingModel.setIsSealBroken("");
        }

        if(consumerModel.getIsMeterAtHeight()!=null) {
            if (consumerModel.getIsMeterAtHeight().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.height_yes_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.height_no_radio)).setChecked(false);
                readingModel.setIsMeteratHeight("1");
            } else if (consumerModel.getIsMeterAtHeight().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.height_yes_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.height_no_radio)).setChecked(true);
                readingModel.setIsMeteratHeight("0");
            } else {
                height_radio_grp.clearCheck();
                readingModel.setIsMeteratHeight("");
            }
        }else{
            height_radio_grp.clearCheck();
            readingModel.setIsMeteratHeight("");
        }

        if(consumerModel.getIsMeterOutside()!=null) {
            if (consumerModel.getIsMeterOutside().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(false);
                readingModel.setIsMeterOutside("1");
            } else if (consumerModel.getIsMeterOutside().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);
                readingModel.setIsMeterOutside("0");
            } else if (readingModel.getMeterStatus().equalsIgnoreCase("PL")){
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);
                readingModel.setIsMeterOutside("0");

                for (int i = 0; i < meter_location_radio_grp.getChildCount(); i++) {
                    meter_location_radio_grp.getChildAt(i).setEnabled(false);
                }
            }else {
                meter_location_radio_grp.clearCheck();
                readingModel.setIsMeterOutside("");
            }
        }else{
            meter_location_radio_grp.clearCheck();
            readingModel.setIsMeterOutside("");
        }

        if(consumerModel.getMeterPhase()!=null){
            // The phase is matched with contains, and "1" is tested before "3", so a value
            // containing both digits counts as single phase. Single phase forces KVAH to "0", as
            // the phase listener also does.
            if(consumerModel.getMeterPhase().contains("1")){
                ((RadioButton)findViewById(R.id.single_radio)).setChecked(true);
                ((RadioButton)findViewById(R.id.three_radio)).setChecked(false);
                readingModel.setPhase("1P");
                readingModel.setReadingKVAH("0");
            }else if(consumerModel.getMeterPhase().contains("3")){
                ((RadioButton)findViewById(R.id.single_radio)).setChecked(false);
                ((RadioButton)findViewById(R.id.three_radio)).setChecked(true);
                readingModel.setPhase("3P");
            }
        }

        //Bydefault slection of Byepass Cable, Shunted.
        ((RadioButton)findViewById(R.id.byepass_yes_radio)).setChecked(false);
        ((RadioButton)findViewById(R.id.byepass_no_radio)).setChecked(true);
        // Bypass, cable cut and shunt always start at "no" ("0") whatever the record says.
        // IsCableInstalled is then forced to "1", which replaces the "2" set for types 6 and 7
        // above.
        readingModel.setMeterByePass("0");

        ((RadioButton)findViewById(R.id.service_yes_radio)).setChecked(false);
        ((RadioButton)findViewById(R.id.service_no_radio)).setChecked(true);
        readingModel.setCableCut("0");

        ((RadioButton)findViewById(R.id.shunted_yes_radio)).setChecked(false);
        ((RadioButton)findViewById(R.id.shunted_no_radio)).setChecked(true);
        readingModel.setMeterShunt("0");

        readingModel.setIsCableInstalled("1");

        // For these seven statuses the survey carries no reading: KWH, KVAH and MDI become "0",
        // the make on file is shown, and every answer group except meter location is locked. The
        // same list guards the listeners, validate and the reading dialogs.
        if( readingModel.getMeterStatus().equalsIgnoreCase("PL") ||
                readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                readingModel.getMeterStatus().equalsIgnoreCase("ANT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MB")  ||
                readingModel.getMeterStatus().equalsIgnoreCase("MF")  ||
                readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {
            meter_manuf.setText(consumerModel.getMeterMake());
            readingModel.setReadingKWH("0");
            readingModel.setReadingKVAH("0");
            readingModel.setMDI("0");
            // For this subset the record's meter number is kept and cannot be edited, so
            // validate's number check always sees the stored number.
            if(readingModel.getMeterStatus().equalsIgnoreCase("PL") ||
                    readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                    readingModel.getMeterStatus().equalsIgnoreCase("MB")  ||
                    readingModel.getMeterStatus().equalsIgnoreCase("MC")){
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                meter_no_edtVw.setEnabled(false);
                readingModel.setMeterNo(consumerModel.getMeterNo());
            }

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

        // For MNF the location becomes "2", a value none of the location radios can produce, and
        // the group is locked so the listener cannot replace it.
        if(readingModel.getMeterStatus().equalsIgnoreCase("MNF")) {
            readingModel.setIsMeterOutside("2");
            for (int i = 0; i < meter_location_radio_grp.getChildCount(); i++) {
                meter_location_radio_grp.getChildAt(i).setEnabled(false);
            }
        }

        // For any make other than the two named here, the standard is forced to dlms and locked.
        // Only those two makes can therefore reach the non-DLMS serial routines in the cable
        // dialog.
        if(!readingModel.getMeterMake().equalsIgnoreCase("Genus") &&
                !readingModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")){
            readingModel.setMeterStandard("dlms");
            ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
            for (int i = 0; i < standard_radioGrp.getChildCount(); i++) {
                standard_radioGrp.getChildAt(i).setEnabled(false);
            }
        }

    }

    /**
     * Fills the premises spinner from a fixed label list. The listener turns the selected position
     * into a 1-based code in both premises_code and readingModel.
     */
    private void showPremisesCode() {
        String[] Premises_txt = {
                "House",
                "Shop",
                "Showroom",
                "Factory",
                "Bank",
                "Govt Office",
                "Private Office",
                "Hospital/Nursing Home",
                "Petrol Pump",
                "Hotel",
                "Guest House",
                "Restaurant",
                "Marriage Hall",
                "Others"};
        // Cleared before the adapter is set, so a code from an earlier fill cannot survive.
        premises_code="";
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(GUserDetailActivity.this, R.layout.custom_adapter, R.id.spin_txtVw ,Premises_txt);
        bill_detail_txtPremisesCode.setAdapter(adapter);

        bill_detail_txtPremisesCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                // Position 0 ("House") becomes "1" and position 9 ("Hotel") becomes "10". The code
                // depends only on the order of the labels above, so reordering them changes what
                // is submitted.
                premises_code = ""+(position+1);
                readingModel.setPremisesStatus(premises_code);

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Attaches all form listeners. Each radio listener writes a "1", "0" or empty code into
     * readingModel, so validate and the submit methods read the model rather than the views. The
     * meter number is the exception and is read from its field.
     */
    private void bindListener() {

        meter_no_edtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when the field loses focus and is not blank. The typed
                // number is compared, trimmed and ignoring case, with the record. A different
                // number opens meterChangeDialog unless the record is empty or the change was
                // already confirmed; otherwise the number is stored.
                if (!hasFocus) {
                    if(!meter_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                        String meterNo = meter_no_edtVw.getText().toString().trim();
                        if (!consumerModel.getMeterNo().trim().equalsIgnoreCase(meterNo) && !consumerModel.getMeterNo().equalsIgnoreCase("") && !meterNoBoolean) {
                            meterChangeDialog();
                        }else{
                            readingModel.setMeterNo(meterNo);
                        }
                    }
                }
            }
        });

        // Has no status guard, but for the seven no-reading statuses init has already disabled
        // these radios, so the user cannot change them there.
        download_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(R.id.down_yes_radio == i){
                    readingModel.setIsDownload("1");
                }else if(R.id.down_no_radio == i){
                    readingModel.setIsDownload("0");
                }
            }
        });

        standard_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // For the seven no-reading statuses a change to the standard is ignored, keeping
                // the value set in init. For other statuses an unchecked group stores an empty
                // string, which validate rejects while the standard layout is visible.
                if(!readingModel.getMeterStatus().equalsIgnoreCase("PL") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("RNT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MNF") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("ANT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MB")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MF")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {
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

        shunted_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(R.id.shunted_yes_radio == i){
                    readingModel.setMeterShunt("1");
                }else if(R.id.shunted_no_radio == i){
                    readingModel.setMeterShunt("0");
                }else {
                    readingModel.setMeterShunt("");
                }
            }
        });

        service_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(i == R.id.service_yes_radio){
                    readingModel.setCableCut("1");
                }else if(i == R.id.service_no_radio){
                    readingModel.setCableCut("0");
                }else {
                    readingModel.setCableCut("");
                }
            }
        });

        byepass_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == R.id.byepass_yes_radio){
                    readingModel.setMeterByePass("1");
                }else if(i == R.id.byepass_no_radio){
                    readingModel.setMeterByePass("0");
                }else {
                    readingModel.setMeterByePass("");
                }
            }
        });

        phaseGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if(!readingModel.getMeterStatus().equalsIgnoreCase("PL") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("RNT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MNF") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("ANT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MB")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MF")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {
                    // Single phase and a cleared group both zero KVAH. Three phase leaves KVAH as
                    // it is, to be filled later by the reading dialog or the cable read.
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

                // Uses the same status guard as the phase group. validate checks the glass value
                // written here.
                if(!readingModel.getMeterStatus().equalsIgnoreCase("PL") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("RNT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MNF") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("ANT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MB")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MF")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {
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

                if(!readingModel.getMeterStatus().equalsIgnoreCase("PL") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("RNT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MNF") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("ANT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MB")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MF")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {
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

                if(!readingModel.getMeterStatus().equalsIgnoreCase("PL") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("RNT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MNF") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("ANT") &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MB")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MF")  &&
                        !readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {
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

        // Unlike the groups above, the location listener has no status guard; init disables the
        // location radios in the PL and MNF cases so that the user cannot override them.
        meter_location_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                if (R.id.outside_radio == i) {
                    readingModel.setIsMeterOutside("1");
                } else if (R.id.inside_radio == i) {
                    readingModel.setIsMeterOutside("0");
                } else {
                    readingModel.setIsMeterOutside("");
                }
            }
        });

        // Submit always starts with validate. An OK status with a meter number other than "NA"
        // opens the cable dialog, except for user types 9, 3, 4 and 10. Those user types, and
        // every other status, go straight to the camera.
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (validate()) {

                    // The check uses the record's meter number, not the typed one. A meter stored
                    // as "NA" is therefore always read manually, even when a number is entered.
                    if ( (!consumerModel.getMeterNo().equalsIgnoreCase("NA") && readingModel.getMeterStatus().equalsIgnoreCase("OK") )) {

                        if(PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("9") ||
                           PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("3") ||
                                PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("4") ||
                                PreferenceUtil.getInstance(context).getUserType().equalsIgnoreCase("10"))
                            captureImage();
                        else
                            showDiaologToConnectCable();
                    }else {
                        captureImage();
                    }
                }

            }

        });
    }

    /**
     * Asks the user to confirm a meter number that differs from the record. Yes stores the typed
     * number and sets meterNoBoolean, so later checks pass. No restores the record's number in
     * both the field and readingModel and moves focus back to the field.
     */
    private void meterChangeDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GUserDetailActivity.this);
        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder
                .setMessage("Previous Meter No : " + consumerModel.getMeterNo() + "\n" + "Current Meter no : " + meter_no_edtVw.getText().toString() +
                        "\nPlease confirm that Meter No you entered is Correct?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                readingModel.setMeterNo(meter_no_edtVw.getText().toString());
                                // The meter status label is refreshed from readingModel, but the
                                // status itself is not changed by confirming a new number.
                                meterStatus.setText(readingModel.getMeterStatus());
                                meterNoBoolean = true;
                                // Clearing focus fires the focus listener again. Because
                                // meterNoBoolean is now true, that call stores the number instead
                                // of reopening this dialog.
                                meter_no_edtVw.clearFocus();
                            }
                        });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        meter_no_edtVw.setText("");
                        meterNoBoolean = false;
                        // The field is first emptied and then refilled with the record's number,
                        // so the check that runs on the next loss of focus sees a matching number
                        // and stays quiet.
                        meter_no_edtVw.setText(consumerModel.getMeterNo());
                        readingModel.setMeterNo(consumerModel.getMeterNo());
                        meter_no_edtVw.requestFocus();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Returns false at the first missing answer, after showing a toast or a field error. The seven
     * no-reading statuses skip the phase, type, download, standard and meter number checks, but
     * glass, seal, location and height are always required.
     */
    private boolean validate() {

        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") ||
                readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                readingModel.getMeterStatus().equalsIgnoreCase("ANT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MB")  ||
                readingModel.getMeterStatus().equalsIgnoreCase("MF")  ||
                readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {

        }else{

            // A phase of null or an empty string means unanswered; the phase listener writes an
            // empty string when the group is cleared.
            if (readingModel.getPhase() == null || readingModel.getPhase().equalsIgnoreCase("")) {
                    DialogUtil.showToast("Please select Meter Phase",GUserDetailActivity.this);
                return false;
            }

            // Only the codes "6", "7" and "8" count as a chosen meter type; init always sets "8".
            if (readingModel.getMeterType() == null ||
                    !(readingModel.getMeterType().equalsIgnoreCase("6") ||
                            readingModel.getMeterType().equalsIgnoreCase("7") ||
                            readingModel.getMeterType().equalsIgnoreCase("8"))) {
                    DialogUtil.showToast("Please select Meter Type",GUserDetailActivity.this);
                return false;
            }

            // Download and standard are required only while their layouts are visible. For
            // example, download "0" hides the standard layout in init, so an empty standard
            // passes.
            if(download_layout.getVisibility() == View.VISIBLE) {
                if (readingModel.getIsDownload() == null || readingModel.getIsDownload().equalsIgnoreCase("")) {
                        DialogUtil.showToast("Please select Meter Downloadable",GUserDetailActivity.this);
                    return false;
                }
            }

            if(standard_layout.getVisibility() == View.VISIBLE) {
                if (readingModel.getMeterStandard() == null || readingModel.getMeterStandard().equalsIgnoreCase("")) {
                        DialogUtil.showToast("Please select Meter Standard",GUserDetailActivity.this);
                    return false;
                }
            }

            // An empty field or the literal "NA" counts as no meter number. The error is shown on
            // the field and the earlier confirmation is cleared, so a new number will be confirmed
            // again.
            if (meter_no_edtVw.getText().toString().equalsIgnoreCase("") || meter_no_edtVw.getText().toString().equalsIgnoreCase("NA")) {
                meter_no_edtVw.setError("Please provide meter no.");
                meter_no_edtVw.requestFocus();
                meterNoBoolean = false;
                return false;
            }else {
                if(!meter_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                    String meterNo = meter_no_edtVw.getText().toString().trim();
                    // A changed number that has not been confirmed opens the dialog and fails
                    // validation. After answering, the user must press submit again.
                    if (!consumerModel.getMeterNo().trim().equalsIgnoreCase(meterNo) && !consumerModel.getMeterNo().equalsIgnoreCase("") && !meterNoBoolean) {
                        meterChangeDialog();
                        return false;
                    }else{
                        readingModel.setMeterNo(meterNo);
                    }
                }
            }
        }

        if (readingModel.getGlassCode().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Glass Code",GUserDetailActivity.this);
            return false;
        }

        if (readingModel.getIsSealBroken().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter Seal Broken",GUserDetailActivity.this);
            return false;
        }

        if (readingModel.getIsMeterOutside().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter Location",GUserDetailActivity.this);
            return false;
        }

        if (readingModel.getIsMeteratHeight().equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter at Height",GUserDetailActivity.this);
            return false;
        }

        return true;
    }

    /**
     * Request code 101 ties this launch to onActivityResult. ImageUtil returns the target file,
     * which is kept in photoUri; if the launch throws, the user is asked to allow camera access
     * and retry.
     */
    private void captureImage() {
        try {
            photoUri = ImageUtil.captureImage(GUserDetailActivity.this, 101);
        }catch (Exception e){
                DialogUtil.showDialogOK("Alert!","Please turn ON Permissions to access Phone Camera" +
                    " and stop Security/Antivirues Software and then retry.",context);
            e.printStackTrace();
        }
    }

    /**
     * On success the photo is compressed and then re-encoded as JPEG at quality 100. It is stored
     * in readingModel as Base64 before the manual reading dialog opens. A cancel clears photoUri
     * and shows a toast; other result codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            String realPath = null;
            FileInputStream fis = null;
            if (resultCode == RESULT_OK) {
                try {
                    // compressToFile replaces the original file reference, and the compressed
                    // file's path is what gets decoded below.
                    photoUri = mCompressor.compressToFile(photoUri);
                    realPath = photoUri.getPath();
                    try {
                        fis = new FileInputStream(realPath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    // If the stream could not be opened, fis is still null here. Any IOException
                    // in this block only prints a trace, which leaves the user on the form with no
                    // dialog.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    if (fis != null) fis.close();
                    if (bitmap == null) {
                        DialogUtil.showToast("Image Capture Failed", context);
                        return;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    // Base64.DEFAULT inserts line breaks into the output, so the stored photo text
                    // spans several lines.
                    String photo = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    readingModel.setPhoto(photo);
                    // The camera path always counts as a manual reading, even if an earlier cable
                    // attempt had set this flag.
                    isDownloaded = false;
                    showDialogForManualReading();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else if(resultCode == RESULT_CANCELED){
                photoUri = null;
                    DialogUtil.showToast("Image Capture Cancelled",context);
            }
        }
    }

    /**
     * Shows the manual reading dialog. Field lengths are limited by the record's digit counts,
     * values are zeroed and locked for the no-reading statuses, and Yes fills the rest of
     * readingModel and submits. The digit counts must parse as numbers, or parseDouble throws
     * before the dialog is usable.
     */
    private void showDialogForManualReading() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_manual_read);
        dialog.setCancelable(false);
        dialog.show();

        final EditText meter_readingKWH_edtVw = dialog.findViewById(R.id.meter_readingKWH_edtVw);
        final EditText meter_readingKVAH_edtVw = dialog.findViewById(R.id.meter_readingKVAH_edtVw);
        final EditText meter_mdi_edtVw = dialog.findViewById(R.id.meter_mdi_edtVw);

        // Digit counts may be stored as decimals, so they are parsed as Double and truncated. For
        // example "6.0" gives 6, so the KWH field accepts at most six characters.
        Double maxKwhDigits = Double.parseDouble(consumerModel.getMeterDigitsKWH());
        Double maxKvahDigits = Double.parseDouble(consumerModel.getMeterDigitsKVAH());
        Double maxKwDigits = Double.parseDouble(consumerModel.getMeterDigitsKW());

        Constants.setEditTextMaxLength(maxKwhDigits.intValue(),meter_readingKWH_edtVw);
        Constants.setEditTextMaxLength(maxKvahDigits.intValue(),meter_readingKVAH_edtVw);
        Constants.setEditTextMaxLength(maxKwDigits.intValue(),meter_mdi_edtVw);

        // A load unit of "KWH" hides the KVAH field and zeroes KVAH. Both readValidate and the Yes
        // handler then treat KVAH as not applicable.
        if(consumerModel.getLoadUnit().equalsIgnoreCase("KWH")){
            meter_readingKVAH_edtVw.setVisibility(View.GONE);
            readingModel.setReadingKVAH("0");
        }else {
            meter_readingKVAH_edtVw.setVisibility(View.VISIBLE);
        }

        // The seven no-reading statuses get read-only zeros for KWH, KVAH and MDI, matching the
        // zeros init placed in readingModel.
        if(readingModel.getMeterStatus().equalsIgnoreCase("PL") ||
                readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                readingModel.getMeterStatus().equalsIgnoreCase("ANT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MB")  ||
                readingModel.getMeterStatus().equalsIgnoreCase("MF")  ||
                readingModel.getMeterStatus().equalsIgnoreCase("MC") ) {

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

        TextView yes_txtVw = dialog.findViewById(R.id.yesTxtVw);
        TextView no_txtVw = dialog.findViewById(R.id.noTxtVw);

        no_txtVw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No only closes the dialog. The photo stays in readingModel, and pressing submit
                // again takes a new photo.
                dialog.dismiss();
            }
        });

        yes_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes continues only when readValidate passes and GPS reports a fix. A latitude or
                // longitude of exactly 0 counts as no fix, and then the GPS alert is shown while
                // the dialog stays open.
                if(readValidate()) {
                    if (gpsTracker == null) {
                        gpsTracker = new GPSTracker(GUserDetailActivity.this);
                        gpsTracker.startUsingGPS();
                    }

                    if (gpsTracker.canGetLocation()) {
                        double lat = gpsTracker.getLatitude();
                        double lng = gpsTracker.getLongitude();
                        if (lat != 0 && lng != 0) {

                            readingModel.setMeterNo(meter_no_edtVw.getText().toString());
                            readingModel.setLocationCode(consumerModel.getLocationType());
                            // An empty KWH field becomes "0". Apart from the no-reading statuses,
                            // readValidate has already rejected an empty field.
                            if(meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("")){
                                readingModel.setReadingKWH("0");
                            }else {
                                readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString());
                            }
                            // KVAH is taken from the field only when it is visible; a hidden field
                            // means a KWH-only load, which submits "0".
                            if(meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE) {
                                readingModel.setReadingKVAH(meter_readingKVAH_edtVw.getText().toString());
                            }else{
                                readingModel.setReadingKVAH("0");
                            }
                            if(meter_mdi_edtVw.getText().toString().equalsIgnoreCase("")){
                                readingModel.setMDI("0");
                            }else{
                                readingModel.setMDI(meter_mdi_edtVw.getText().toString());
                            }
                            readingModel.setPremisesStatus(premises_code);
                            readingModel.setLat(String.valueOf(lat));
                            readingModel.setLng(String.valueOf(lng));
                            readingModel.setInputID(consumerModel.getMeterBlankID());
                            readingModel.setConsumerID(consumerModel.getAccountID());
                            String MobileStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                            readingModel.setMobileStamp(MobileStamp);
                            // Values still null are filled from the record, so the server always
                            // receives the stored standard, type and download flag when the form
                            // never set them.
                            if(readingModel.getMeterStandard() == null){
                                readingModel.setMeterStandard(consumerModel.getMeterStandard());
                            }
                            if(readingModel.getMeterType() == null){
                                readingModel.setMeterType(consumerModel.getMeterType());
                            }
                            if(readingModel.getIsDownload() == null){
                                readingModel.setIsDownload(consumerModel.getIsDownload());
                            }

                            dialog.dismiss();
                            // Cleared again right before submitting, so this reading is always
                            // reported as not downloaded.
                            isDownloaded = false;

                            // The connection state at this moment decides between the server call
                            // and local bill generation; nothing is queued if the server call
                            // later fails.
                            if (CheckInternetUtil.isConnected(context)) {
                                submitOnlineData(readingModel);
                            } else {
                                submitOfflineData(readingModel);
                            }

                        } else {

                            DialogUtil.showGPSDisabledAlertToUser(context);
                        }
                    } else {
                        DialogUtil.showGPSDisabledAlertToUser(context);
                    }
                }
            }

            // KWH must not be empty or the literal "0"; "0.0" passes. When visible, KVAH must not
            // be empty, must not be below the previous OK KVAH (unless the status is MC or the
            // meter is marked as changed "Y"), and must not be below KWH. For example, with a
            // previous KVAH of 1200 and status OK, an entry of 1150 fails, and KWH 900 with KVAH
            // 880 fails the last check.
            private boolean readValidate() {

                if (readingModel.getMeterStatus().equalsIgnoreCase("PL") ||
                        readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                        readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                        readingModel.getMeterStatus().equalsIgnoreCase("ANT") ||
                        readingModel.getMeterStatus().equalsIgnoreCase("MB")  ||
                        readingModel.getMeterStatus().equalsIgnoreCase("MF")  ||
                        readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

                }else {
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
                        } else if (Float.parseFloat(meter_readingKVAH_edtVw.getText().toString()) < Float.parseFloat(consumerModel.getPreviousOKReadingKVAH()) &&
                                !readingModel.getMeterStatus().equalsIgnoreCase("MC") && !consumerModel.getIsMeterChanged().equalsIgnoreCase("Y")) {
                            meter_readingKVAH_edtVw.setError("Please enter KVAH greater than previous KVAH");
                            meter_readingKVAH_edtVw.requestFocus();
                            return false;
                        } else if(!meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("")){
                            if( Float.parseFloat(meter_readingKVAH_edtVw.getText().toString()) < Float.parseFloat(meter_readingKWH_edtVw.getText().toString()) ) {
                                meter_readingKVAH_edtVw.setError("Please enter KVAH greater than KWH");
                                meter_readingKVAH_edtVw.requestFocus();
                                return false;
                            }
                        }
                    }

                }
                return true;
            }
        });

    }

    /**
     * Posts the survey as form fields with Method "32" and Flag "Online", then reads the Data
     * array of the reply. Each entry with Status "1" becomes a ViewBill and opens PrintActivity.
     * Status "4" sends the user back to search with the server's Response text, and any other
     * status shows that text in a dialog.
     */
    private void submitOnlineData(final ReadingModel readModel){

        final ProgressDialog progress_dialogRegister=new ProgressDialog(GUserDetailActivity.this);
        progress_dialogRegister.setMessage("Please Wait...");
        progress_dialogRegister.setCancelable(false);
        progress_dialogRegister.show();

        RequestParams requestParams=new RequestParams();
        requestParams.put("Method", "32");
        requestParams.put("UserID", PreferenceUtil.getInstance(GUserDetailActivity.this).getUserId());
        requestParams.put("InputID", readModel.getInputID());
        requestParams.put("ReadingKWH",readModel.getReadingKWH());
        // ActualReading always repeats the KWH value sent as ReadingKWH.
        requestParams.put("ActualReading",readModel.getReadingKWH());
        requestParams.put("ReadingKVAH",readModel.getReadingKVAH());
        requestParams.put("MDI",readModel.getMDI());
        requestParams.put("Lat",readModel.getLat());
        requestParams.put("Lng",readModel.getLng());
        requestParams.put("MeterStatus",readModel.getMeterStatus());
        requestParams.put("PremisesStatus",readModel.getPremisesStatus());
        requestParams.put("MeterNo",readModel.getMeterNo());
        requestParams.put("Photo",readModel.getPhoto());
        requestParams.put("LocationCode",readModel.getLocationCode());
        requestParams.put("MeterType",readModel.getMeterType());

        requestParams.put("IsMeterOutside",readModel.getIsMeterOutside());
        requestParams.put("IsMeteratHeight",readModel.getIsMeteratHeight());
        requestParams.put("IsCableInstalled",readModel.getIsCableInstalled());
        requestParams.put("MobileStamp",readModel.getMobileStamp());
        requestParams.put("MeterMake", readModel.getMeterMake());
        requestParams.put("GlassCode",readModel.getGlassCode());
        requestParams.put("Phase",readModel.getPhase());
        requestParams.put("isDownload",readModel.getIsDownload());
        requestParams.put("meterStandard",readModel.getMeterStandard());
        requestParams.put("isSealBroken",readModel.getIsSealBroken());

        // isDownloaded is true only when a cable read reached showReadingData and the camera path
        // did not reset it afterwards.
        if(isDownloaded)
        requestParams.put("IsReadingDownloaded","1");
        else
        requestParams.put("IsReadingDownloaded","0");

        requestParams.put("Flag","Online");
        requestParams.put("meterNoImage",readModel.getMeterImage());
        requestParams.put("IsAdvance",readModel.getIsAdvance());
        requestParams.put("AccountID",readModel.getAccountID());

        Constants.getClient().post(GUserDetailActivity.this, "https://meter-readings.example/mobilelistener.aspx", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress_dialogRegister.dismiss();

                try {
                    // The body is decoded as UTF-8 and must be a JSON object with a "Data" array;
                    // any other shape throws JSONException, which is reported below.
                    String s = new String(responseBody, "UTF-8");

                    JSONObject jsonObject =new JSONObject(s);

                    JSONArray jsonArray =jsonObject.getJSONArray("Data");

                    // Every element is handled on its own, so several entries with Status "1"
                    // would each start a separate PrintActivity.
                    for (int i =0; i < jsonArray.length(); i++)
                    {
                        JSONObject bill =jsonArray.getJSONObject(i);
                        if (bill.getString("Status").equalsIgnoreCase("1"))
                        {

                            // Every bill field is read with getString, so a single missing key
                            // throws JSONException. The rest of the entry is then skipped and no
                            // bill screen opens.
                            ViewBill viewBill =new ViewBill();

                            viewBill.setAccountNo(bill.getString("AccountNo"));
                            viewBill.setAddress1(bill.getString("Address1"));
                            viewBill.setAddress2(bill.getString("Address2"));
                            viewBill.setAddress3(bill.getString("Address3"));
                            viewBill.setAddress4(bill.getString("Address4"));
                            viewBill.setAddress5(bill.getString("Address5"));
                            viewBill.setArrearAmount(bill.getString("ArrearAmount"));
                            viewBill.setBillDate(bill.getString("BillDate"));
                            viewBill.setBillMonth(bill.getString("BillMonth"));
                            viewBill.setBillNo(bill.getString("BillNo"));
                            viewBill.setBillPeriod(bill.getString("BillPeriod"));
                            viewBill.setBillYear(bill.getString("BillYear"));
                            viewBill.setCapacitorSurcharge(bill.getString("CapacitorSurcharge"));
                            viewBill.setCity(bill.getString("City"));
                            viewBill.setConsumerName(bill.getString("ConsumerName"));
                            viewBill.setConsumptionSecurity(bill.getString("ConsumptionSecurity"));
                            viewBill.setContractNo(bill.getString("ContractNo"));
                            viewBill.setCurrentBill(bill.getString("CurrentBill"));
                            viewBill.setCurrentBillBasis(bill.getString("CurrentBillBasis"));
                            viewBill.setCurrentEC(bill.getString("CurrentEC"));
                            viewBill.setCurrentED(bill.getString("CurrentED"));
                            viewBill.setCurrentFSA(bill.getString("CurrentFSA"));
                            viewBill.setCurrentLPS(bill.getString("CurrentLPS"));
                            viewBill.setCurrentFC(bill.getString("CurrentFC"));
                            viewBill.setCurrentMeterStatus(bill.getString("CurrentMeterStatus"));
                            viewBill.setCurrentMMC(bill.getString("CurrentMMC"));
                            viewBill.setCurrentMTax(bill.getString("CurrentMTax"));
                            viewBill.setCurrentReadingDate(bill.getString("CurrentReadingDate"));
                            viewBill.setCurrentReadingKVAH(bill.getString("CurrentReadingKVAH"));
                            viewBill.setCurrentReadingKWH(bill.getString("CurrentReadingKWH"));
                            viewBill.setCurrentReadRemarks(bill.getString("CurrentReadRemarks"));
                            viewBill.setCurrentServiceRent(bill.getString("CurrentServiceRent"));
                            viewBill.setCurrentSR(bill.getString("CurrentSR"));
                            viewBill.setDivisionCode(bill.getString("DivisionCode"));
                            viewBill.setDivisionName(bill.getString("DivisionName"));
                            viewBill.setEmailID(bill.getString("EmailID"));
                            viewBill.setExcessLoadSurcharge(bill.getString("ExcessLoadSurcharge"));
                            viewBill.setGrossAmount(bill.getString("GrossAmount"));
                            viewBill.setLocationType(bill.getString("LocationType"));
                            viewBill.setMaximumDemand(bill.getString("MaximumDemand"));
                            viewBill.setMeterMake(bill.getString("MeterMake"));
                            viewBill.setMeterNo(bill.getString("MeterNo"));
                            viewBill.setMeterSecurity(bill.getString("MeterSecurity"));
                            viewBill.setMeterServiceCharge(bill.getString("MeterServiceCharge"));
                            viewBill.setMeterType(bill.getString("MeterType"));
                            viewBill.setMobileNo(bill.getString("MobileNo"));
                            viewBill.setMultiplyingFactor(bill.getString("MultiplyingFactor"));
                            viewBill.setNetAmount(bill.getString("NetAmount"));
                            viewBill.setOldAccountNo(bill.getString("OldAccountNo"));
                            viewBill.setOtherCharges(bill.getString("OtherCharges"));
                            viewBill.setPincode(bill.getString("Pincode"));
                            viewBill.setPreviousMeterStatus(bill.getString("PreviousMeterStatus"));
                            viewBill.setPreviousOKReadingDate(bill.getString("PreviousOKReadingDate"));
                            viewBill.setPreviousReadingDate(bill.getString("PreviousReadingDate"));
                            viewBill.setPreviousReadingKVAH(bill.getString("PreviousReadingKVAH"));
                            viewBill.setPreviousReadingKWH(bill.getString("PreviousReadingKWH"));
                            viewBill.setProvisionalAmount(bill.getString("ProvisionalAmount"));
                            viewBill.setReconnectedMMC(bill.getString("ReconnectedMMC"));
                            viewBill.setSanctionedLoad(bill.getString("SanctionedLoad"));
                            viewBill.setSubTariffCode(bill.getString("SubTariffCode"));
                            viewBill.setSundryAmount(bill.getString("SundryAmount"));
                            viewBill.setSupplyVoltage(bill.getString("SupplyVoltage"));
                            viewBill.setTariffCode(bill.getString("TariffCode"));
                            viewBill.setTotalConsumptionKVAH(bill.getString("TotalConsumptionKVAH"));
                            viewBill.setTotalConsumptionKWH(bill.getString("TotalConsumptionKWH"));
                            viewBill.setWomenRebate(bill.getString("WomenRebate"));


                            viewBill.setCurrentSubsidy(bill.getString("CurrentSubsidy"));
                            viewBill.setOldMeterUnitsKWH(bill.getString("OldMeterUnitsKWH"));
                            viewBill.setTotalConsumption(bill.getString("TotalConsumption"));
                            viewBill.setDueDate(bill.getString("DueDate"));

                            viewBill.setPreviousOkReadingKWH (bill.getString("PreviousOKReadingKWH"));
                            viewBill.setPreviousOkReadingKVAH (bill.getString("PreviousOKReadingKVAH"));

                            viewBill.setExcessCredit (bill.getString("ExcessCredit"));
                            viewBill.setProvisionalCurrentLPS (bill.getString("ProvisionalCurrentLPS"));
                            viewBill.setIsMeterChanged(bill.getString("IsMeterChanged"));
                            viewBill.setIsMeterChangedonPR(bill.getString("IsMeterChangedonPR"));
                            viewBill.setOldMeterPRUnitsKWH(bill.getString("OldMeterPRUnitsKWH"));
                            viewBill.setIsHighConsumption(bill.getString("IsHighConsumption"));


                            Intent intent = new Intent(GUserDetailActivity.this, PrintActivity.class);
                            intent.putExtra("data", viewBill);
                            intent.putExtra("flow", "generate");
                            startActivity(intent);
                        }else if (bill.getString("Status").equalsIgnoreCase("4")) {
                            DialogUtil.redirectToGSearch(bill.getString("Response"),GUserDetailActivity.this);
                        }else
                        {
                            DialogUtil.showDialogOK("Alert!",bill.getString("Response"),GUserDetailActivity.this);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!","Bill could not be generated. Please try again.",GUserDetailActivity.this);
                }
            }

            // A failed request closes the progress dialog and tells the user, who can submit again.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progress_dialogRegister.dismiss();
                DialogUtil.showDialogOK("Alert!","Bill could not be generated. Please try again.",GUserDetailActivity.this);
            }
        });
    }

    /**
     * Computes the bill on the device with TabulateBill for the record's account, month and year.
     * A printable ViewBill is built from computed figures and record fields. A Method "46" request
     * body, wrapped as {"Data": ...}, is stored with insertGenerateBill, keyed by account and
     * meter blank ID, and then PrintActivity opens.
     */
    private void submitOfflineData(ReadingModel readModel) {
        TabulateBill tabulateBill = new TabulateBill(readModel, GUserDetailActivity.this);
        // The returned text must be JSON with a "Data" object containing every key read below;
        // otherwise the catch at the end shows the parser message as a toast and nothing is
        // stored.
        String billData = tabulateBill.generateBill(consumerModel.getAccountID(), consumerModel.getBillMonth(), consumerModel.getBillYear());

        try {
            JSONObject jsonObject1 = new JSONObject(billData);
            JSONObject bill = jsonObject1.getJSONObject("Data");


            ViewBill viewBill =new ViewBill();

            // Offline, the printed account number comes from AccountID, while the online path uses
            // the server's AccountNo field.
            viewBill.setAccountNo(consumerModel.getAccountID());
            viewBill.setAddress1(consumerModel.getAddress1());
            viewBill.setAddress2(consumerModel.getAddress2());
            viewBill.setAddress3(consumerModel.getAddress3());
            viewBill.setAddress4(consumerModel.getAddress4());
            viewBill.setAddress5(consumerModel.getAddress5());
            viewBill.setArrearAmount(bill.getString("ArrearAmount"));
            viewBill.setBillDate(bill.getString("BillDate"));
            viewBill.setBillMonth(bill.getString("BillMonth"));
            viewBill.setBillNo(bill.getString("BillNo"));
            viewBill.setBillPeriod(bill.getString("BillPeriod"));
            viewBill.setBillYear(bill.getString("BillYear"));
            viewBill.setCapacitorSurcharge(bill.getString("CapacitorSurcharge"));
            viewBill.setCity(consumerModel.getCity());
            viewBill.setConsumerName(consumerModel.getConsumerName());
            viewBill.setConsumptionSecurity(consumerModel.getServiceRent());
            viewBill.setContractNo(consumerModel.getContractNo());
            viewBill.setCurrentBill(bill.getString("CurrentBill"));
            viewBill.setCurrentBillBasis(bill.getString("CurrentBillBasis"));
            viewBill.setCurrentEC(bill.getString("CurrentEC"));
            viewBill.setCurrentED(bill.getString("CurrentED"));
            viewBill.setCurrentFSA(bill.getString("CurrentFSA"));
            viewBill.setCurrentLPS(bill.getString("CurrentLPS"));
            viewBill.setCurrentFC(bill.getString("CurrentFC"));
            viewBill.setCurrentMeterStatus(bill.getString("CurrentMeterStatus"));
            viewBill.setCurrentMMC(bill.getString("CurrentMMC"));
            viewBill.setCurrentMTax(bill.getString("CurrentMTax"));
            viewBill.setCurrentReadingDate(bill.getString("CurrentReadingDate"));
            viewBill.setCurrentReadingKVAH(bill.getString("CurrentReadingKVAH"));
            viewBill.setCurrentReadingKWH(bill.getString("CurrentReadingKWH"));
            viewBill.setCurrentReadRemarks(bill.getString("CurrentReadRemarks"));
            viewBill.setCurrentServiceRent(bill.getString("CurrentServiceRent"));
            viewBill.setCurrentSR(bill.getString("CurrentSR"));
            viewBill.setDivisionCode(consumerModel.getOfficeCode());
            viewBill.setDivisionName(consumerModel.getCity());
            viewBill.setEmailID(consumerModel.getEmailID());
            viewBill.setExcessLoadSurcharge(consumerModel.getExcessCredit());
            viewBill.setGrossAmount(bill.getString("GrossAmount"));
            viewBill.setLocationType(consumerModel.getLocationType());
            // Maximum demand comes from the reading entered by the user, not from the computed
            // bill.
            viewBill.setMaximumDemand(readModel.getMDI());
            viewBill.setMeterMake(readModel.getMeterMake());
            viewBill.setMeterNo(consumerModel.getMeterNo());
            viewBill.setMeterSecurity(bill.getString("CurrentMeterRent"));
            viewBill.setMeterServiceCharge(bill.getString("CurrentServiceRent"));
            viewBill.setMeterType(consumerModel.getMeterType());
            viewBill.setMobileNo(consumerModel.getMobileNo());
            viewBill.setMultiplyingFactor(bill.getString("MultiplyingFactor"));
            viewBill.setNetAmount(bill.getString("NetAmount"));
            viewBill.setOldAccountNo(consumerModel.getOAccountNo());
            viewBill.setOtherCharges(bill.getString("OtherCharges"));
            viewBill.setPincode(consumerModel.getPincode());
            viewBill.setPreviousMeterStatus(consumerModel.getPreviousMeterStatus());
            viewBill.setPreviousOKReadingDate(consumerModel.getPreviousOKReadingDate());
            viewBill.setPreviousReadingDate(consumerModel.getPreviousReadingDate());
            viewBill.setPreviousReadingKVAH(consumerModel.getPreviousReadingKVAH());
            viewBill.setPreviousReadingKWH(consumerModel.getPreviousReadingKWH());
            viewBill.setProvisionalAmount(bill.getString("ProvisionalAmount"));
            viewBill.setReconnectedMMC(bill.getString("ReconnectedMMC"));
            viewBill.setSanctionedLoad(consumerModel.getSanctionedLoad());
            viewBill.setSubTariffCode(consumerModel.getSubTariffCode());
            viewBill.setSundryAmount(bill.getString("SundryAmount"));
            viewBill.setSupplyVoltage(consumerModel.getSupplyVoltage());
            viewBill.setTariffCode(consumerModel.getTariffCode());
            viewBill.setTotalConsumptionKVAH(bill.getString("TotalConsumptionKVAH"));
            viewBill.setTotalConsumptionKWH(bill.getString("TotalConsumptionKWH"));
            viewBill.setWomenRebate(bill.getString("WomenRebate"));


            viewBill.setCurrentSubsidy(bill.getString("CurrentSubsidy"));
            viewBill.setOldMeterUnitsKWH(bill.getString("OldMeterUnitsKWH"));
            viewBill.setTotalConsumption(bill.getString("TotalConsumption"));
            viewBill.setDueDate(bill.getString("DueDate"));

            viewBill.setPreviousOkReadingKWH (consumerModel.getPreviousOKReadingKWH());
            viewBill.setPreviousOkReadingKVAH (consumerModel.getPreviousOKReadingKVAH());

            viewBill.setExcessCredit (consumerModel.getExcessCredit());
            viewBill.setProvisionalCurrentLPS (consumerModel.getProvisionalCurrentLPS());
            viewBill.setIsMeterChanged(consumerModel.getIsMeterChanged());
            viewBill.setIsMeterChangedonPR(consumerModel.getIsMeterChangedonPR());
            viewBill.setOldMeterPRUnitsKWH(consumerModel.getOldMeterPRUnitsKWH());
            viewBill.setIsHighConsumption(bill.getString("IsHighConsumption"));



            JSONObject jsonObject = new JSONObject();

            jsonObject.put("METHOD", "46");
            jsonObject.put("MeterBlankID", consumerModel.getMeterBlankID());
            jsonObject.put("UserID", PreferenceUtil.getInstance(GUserDetailActivity.this).getUserId());
            // The stored readings and status come from the computed bill, so they may differ from
            // what readingModel holds.
            jsonObject.put("ReadingKWH", bill.getString("CurrentReadingKWH"));
            jsonObject.put("ReadingKVAH", bill.getString("CurrentReadingKVAH"));
            jsonObject.put("MDI", readModel.getMDI());
            jsonObject.put("MeterStatus", bill.getString("CurrentMeterStatus"));
            jsonObject.put("MeterMake", readModel.getMeterMake());
            jsonObject.put("MeterNo", readModel.getMeterNo());
            jsonObject.put("MeterType", readModel.getMeterType());
            jsonObject.put("Lat", readModel.getLat());
            jsonObject.put("LNG", readModel.getLng());
            jsonObject.put("Photo", readModel.getPhoto());
            jsonObject.put("PremisesStatus", readModel.getPremisesStatus());
            jsonObject.put("LocationCode", readModel.getLocationCode());

            jsonObject.put("IsMeterOutside", readModel.getIsMeterOutside());
            jsonObject.put("IsMeteratHeight", readModel.getIsMeteratHeight());
            jsonObject.put("IsCableInstalled", readModel.getIsCableInstalled());
            jsonObject.put("MobileStamp", readModel.getMobileStamp());
            jsonObject.put("GlassCode", readModel.getGlassCode());
            jsonObject.put("Phase", readModel.getPhase());
            jsonObject.put("IsDownload", readModel.getIsDownload());
            jsonObject.put("MeterStandard", readModel.getMeterStandard());
            jsonObject.put("IsSealBroken", readModel.getIsSealBroken());
            jsonObject.put("ActualReading",readModel.getReadingKWH());

            // The "Offline" flag, with the computed bill fields below, separates this stored body
            // from the online request built in submitOnlineData.
            jsonObject.put("Flag","Offline");

            if(isDownloaded)
                jsonObject.put("IsReadingDownloaded","1");
            else
                jsonObject.put("IsReadingDownloaded","0");
            jsonObject.put("AccountNo", consumerModel.getAccountNo());
            jsonObject.put("CurrentReadingDate", bill.getString("CurrentReadingDate"));
            jsonObject.put("BillPeriod", bill.getString("BillPeriod"));
            jsonObject.put("TotalConsumptionKWH", bill.getString("TotalConsumptionKWH"));
            jsonObject.put("TotalConsumptionKVAH", bill.getString("TotalConsumptionKVAH"));
            jsonObject.put("TotalConsumption", bill.getString("TotalConsumption"));
            jsonObject.put("ReadRemarks", bill.getString("CurrentReadRemarks"));
            jsonObject.put("BillBasis", bill.getString("CurrentBillBasis"));
            jsonObject.put("CurrentFC", bill.getString("CurrentFC"));
            jsonObject.put("CurrentEC", bill.getString("CurrentEC"));
            jsonObject.put("CurrentFSA", bill.getString("CurrentFSA"));
            jsonObject.put("CurrentMMC", bill.getString("CurrentMMC"));
            jsonObject.put("ExcessDP", bill.getString("CurrentDP"));
            jsonObject.put("CurrentED", bill.getString("CurrentED"));
            jsonObject.put("CurrentMTax", bill.getString("CurrentMTax"));
            jsonObject.put("CurrentSR", bill.getString("CurrentSR"));
            jsonObject.put("ReconnectedMMC", bill.getString("ReconnectedMMC"));
            jsonObject.put("CurrentMeterRent", bill.getString("CurrentMeterRent"));
            jsonObject.put("CurrentServiceRent", bill.getString("CurrentServiceRent"));
            jsonObject.put("CurrentBill", bill.getString("CurrentBill"));
            jsonObject.put("ArrearAmount", bill.getString("ArrearAmount"));
            jsonObject.put("SundryAmount", bill.getString("SundryAmount"));
            jsonObject.put("ProvisionalAmount", bill.getString("ProvisionalAmount"));
            jsonObject.put("OtherCharges", bill.getString("OtherCharges"));
            jsonObject.put("NetAmount", bill.getString("NetAmount"));
            jsonObject.put("CurrentLPS",bill.getString("CurrentLPS"));
            jsonObject.put("GrossAmount", bill.getString("GrossAmount"));
            jsonObject.put("DueDate", bill.getString("DueDate"));
            jsonObject.put("RoundCF", bill.getString("RoundCF"));
            jsonObject.put("BillDate", bill.getString("BillDate"));
            jsonObject.put("CurrentSubsidy", bill.getString("CurrentSubsidy"));
            jsonObject.put("IsHighConsumption", bill.getString("IsHighConsumption"));
            jsonObject.put("meterNoImage", readModel.getMeterImage());

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("Data", jsonObject);
            // The body is stored before PrintActivity starts, so the queued record exists even if
            // printing is abandoned.
            handler.insertGenerateBill(consumerModel.getAccountID(), consumerModel.getMeterBlankID(), jsonObject2.toString());

            Intent intent = new Intent(GUserDetailActivity.this, PrintActivity.class);
            intent.putExtra("data", viewBill);
            intent.putExtra("flow", "generate");
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(),GUserDetailActivity.this);
        }

    }

    /**
     * Asks the user to attach the cable, with an optional load survey, and then opens the first
     * serial port Gurux lists. DLMS meters get a make-specific client and an HDLC handshake after
     * two seconds, followed by TaskBackground. Non-DLMS meters branch on make: two makes run raw
     * command exchanges and the rest fall back to the camera.
     */
    private void showDiaologToConnectCable(){

        final Dialog dialog = new Dialog(context,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_connect);
        dialog.setCancelable(false);
        dialog.show();

        TextView yes_txtVw = dialog.findViewById(R.id.yesTxtVw);
        CheckBox loadCheck = dialog.findViewById(R.id.loadCheck);

        loadCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only this flag records the check box state; it decides how much readAllObjects
                // reads and how onReceived finishes.
                isLoadSurvey = loadCheck.isChecked();
            }
        });

        yes_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                progressDialog = ProgressDialog.show(context, "", "Opening the serial port...");

                // With no ports the progress dialog is closed and the attach-cable alert is shown;
                // otherwise ports.get(0) is always the one used.
                List<GXPort> ports = new ArrayList<>(Arrays.asList(GXSerial.getPortNames(context)));

                if (ports.size() > 0) {
                    try {
                        if(readingModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                            int makeIndex = -1;
                            // The make is matched exactly, including case. Any other make leaves
                            // the index at -1, so neither switch below has a matching case.
                            switch (readingModel.getMeterMake()) {
                                case "Avon":
                                    makeIndex = 0;
                                    break;
                                case "Genus":
                                    makeIndex = 1;
                                    break;
                                case "HPL":
                                    makeIndex = 2;
                                    break;
                                case "Landis+Gyr":
                                    makeIndex = 3;
                                    break;
                                case "L&T":
                                    makeIndex = 4;
                                    break;
                                case "Secure":
                                    makeIndex = 5;
                                    break;
                            }

                            // Every make gets the same client settings: logical name referencing,
                            // client address 32, server address 1, LOW authentication and HDLC
                            // framing. Only the password differs.
                            switch (makeIndex) {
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

                            // 9600 baud, 8 data bits, no parity, one stop bit and a 5-second read
                            // timeout. The listener is added before opening, so no early bytes are
                            // missed.
                            serial = new GXSerial(context);
                            serial.addListener(GUserDetailActivity.this);
                            serial.setPortName(ports.get(0).getPort());
                            serial.setBaudRate(BaudRate.BAUD_RATE_9600);
                            serial.setDataBits(8);
                            serial.setParity(Parity.NONE);
                            serial.setStopBits(StopBits.ONE);
                            serial.setReadTimeout(5000);
                            serial.open();

                            // The Handler runs on its own worker thread, so the two-second delay
                            // and the handshake that follows stay off the UI thread.
                            final HandlerThread dlmsThread = new HandlerThread("dlms");
                            dlmsThread.start();
                            new Handler(dlmsThread.getLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.setMessage("Sending SNRM and AARQ Request...");
                                            }
                                        });
                                        // A downloaded DLMS meter is always recorded as type "8".
                                        readingModel.setMeterType("8");

                                        if (ports.size() != 0) {
                                            GXReplyData reply = new GXReplyData();

                                            // Handshake order matters. The SNRM frame is answered
                                            // by UA, which parseUAResponse must read before the
                                            // AARQ frames. The AARE is parsed after the last AARQ
                                            // frame, and only when the association needs it does
                                            // the extra authentication exchange run before any
                                            // object is read.
                                            byte[] connectRequest = secureClient.snrmRequest();
                                            if (connectRequest.length != 0) {
                                                //2. Send SNRM Request
                                                readDLMSPacket(connectRequest, reply);
                                                secureClient.parseUAResponse(reply.getData());

                                                //3. Send AARQ Request.
                                                for (byte[] it : secureClient.aarqRequest()) {
                                                    // reply is cleared before each AARQ frame, so
                                                    // parseAareResponse sees only the reply to the last
                                                    // frame.
                                                    reply.clear();
                                                    readDLMSPacket(it, reply);
                                                }
                                                secureClient.parseAareResponse(reply.getData());
                                                //Authenticate
                                                if (secureClient.getIsAuthenticationRequired()) {
                                                    reply.clear();
                                                    //6. GetApplicationAssociationRequest
                                                    for (byte[] it : secureClient.getApplicationAssociationRequest()) {
                                                        readDLMSPacket(it, reply);
                                                    }
                                                    secureClient.parseApplicationAssociationResponse(reply.getData());
                                                }
                                                reply.clear();

                                                // The object reads run off the UI thread and reuse
                                                // the same progress dialog, which TaskBackground
                                                // closes when it finishes.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new TaskBackground(context, progressDialog).execute();
                                                    }
                                                });
                                            }

                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showException(null,"Please attach cable with meter and mobile");
                                                }
                                            });
                                        }
                                    } catch (final Exception ex) {
                                        ex.printStackTrace();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showException(ex, ex.getMessage());
                                            }
                                        });
                                    } finally {
                                        dlmsThread.quit();
                                    }
                                }
                            }, 2000);
                        }else{
                            int makeIndex = -1;
                            switch (readingModel.getMeterMake()) {
                                case "Avon":
                                    makeIndex = 0;
                                    break;
                                case "Genus":
                                    makeIndex = 1;
                                    break;
                                case "HPL":
                                    makeIndex = 2;
                                    break;
                                case "Landis+Gyr":
                                    makeIndex = 3;
                                    break;
                                case "L&T":
                                    makeIndex = 4;
                                    break;
                                case "Secure":
                                    makeIndex = 5;
                                    break;
                            }

                            // Indexes 0, 2, 4 and 5 close the progress dialog and go to the
                            // camera, like a manual reading. Index 1 runs nonGenus and index 3
                            // runs nonDlmsLandisGyr, both marking the meter as type "8".
                            switch (makeIndex) {
                                case 0:
                                    progressDialog.dismiss();
                                    captureImage();
                                    break;

                                case 1:
                                    if (ports.size() != 0) {
                                        readingModel.setMeterType("8");
                                        nonGenus(ports);
                                    } else {
                                        showException(null,"Please attach cable with meter and mobile");
                                    }
                                    break;

                                case 2:
                                    progressDialog.dismiss();
                                    captureImage();
                                    break;

                                case 3:
                                    if (ports.size() != 0) {
                                        readingModel.setMeterType("8");
                                        nonDlmsLandisGyr(ports);
                                    } else {
                                        showException(null,"Please attach the cable with phone and meter");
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
                    } catch (Exception ex) {
                        // Exceptions thrown here close the progress dialog and the port.
                        ex.printStackTrace();
                        showException(ex, ex.getMessage());
                    }
                } else {
                    progressDialog.dismiss();
                    showAlert();
                }
            }
        });
    }

    /**
     * Sends one request frame and blocks until secureClient.getData has assembled a complete reply
     * into reply. The first loop resends until a receive succeeds, with three resends allowed. The
     * second loop keeps receiving until the frame is complete. A REJECTED error waits one second
     * and retries the whole call; any other non-zero error is thrown as GXDLMSException.
     */
    public void readDLMSPacket(byte[] data, GXReplyData reply) throws Exception {
        if (data == null || data.length == 0) {
            return;
        }
        boolean succeeded = false;
        reply.setError((short) 0);
        // 0x7E is the HDLC frame flag, so a receive can finish as soon as a frame's closing flag
        // arrives instead of waiting for a byte count.
        Byte eop = (byte) 0x7E;
        Integer pos = 0;
        ReceiveParameters<byte[]> p = new ReceiveParameters<>(byte[].class);
        p.setAllData(true);
        p.setEop(eop);
        p.setCount(5);
        p.setWaitTime(WaitTime);
        // Holding the port's synchronous lock makes Gurux hand received bytes to receive() rather
        // than to onReceived while this exchange runs.
        synchronized (serial.getSynchronous()) {
            while (!succeeded) {
                serial.send(data, null);
                //When eop is not used read is waiting reply size bytes. Because there is not enough information how much bytes there will be we try to read only one byte.
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                succeeded = serial.receive(p);
                if (!succeeded) {
                    //If Eop is not given try to read again.
                    if (pos == 3) {
                        throw new RuntimeException("Failed to receive reply from the device in given time." +
                                GXCommon.bytesToHex(p.getReply()));
                    }
                    ++pos;
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos.toString() + "/3");
                }
            }

            // pos carries over from the first loop, so resends used there reduce the receives
            // allowed here. The message thrown here ends "given time2." and therefore does not
            // match the timeout hint in showException.
            while (!secureClient.getData(p.getReply(), reply)) {
                if (p.getEop() == null) {
                    p.setCount(1);
                }
                if (!serial.receive(p)) {
                    // The request is sent again only when the last frame was an echo of it;
                    // otherwise the code simply receives again.
                    if (reply.isEcho()) {
                        serial.send(data, null);
                    }
                    ++pos;
                    if (pos >= 3) {
                        throw new Exception("Failed to receive reply from the device in given time2." +
                                GXCommon.bytesToHex(p.getReply()));
                    }
                    Log.i("gurux.dlms", "Data send failed. Try to resend " + pos.toString() + "/3");
                }
            }
        }

        // REJECTED retries have no limit, so a meter that keeps rejecting keeps this call looping
        // one second at a time.
        if (reply.getError() != 0) {
            if (reply.getError() != ErrorCode.REJECTED.getValue()) {
                throw new GXDLMSException(reply.getError());
            }
            Thread.sleep(1000);
            readDLMSPacket(data, reply);
        }
    }

    /**
     * Ends a failed cable read. The progress dialog closes and the port is closed. The failure is
     * uploaded with UploadException when online, or stored through insertException with phase,
     * make, standard and contract as JSON when offline. Known message fragments are then mapped to
     * user hints.
     */
    private void showException(Exception e, String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (serial != null)
            serial.close();

        if (CheckInternetUtil.isConnected(context)) {
            if (e != null)
                new UploadException(context, readingModel, e.getMessage(), "online", consumerModel.getAccountNo(),
                        consumerModel.getContractNo()).execute();
            else
                new UploadException(context, readingModel, msg, "online", consumerModel.getAccountNo(),
                        consumerModel.getContractNo()).execute();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phase", readingModel.getPhase());
                jsonObject.put("metermake", readingModel.getMeterMake());
                jsonObject.put("standard", readingModel.getMeterStandard());
                jsonObject.put("ContractNo", consumerModel.getContractNo());

                DatabaseHandler handler = new DatabaseHandler(context);
                if (e != null)
                    handler.insertException(consumerModel.getAccountNo(), jsonObject.toString(), "offline", e.getMessage());
                else
                    handler.insertException(consumerModel.getAccountNo(), jsonObject.toString(), "offline", msg);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        if (e != null) {
            // The fragments are matched in order. The timeout hint matches only the first-loop
            // message from readDLMSPacket, and any unmatched message is shown as raw text by
            // showError. A null exception instead shows the generic attach-cable alert.
            if (e.getMessage() == null)
                showError(e);
            else if (e.getMessage().contains("getUInt8"))
                DialogUtil.showDialogOK("Alert!","Meter Memory is full. Please restart Energy meter and then retry.",context);
            else if (e.getMessage().contains("Connection is permanently rejected  Authentication failure."))
                DialogUtil.showDialogOK("Alert!","Please Check Meter Make is correct selected and try again.",context);
            else if (e.getMessage().contains("length=0; regionStart=0; regionLength=8") ||
                    e.getMessage().contains("length=0; index=8"))
                DialogUtil.showDialogOK("Alert!","Please Press Push Button of Meter and Connect Universal Probe to Continue.",context);
            else if (e.getMessage().contains("Failed to receive reply from the device in given time.")) {
                DialogUtil.showDialogOK("Error!","Please ensure the Meter Type and Standard is Correct.",context);
            } else {
                showError(e);
            }
        } else {
            showAlert();
        }
    }

    private void showError(final Exception ex) {
        // Posted to the UI thread so that it can be called from serial callbacks as well as from
        // UI events; the OK button only closes the dialog.
        runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage(ex.getMessage())
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    public void showAlert() {
        // Posted to the UI thread for the same reason as showError. The alert carries no retry
        // action, so the user starts the download again from submit.
        runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("Error")
                        .setMessage("Please attach the cable with phone and meter")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    /**
     * Reads the association view (the meter's object list), parses it and lets GXDLMSConverter
     * fill in OBIS descriptions. It then traces values, and with load survey also scalers, profile
     * columns and profile rows. Everything goes into allData and dataforserver, which
     * TaskBackground parses afterwards, so no results are returned directly.
     */
    public void readAllObjects() throws Exception {
        System.out.println("Reading association view");
        GXReplyData reply = new GXReplyData();
        readDataBlock(secureClient.getObjectsRequest(), reply);
        GXDLMSObjectCollection objs = secureClient.parseObjects(reply.getData(), true);
        GXDLMSConverter converter = new GXDLMSConverter();
        converter.updateOBISCodeInformation(objs);

        if (isLoadSurvey) {
            //Read values from the device.
            readValues(objs);

            //Read scalers and units from the device.
            readScalerAndUnits(objs);

            //Read capture object scalers and units.
            readProfileGenericColumns(objs);

            //Read Rows from the device.
            readProfileGenerics(objs);
        } else {
            //Read values from the device.
            readValues(objs);
        }
    }

    /**
     * Read selected objects from the device.
     **/
    void readDataBlock(byte[] data, GXReplyData reply) throws Exception {
        // An empty request does nothing. Otherwise, while the reply reports more data,
        // receiverReady requests the next block into the same reply, so the blocks accumulate.
        if (data.length != 0) {
            readDLMSPacket(data, reply);
            while (reply.isMoreData()) {
                java.util.Set<RequestTypes> type = reply.getMoreData();
                readDLMSPacket(secureClient.receiverReady(type), reply);
            }
        }
    }

    /**
     * Traces every known object except profile generics, which are read later. Each object gets a
     * line starting with '|' and its name, followed by one "Index: n Value: v" line per readable
     * attribute. A failed attribute is traced as an error, and the loop moves on.
     */
    void readValues(GXDLMSObjectCollection objs) {
        for (GXDLMSObject it : objs) {
            if (!(it instanceof IGXDLMSBase)) {
                //Show warning that interface is unknown.
                System.out.println("Unknown Interface: " + it.getObjectType().toString());
            } else {
                //If interface is known.
                if (it instanceof GXDLMSProfileGeneric) {
                    //Profile generic are read later because they are special cases.
                    continue;
                }
                // The leading '|' is what TaskBackground splits dataforserver on, so each chunk
                // holds one object's name followed by its attribute values.
                traceLn("|" + it.getName().toString() + "\n");
                for (int it2 : ((IGXDLMSBase) it).getAttributeIndexToRead(false)) {
                    try {
                        Object value = readObject(it, it2);
                        // Byte arrays become hex, and other arrays are joined with ", ". The
                        // TaskBackground parser strips commas, so these joins do not survive into
                        // parsed values.
                        if (value instanceof byte[]) {
                            value = GXCommon.bytesToHex((byte[]) value);
                        } else if (value instanceof Double) {
                            // The default locale may insert grouping separators, so 12345.6 can
                            // appear as "12,345.6"; this is why TaskBackground removes commas
                            // before parsing.
                            value = NumberFormat.getNumberInstance().format(value);
                        } else if (value != null && value.getClass().isArray()) {
                            StringBuilder sb = new StringBuilder();
                            for (int pos = 0; pos != Array.getLength(value); ++pos) {
                                if (!sb.toString().equals("")) {
                                    sb.append(", ");
                                }
                                Object tmp = Array.get(value, pos);
                                if (tmp instanceof byte[]) {
                                    sb.append(GXCommon.bytesToHex((byte[]) tmp));
                                } else {
                                    sb.append(String.valueOf(tmp));
                                }
                            }
                            value = sb.toString();
                        }
                        traceLn("Index: " + it2 + " Value: " + value + "\n");
                    } catch (Exception e) {
                        traceLn("Error! Index: " + it2 + " " + e.getMessage() + "\n");
                    }
                }
            }
        }
    }

    /**
     * Read value from the object.
     *
     * @param item
     * @param attributeIndex
     * @throws Exception
     */
    public Object readObject(GXDLMSObject item, int attributeIndex) throws Exception {
        // Builds the read request and sends only its first frame. When the attribute's data type
        // is still unknown it is taken from the reply; updateValue then stores the value on the
        // object and returns it.
        byte[][] data = secureClient.read(item.getName(), item.getObjectType(), attributeIndex);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data[0], reply);
        if (item.getDataType(attributeIndex) == DataType.NONE) {
            item.setDataType(attributeIndex, reply.getValueType());
        }
        return secureClient.updateValue(item, attributeIndex, reply.getValue());
    }

    /**
     * Reads attribute 3 of each profile generic (its capture objects) and traces one line per
     * profile, with column names and descriptions joined by " | ". A failure is traced and the
     * next profile is read.
     */
    void readProfileGenericColumns(GXDLMSObjectCollection items) {
        for (GXDLMSObject it : items.getObjects(ObjectType.PROFILE_GENERIC)) {
            StringBuilder sb = new StringBuilder();
            traceLn("Profile Generic " + it.getName() + " Columns:");
            GXDLMSProfileGeneric pg = (GXDLMSProfileGeneric) it;
            try {
                readObject(pg, 3);//Read columns
                //Add columns
                boolean usePipe = false;
                for (Map.Entry<GXDLMSObject, GXDLMSCaptureObject> col : pg.getCaptureObjects()) {
                    if (usePipe) {
                        sb.append(" | ");
                    } else {
                        usePipe = true;
                    }
                    sb.append(col.getKey().getName());
                    sb.append(" ");
                    //Get column caption
                    String str = col.getKey().getDescription();
                    if (str != null) {
                        sb.append(str);
                    }
                }
                traceLn(sb.toString());
            } catch (Exception e) {
                traceLn("Err! Failed to read columns:" + e.getMessage());
            }
        }
    }

    /**
     * allData gets a newline and dataforserver a space after each text. For example
     * traceLn("|A\n") adds "|A\n\n" to allData and "|A\n " to dataforserver.
     */
    void traceLn(String text) {
        allData += text + "\n";
        dataforserver += text + " ";
    }

    /**
     * Collects register-type objects: attribute 3 for GXDLMSRegister and attribute 4 for
     * GXDLMSDemandRegister. It reads them all in one readList call. If that call throws, each
     * object is read separately, and failures are traced instead of stopping the loop.
     */
    void readScalerAndUnits(GXDLMSObjectCollection objs) {
        GXDLMSObjectCollection objects = objs.getObjects(new ObjectType[]{ObjectType.REGISTER,
                ObjectType.DEMAND_REGISTER,
                ObjectType.EXTENDED_REGISTER});

        try {
            List<Map.Entry<GXDLMSObject, Integer>> list = new ArrayList();
            for (GXDLMSObject it : objects) {
                Log.i("readScalarAndUnits", ">> Object >> " + it.toString());
                if (it instanceof GXDLMSRegister) {
                    list.add(new GXSimpleEntry(it, 3));
                }
                if (it instanceof GXDLMSDemandRegister) {
                    list.add(new GXSimpleEntry(it, 4));
                }
            }
            readList(list);
        } catch (Exception e) {
            for (GXDLMSObject it : objects) {
                try {
                    if (it instanceof GXDLMSRegister) {
                        Log.e("readScalarAndUnits", ">> Object >> " + it.toString());
                        readObject(it, 3);
                    } else if (it instanceof GXDLMSDemandRegister) {
                        readObject(it, 4);
                    }
                } catch (Exception ex) {
                    //Continue reading.
                    traceLn("Err! Failed to read scalar and unit value: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Read list of COSEM objects.
     */
    public void readList(List<Map.Entry<GXDLMSObject, Integer>> list) throws Exception {
        // readList can produce several frames. updateValues then spreads the reply's values over
        // the list entries in order, which stores each scaler and unit on its object.
        byte[][] data = secureClient.readList(list);
        GXReplyData reply = new GXReplyData();
        readDataBlock(data, reply);
        //Update data type and scaler unit from the collection..
        secureClient.updateValues(list, Arrays.asList(reply.getValue()));
    }

    /**
     * Read selected objects from the device.*
     */
    void readDataBlock(byte[][] data, GXReplyData reply) throws Exception {
        // reply is cleared before each frame, so after the loop it holds only the reply to the
        // last frame.
        for (byte[] it : data) {
            reply.clear();
            readDataBlock(it, reply);
        }
    }

    /**
     * For each profile generic it reads attribute 7 (entries in use) and attribute 8 (profile
     * entries), then skips profiles with no entries or no columns. It traces the first row by
     * entry and then the rows from the previous UTC midnight up to the start of the current local
     * hour. Either read can fail alone without stopping the other.
     */
    void readProfileGenerics(GXDLMSObjectCollection objs) throws Exception {
        for (GXDLMSObject it : objs.getObjects(ObjectType.PROFILE_GENERIC)) {
            traceLn("-------- Reading " + it.getClass().getSimpleName() + " ---- "
                    + it.getName().toString() + " ---- " + it.getDescription());
            long amount = ((Number) readObject(it, 7)).longValue();
            long max = ((Number) readObject(it, 8)).longValue();
            traceLn("Entries: " + String.valueOf(amount) + "/" + String.valueOf(max));
            GXDLMSProfileGeneric pg = (GXDLMSProfileGeneric) it;
            Log.w("Profile Capture", ">> " + pg.getCaptureObjects().size());
            if (amount == 0 || pg.getCaptureObjects().size() == 0) {
                continue;
            }
            //Read first row from Profile Generic.
            try {
                Object[] rows = readRowsByEntry(pg);
                Log.w("Profile Cell", ">> " + rows.length);
                for (Object rs : rows) {
                    for (Object cell : (Object[]) rs) {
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
                //Read last day from Profile Generic.
                Calendar start = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                start.set(Calendar.MILLISECOND, 0);
                start.add(Calendar.DATE, -1);
                Calendar end = Calendar.getInstance();
                end.set(Calendar.MINUTE, 0);
                end.set(Calendar.SECOND, 0);
                end.set(Calendar.MILLISECOND, 0);
                for (Object rs : readRowsByRange((GXDLMSProfileGeneric) it, start.getTime(), end.getTime())) {
                    for (Object cell : (Object[]) rs) {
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

    /**
     * Print trace.
     *
     * @param text Trace text.
     */
    void trace(String text) {
        // Unlike traceLn, no newline is added to allData, so the cells of one row stay on a single
        // line.
        allData += text;
        dataforserver += text + " ";
    }

    /**
     * Read rows by entry.
     *
     * @param item      Profile Generic.
     * @return Read rows.
     * @throws Exception
     */
    public Object[] readRowsByEntry(GXDLMSProfileGeneric item) throws Exception {
        //Read first row from Profile Generic.
        byte[][] data = secureClient.readRowsByEntry(item, 1, 1);
        //Read rows data block.
        GXReplyData reply = new GXReplyData();
        // Entry index 1 with count 1 reads just the first stored row. Attribute 2 is the profile
        // buffer, and updateValue returns its rows as an Object array.
        readDataBlock(data, reply);
        //Update data type and scaler unit from the collection..
        return (Object[]) secureClient.updateValue(item, 2, reply.getValue());
    }

    /**
     * Read rows by range.
     *
     * @param item      Profile Generic.
     * @param start    Start time.
     * @param end      End time.
     * @return Read rows.
     * @throws Exception
     */
    public Object[] readRowsByRange(GXDLMSProfileGeneric item, Date start, Date end)
            throws Exception {
        GXReplyData reply = new GXReplyData();
        // The rows inside the given time range come back as attribute 2, the profile buffer, like
        // readRowsByEntry.
        readDataBlock(secureClient.readRowsByRange(item, start, end), reply);
        return (Object[]) secureClient.updateValue(item, 2, reply.getValue());
    }

    /**
     * Asks for, or confirms, the meter number after a download. The field is filled and locked
     * when readingModel already has a number. OK goes to showNonDlmsGenus when the standard is
     * nondlms and the make is the one handled by nonGenus, so the raw bytes are parsed first;
     * otherwise it goes to showReadingData.
     */
    private void takeMeterNumber() {
        // Stored in a field because onReceived opens this dialog only while meterDialog is still
        // null. nonGenus resets the field, so the first completed exchange of each read opens it.
        meterDialog = new Dialog(context,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        meterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        meterDialog.setContentView(R.layout.dialog_meter_no);

        TextView yes_txtVw = meterDialog.findViewById(R.id.yesTxtVw);
        final EditText meterNo_edtVw = meterDialog.findViewById(R.id.meterNo_edtVw);

        if(readingModel.getMeterNo()!=null) {
            if(!readingModel.getMeterNo().trim().equalsIgnoreCase("")) {
                meterNo_edtVw.setText(readingModel.getMeterNo());
                meterNo_edtVw.setEnabled(false);
            }
        }

        yes_txtVw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Both tests mean an empty field, in which case the dialog stays open with an
                // error.
                if (meterNo_edtVw.getText().toString().equalsIgnoreCase("") && meterNo_edtVw.getText().length() == 0) {
                    meterNo_edtVw.setError("Please Enter Meter No");
                    meterNo_edtVw.requestFocus();
                } else {
                    meterDialog.dismiss();
                    readingModel.setMeterNo(meterNo_edtVw.getText().toString());
                    if(readingModel.getMeterStandard().equalsIgnoreCase("nondlms")
                            && readingModel.getMeterMake().equalsIgnoreCase("Genus")){
                        showNonDlmsGenus();
                    }else {
                        showReadingData();
                    }
                }
            }
        });

        meterDialog.setCancelable(false);
        meterDialog.show();
    }

    /**
     * Collects the MDI and then submits, online or offline depending on connectivity. A cable
     * reading therefore reaches the server only after this step.
     */
    private void mdiDialog(){
        final Dialog mdiDialog = new Dialog(GUserDetailActivity.this,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        mdiDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mdiDialog.setContentView(R.layout.mdi_layout);

        TextView yes_txtVw = mdiDialog.findViewById(R.id.yesTxtVw);
        final EditText mdi_edtVw = mdiDialog.findViewById(R.id.mdi_edtVw);

        // The KW digit count limits the field only when it is above zero; for example "4" gives a
        // limit of 4 characters, while "0" leaves the field unlimited.
        Double maxDigits = Double.parseDouble(consumerModel.getMeterDigitsKW());

        if(maxDigits>0)
        Constants.setEditTextMaxLength(maxDigits.intValue(),mdi_edtVw);

        yes_txtVw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (mdi_edtVw.getText().toString().equalsIgnoreCase("") && mdi_edtVw.getText().length() == 0) {
                    mdi_edtVw.setError("Please Enter MDI of Meter");
                    mdi_edtVw.requestFocus();
                } else {
                    mdiDialog.dismiss();
                    readingModel.setMDI(mdi_edtVw.getText().toString());

                    if (CheckInternetUtil.isConnected(context)) {
                        submitOnlineData(readingModel);
                    } else {
                        submitOfflineData(readingModel);
                    }
                }
            }
        });

        mdiDialog.setCancelable(false);
        mdiDialog.show();
    }

    /**
     * Parses the hex text collected by nonGenus. It splits on '@', which nonGenus appends before
     * its last command. From the first part it takes the text after the first "02cb", reads
     * characters 14 to 19 as a hex number, divides by 10 and floors the result. For example
     * "0186a0" gives 100000, then 10000.0.
     */
    private void showNonDlmsGenus() {
        Log.e("Reading", "NonDLMS Genus");
        if (nonDlmsData != null && !nonDlmsData.equalsIgnoreCase("")) {
            String[] data = nonDlmsData.replaceAll(" ", "").split("@");

            if (data.length != 0) {
                // Integer.parseInt with radix 16 reads the six hex digits, and the result is
                // widened to float, so the division by 10 below keeps the fractional part until
                // floor.
                float reading_kwh;
                try {
                    reading_kwh = Integer.parseInt(data[0].toLowerCase().
                            split("02cb")[1].replaceAll(" ", "").substring(14, 20), 16);
                    Integer.parseInt(data[1].toLowerCase().substring(6, 8), 16);
                } catch (RuntimeException e) {
                    DialogUtil.showDialogOK("Alert!","Data parsing failed. Please try again.",context);
                    return;
                }

                double floor_kwh = Math.floor(reading_kwh / 10);

                readingModel.setReadingKWH(String.valueOf(floor_kwh));
                // KVAH is always "0" on this path; only KWH is taken from the meter.
                readingModel.setReadingKVAH("0");
                firstResult = true;

                showReadingData();
            } else {
                    DialogUtil.showDialogOK("Alert!","Data parsing failed. Please try again.",context);
            }
        } else {
                DialogUtil.showDialogOK("Alert!","Data parsing failed. Please try again.",context);
        }
    }

    /**
     * Marks the reading as downloaded and shows the values read. OK requires a GPS fix with
     * non-zero latitude and longitude; it then clears the photo and fills the IDs, time stamp and
     * location before mdiDialog. Without a fix the GPS alert appears and the reading is not
     * submitted.
     */
    private void showReadingData() {

        Log.e("Reading", "NonDLMS Genus");
        isDownloaded = true;
        // This branch is reached from onReceived through readNonLandyis, a serial listener
        // callback, so the dialog is built inside runOnUiThread. The other callers already run on
        // the UI thread.
        if(readingModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")
                && readingModel.getMeterStandard().equalsIgnoreCase("nondlms")){

            runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(GUserDetailActivity.this)
                            .setTitle("Reading has been taken Successfully")
                            .setMessage("KWH : " + readingModel.getReadingKWH() + "\n" +
                                    "KVAH : " + readingModel.getReadingKVAH() + "\n" +
                                    "MDI : " + readingModel.getMDI() + "\n" +
                                    "Meter No : " + readingModel.getMeterNo())
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (gpsTracker == null) {
                                        gpsTracker = new GPSTracker(GUserDetailActivity.this);
                                        gpsTracker.startUsingGPS();
                                    }

                                    if (gpsTracker.canGetLocation()) {
                                        double lat = gpsTracker.getLatitude();
                                        double lng = gpsTracker.getLongitude();
                                        if (lat != 0 && lng != 0) {
                                            // Cable readings are submitted without a photo,
                                            // replacing any photo left from an earlier camera
                                            // attempt.
                                            readingModel.setPhoto("");
                                            readingModel.setInputID(consumerModel.getMeterBlankID());
                                            readingModel.setLocationCode(consumerModel.getLocationType());
                                            String MobileStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                                            readingModel.setMobileStamp(MobileStamp);
                                            readingModel.setLat(String.valueOf(lat));
                                            readingModel.setLng(String.valueOf(lng));

                                            mdiDialog();

                                        } else {
                                            DialogUtil.showGPSDisabledAlertToUser(context);
                                        }
                                    } else {
                                        DialogUtil.showGPSDisabledAlertToUser(context);
                                    }
                                }
                            }).setIcon(android.R.drawable.ic_menu_save).setCancelable(false)
                            .show();
                }
            });
        }else {
            new AlertDialog.Builder(this)
                    .setTitle("Reading has been taken Successfully")
                    .setMessage("KWH : " + readingModel.getReadingKWH() + "\n" +
                            "KVAH : " + readingModel.getReadingKVAH() + "\n" +
                            "MDI : " + readingModel.getMDI() + "\n" +
                            "Meter No : " + readingModel.getMeterNo())
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (gpsTracker == null) {
                                gpsTracker = new GPSTracker(GUserDetailActivity.this);
                                gpsTracker.startUsingGPS();
                            }

                            if (gpsTracker.canGetLocation()) {
                                double lat = gpsTracker.getLatitude();
                                double lng = gpsTracker.getLongitude();
                                if (lat != 0 && lng != 0) {
                                    readingModel.setPhoto("");
                                    readingModel.setInputID(consumerModel.getMeterBlankID());
                                    readingModel.setLocationCode(consumerModel.getLocationType());
                                    String MobileStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                                    readingModel.setMobileStamp(MobileStamp);
                                    readingModel.setLat(String.valueOf(lat));
                                    readingModel.setLng(String.valueOf(lng));

                                    firstResult = false;
                                    mdiDialog();
                                } else {
                                    DialogUtil.showGPSDisabledAlertToUser(context);
                                }
                            } else {
                                DialogUtil.showGPSDisabledAlertToUser(context);
                            }
                        }
                    }).setIcon(android.R.drawable.ic_menu_save).setCancelable(false)
                    .show();
        }
    }


    /**
     * Runs readAllObjects off the UI thread, scans the trace for the KWH, KVAH and meter-number
     * objects, and writes what it finds into readingModel and dataString. onPostExecute closes the
     * port and chooses the next dialog. Its progressDialog and context fields shadow the
     * activity's fields of the same names.
     */
    private class TaskBackground extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        Context context;
        Exception exception;
        /**
         * A text summary of what was parsed. onPostExecute uses it only to tell whether anything
         * was found; its content is only logged.
         */
        String dataString = "";

        TaskBackground(Context context, ProgressDialog dialog) {
            this.context = context;
            this.progressDialog = dialog;
            dataString = "";
        }

        @Override
        protected void onPreExecute() {
            // Normally the activity's dialog is passed in. A new one is created only when none was
            // given, and the message is then set in both cases.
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
                // Each '|' chunk starts with one object's name line from readValues, so testing a
                // chunk for an OBIS code finds that object's attributes together.
                String[] list = dataforserver.split("\\|");
                for (String str : list) {
                    if (str.contains("1.0.1.8.0.255") || str.contains("1.0.9.8.0.255") || str.contains("1.0.9.7.0.255") ||
                            str.contains("0.0.96.1.0.255") || str.contains("0.0.96.1.1.255") || str.contains("1.0.1.6.0.255")) {
                        // In the KWH chunk with a "Scaler" part, the text after "Scaler:" then
                        // "Value:" loses its commas and its last character, and is divided by 1000
                        // and floored. For example a remaining "1234567X" gives 1234.567, stored
                        // as "1234.0".
                        if (str.contains("1.0.1.8.0.255") && !str.contains("1.0.9.8.0.255") && str.contains("Value")) {
                            if (str.contains("Scaler")) {
                                String sc = str.split("Scaler:")[1].replaceAll(",", "");
                                String value = sc.split("Value:")[1].replaceAll(",", "");
                                value = value.substring(0, value.length() - 1).replaceAll(",", "").trim();
                                if (value != null && !value.equalsIgnoreCase("null")) {
                                    float kwh = Float.parseFloat(value) / 1000;
                                    double floorKwh = Math.floor(kwh);
                                    readingModel.setReadingKWH(String.valueOf(floorKwh));
                                    dataString += "KWh : " + String.valueOf(kwh) + "\n";
                                }
                            } else {
                                // Without a scaler part, everything after the first "Value:" must
                                // parse as a float; anything else throws and ends the whole scan
                                // through the outer catch.
                                float kwh = Float.parseFloat(str.split("Value:")[1]) / 1000;
                                double floorKwh = Math.floor(kwh);
                                readingModel.setReadingKWH(String.valueOf(floorKwh));
                                dataString += "KWh : " + String.valueOf(kwh) + "\n";
                            }
                        } else if (str.contains("1.0.9.8.0.255") && !str.contains("1.0.1.8.0.255") && str.contains("Value")) {
                            if (str.contains("Scaler")) {
                                String sc = str.split("Scaler:")[1].replaceAll(",", "");
                                String value = sc.split("Value:")[1].replaceAll(",", "");
                                value = value.substring(0, value.length() - 1).replaceAll(",", "").trim();
                                if (value != null && !value.equalsIgnoreCase("null")) {
                                    float kvah = Float.parseFloat(value) / 1000;
                                    double floorKvah = Math.floor(kvah);
                                    readingModel.setReadingKVAH(String.valueOf(floorKvah));
                                    dataString += "KVAh : " + kvah + "\n";
                                }
                            } else {
                                float kvah = Float.parseFloat(str.split("Value:")[1]) / 1000;
                                double floorKvah = Math.floor(kvah);
                                readingModel.setReadingKVAH(String.valueOf(floorKvah));
                                dataString += "KVAh : " + kvah + "\n";
                            }
                        } else if (str.contains("0.0.96.1.0.255") && !str.contains("0.0.96.1.1.255")) {
                            if (readingModel.getMeterNo() == null) {
                                if (str.contains("Value:")) {
                                    Log.e("Data", str);
                                    String number = str.split("Value:")[1];
                                    dataString += "Manuf. Number : " + number;
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // The exception is kept for onPostExecute, which must run on the UI thread before
                // any dialog can be shown.
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            serial.close();

            super.onPostExecute(aVoid);
            Log.e("Data", dataString);
            if (readingModel.getReadingKWH() == null && readingModel.getReadingKVAH() == null && exception == null) {
                    DialogUtil.showDialogOK("Alert!","Data Downloading was not successful. Please try again.",context);
            } else {
                if (readingModel.getMeterNo() == null && dataString != null && !dataString.equalsIgnoreCase("")) {

                    takeMeterNumber();
                } else if (dataString != null && !dataString.equalsIgnoreCase("")
                        && readingModel.getReadingKWH() != null) {
                    showReadingData();
                } else if (exception != null) {
                    showException(exception, exception.getMessage());
                } else
                        DialogUtil.showDialogOK("Alert!","Something went wrong. Please try again",context);
            }
        }
    }

    //Non DLMS Genus
    private void nonGenus(List<GXPort> ports) {

        // Resets the buffer and reopens the port at 9600 baud, 8 data bits, no parity and one stop
        // bit. It sends a first command as 01 + payload + Constants.calculate_checksum. After 200
        // ms a response is built from the reply and sent, followed by two more commands 200 ms
        // apart. onReceived gathers every reply as hex text.
        nonDlmsData = "";
        meterDialog = null;
        try {
            if (serial != null)
                serial.close();

            serial = new GXSerial(context);
            serial.addListener(GUserDetailActivity.this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_9600);
            serial.setDataBits(8);
            serial.setParity(Parity.NONE);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Please Wait...");
            String payload = "3f 44 48 56 4e ff ff ff";
            String checksum = Constants.calculate_checksum(payload);
            serial.send(GXCommon.hexToBytes("01 " + payload + " " + checksum), null);

            // The replies are read from nonDlmsData 200 ms after sending, on the UI thread, so a
            // reply that has not fully arrived by then makes the substring calls below throw.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        String data = nonDlmsData.replaceAll(" ", "");

                        Log.e("data", nonDlmsData);

                        // Takes the text after the last "45" in the reply and keeps its first 8
                        // hex digits as four bytes, byte0 to byte3. For example a reply ending
                        // "45a1b2c3d4" gives "a1b2c3d4".
                        String replyHex = data.split("45")[data.split("45").length - 1].replaceAll(" ", "").substring(0, 8);

                        String byte0 = replyHex.substring(0, 2);
                        String byte1 = replyHex.substring(2, 4);
                        String byte2 = replyHex.substring(4, 6);
                        String byte3 = replyHex.substring(6, 8);

                        String tmpHex0 = Constants.addHex(byte3,byte2,byte1);
                        // When Constants.addHex returns more than two hex digits, characters 1 and
                        // 2 are kept; for example "1a3" becomes "a3". Only three-digit results are
                        // shortened this way.
                        tmpHex0 = (tmpHex0.length() > 2) ? tmpHex0.substring(1, 3) : tmpHex0;

                        String str0_xOr = Constants.xorHex(tmpHex0,byte2);
                        tmpHex0 = Constants.addHexTwo(str0_xOr,byte0);

                        Log.e("Hex",str0_xOr+","+tmpHex0);

                        tmpHex0 = (tmpHex0.length() > 2) ? tmpHex0.substring(1, 3) : tmpHex0;

                        // After adding, the shortened byte goes through Constants.nibbleSwap; str0
                        // is then upper-cased while str1 keeps whatever case nibbleSwap returns.
                        str0_xOr = (Constants.nibbleSwap(GXCommon.hexToBytes(tmpHex0)));

                        String str0 = str0_xOr.toUpperCase();

                        tmpHex0 = Constants.addHex(byte3,byte2,byte0);
                        tmpHex0 = (tmpHex0.length() > 2) ? tmpHex0.substring(1, 3) : tmpHex0;

                        String str1_xOr = Constants.xorHex(tmpHex0,byte3);
                        tmpHex0 = Constants.addHexTwo(str1_xOr,byte1);

                        Log.e("Hex",str1_xOr+","+tmpHex0);

                        tmpHex0 = (tmpHex0.length() > 2) ? tmpHex0.substring(1, 3) : tmpHex0;

                        str1_xOr = (Constants.nibbleSwap(GXCommon.hexToBytes(tmpHex0)));

                        String str1 = str1_xOr;

                        // The checksum is computed over the same bytes that are sent, but without
                        // spaces, so its input must stay in step with the frame text below.
                        String checksum = Constants.calculate_checksum("4245" + str0 + str1 + "ffffffff");
                        // Each "\n" marks a boundary between replies in nonDlmsData. The final
                        // "\n@" is what onReceived and showNonDlmsGenus split on.
                        appendNonDlmsData("\n");

                        serial.send(GXCommon.hexToBytes("01 42 45 " + str0 + str1 + "ff ff ff ff " + checksum));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String checksum = Constants.calculate_checksum("7201cbffffffffff");
                                    String request = "01 72 01 cb ff ff ff ff ff ";

                                    appendNonDlmsData("\n");

                                    serial.send(GXCommon.hexToBytes(request + checksum));
                                    Log.e("Hex", "Command");

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                String checksum = Constants.calculate_checksum("7201cdffffffffff");
                                                String request = "01 72 01 cd ff ff ff ff ff ";

                                                // Marks the end of the reply data
                                                appendNonDlmsData("\n@");

                                                serial.send(GXCommon.hexToBytes(request + checksum));
                                                Log.e("Hex", "Command");
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                showException(ex, ex.getMessage());
                                            }
                                        }
                                    }, 200);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    showException(ex, ex.getMessage());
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
     * Opens the port at 300 baud with 7 data bits, even parity and one stop bit. After one second
     * it sends an ASCII sign-on, waits two seconds, sends the ACK bytes, waits 300 ms and switches
     * the port to 19200 baud. If nothing has arrived two seconds later, the port closes and the
     * failure is reported.
     */
    private void nonDlmsLandisGyr(List<GXPort> ports) {
        nonDlmsData = "";
        nonLGyr = 0;
        try {
            serial = new GXSerial(context);
            serial.addListener(GUserDetailActivity.this);
            serial.setPortName(ports.get(0).getPort());
            serial.setBaudRate(BaudRate.BAUD_RATE_300);
            serial.setDataBits(7);
            serial.setParity(Parity.EVEN);
            serial.setStopBits(StopBits.ONE);
            serial.setReadTimeout(5000);
            serial.open();
            progressDialog.setMessage("Retrieving Data from Meter...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = ("/?!\r\n").getBytes("ASCII");
                        serial.send(data, null);
                        // These sleeps run inside a Handler callback on the UI thread, so the
                        // screen does not respond for about 2.3 seconds.
                        Thread.sleep(2000);
                        String ACK = "06 30 30 30 0D 0A";
                        serial.send(GXCommon.hexToBytes(ACK), null);
                        Thread.sleep(300);
                        serial.setBaudRate(BaudRate.BAUD_RATE_19200);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only an empty buffer counts as failure here; a partial reply is
                                // left for onReceived to finish.
                                if(nonDlmsData.trim().equalsIgnoreCase("")){
                                    serial.close();
                                    progressDialog.dismiss();
                                    showException(null,"Please connect Universal cable with meter and mobile too.");
                                }
                            }
                        },2000);

                    } catch (Exception ex) {
                        showException(ex, ex.getMessage());
                    }
                }
            }, 1000);
        } catch (Exception ex) {
            showException(ex, ex.getMessage());
        }
    }

    private synchronized void appendNonDlmsData(String text) {
        nonDlmsData += text;
    }

    @Override
    public void onError(Object o, Exception e) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        showException(e, e.getMessage());
    }

    @Override
    public void onReceived(Object o, ReceiveEventArgs receiveEventArgs) {
        if (readingModel.getMeterMake().equalsIgnoreCase("Landis+Gyr")) {
            nonDlmsData += new String((byte[]) receiveEventArgs.getData());
            // Every chunk that arrives after a marker calls readNonLandyis again; nonLGyr keeps
            // the reading dialog from opening more than once.
            if (nonDlmsData.contains("C.8.0") && !isLoadSurvey) {
                readNonLandyis();
            } else if (nonDlmsData.contains("!")) {
                readNonLandyis();
            }
        }
        //for Genus non DLMS
        else if(readingModel.getMeterMake().equalsIgnoreCase("Genus")){
            // Stored as hex text because showNonDlmsGenus and the nonGenus response step search
            // for hex substrings such as "45" and "02cb".
            appendNonDlmsData(GXCommon.bytesToHex((byte[]) receiveEventArgs.getData()));

            Log.w("data", GXCommon.bytesToHex((byte[]) receiveEventArgs.getData()));

            if (nonDlmsData.contains("@")) {
                // Posted to the main looper because this callback comes from the serial listener
                // and the step opens a dialog.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        serial.close();

                        if (meterDialog == null) {
                            takeMeterNumber();
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Closes the port and scans the reply line by line, split on CRLF. A line containing "1.8.0"
     * but not "1.8.0." supplies KWH: the text from just after "(" up to three characters before
     * ")" is floored. For example "1.8.0(00123.45xyz)" gives "123.0". KVAH is set to "0" when the
     * dialog opens.
     */
    private void readNonLandyis() {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        serial.close();
        Log.e("Landyis Gyr", nonDlmsData);
        for (String str : nonDlmsData.split("\r\n")) {
            if (str.contains("C.1")) {
                int start = str.indexOf("(") + 1;
                int end = str.indexOf(")") - 1;
            } else if (str.contains("1.8.0") && !str.contains("1.8.0.")) {
                int start = str.indexOf("(") + 1;
                int end = str.indexOf(")") - 3;
                try {
                    double kwh = Math.floor(Double.parseDouble(str.substring(start, end).trim()));
                    readingModel.setReadingKWH(String.valueOf(kwh));
                } catch (RuntimeException e) {
                    Log.e("Landyis Gyr", "Incomplete reading line: " + str);
                }
            }
        }
        if(readingModel.getReadingKWH()!=null && !readingModel.getReadingKWH().trim().equalsIgnoreCase("")) {
            // Later calls still overwrite KWH in readingModel, but only the first one opens
            // showReadingData.
            if (nonLGyr == 0) {
                nonLGyr++;
                readingModel.setReadingKVAH("0");
                showReadingData();
            }
        }
    }

    /**
     * Required by IGXMediaListener; trace, property change and media state events are ignored.
     */
    @Override
    public void onTrace(Object o, TraceEventArgs traceEventArgs) {

    }

    @Override
    public void onPropertyChanged(Object o, PropertyChangedEventArgs propertyChangedEventArgs) {

    }

    @Override
    public void onMediaStateChange(Object o, MediaStateEventArgs mediaStateEventArgs) {

    }

    @Override
    protected void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
