/*
 * Takes an account number or contract number, validates whichever field has focus, and saves the
 * first seven characters of a long enough account number in preferences. onCreate prefills the
 * account field from preferences. The submit button runs validate(), then a connectivity check,
 * and then getOnlineConsumer().
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

public class SearchActivity extends AppCompatActivity {
    EditText validate_txtAccountNumber, contractNumber;
    TextView validate_btnSubmit;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        validate_txtAccountNumber = findViewById(R.id.accNoEdtVw);
        contractNumber = findViewById(R.id.contractNumber);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        context = this;

        if (!PreferenceUtil.getInstance(this).getAccountno().equalsIgnoreCase("") || PreferenceUtil.getInstance(this).getAccountno() != null) {
            validate_txtAccountNumber.setText(PreferenceUtil.getInstance(this).getAccountno());
        }



        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (CheckInternetUtil.isConnected(context)) {


                        getOnlineConsumer();

                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);

                    }

                }

            }
        });

    }

    /**
     * Only the account field sets id, so a submission from the contract field stores nothing. The
     * progress dialog is shown and dismissed within this same call.
     */
    private void getOnlineConsumer() {

        String id = "";
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (validate_txtAccountNumber.hasFocus()) {
            id = validate_txtAccountNumber.getText().toString().trim();
        } else if (contractNumber.hasFocus()) {
            // The contract number is read but not used as the id
            contractNumber.getText().toString().trim();
        }

        // Needs at least seven characters; for example, 12345678901 saves 1234567.
        if (!id.equalsIgnoreCase("") && (id.length() > 6)) {
            PreferenceUtil.getInstance(context).setAccountno(id.substring(0, 7));
        }
        PreferenceUtil.getInstance(context).getUserId();
        progressDialog.dismiss();
    }


    /**
     * Fails when both fields are empty. Otherwise the minimum length applies to whichever field
     * has focus: 11 characters for the account field, 10 for the contract field. If neither field
     * has focus, no length check runs and the method returns true.
     */
    private boolean validate() {

        if (validate_txtAccountNumber.getText().toString().equalsIgnoreCase("") && contractNumber.getText().toString().equalsIgnoreCase("")) {
            validate_txtAccountNumber.setError("Please Enter Account no");
            validate_txtAccountNumber.requestFocus();
            return false;
        } else {

            if (validate_txtAccountNumber.hasFocus()) {
                if (validate_txtAccountNumber.getText().toString().length() < 11) {
                    validate_txtAccountNumber.setError("Please Enter Valid Account no");
                    validate_txtAccountNumber.requestFocus();
                    return false;
                }

            } else if (contractNumber.hasFocus()) {
                if (contractNumber.getText().toString().length() < 10) {
                    contractNumber.setError("Please Enter Valid Contract Number");
                    contractNumber.requestFocus();
                    return false;
                }
            }
        }

        return true;

    }

}
