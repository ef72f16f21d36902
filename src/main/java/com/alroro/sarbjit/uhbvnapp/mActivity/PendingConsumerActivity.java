/*
 * Lists the consumers whose readings are pending, read from the local database rather than the
 * network, under a header with their count. All the work happens in onCreate. attachBaseContext
 * first passes the base context through LocaleHelper.onAttach.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.PendingAdaptar;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;

import java.util.ArrayList;

public class PendingConsumerActivity extends AppCompatActivity {

    DatabaseHandler handler;
    ArrayList<ReadingConsumerModel> consumerModels;
    RecyclerView pending_recyclerVw;
    TextView totalConsumerPendingTxtVw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_consumer);

        pending_recyclerVw = (RecyclerView) findViewById(R.id.pending_recyclerVw);
        totalConsumerPendingTxtVw = (TextView) findViewById(R.id.totalConsumerPendingTxtVw);

        handler = new DatabaseHandler(this);
        consumerModels = new ArrayList<>();
        // Replaces the empty list created just above with the list getPendingReadingConsumer
        // returns, and the count and adapter both use that returned list.
        consumerModels = handler.getPendingReadingConsumer();
        // For example, four pending rows give "Total Consumer Pending : 4".
        totalConsumerPendingTxtVw.setText("Total Consumer Pending : "+ consumerModels.size());

        pending_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        pending_recyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        pending_recyclerVw.setAdapter(new PendingAdaptar(this, consumerModels));
    }

    /**
     * Android calls this before onCreate, so the context returned by LocaleHelper.onAttach is in
     * place before the layout is inflated.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
