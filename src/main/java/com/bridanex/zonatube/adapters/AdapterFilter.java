/*
 * Adapts the list of sort orders to item_filter rows that show only the sort name, with the row's
 * check box hidden.
 */
package com.bridanex.zonatube.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.models.FiltresZona;

import java.util.List;

/**
 * The sort orders of the filter sheet's sort spinner.
 */
public class AdapterFilter extends BaseAdapter {

    /**
     * Kept by reference; getCount and getView read it live.
     */
    private final List<FiltresZona.Sorting> list;
    private final Context context;

    public AdapterFilter(List<FiltresZona.Sorting> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list is not reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given. The row layout also carries a check box, so
        // the box is hidden on every call.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        view.findViewById(R.id.checkBoxFilter).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textViewFilter)).setText(list.get(position).nameSorting);
        return view;
    }
}
