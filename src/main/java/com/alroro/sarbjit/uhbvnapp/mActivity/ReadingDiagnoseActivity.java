/*
 * Lists account numbers for the reading entries saved in the local database. Each stored entry is
 * parsed as JSON, and its InputID and ConsumerID are used to look up an account number. The
 * account list, the raw entries and the database handler are all passed to StringAdaptar.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.StringAdaptar;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReadingDiagnoseActivity extends AppCompatActivity {

    Context context;
    ArrayList<String> arrayList;
    DatabaseHandler handler;
    RecyclerView dataRecyclerVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_diagnose);

        dataRecyclerVw = findViewById(R.id.dataRecyclerVw);
        context = ReadingDiagnoseActivity.this;
        handler = new DatabaseHandler(context);
        arrayList = new ArrayList<>();
        dataRecyclerVw.setLayoutManager(new LinearLayoutManager(context));
        dataRecyclerVw.addItemDecoration(new DividerItemDecoration(context,DividerItemDecoration.VERTICAL));
        // The stored entries replace the empty list created above. Any entry that fails to parse
        // or lacks either key is skipped, so accountList is one shorter than arrayList for each
        // skipped entry.
        arrayList = handler.getReadingUrl();
        ArrayList<String> accountList = new ArrayList<>();
        for (String url:arrayList){
            try{
                JSONObject object = new JSONObject(url);
                accountList.add(handler.getConsumerAccNo(object.getString("InputID"),object.getString("ConsumerID")));
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // When no account resolves, a toast appears and no adapter is set, so the list stays
        // empty.
        if(accountList.size()>0){
            dataRecyclerVw.setAdapter(new StringAdaptar(context,accountList,arrayList,handler));
        }else{
            DialogUtil.showToast("No Data Found",context);
        }
    }

}
