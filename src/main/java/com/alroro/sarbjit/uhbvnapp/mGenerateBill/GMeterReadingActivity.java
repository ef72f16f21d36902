/*
 * Captures one consumer's meter reading and meter inspection answers, then produces a bill from a
 * server reply or locally. onCreate takes the consumer record and a reading draft from the
 * launching Intent. init prefills and locks the form from them, the premises spinner is filled,
 * and bindListener wires listeners that copy each answer into the shared readingModel. The submit
 * button runs validate and may ask for a re-check of an unusually high KWH reading.
 * postMeterReading then adds GPS coordinates and a timestamp and either posts the model over HTTP
 * or, with no connection, bills it through TabulateBill and stores the result in the local
 * database. Both paths open PrintActivity with a ViewBill.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.alroro.sarbjit.uhbvnapp.mActivity.PrintActivity;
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

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering a meter reading. Every listener and both submit paths read and write the
 * same readingModel, so a value set by init can be replaced by a later listener before submit.
 */
public class GMeterReadingActivity extends AppCompatActivity {

    /**
     * Form inputs. The three reading fields get length limits from the consumer record's meter
     * digit counts, and init may disable any of them.
     */
    EditText validate_txtAccountNumber, validate_txtContractNumber, consumername_edtVw, fathername_edtVw, address_edtVw,
            locationCode_edtVw, meter_no_edtVw, meter_readingKWH_edtVw, meter_readingKVAH_edtVw, meter_mdi_edtVw;
    /**
     * validate_btnSubmit is a TextView used as the submit button. meter_manuf and meterStatus only
     * display values.
     */
    TextView meter_manuf, validate_btnSubmit, meterStatus;
    /**
     * Holders shown only for meter type "8". validate checks download, standard and probe answers
     * only while their holder is VISIBLE.
     */
    LinearLayout optical_layout, download_layout, standard_layout;
    RadioGroup meterTypeRadioGrp, glass_radio_grp, seal_radio_grp, height_radio_grp, meter_location_radio_grp, phaseGrp, download_radioGrp,
            standard_radioGrp, optical_radio_grp;
    RadioButton mech_radio, electroMech_radio, electrical_radio;
    Spinner bill_detail_txtPremisesCode;

    /**
     * One-based position of the chosen premises type, kept as a string. It is empty until the
     * spinner reports a selection, and it is copied into readingModel again just before submit.
     */
    String premises_code = "";
    /**
     * Consumer record from the "consumerModel" extra. It supplies previous readings, meter digit
     * counts and default inspection answers, and this class never writes to it.
     */
    MeterBlankModel consumerModel;
    /**
     * Reading draft from the "surveyData" extra. Status, photo, meter image, IsAdvance and
     * AccountID come in with it and are never set here; the listeners fill in the rest.
     */
    ReadingModel readingModel;
    /**
     * Created in init, created again in postMeterReading if it is null, and stopped in onDestroy.
     */
    GPSTracker gpsTracker;
    DatabaseHandler handler;

    /**
     * excessReading turns true once the high-reading warning has been acknowledged, so the next
     * submit skips that check. meterNoBoolean turns true once a changed meter number has been
     * confirmed, which stops the change dialog from reopening, and turns false again on "No".
     */
    boolean excessReading = false, meterNoBoolean = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must finish before bindListener. The setChecked and clearCheck calls that prefill
        // the form then happen before any listener is attached, so prefilling does not run the
        // listeners' side effects, such as clearing the KVAH field. showPremisesCode also writes
        // to readingModel, which init loads.
        setContentView(R.layout.activity_meter_reading);

