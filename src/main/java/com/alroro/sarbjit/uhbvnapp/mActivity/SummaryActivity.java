package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

/**
 * The day's work as the phone's own database holds it: readings taken today, downloaded consumers
 * still to be read, and the readings, distributed bills and generated bills waiting for upload.
 */
public class SummaryActivity extends AppCompatActivity {
    TextView summary_todayReadingTxtVw, summary_pendingConsumerTxtVw, summary_readingTxtVw,
            summary_billTxtVw, summary_generateBillTxtVw;
    DatabaseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        summary_todayReadingTxtVw = findViewById(R.id.summary_todayReadingTxtVw);
        summary_pendingConsumerTxtVw = findViewById(R.id.summary_pendingConsumerTxtVw);
        summary_readingTxtVw = findViewById(R.id.summary_readingTxtVw);
        summary_billTxtVw = findViewById(R.id.summary_billTxtVw);
        summary_generateBillTxtVw = findViewById(R.id.summary_generateBillTxtVw);

        handler = new DatabaseHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSummary();
    }

    private void showSummary() {
        // Readings are stored with the day they were taken in this same MM/dd/yyyy form.
        String today = DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis());

        summary_todayReadingTxtVw.setText(String.valueOf(handler.getTodayReadingUrl(today).size()));
        summary_pendingConsumerTxtVw.setText(String.valueOf(handler.getPendingReadingConsumer().size()));
        summary_readingTxtVw.setText(String.valueOf(handler.getReadingUrlCount()));
        summary_billTxtVw.setText(String.valueOf(handler.getBillListCount()));
        summary_generateBillTxtVw.setText(String.valueOf(handler.getGenerateBill().size()));
    }
}
