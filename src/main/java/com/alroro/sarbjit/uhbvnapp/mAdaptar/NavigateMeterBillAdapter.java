package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;

import com.alroro.sarbjit.uhbvnapp.mModel.NavigateMeterModel;

import java.util.ArrayList;

/**
 * The consumers of a book still to bill: the same rows as the reading list, a tap navigates to the consumer.
 */
public class NavigateMeterBillAdapter extends NavigateMeterReaderAdapter {

    public NavigateMeterBillAdapter(Context context, ArrayList<NavigateMeterModel> arrayList) {
        super(context, arrayList);
    }
}
