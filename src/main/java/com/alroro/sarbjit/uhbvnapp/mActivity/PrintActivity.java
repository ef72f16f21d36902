/*
 * Shows a bill received in the launching intent as filled-in fields, and on the submit tap decides
 * whether it may go on to the Bluetooth print screen. The checks run in a fixed order: the
 * high-consumption flag, then a positive kWh reading with a non-positive energy charge, then a
 * bill period over 25 months, then arrears of 100000 or more. Large arrears need confirmation in a
 * dialog before printing. Bills that pass, or are confirmed, are forwarded to BluetoothActivity
 * with the same "data" and "flow" extras, and back navigation also depends on "flow".
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.DuplicateBill;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.ViewBill;
import com.alroro.sarbjit.uhbvnapp.mPrinter.BluetoothActivity;

public class PrintActivity extends AppCompatActivity {
    /**
     * One field per bill value, each filled once in onCreate from viewBill.
     */
    EditText billNo, billDate, billMonth, divCode, divName, accountNo, conractNo,
            consumerName, address,mobileNo,tariffCat,sanctionLoad,locationType,
            meterNo,meterMake,cRDate,currentKWH,currentKVAH,billDay,
            fixedCharge,energyCharge,currentMMC,currentFSA,eLSCharge,solarRebate,womnRebate,
            electDuty,currentCharge,arreas,netAmount,grossAmount,currentMS,billStatus;
    TextView validate_btnSubmit;
    /**
     * The bill taken from the "data" extra; every field and check below reads it without a null
     * test.
     */
    private ViewBill viewBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);

        billNo = findViewById(R.id.billNo);
        billDate = findViewById(R.id.billDate);
        billMonth = findViewById(R.id.billMonth);
        divCode = findViewById(R.id.divCode);
        divName = findViewById(R.id.divName);
        accountNo = findViewById(R.id.accountNo);
        conractNo = findViewById(R.id.conractNo);
        consumerName = findViewById(R.id.consumerName);
        address = findViewById(R.id.address);

        mobileNo = findViewById(R.id.mobileNo);
        tariffCat = findViewById(R.id.tariffCat);

        locationType = findViewById(R.id.locationType);
        sanctionLoad = findViewById(R.id.sanctionLoad);
        meterNo = findViewById(R.id.meterNo);

        meterMake = findViewById(R.id.meterMake);
        cRDate = findViewById(R.id.cRDate);
        currentKWH = findViewById(R.id.currentKWH);
        currentKVAH = findViewById(R.id.currentKVAH);
        billStatus = findViewById(R.id.billStatus);

        billDay = findViewById(R.id.billDay);
        fixedCharge = findViewById(R.id.fixedCharge);
        energyCharge = findViewById(R.id.energyCharge);
        currentMMC = findViewById(R.id.currentMMC);
        currentFSA = findViewById(R.id.currentFSA);

        eLSCharge = findViewById(R.id.eLSCharge);
        solarRebate = findViewById(R.id.solarRebate);
        womnRebate = findViewById(R.id.womnRebate);
        electDuty = findViewById(R.id.electDuty);
        currentCharge = findViewById(R.id.currentCharge);

        arreas = findViewById(R.id.arreas);
        netAmount = findViewById(R.id.netAmount);
        grossAmount = findViewById(R.id.grossAmount);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        currentMS = findViewById(R.id.currentMS);

        // The launching intent must carry a ViewBill under "data"; a value of another type fails
        // this cast.
        viewBill = (ViewBill) getIntent().getSerializableExtra("data");

        billNo.setText(viewBill.getBillNo());
        billDate.setText(viewBill.getBillDate());
        // Month and year are joined with a slash into a single field.
        billMonth.setText(viewBill.getBillMonth()+"/"+viewBill.getBillYear());
        divCode.setText(viewBill.getDivisionCode());
        divName.setText(viewBill.getDivisionName());

        accountNo.setText(viewBill.getAccountNo());
        conractNo.setText(viewBill.getContractNo());
        consumerName.setText(viewBill.getConsumerName());
        // The five address lines are appended in order with no separator, after any text the field
        // already holds.
        address.append(viewBill.getAddress1());
        address.append(viewBill.getAddress2());
        address.append(viewBill.getAddress3());
        address.append(viewBill.getAddress4());
        address.append(viewBill.getAddress5());

        mobileNo.setText(viewBill.getMobileNo());
        tariffCat.setText(viewBill.getTariffCode());

        locationType.setText(viewBill.getLocationType());
        sanctionLoad.setText(viewBill.getSanctionedLoad());
        meterNo.setText(viewBill.getMeterNo());
        meterMake.setText(viewBill.getMeterMake());

        cRDate.setText(viewBill.getCurrentReadingDate());
        currentKWH.setText(viewBill.getCurrentReadingKWH());
        currentKVAH.setText(viewBill.getCurrentReadingKVAH());

        currentMS.setText(viewBill.getCurrentMeterStatus());
        billStatus.setText(viewBill.getCurrentBillBasis());
        billDay.setText(viewBill.getBillPeriod());
        fixedCharge.setText(viewBill.getCurrentFC());
        energyCharge.setText(viewBill.getCurrentEC());

        currentMMC.setText(viewBill.getCurrentMMC());
        currentFSA.setText(viewBill.getCurrentFSA());
        eLSCharge.setText(viewBill.getExcessLoadSurcharge());
        solarRebate.setText(viewBill.getCurrentSR());
        womnRebate.setText(viewBill.getWomenRebate());

        electDuty.setText(viewBill.getCurrentED());
        currentCharge.setText(viewBill.getCurrentBill());
        arreas.setText(viewBill.getArrearAmount());
        netAmount.setText(viewBill.getNetAmount());
        grossAmount.setText(viewBill.getGrossAmount());


        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Only a flag equal to "0" reaches the checks below; any other value blocks
               // printing with a message and a redirect.
               if (viewBill.getIsHighConsumption().equalsIgnoreCase("0")){

                   // Blocks a bill that has consumption but no energy charge; for example, kWh 120
                   // with EC 0 cannot be printed. Both values must parse as floats.
                   if (Float.parseFloat(viewBill.getCurrentReadingKWH()) > 0 && Float.parseFloat(viewBill.getCurrentEC()) <= 0) {
                       DialogUtil.redirectToSearch("Bill cannot be printed", PrintActivity.this, getIntent());
                   } else {

                       // The bill period is treated as days and converted to months. For example,
                       // 780 / 30 = 26 > 25 is blocked, while 750 / 30 = 25 goes on to the arrear
                       // check.
                       if (Float.parseFloat(viewBill.getBillPeriod()) / 30.0 > 25.0) {
                           DialogUtil.redirectToSearch("Bill cannot be printed as Bill Period is more than 25 Months", PrintActivity.this, getIntent());
                       } else if (Float.parseFloat(viewBill.getArrearAmount()) >= 100000) {
                           confirmationOfArrear("Alert!","Please confirm the Arrea Amount of Consumer is Rs "+viewBill.getArrearAmount(),PrintActivity.this,viewBill);
                       } else {
                           // The "flow" extra is passed on unchanged, so the print screen sees the
                           // same value this screen received.
                           startActivity(new Intent(PrintActivity.this, BluetoothActivity.class).putExtra("data",viewBill).putExtra("flow",getIntent().getStringExtra("flow")));
                       }

                   }

               } else {
                   DialogUtil.redirectToSearch("Due to High Conumption Bill cannot be Printed from Mobile.",PrintActivity.this, getIntent());

               }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Expects a "flow" extra, since equalsIgnoreCase is called on it directly. For
        // "duplicate", back opens a new DuplicateBill screen instead of leaving this one.
        if (getIntent().getStringExtra("flow").equalsIgnoreCase("duplicate")){
            startActivity(new Intent(this, DuplicateBill.class));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows a dialog with only an OK button, and only OK starts printing; closing the dialog any
     * other way leaves the user on this screen. The "flow" value is read from this activity's
     * intent, not from the given context.
     */
    public void confirmationOfArrear(String title, String message,final Context context,final ViewBill viewBill) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(new Intent(context, BluetoothActivity.class).putExtra("data",viewBill).putExtra("flow",getIntent().getStringExtra("flow")));
            }
        });

        builder.create().show();
    }
}
