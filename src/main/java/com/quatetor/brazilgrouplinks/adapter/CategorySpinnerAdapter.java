package com.quatetor.brazilgrouplinks.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.quatetor.brazilgrouplinks.model.SpinnerItem;

import java.util.ArrayList;

/**
 * Shows categories by their titles, in the add screen's spinner and in the Categories tab.
 */
public class CategorySpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    public CategorySpinnerAdapter(Context context, int resource, ArrayList<SpinnerItem> items) {
        super(context, resource, items);
    }
}