        init();
        showPremisesCode();
        bindListener();
    }

    /**
     * Binds views, loads both models and starts GPS. It then prefills in a fixed order: meter
     * type, inspection answers, phase, the no-reading-status lockdown, the draft's own values, and
     * last the MNF location override. Each later step can overwrite an earlier one.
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
        validate_btnSubmit = (TextView) findViewById(R.id.validate_btnSubmit);

        // Reset on every init, so a fresh screen always gets the high-reading warning once.
        excessReading = false;

        // Both extras are required. The calls below use them with no null check.
        consumerModel = (MeterBlankModel) getIntent().getSerializableExtra("consumerModel");
        readingModel = (ReadingModel) getIntent().getSerializableExtra("surveyData");


        // GPS starts at creation so a location fix has time to settle before submit.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this);
            gpsTracker.startUsingGPS();
        }

        handler = new DatabaseHandler(GMeterReadingActivity.this);

        // Identity fields come from the consumer record. Meter make and status come from the
        // draft.
        locationCode_edtVw.setText(consumerModel.getLocationType());
        validate_txtAccountNumber.setText(consumerModel.getAccountNo());
        consumername_edtVw.setText(consumerModel.getConsumerName());
        address_edtVw.setText(consumerModel.getAddress1());
        meter_manuf.setText(readingModel.getMeterMake());
        meterStatus.setText(readingModel.getMeterStatus());
        validate_txtContractNumber.setText(consumerModel.getContractNo());

        // Digit counts are stored as strings and parsed as doubles, then cut to int for the length
        // limit, so "6.0" allows six characters. A blank or non-numeric value makes parseDouble
        // throw NumberFormatException. The MDI limit is applied only when its count is above zero;
        // otherwise the field keeps the limit from its layout.
        Double meterDigitsKWH = Double.parseDouble(consumerModel.getMeterDigitsKWH());
        Double meterDigitsKVAH = Double.parseDouble(consumerModel.getMeterDigitsKVAH());
        Double meterDigitsMDI = Double.parseDouble(consumerModel.getMeterDigitsKW());
        Constants.setEditTextMaxLength(meterDigitsKWH.intValue(), meter_readingKWH_edtVw);
        Constants.setEditTextMaxLength(meterDigitsKVAH.intValue(), meter_readingKVAH_edtVw);
        if (meterDigitsMDI > 0) {
            Constants.setEditTextMaxLength(meterDigitsMDI.intValue(), meter_mdi_edtVw);
        }

        // A "KWH" load unit hides KVAH and stores "0". Because the field is hidden, validate skips
        // the KVAH checks and postMeterReading sends "0". The phase listener can show the field
        // again later.
        if (consumerModel.getLoadUnit().equalsIgnoreCase("KWH")) {
            meter_readingKVAH_edtVw.setVisibility(View.GONE);
            readingModel.setReadingKVAH("0");
        } else {
            meter_readingKVAH_edtVw.setVisibility(View.VISIBLE);
        }


        /*Meter Type Details For Mech/Electronic Meter*/
        if (consumerModel.getMeterType() != null) {
            // Meter types "6" (mech_radio) and "7" (electroMech_radio) hide the download, standard
            // and probe holders and store the placeholder "2" for download and cable, with an
            // empty standard. Type "8" shows all three holders and prefills them from the record.
            if (consumerModel.getMeterType().equalsIgnoreCase("6")) {

                mech_radio.setChecked(true);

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

                electrical_radio.setChecked(true);

                download_layout.setVisibility(View.VISIBLE);
                standard_layout.setVisibility(View.VISIBLE);
                optical_layout.setVisibility(View.VISIBLE);

                readingModel.setMeterType("8");

                // The record stores download as "1" or "0". Any other value, or null, clears the
                // group and leaves IsDownload empty, so validate will ask for it. A "0" also hides
                // the standard and probe holders, which removes those two checks.
                if (consumerModel.getIsDownload() != null) {
                    if (consumerModel.getIsDownload().equalsIgnoreCase("1")) {
                        ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(true);
                        ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(false);
                        readingModel.setIsDownload("1");
                    } else if (consumerModel.getIsDownload().equalsIgnoreCase("0")) {
                        ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(false);
                        ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(true);
                        readingModel.setIsDownload("0");
                        standard_layout.setVisibility(View.GONE);
                        optical_layout.setVisibility(View.GONE);
                        readingModel.setMeterStandard("");
                    } else {
                        download_radioGrp.clearCheck();
                        readingModel.setIsDownload("");
                    }
                } else {
                    download_radioGrp.clearCheck();
                    readingModel.setIsDownload("");
                }

                // The record codes the standard as "1" or "0", but the draft stores the words
                // "dlms" or "nondlms", the same values the standard listener writes.
                if (consumerModel.getMeterStandard() != null) {
                    if (consumerModel.getMeterStandard().equalsIgnoreCase("1")) {
                        ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
                        ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(false);
                        readingModel.setMeterStandard("dlms");
                    } else if (consumerModel.getMeterStandard().equalsIgnoreCase("0")) {
                        ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(false);
                        ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(true);
                        readingModel.setMeterStandard("nondlms");
                    } else {
                        standard_radioGrp.clearCheck();
                        readingModel.setMeterStandard("");
                    }
                } else {
                    standard_radioGrp.clearCheck();
                    readingModel.setMeterStandard("");
                }

                // The record's probe value fills the draft's IsCableInstalled. A null probe value
                // changes nothing here.
                if (consumerModel.getIsProbeInstalled() != null) {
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
                }
            } else {
                // Reached when the meter type is non-null but is none of "6", "7" or "8". Only the
                // probe answer is cleared here, and the type radio stays unchecked.
                optical_radio_grp.clearCheck();
                readingModel.setIsCableInstalled("");
            }
        } else {
            // With no meter type on record, all four meter-type fields start blank, so validate
            // requires a type.
            meterTypeRadioGrp.clearCheck();
            readingModel.setMeterType("");
            readingModel.setIsDownload("");
            readingModel.setIsCableInstalled("");
            readingModel.setMeterStandard("");
        }

        /*Glass Code*/

        if (consumerModel.getGlassCode() != null) {
            // Glass, seal and height all follow the same rule. The record's "1" or "0" checks the
            // matching radio and is copied to the draft; any other value or null clears the group
            // and leaves the answer empty.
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

        /*Meter Seal*/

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

        /*Meter At Height*/

        if (consumerModel.getIsMeterAtHeight() != null) {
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
        } else {
            height_radio_grp.clearCheck();
            readingModel.setIsMeteratHeight("");
        }

        /*Meter Location*/
        if (consumerModel.getIsMeterOutside() != null) {

            // For an unrecognised location value, status "PL" forces "inside" ("0") and disables
            // the group. Other statuses leave the answer blank.
            if (consumerModel.getIsMeterOutside().equalsIgnoreCase("1")) {
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(false);
                readingModel.setIsMeterOutside("1");

            } else if (consumerModel.getIsMeterOutside().equalsIgnoreCase("0")) {
                ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);
                readingModel.setIsMeterOutside("0");

            } else {
                if (readingModel.getMeterStatus().equalsIgnoreCase("PL")) {
                    ((RadioButton) findViewById(R.id.outside_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.inside_radio)).setChecked(true);

                    readingModel.setIsMeterOutside("0");
                    for (int i = 0; i < meter_location_radio_grp.getChildCount(); i++) {
                        (meter_location_radio_grp.getChildAt(i)).setEnabled(false);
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

        /*Meter Phase*/
        if (consumerModel.getMeterPhase() != null) {
            // Phase is matched with contains, so "1", "1P" or "Single 1" all select single phase.
            // "1" is tested first, so a value holding both digits counts as single. If neither
            // digit is present, nothing is checked and the draft keeps the phase it arrived with.
            if (consumerModel.getMeterPhase().contains("1")) {
                ((RadioButton) findViewById(R.id.single_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.three_radio)).setChecked(false);
                readingModel.setPhase("1P");
            } else if (consumerModel.getMeterPhase().contains("3")) {
                ((RadioButton) findViewById(R.id.single_radio)).setChecked(false);
                ((RadioButton) findViewById(R.id.three_radio)).setChecked(true);
                readingModel.setPhase("3P");
            }
        } else {
            phaseGrp.clearCheck();
            readingModel.setPhase("");
        }


        /*Meter No and readings for statuses without a reading*/

        if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("RNT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MNF") || readingModel.getMeterStatus().equalsIgnoreCase("ANT") ||
                readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MF") || readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
            // Statuses PL, RNT, MNF, ANT, MB, MF and MC have no reading. Their KWH, KVAH and MDI
            // fields are locked at "0", and every meter-detail group is disabled. validate skips
            // all checks for these statuses, so submit accepts the blank answers set here.
            meter_readingKWH_edtVw.setEnabled(false);
            meter_readingKVAH_edtVw.setEnabled(false);
            meter_mdi_edtVw.setEnabled(false);

            // For these statuses the make shown is the one on record, not the draft's.
            meter_manuf.setText(consumerModel.getMeterMake());

            meter_mdi_edtVw.setText("0");
            meter_readingKVAH_edtVw.setText("0");
            meter_readingKWH_edtVw.setText("0");

            readingModel.setReadingKWH("0");
            readingModel.setReadingKVAH("0");
            readingModel.setMDI("0");

            // PL, MNF, MB and MC also lock the meter number to the one on record. RNT, ANT and MF
            // leave it editable.
            if (readingModel.getMeterStatus().equalsIgnoreCase("PL") || readingModel.getMeterStatus().equalsIgnoreCase("MNF") ||
                    readingModel.getMeterStatus().equalsIgnoreCase("MB") || readingModel.getMeterStatus().equalsIgnoreCase("MC")) {
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                meter_no_edtVw.setEnabled(false);
                readingModel.setMeterNo(consumerModel.getMeterNo());
            }

            for (int i = 0; i < phaseGrp.getChildCount(); i++) {
                (phaseGrp.getChildAt(i)).setEnabled(false);
            }

            // This overrides the meter type block above, so these statuses always submit a blank
            // type, download, cable and standard. Phase is copied raw from the record instead of
            // the "1P"/"3P" form.
            readingModel.setMeterType("");
            readingModel.setIsDownload("");
            readingModel.setIsCableInstalled("");
            readingModel.setMeterStandard("");
            readingModel.setPhase(consumerModel.getMeterPhase());

            for (int i = 0; i < meterTypeRadioGrp.getChildCount(); i++) {
                (meterTypeRadioGrp.getChildAt(i)).setEnabled(false);
            }

            for (int i = 0; i < download_radioGrp.getChildCount(); i++) {
                (download_radioGrp.getChildAt(i)).setEnabled(false);
            }

            for (int i = 0; i < standard_radioGrp.getChildCount(); i++) {
                (standard_radioGrp.getChildAt(i)).setEnabled(false);
            }

            for (int i = 0; i < optical_radio_grp.getChildCount(); i++) {
                (optical_radio_grp.getChildAt(i)).setEnabled(false);
            }

            for (int i = 0; i < glass_radio_grp.getChildCount(); i++) {
                (glass_radio_grp.getChildAt(i)).setEnabled(false);
            }

            for (int i = 0; i < seal_radio_grp.getChildCount(); i++) {
                (seal_radio_grp.getChildAt(i)).setEnabled(false);
            }

            for (int i = 0; i < height_radio_grp.getChildCount(); i++) {
                (height_radio_grp.getChildAt(i)).setEnabled(false);
            }
        } else {
            // For statuses that take a reading, a meter number already in the draft is shown and
            // cannot be edited.
            if (readingModel.getMeterNo() != null) {
                meter_no_edtVw.setText(readingModel.getMeterNo());
                meter_no_edtVw.setEnabled(false);
            }
        }

        // A draft that arrives with type "8" wins over the record: the electrical type is forced
        // and the type group is locked. For the no-reading statuses the block above set the type
        // to "", so this step does not run for them.
        if (readingModel.getMeterType() != null && readingModel.getMeterType().equalsIgnoreCase("8")) {
            electrical_radio.setChecked(true);

            for (int i = 0; i < meterTypeRadioGrp.getChildCount(); i++) {
                (meterTypeRadioGrp.getChildAt(i)).setEnabled(false);
            }

            download_layout.setVisibility(View.VISIBLE);
            standard_layout.setVisibility(View.VISIBLE);
            optical_layout.setVisibility(View.VISIBLE);

            // Only a download answer of "1" is locked. A "0" or a blank answer stays editable.
            if (readingModel.getIsDownload() != null && readingModel.getIsDownload().equalsIgnoreCase("1")) {


                for (int i = 0; i < download_radioGrp.getChildCount(); i++) {
                    (download_radioGrp.getChildAt(i)).setEnabled(false);
                }

                ((RadioButton) findViewById(R.id.down_yes_radio)).setChecked(true);
                ((RadioButton) findViewById(R.id.down_no_radio)).setChecked(false);
            }


            // Any non-blank cable value locks the probe group. Each radio is checked by
            // comparison, so a value such as "2" leaves both radios unchecked while still locked.
            if (readingModel.getIsCableInstalled() != null && !readingModel.getIsCableInstalled().equalsIgnoreCase("")) {
                for (int i = 0; i < optical_radio_grp.getChildCount(); i++) {
                    (optical_radio_grp.getChildAt(i)).setEnabled(false);
                }

                ((RadioButton) findViewById(R.id.optical_yes_radio)).setChecked(readingModel.getIsCableInstalled().equalsIgnoreCase("1"));
                ((RadioButton) findViewById(R.id.optical_no_radio)).setChecked(readingModel.getIsCableInstalled().equalsIgnoreCase("0"));
            }

            // A non-null draft phase locks the phase group, even when neither "1" nor "3" matches
            // and no radio is checked.
            if (readingModel.getPhase() != null) {

                for (int i = 0; i < phaseGrp.getChildCount(); i++) {
                    (phaseGrp.getChildAt(i)).setEnabled(false);
                }

                if (readingModel.getPhase().contains("1")) {
                    ((RadioButton) findViewById(R.id.single_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.three_radio)).setChecked(false);

                } else if (readingModel.getPhase().contains("3")) {
                    ((RadioButton) findViewById(R.id.single_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.three_radio)).setChecked(true);
                }
            }

            // The draft stores the standard as "dlms" or "nondlms". Any other non-blank value
            // locks the group with neither radio checked.
            if (readingModel.getMeterStandard() != null && !readingModel.getMeterStandard().equalsIgnoreCase("")) {
                for (int i = 0; i < standard_radioGrp.getChildCount(); i++) {
                    (standard_radioGrp.getChildAt(i)).setEnabled(false);
                }

                if (readingModel.getMeterStandard().equalsIgnoreCase("dlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(true);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(false);

                } else if (readingModel.getMeterStandard().equalsIgnoreCase("nondlms")) {
                    ((RadioButton) findViewById(R.id.dlms_radio)).setChecked(false);
                    ((RadioButton) findViewById(R.id.nondlms_radio)).setChecked(true);
                }
            }

        }

        // Readings already in the draft are shown and locked. For the no-reading statuses this
        // shows the "0" values set above again.
        if (readingModel.getReadingKWH() != null) {
            meter_readingKWH_edtVw.setText(readingModel.getReadingKWH());
            meter_readingKWH_edtVw.setEnabled(false);
        }

        // KVAH is shown only when the field is visible. This stops the "0" stored for a KWH load
        // unit from being placed into a hidden field.
        if (readingModel.getReadingKVAH() != null && meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE) {
            meter_readingKVAH_edtVw.setText(readingModel.getReadingKVAH());
            meter_readingKVAH_edtVw.setEnabled(false);
        }

        if (readingModel.getMDI() != null) {
            meter_mdi_edtVw.setText(readingModel.getMDI());
            meter_mdi_edtVw.setEnabled(false);
        }

        // MNF ends with location "2" and a locked group, replacing whatever the location step
        // stored. It runs last so nothing can overwrite it.
        if (readingModel.getMeterStatus().equalsIgnoreCase("MNF")) {
            readingModel.setIsMeterOutside("2");
            for (int i = 0; i < meter_location_radio_grp.getChildCount(); i++) {
                (meter_location_radio_grp.getChildAt(i)).setEnabled(false);
            }
        }
    }

    /**
     * Fills the premises spinner with 14 labels. The chosen label is stored only as its one-based
     * position.
     */
    private void showPremisesCode() {
        String[] spinValues = {"House", "Shop", "Showroom", "Factory", "Bank", "Govt Office", "Private Office",
                "Hospital/Nursing Home", "Petrol Pump", "Hotel", "Guest House", "Restaurant", "Marriage Hall", "Others"};

        // Cleared so no value from a previous fill survives before the spinner reports a
        // selection.
        premises_code = "";

        // Each row uses the custom_adapter layout, with spin_txtVw as the text view that receives
        // the label.
        bill_detail_txtPremisesCode.setAdapter(new ArrayAdapter(this, R.layout.custom_adapter,
                R.id.spin_txtVw, spinValues));
        bill_detail_txtPremisesCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Position 0 ("House") becomes "1", and position 13 ("Others") becomes "14". The
                // value is written both to the field and to the draft.
                premises_code = String.valueOf(position + 1);
                readingModel.setPremisesStatus(premises_code);
            }

            // Leaves the last stored code unchanged.
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });
    }

    /**
     * Attaches a listener to every input. Except for the location group, each radio listener does
     * nothing for the seven no-reading statuses, matching the groups that init disables for them.
     */
    private void bindListener() {

        // Runs when the meter number field loses focus. A blank entry is ignored. An entry that
        // differs from a non-blank record number opens the confirmation dialog, unless a change
        // was already confirmed; otherwise the entry is stored. Only the record number is trimmed
        // for the comparison, and its blank check uses the untrimmed value.
        meter_no_edtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!meter_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                        String meter = meter_no_edtVw.getText().toString().trim();
                        if (!consumerModel.getMeterNo().trim().equalsIgnoreCase(meter)
                                && !consumerModel.getMeterNo().equalsIgnoreCase("")
                                && !meterNoBoolean) {
                            meterChangeDialog();
                        } else {
                            readingModel.setMeterNo(meter);
                        }
                    }
                }
            }
        });

        // Runs when the KWH field loses focus. Nothing happens when MeterBlankID is "0", the field
        // is blank, or the status is one of the six listed. The reading is accepted at once for RC
        // or MC, when there is no previous OK reading, when it is at least the previous OK
        // reading, or for a changed meter. Example: previous OK 1200 with entry 1150 on an
        // unchanged meter opens the confirmation dialog, while 1250 is stored. A non-numeric entry
        // makes parseFloat throw NumberFormatException.
        meter_readingKWH_edtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (!consumerModel.getMeterBlankID().equalsIgnoreCase("0")) {
                        if (!meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("")) {
                            if (!readingModel.getMeterStatus().equalsIgnoreCase("PL")
                                    && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                                    && !readingModel.getMeterStatus().equalsIgnoreCase("MNF")
                                    && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                                    && !readingModel.getMeterStatus().equalsIgnoreCase("MB")
                                    && !readingModel.getMeterStatus().equalsIgnoreCase("MF")) {

                                if (readingModel.getMeterStatus().equalsIgnoreCase("RC")
                                        || readingModel.getMeterStatus().equalsIgnoreCase("MC")
                                        || consumerModel.getPreviousOKReadingKWH().equalsIgnoreCase("")
                                        || Float.parseFloat(meter_readingKWH_edtVw.getText().toString()) >=
                                        Float.parseFloat(consumerModel.getPreviousOKReadingKWH())
                                        || consumerModel.getIsMeterChanged().equalsIgnoreCase("Y")) {
                                    // For a changed meter the entry is compared with the new
                                    // meter's starting KWH instead. With a start of 50, an entry
                                    // of 40 asks for confirmation and 60 is stored.
                                    if (consumerModel.getIsMeterChanged().equalsIgnoreCase("Y")) {
                                        if (Float.parseFloat(consumerModel.getNewMeterReadingKWH()) >
                                                Float.parseFloat(meter_readingKWH_edtVw.getText().toString())) {
                                            meterReadingCorrect();
                                        } else {
                                            readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                                        }
                                    } else {
                                        readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                                    }
                                } else {
                                    // Below the previous OK reading, the value is saved only if
                                    // the dialog's "Yes" is pressed.
                                    meterReadingCorrect();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Meter type choice. For types "6" and "7", KVAH is zeroed in the model, the KVAH and MDI
        // text is cleared, and the three holders are hidden. For type "8" they are shown and the
        // download answer must be given again. The KVAH field's visibility is not changed here.
        meterTypeRadioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

                    if (R.id.mech_radio == checkedId) {

                        readingModel.setMeterType("6");
                        readingModel.setReadingKVAH("0");
                        meter_readingKVAH_edtVw.setText("");
                        meter_mdi_edtVw.setText("");
                        // clearCheck notifies the download listener with -1, and that listener
                        // blanks IsDownload and MeterStandard. The placeholder values must
                        // therefore be written after this call, as they are below.
                        download_radioGrp.clearCheck();

                        download_layout.setVisibility(View.GONE);
                        standard_layout.setVisibility(View.GONE);
                        optical_layout.setVisibility(View.GONE);

                        readingModel.setIsDownload("2");
                        readingModel.setIsCableInstalled("2");
                        readingModel.setMeterStandard("");

                    } else if (R.id.electroMech_radio == checkedId) {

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

                        // The cleared download group blanks IsDownload and MeterStandard through
                        // its listener, so validate asks for both again. IsCableInstalled keeps
                        // whatever it held before.
                        download_radioGrp.clearCheck();
                        meter_readingKVAH_edtVw.setText("");
                    }
                }
            }
        });

        // Downloadable choice. "Yes" shows the standard and probe holders and blanks the cable
        // answer, so validate may ask for it. "No" hides both holders, and validate then skips
        // them.
        download_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

                    if (R.id.down_yes_radio == checkedId) {
                        readingModel.setIsDownload("1");
                        standard_layout.setVisibility(View.VISIBLE);
                        optical_layout.setVisibility(View.VISIBLE);
                        readingModel.setIsCableInstalled("");

                    } else if (R.id.down_no_radio == checkedId) {
                        // Clearing the optical group first makes its listener store "2". The
                        // assignments below then set the final download, standard and cable
                        // values.
                        standard_radioGrp.clearCheck();
                        optical_radio_grp.clearCheck();
                        readingModel.setIsDownload("0");
                        readingModel.setMeterStandard("");
                        readingModel.setIsCableInstalled("2");


                        standard_layout.setVisibility(View.GONE);
                        optical_layout.setVisibility(View.GONE);

                    } else {
                        // Reached through clearCheck from the meter type listener. It blanks only
                        // download and standard and leaves the cable answer alone.
                        readingModel.setIsDownload("");
                        readingModel.setMeterStandard("");
                    }
                }
            }
        });

        // Stores the standard as the words init uses, "dlms" or "nondlms". A cleared group stores
        // "", which validate rejects while the holder is visible.
        standard_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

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

        // Probe answer. A cleared group stores the placeholder "2", not "", so after "No" on
        // download the probe check in validate passes.
        optical_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

                    if (R.id.optical_yes_radio == checkedId) {
                        readingModel.setIsCableInstalled("1");

                    } else if (R.id.optical_no_radio == checkedId) {
                        readingModel.setIsCableInstalled("0");

                    } else {
                        readingModel.setIsCableInstalled("2");
                    }
                }

            }
        });

        // Glass answer: "1" yes, "0" no, "" when cleared. validate rejects "".
        glass_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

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

        // Seal-broken answer, using the same "1"/"0"/"" coding as glass.
        seal_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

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

        // Meter-at-height answer, using the same "1"/"0"/"" coding.
        height_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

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

        // Location is the only group with no status guard. For statuses where init locked the
        // group, the user cannot change it anyway, and the MNF value "2" stays.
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

        // Phase also controls KVAH. Single phase or a cleared group hides the field and stores
        // "0"; three phase shows it. Example: a KWH load unit hid KVAH in init, and choosing three
        // phase shows it again, so validate then requires a KVAH entry.
        phaseGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                        && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

                    if (R.id.single_radio == checkedId) {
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
        // Submit. Once validate passes, an OK-status reading on a numbered meter is checked
        // against average use. Example: previous 1000, average 150 and entry 1200 give a
        // difference of 200, which is more than 150, so the warning appears instead of posting.
        // After it is acknowledged, excessReading lets the next press post. Both consumer fields
        // must parse as numbers here.
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (!consumerModel.getMeterNo().equalsIgnoreCase("NA")) {
                        if ((Float.parseFloat(meter_readingKWH_edtVw.getText().toString()) -
                                Float.parseFloat(consumerModel.getPreviousReadingKWH())) > Float.parseFloat(consumerModel.getAvgUnitsKWH())
                                && excessReading == false && readingModel.getMeterStatus().equalsIgnoreCase("OK")
                                && !consumerModel.getMeterBlankID().equalsIgnoreCase("0")) {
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
     * Completes the draft from the form and sends it. Nothing is sent unless GPS reports it can
     * locate and returns non-zero coordinates; otherwise the GPS alert is shown. An exact 0.0
     * latitude or longitude is treated as no fix.
     */
    private void postMeterReading() {

        // The tracker can only be null here if it was never created; this recreates it.
        if (gpsTracker == null) {
            gpsTracker = new GPSTracker(this);
            gpsTracker.startUsingGPS();
        }

        if (gpsTracker.canGetLocation()) {

            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();

            if (latitude != 0.0 && longitude != 0.0) {
                String meter = meter_no_edtVw.getText().toString().trim();
                // If the meter number field still has focus, its focus-loss listener has not run
                // yet, so the check is repeated here. The return stops submission until the dialog
                // is answered and submit is pressed again.
                if (meter_no_edtVw.hasFocus() && !meterNoBoolean) {
                    if (!consumerModel.getMeterNo().trim().equalsIgnoreCase(meter)
                            && !consumerModel.getMeterNo().equalsIgnoreCase("")) {
                        meterChangeDialog();
                        return;
                    }
                }
                // The field's current text replaces any meter number stored earlier. After "No" in
                // the dialog, the field holds the number on record again.
                readingModel.setMeterNo(meter);

                readingModel.setLocationCode(locationCode_edtVw.getText().toString().trim());

                // A blank field is sent as "0". For statuses that take a reading, validate has
                // already rejected a blank KWH.
                if (!meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("")) {
                    readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString());
                } else {
                    readingModel.setReadingKWH("0");
                }
                // Hidden KVAH is always sent as "0", whatever text the field still holds.
                if (meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE) {
                    readingModel.setReadingKVAH(meter_readingKVAH_edtVw.getText().toString());
                } else {
                    readingModel.setReadingKVAH("0");
                }

                if (!meter_mdi_edtVw.getText().toString().equalsIgnoreCase("")) {
                    readingModel.setMDI(meter_mdi_edtVw.getText().toString());
                } else {
                    readingModel.setMDI("0");
                }

                // Set again here because the spinner listener may never have fired. In that case
                // the empty initial code is sent.
                readingModel.setPremisesStatus(premises_code);

                readingModel.setLat(String.valueOf(latitude));
                readingModel.setLng(String.valueOf(longitude));
                // InputID is the consumer's MeterBlankID. The online request sends it under that
                // name.
                readingModel.setInputID(consumerModel.getMeterBlankID());


                // The device time is formatted by DateUtils and sent as MobileStamp.
                String mobileStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
                readingModel.setMobileStamp(mobileStamp);

                // Connectivity alone decides the path. Offline, the bill is computed on the device
                // and stored; nothing is sent.
                if (CheckInternetUtil.isConnected(this))
                    submitOnlineData(readingModel);
                else
                    submitOfflineData(readingModel);


            } else {
                DialogUtil.showGPSDisabledAlertToUser(this);
            }
        } else {
            DialogUtil.showGPSDisabledAlertToUser(this);
        }
    }

    /**
     * Offline billing. TabulateBill computes a bill from the reading for the consumer's account,
     * month and year, and returns JSON whose "Data" object supplies every charge. Identity fields
     * come from the consumer record. A missing key in "Data" throws JSONException, which ends in a
     * toast; then nothing is stored and no print screen opens.
     */
    private void submitOfflineData(ReadingModel readingModel) {
        TabulateBill tabulateBill = new TabulateBill(readingModel, this);
        String billData = tabulateBill.generateBill(consumerModel.getAccountID(), consumerModel.getBillMonth(), consumerModel.getBillYear());
        try {
            JSONObject object = new JSONObject(billData).getJSONObject("Data");

            ViewBill viewBill = new ViewBill();
            viewBill.setAccountNo(consumerModel.getAccountID());
            viewBill.setAddress1(consumerModel.getAddress1());
            viewBill.setAddress2(consumerModel.getAddress2());
            viewBill.setAddress3(consumerModel.getAddress3());
            viewBill.setAddress4(consumerModel.getAddress4());
            viewBill.setAddress5(consumerModel.getAddress5());

            viewBill.setArrearAmount(object.getString("ArrearAmount"));
            viewBill.setBillDate(object.getString("BillDate"));
            viewBill.setBillMonth(object.getString("BillMonth"));
            viewBill.setBillNo(object.getString("BillNo"));
            viewBill.setBillPeriod(object.getString("BillPeriod"));
            viewBill.setBillYear(object.getString("BillYear"));

            viewBill.setCapacitorSurcharge(object.getString("CapacitorSurcharge"));
            viewBill.setCity(consumerModel.getCity());

            viewBill.setConsumerName(consumerModel.getConsumerName());
            viewBill.setConsumptionSecurity(consumerModel.getServiceRent());
            viewBill.setContractNo(consumerModel.getContractNo());
            viewBill.setCurrentBill(object.getString("CurrentBill"));
            viewBill.setCurrentBillBasis(object.getString("CurrentBillBasis"));
            viewBill.setCurrentEC(object.getString("CurrentEC"));
            viewBill.setCurrentED(object.getString("CurrentED"));
            viewBill.setCurrentFSA(object.getString("CurrentFSA"));
            viewBill.setCurrentLPS(object.getString("CurrentLPS"));
            viewBill.setCurrentFC(object.getString("CurrentFC"));
            viewBill.setCurrentMeterStatus(object.getString("CurrentMeterStatus"));
            viewBill.setCurrentMMC(object.getString("CurrentMMC"));
            viewBill.setCurrentMTax(object.getString("CurrentMTax"));
            viewBill.setCurrentReadingDate(object.getString("CurrentReadingDate"));
            viewBill.setCurrentReadingKVAH(object.getString("CurrentReadingKVAH"));
            viewBill.setCurrentReadingKWH(object.getString("CurrentReadingKWH"));
            viewBill.setCurrentReadRemarks(object.getString("CurrentReadRemarks"));
            viewBill.setCurrentServiceRent(object.getString("CurrentServiceRent"));
            viewBill.setCurrentSR(object.getString("CurrentSR"));
            viewBill.setDivisionCode(consumerModel.getOfficeCode());
            viewBill.setDivisionName(consumerModel.getCity());
            viewBill.setEmailID(consumerModel.getEmailID());

            viewBill.setExcessLoadSurcharge(consumerModel.getExcessCredit());
            viewBill.setGrossAmount(object.getString("GrossAmount"));
            viewBill.setLocationType(consumerModel.getLocationType());
            viewBill.setMaximumDemand(readingModel.getMDI());
            viewBill.setMeterMake(readingModel.getMeterMake());
            viewBill.setMeterNo(consumerModel.getMeterNo());
            // Meter security takes the computed meter rent. The service charge and the current
            // service rent both come from CurrentServiceRent.
            viewBill.setMeterSecurity(object.getString("CurrentMeterRent"));

            viewBill.setMeterServiceCharge(object.getString("CurrentServiceRent"));
            viewBill.setMeterType(consumerModel.getMeterType());
            viewBill.setMobileNo(consumerModel.getMobileNo());
            viewBill.setMultiplyingFactor(object.getString("MultiplyingFactor"));
            viewBill.setNetAmount(object.getString("NetAmount"));
            viewBill.setOldAccountNo(consumerModel.getOAccountNo());
            viewBill.setOtherCharges(object.getString("OtherCharges"));
            viewBill.setPincode(consumerModel.getPincode());
            viewBill.setPreviousMeterStatus(consumerModel.getPreviousMeterStatus());
            viewBill.setPreviousOKReadingDate(consumerModel.getPreviousOKReadingDate());
            viewBill.setPreviousReadingDate(consumerModel.getPreviousReadingDate());
            viewBill.setPreviousReadingKVAH(consumerModel.getPreviousReadingKVAH());
            viewBill.setPreviousReadingKWH(consumerModel.getPreviousReadingKWH());
            viewBill.setProvisionalAmount(object.getString("ProvisionalAmount"));
            viewBill.setReconnectedMMC(object.getString("ReconnectedMMC"));
            viewBill.setSanctionedLoad(consumerModel.getSanctionedLoad());
            viewBill.setSubTariffCode(consumerModel.getSubTariffCode());
            viewBill.setSundryAmount(object.getString("SundryAmount"));
            viewBill.setSupplyVoltage(consumerModel.getSupplyVoltage());
            viewBill.setTariffCode(consumerModel.getTariffCode());
            viewBill.setTotalConsumptionKVAH(object.getString("TotalConsumptionKVAH"));
            viewBill.setTotalConsumptionKWH(object.getString("TotalConsumptionKWH"));
            viewBill.setWomenRebate(object.getString("WomenRebate"));
            viewBill.setCurrentSubsidy(object.getString("CurrentSubsidy"));
            viewBill.setOldMeterUnitsKWH(object.getString("OldMeterUnitsKWH"));
            viewBill.setTotalConsumption(object.getString("TotalConsumption"));
            viewBill.setDueDate(object.getString("DueDate"));
            viewBill.setPreviousOkReadingKWH(consumerModel.getPreviousOKReadingKWH());
            viewBill.setPreviousOkReadingKVAH(consumerModel.getPreviousOKReadingKVAH());
            viewBill.setExcessCredit(consumerModel.getExcessCredit());
            viewBill.setProvisionalCurrentLPS(consumerModel.getProvisionalCurrentLPS());
            viewBill.setIsMeterChanged(consumerModel.getIsMeterChanged());
            viewBill.setIsMeterChangedonPR(consumerModel.getIsMeterChangedonPR());
            viewBill.setOldMeterPRUnitsKWH(consumerModel.getOldMeterPRUnitsKWH());
            viewBill.setIsHighConsumption(object.getString("IsHighConsumption"));

            // Record queued for later upload. It pairs the form answers from the draft with the
            // computed charges, under METHOD "46" and Flag "Offline".
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("METHOD", "46");
            jsonObject.put("MeterBlankID", consumerModel.getMeterBlankID());
            jsonObject.put("UserID", PreferenceUtil.getInstance(this).getUserId());
            // Readings and status sent here are the values TabulateBill returned. The KWH typed in
            // goes separately as ActualReading.
            jsonObject.put("ReadingKWH", object.getString("CurrentReadingKWH"));
            jsonObject.put("ReadingKVAH", object.getString("CurrentReadingKVAH"));

            jsonObject.put("MDI", readingModel.getMDI());
            jsonObject.put("MeterStatus", object.getString("CurrentMeterStatus"));
            jsonObject.put("MeterMake", readingModel.getMeterMake());
            jsonObject.put("MeterNo", readingModel.getMeterNo());
            jsonObject.put("MeterType", readingModel.getMeterType());
            jsonObject.put("Lat", readingModel.getLat());
            jsonObject.put("LNG", readingModel.getLng());
            jsonObject.put("Photo", readingModel.getPhoto());
            jsonObject.put("PremisesStatus", readingModel.getPremisesStatus());
            jsonObject.put("LocationCode", readingModel.getLocationCode());
            jsonObject.put("IsMeterOutside", readingModel.getIsMeterOutside());
            jsonObject.put("IsMeteratHeight", readingModel.getIsMeteratHeight());
            jsonObject.put("IsCableInstalled", readingModel.getIsCableInstalled());
            jsonObject.put("MobileStamp", readingModel.getMobileStamp());
            jsonObject.put("GlassCode", readingModel.getGlassCode());
            jsonObject.put("Phase", readingModel.getPhase());
            jsonObject.put("IsDownload", readingModel.getIsDownload());
            jsonObject.put("MeterStandard", readingModel.getMeterStandard());
            jsonObject.put("IsSealBroken", readingModel.getIsSealBroken());
            jsonObject.put("Flag", "Offline");
            jsonObject.put("IsReadingDownloaded", "0");
            jsonObject.put("AccountNo", consumerModel.getAccountNo());
            jsonObject.put("CurrentReadingDate", object.getString("CurrentReadingDate"));
            jsonObject.put("BillPeriod", object.getString("BillPeriod"));
            jsonObject.put("TotalConsumptionKWH", object.getString("TotalConsumptionKWH"));
            jsonObject.put("TotalConsumptionKVAH", object.getString("TotalConsumptionKVAH"));
            jsonObject.put("TotalConsumption", object.getString("TotalConsumption"));
            jsonObject.put("ReadRemarks", object.getString("CurrentReadRemarks"));
            jsonObject.put("BillBasis", object.getString("CurrentBillBasis"));
            jsonObject.put("CurrentFC", object.getString("CurrentFC"));
            jsonObject.put("CurrentEC", object.getString("CurrentEC"));
            jsonObject.put("CurrentFSA", object.getString("CurrentFSA"));
            jsonObject.put("CurrentMMC", object.getString("CurrentMMC"));
            // The computed CurrentDP value is stored under the key ExcessDP.
            jsonObject.put("ExcessDP", object.getString("CurrentDP"));
            jsonObject.put("CurrentED", object.getString("CurrentED"));
            jsonObject.put("CurrentMTax", object.getString("CurrentMTax"));
            jsonObject.put("CurrentSR", object.getString("CurrentSR"));
            jsonObject.put("ReconnectedMMC", object.getString("ReconnectedMMC"));
            jsonObject.put("CurrentMeterRent", object.getString("CurrentMeterRent"));
            jsonObject.put("CurrentServiceRent", object.getString("CurrentServiceRent"));
            jsonObject.put("CurrentBill", object.getString("CurrentBill"));
            jsonObject.put("ArrearAmount", object.getString("ArrearAmount"));
            jsonObject.put("SundryAmount", object.getString("SundryAmount"));
            jsonObject.put("ProvisionalAmount", object.getString("ProvisionalAmount"));
            jsonObject.put("OtherCharges", object.getString("OtherCharges"));
            jsonObject.put("NetAmount", object.getString("NetAmount"));
            jsonObject.put("CurrentLPS", object.getString("CurrentLPS"));
            jsonObject.put("GrossAmount", object.getString("GrossAmount"));
            jsonObject.put("DueDate", object.getString("DueDate"));
            jsonObject.put("RoundCF", object.getString("RoundCF"));
            jsonObject.put("BillDate", object.getString("BillDate"));
            jsonObject.put("CurrentSubsidy", object.getString("CurrentSubsidy"));
            jsonObject.put("IsHighConsumption", object.getString("IsHighConsumption"));
            jsonObject.put("meterNoImage", readingModel.getMeterImage());
            jsonObject.put("ActualReading", readingModel.getReadingKWH());

            JSONObject jsonObject2 = new JSONObject();
            // The record is wrapped under a "Data" key before it is stored.
            jsonObject2.put("Data", jsonObject);

            // The bill is stored, keyed by account and meter-blank IDs, before the print screen
            // opens. It is therefore kept even if printing is abandoned.
            handler.insertGenerateBill(consumerModel.getAccountID(), consumerModel.getMeterBlankID(), jsonObject2.toString());

            startActivity(new Intent(GMeterReadingActivity.this, PrintActivity.class)
                    .putExtra("data", viewBill)
                    .putExtra("flow", "generate"));
        } catch (JSONException e) {
            // Any JSON error stops the whole offline flow and shows the message as a toast.
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), GMeterReadingActivity.this);
        }
    }

    /**
     * Online billing. The draft is posted as form parameters with Method "32", and the reply is
     * turned into a ViewBill for printing. The progress dialog cannot be cancelled, so submit
     * cannot be pressed again while the request is pending. Both callbacks dismiss it.
     */
    private void submitOnlineData(ReadingModel model) {

        final ProgressDialog dialog;
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        RequestParams params = new RequestParams();

        params.put("Method", "32");
        params.put("UserID", PreferenceUtil.getInstance(GMeterReadingActivity.this).getUserId());
        params.put("InputID", model.getInputID());
        params.put("ReadingKWH", model.getReadingKWH());
        // ActualReading repeats ReadingKWH, the same pairing the offline record makes.
        params.put("ActualReading", model.getReadingKWH());
        params.put("ReadingKVAH", model.getReadingKVAH());
        params.put("MDI", model.getMDI());
        params.put("Lat", model.getLat());
        params.put("Lng", model.getLng());
        params.put("MeterStatus", model.getMeterStatus());
        params.put("PremisesStatus", model.getPremisesStatus());
        params.put("MeterNo", model.getMeterNo());
        params.put("Photo", model.getPhoto());
        params.put("LocationCode", model.getLocationCode());
        params.put("MeterType", model.getMeterType());
        params.put("IsMeterOutside", model.getIsMeterOutside());
        params.put("IsMeteratHeight", model.getIsMeteratHeight());
        params.put("IsCableInstalled", model.getIsCableInstalled());
        params.put("MobileStamp", model.getMobileStamp());
        params.put("MeterMake", model.getMeterMake());
        params.put("GlassCode", model.getGlassCode());
        params.put("Phase", model.getPhase());
        params.put("isDownload", model.getIsDownload());
        params.put("meterStandard", model.getMeterStandard());
        params.put("isSealBroken", model.getIsSealBroken());
        params.put("IsReadingDownloaded", "0");
        params.put("Flag", "Online");
        params.put("meterNoImage", model.getMeterImage());

        // IsAdvance and AccountID are never set by this activity, so they are posted as they
        // arrived in the draft.
        params.put("IsAdvance", model.getIsAdvance());
        params.put("AccountID", model.getAccountID());

        String hitURL = "https://meterreading.example/mobilelistener.aspx";

        // Posts through the client shared from Constants. The request is tied to this activity as
        // its context.
        Constants.getClient().post(this, hitURL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dialog.dismiss();
                try {
                    // The reply body is decoded as UTF-8 text and parsed as a JSON object that
                    // holds a "Data" array.
                    String result = new String(response, "UTF-8");
                    JSONObject jsonObject = new JSONObject(result);

                    JSONArray array = jsonObject.getJSONArray("Data");
                    // Each entry is handled by its Status. "1" builds a bill and opens a print
                    // screen, "4" redirects with the Response text, and anything else shows
                    // Response in an alert. Each entry with status "1" opens its own print screen.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            // Every printed field comes from the server entry. A missing key
                            // throws JSONException and no bill opens.
                            ViewBill viewBill = new ViewBill();
                            viewBill.setAccountNo(object.getString("AccountNo"));
                            viewBill.setAddress1(object.getString("Address1"));
                            viewBill.setAddress2(object.getString("Address2"));
                            viewBill.setAddress3(object.getString("Address3"));
                            viewBill.setAddress4(object.getString("Address4"));
                            viewBill.setAddress5(object.getString("Address5"));

                            viewBill.setArrearAmount(object.getString("ArrearAmount"));
                            viewBill.setBillDate(object.getString("BillDate"));
                            viewBill.setBillMonth(object.getString("BillMonth"));
                            viewBill.setBillNo(object.getString("BillNo"));
                            viewBill.setBillPeriod(object.getString("BillPeriod"));
                            viewBill.setBillYear(object.getString("BillYear"));
                            viewBill.setCapacitorSurcharge(object.getString("CapacitorSurcharge"));
                            viewBill.setCity(object.getString("City"));
                            viewBill.setConsumerName(object.getString("ConsumerName"));
                            viewBill.setConsumptionSecurity(object.getString("ConsumptionSecurity"));
                            viewBill.setContractNo(object.getString("ContractNo"));
                            viewBill.setCurrentBill(object.getString("CurrentBill"));
                            viewBill.setCurrentBillBasis(object.getString("CurrentBillBasis"));
                            viewBill.setCurrentEC(object.getString("CurrentEC"));
                            viewBill.setCurrentED(object.getString("CurrentED"));
                            viewBill.setCurrentFSA(object.getString("CurrentFSA"));
                            viewBill.setCurrentLPS(object.getString("CurrentLPS"));
                            viewBill.setCurrentFC(object.getString("CurrentFC"));
                            viewBill.setCurrentMeterStatus(object.getString("CurrentMeterStatus"));
                            viewBill.setCurrentMMC(object.getString("CurrentMMC"));
                            viewBill.setCurrentMTax(object.getString("CurrentMTax"));
                            viewBill.setCurrentReadingDate(object.getString("CurrentReadingDate"));
                            viewBill.setCurrentReadingKVAH(object.getString("CurrentReadingKVAH"));
                            viewBill.setCurrentReadingKWH(object.getString("CurrentReadingKWH"));
                            viewBill.setCurrentReadRemarks(object.getString("CurrentReadRemarks"));
                            viewBill.setCurrentServiceRent(object.getString("CurrentServiceRent"));
                            viewBill.setCurrentSR(object.getString("CurrentSR"));
                            viewBill.setDivisionCode(object.getString("DivisionCode"));
                            viewBill.setDivisionName(object.getString("DivisionName"));
                            viewBill.setEmailID(object.getString("EmailID"));

                            viewBill.setExcessLoadSurcharge(object.getString("ExcessLoadSurcharge"));
                            viewBill.setGrossAmount(object.getString("GrossAmount"));
                            viewBill.setLocationType(object.getString("LocationType"));
                            viewBill.setMaximumDemand(object.getString("MaximumDemand"));
                            viewBill.setMeterMake(object.getString("MeterMake"));
                            viewBill.setMeterNo(object.getString("MeterNo"));
                            viewBill.setMeterSecurity(object.getString("MeterSecurity"));

                            viewBill.setMeterServiceCharge(object.getString("MeterServiceCharge"));
                            viewBill.setMeterType(object.getString("MeterType"));
                            viewBill.setMobileNo(object.getString("MobileNo"));
                            viewBill.setMultiplyingFactor(object.getString("MultiplyingFactor"));
                            viewBill.setNetAmount(object.getString("NetAmount"));
                            viewBill.setOldAccountNo(object.getString("OldAccountNo"));
                            viewBill.setOtherCharges(object.getString("OtherCharges"));
                            viewBill.setPincode(object.getString("Pincode"));
                            viewBill.setPreviousMeterStatus(object.getString("PreviousMeterStatus"));
                            viewBill.setPreviousOKReadingDate(object.getString("PreviousOKReadingDate"));
                            viewBill.setPreviousReadingDate(object.getString("PreviousReadingDate"));
                            viewBill.setPreviousReadingKVAH(object.getString("PreviousReadingKVAH"));
                            viewBill.setPreviousReadingKWH(object.getString("PreviousReadingKWH"));
                            viewBill.setProvisionalAmount(object.getString("ProvisionalAmount"));
                            viewBill.setReconnectedMMC(object.getString("ReconnectedMMC"));
                            viewBill.setSanctionedLoad(object.getString("SanctionedLoad"));
                            viewBill.setSubTariffCode(object.getString("SubTariffCode"));
                            viewBill.setSundryAmount(object.getString("SundryAmount"));
                            viewBill.setSupplyVoltage(object.getString("SupplyVoltage"));
                            viewBill.setTariffCode(object.getString("TariffCode"));
                            viewBill.setTotalConsumptionKVAH(object.getString("TotalConsumptionKVAH"));
                            viewBill.setTotalConsumptionKWH(object.getString("TotalConsumptionKWH"));
                            viewBill.setWomenRebate(object.getString("WomenRebate"));
                            viewBill.setCurrentSubsidy(object.getString("CurrentSubsidy"));
                            viewBill.setOldMeterUnitsKWH(object.getString("OldMeterUnitsKWH"));
                            viewBill.setTotalConsumption(object.getString("TotalConsumption"));
                            viewBill.setDueDate(object.getString("DueDate"));

                            viewBill.setPreviousOkReadingKWH(object.getString("PreviousOKReadingKWH"));
                            viewBill.setPreviousOkReadingKVAH(object.getString("PreviousOKReadingKVAH"));
                            viewBill.setExcessCredit(object.getString("ExcessCredit"));
                            viewBill.setProvisionalCurrentLPS(object.getString("ProvisionalCurrentLPS"));


                            viewBill.setIsMeterChanged(object.getString("IsMeterChanged"));
                            viewBill.setIsMeterChangedonPR(object.getString("IsMeterChangedonPR"));
                            viewBill.setOldMeterPRUnitsKWH(object.getString("OldMeterPRUnitsKWH"));
                            viewBill.setIsHighConsumption(object.getString("IsHighConsumption"));

                            startActivity(new Intent(GMeterReadingActivity.this, PrintActivity.class)
                                    .putExtra("data", viewBill)
                                    .putExtra("flow", "generate"));

                        } else if (object.getString("Status").equalsIgnoreCase("4")) {
                            // Status "4" passes the server's message to
                            // DialogUtil.redirectToGSearch.
                            DialogUtil.redirectToGSearch(object.getString("Response"), GMeterReadingActivity.this);
                        } else {
                            DialogUtil.showDialogOK("Alert!", object.getString("Response"), GMeterReadingActivity.this);
                        }

                    }


                } catch (UnsupportedEncodingException | JSONException e) {
                    // Decoding or parsing errors end in a toast of the exception message.
                    e.printStackTrace();
                    DialogUtil.showToast(e.getMessage(), GMeterReadingActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // On network or HTTP failure only an alert is shown. The form keeps its values, so
                // submit can be pressed again.
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to submit reading. Please try again.", GMeterReadingActivity.this);
            }
        });

    }

    /**
     * Asks whether a meter number that differs from the record is right. The dialog cannot be
     * dismissed without "Yes" or "No".
     */
    private void meterChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GMeterReadingActivity.this);
        builder.setTitle("Info");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("Previous Meter No : " + consumerModel.getMeterNo() + "\n" +
                "Current Meter no : " + meter_no_edtVw.getText().toString() + "\n" +
                "Please confirm that Meter No you entered is Correct?");
        builder.setCancelable(false);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" keeps the entered number. meterNoBoolean is set before clearFocus, so the
                // focus-loss listener that clearFocus triggers stores the number instead of
                // reopening this dialog.
                readingModel.setMeterNo(meter_no_edtVw.getText().toString());
                meterStatus.setText(readingModel.getMeterStatus());
                meterNoBoolean = true;
                meter_no_edtVw.clearFocus();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "No" puts the record number back into both field and draft, clears the flag, and
                // returns focus so another number can be entered.
                dialog.dismiss();
                meter_no_edtVw.setText("");
                meterNoBoolean = false;
                meter_no_edtVw.setText(consumerModel.getMeterNo());
                readingModel.setMeterNo(consumerModel.getMeterNo());
                meter_no_edtVw.requestFocus();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Asks whether a KWH entry flagged by the focus listener is right. The draft takes the entry
     * only on "Yes".
     */
    private void meterReadingCorrect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GMeterReadingActivity.this);
        builder.setTitle("Info");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("Please confirm the Current Reading you Entered " +
                meter_readingKWH_edtVw.getText().toString().trim() + " is Correct?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                readingModel.setReadingKWH(meter_readingKWH_edtVw.getText().toString().trim());
                meter_readingKWH_edtVw.clearFocus();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "No" marks the field with an error and refocuses it. The draft keeps its earlier
                // KWH.
                dialog.dismiss();
                meter_readingKWH_edtVw.setError("Please Enter Correct Current Reading.");
                meter_readingKWH_edtVw.requestFocus();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast or field error and returns
     * false. For the seven no-reading statuses every check is skipped and the form is accepted as
     * it is.
     */
    private boolean validate() {

        if (!readingModel.getMeterStatus().equalsIgnoreCase("PL") && !readingModel.getMeterStatus().equalsIgnoreCase("RNT")
                && !readingModel.getMeterStatus().equalsIgnoreCase("MNF") && !readingModel.getMeterStatus().equalsIgnoreCase("ANT")
                && !readingModel.getMeterStatus().equalsIgnoreCase("MB") && !readingModel.getMeterStatus().equalsIgnoreCase("MF") && !readingModel.getMeterStatus().equalsIgnoreCase("MC")) {

            if (readingModel.getPhase() == null || readingModel.getPhase().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Meter Phase", GMeterReadingActivity.this);
                return false;
            }
            // The type must be one of the three codes. A blank from a cleared or never-chosen type
            // fails here.
            if (readingModel.getMeterType() == null || (!readingModel.getMeterType().equalsIgnoreCase("6") &&
                    !readingModel.getMeterType().equalsIgnoreCase("7") && !readingModel.getMeterType().equalsIgnoreCase("8"))) {
                DialogUtil.showToast("Please select Meter Type", GMeterReadingActivity.this);
                return false;
            }

            // The download, standard and probe checks follow holder visibility. Types "6" and "7",
            // or a download answer of "No", hide those holders, which removes these checks.
            if ((download_layout.getVisibility() == View.VISIBLE && readingModel.getIsDownload().equalsIgnoreCase(""))) {
                DialogUtil.showToast("Please select Meter Downloadable", GMeterReadingActivity.this);
                return false;
            }

            if ((standard_layout.getVisibility() == View.VISIBLE && readingModel.getMeterStandard().equalsIgnoreCase(""))) {
                DialogUtil.showToast("Please select Meter Standard", GMeterReadingActivity.this);
                return false;
            }

            // A blank probe answer is rejected only when the record's probe value is null or
            // empty. Example: with the record's probe value "1" and a blank answer, this check
            // passes.
            if ((optical_layout.getVisibility() == View.VISIBLE && readingModel.getIsCableInstalled().equalsIgnoreCase(""))) {
                if (consumerModel.getIsProbeInstalled() != null) {
                    if (consumerModel.getIsProbeInstalled().equalsIgnoreCase("")) {
                        DialogUtil.showToast("Please select Optical Probe is Avaliable", GMeterReadingActivity.this);
                        return false;
                    }
                } else {
                    DialogUtil.showToast("Please select Optical Probe is Avaliable", GMeterReadingActivity.this);
                    return false;
                }
            }

            // "NA" counts as no meter number.
            if (meter_no_edtVw.getText().toString().equalsIgnoreCase("") || meter_no_edtVw.getText().toString().equalsIgnoreCase("NA")) {
                meter_no_edtVw.setError("Please provide meter no.");
                meter_no_edtVw.requestFocus();
                return false;
            }
            // The check compares text, so "0" is rejected but "0.0" gets past it.
            if (meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("") || meter_readingKWH_edtVw.getText().toString().equalsIgnoreCase("0")) {
                meter_readingKWH_edtVw.setError("Please enter Current Reading KWH");
                meter_readingKWH_edtVw.requestFocus();
                return false;
            }

            // Example: previous OK KWH 1000 and entry 980 fail unless the meter is marked changed
            // ("Y"). A blank previous OK reading skips the test.
            if (!consumerModel.getPreviousOKReadingKWH().equalsIgnoreCase("") &&
                    Float.parseFloat(meter_readingKWH_edtVw.getText().toString()) < Float.parseFloat(consumerModel.getPreviousOKReadingKWH()) &&
                    !consumerModel.getIsMeterChanged().equalsIgnoreCase("Y")) {
                meter_readingKWH_edtVw.setError("Please enter KWH greater than previous KWH");
                meter_readingKWH_edtVw.requestFocus();
                return false;
            }

            // KVAH is checked only while visible. It must be non-blank, at least the previous OK
            // KVAH unless the meter changed, and at least the KWH entry. Example: KWH 1200 with
            // KVAH 1150 fails the last test.
            if (meter_readingKVAH_edtVw.getVisibility() == View.VISIBLE) {

                if (meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("")) {
                    meter_readingKVAH_edtVw.setError("Please enter Current Reading KVAH");
                    meter_readingKVAH_edtVw.requestFocus();
                    return false;
                }

                if (!consumerModel.getPreviousOKReadingKVAH().equalsIgnoreCase("") &&
                        Float.parseFloat(meter_readingKVAH_edtVw.getText().toString()) < Float.parseFloat(consumerModel.getPreviousOKReadingKVAH()) &&
                        !consumerModel.getIsMeterChanged().equalsIgnoreCase("Y")) {
                    meter_readingKVAH_edtVw.setError("Please enter KVAH greater than previous KVAH");
                    meter_readingKVAH_edtVw.requestFocus();
                    return false;
                }

                if (!meter_readingKVAH_edtVw.getText().toString().equalsIgnoreCase("") &&
                        Float.parseFloat(meter_readingKVAH_edtVw.getText().toString()) < Float.parseFloat(meter_readingKWH_edtVw.getText().toString())) {
                    meter_readingKVAH_edtVw.setError("Please enter KVAH greater than KWH");
                    meter_readingKVAH_edtVw.requestFocus();
                    return false;
                }
            }

            // Glass, seal, location and height must each hold a non-blank answer. Placeholder
            // values such as "2" pass.
            if (readingModel.getGlassCode().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Glass Code", GMeterReadingActivity.this);
                return false;
            }
            if (readingModel.getIsSealBroken().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Meter Seal Broken", GMeterReadingActivity.this);
                return false;
            }

            if (readingModel.getIsMeterOutside().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Meter Location", GMeterReadingActivity.this);
                return false;
            }

            if (readingModel.getIsMeteratHeight().equalsIgnoreCase("")) {
                DialogUtil.showToast("Please select Meter at Height", GMeterReadingActivity.this);
                return false;
            }

            // The draft must carry a photo path. This activity never captures one, so it has to
            // arrive in the Intent.
            if (!readingModel.getMeterStatus().equalsIgnoreCase("PL")) {
                if (readingModel.getPhoto().equalsIgnoreCase("")) {
                    DialogUtil.showToast("Please Capture Meter Reading Image", GMeterReadingActivity.this);
                    return false;
                }
            }
        }
        // true lets the submit listener continue to the high-reading check.
        return true;
    }

    /**
     * Warns that the KWH looks too high. "Ok" only sets excessReading and refocuses the field;
     * nothing is submitted until submit is pressed again, and the warning is then skipped.
     */
    private void showReadingConformation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GMeterReadingActivity.this);
        builder.setTitle("Info");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage("Please re-check you Current Reading(KWH).");
        builder.setCancelable(false);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                excessReading = true;
                meter_readingKWH_edtVw.requestFocus();
            }
        });


        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with nothing saved or sent.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
