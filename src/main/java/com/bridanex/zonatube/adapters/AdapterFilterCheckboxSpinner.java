/*
 * Serves a Spinner whose closed view shows the first item as a label and whose drop-down rows show
 * each item's name with a check box that reflects the item's isChecked flag. The type string picks
 * how items are read: "jenres" casts them to Genre, and any other value casts them to Country. A
 * click on a drop-down row only reports its position to the SpinnerClickListener, with
 * singleChoice false. The check box changes only when the item's flag changes and the row is drawn
 * again.
 */
package com.bridanex.zonatube.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.models.FiltresZona;

import java.util.List;

/**
 * The genre ("jenres") or country spinner of the filter sheet. Row 0 is the label that counts
 * what is checked; the other rows carry a check box, and a click on a row goes to the listener
 * and leaves the list open.
 */
public class AdapterFilterCheckboxSpinner<T> extends BaseAdapter {

    private final List<T> list;
    private final List<T> checkedList;
    /**
     * "jenres" means Genre items, and any other string means Country items. If the list holds the
     * other class, the helpers throw ClassCastException.
     */
    private final String type;
    private final Context context;
    private SpinnerClickListener spinnerClickListener;

    public AdapterFilterCheckboxSpinner(List<T> list, List<T> checkedList, String type, Context context) {
        this.list = list;
        this.checkedList = checkedList;
        this.type = type;
        this.context = context;
    }

    public void setSpinnerClickListener(SpinnerClickListener spinnerClickListener) {
        this.spinnerClickListener = spinnerClickListener;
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
        return position;
    }

    private String name(int position) {
        Object item = list.get(position);
        // Casts by type rather than by instanceof, so every item, row 0 included, must be of the
        // class that type selects.
        return type.equals("jenres") ? ((FiltresZona.Filtres.Genre) item).nameGenre : ((FiltresZona.Filtres.Country) item).nameCountry;
    }

    private boolean isChecked(int position) {
        Object item = list.get(position);
        return type.equals("jenres") ? ((FiltresZona.Filtres.Genre) item).isChecked : ((FiltresZona.Filtres.Country) item).isChecked;
    }

    private View row(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
    }

    /**
     * The closed spinner always shows row 0, the label.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        // The same recycled row may have shown a box in the drop-down, so the box is hidden
        // explicitly here.
        view.findViewById(R.id.checkBoxFilter).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.textViewFilter)).setText(name(0));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = row(convertView, parent);
        CheckBox checkBox = view.findViewById(R.id.checkBoxFilter);
        // Row 0 is the label, so its box is hidden, but isChecked is still read for it.
        checkBox.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        checkBox.setChecked(isChecked(position));
        // Not clickable, so a tap reaches the row's listener instead of toggling the box directly.
        checkBox.setClickable(false);
        ((TextView) view.findViewById(R.id.textViewFilter)).setText(name(position));
        // The row's own click listener takes the tap, so the Spinner's normal selection is
        // bypassed. Each bind captures the current position.
        view.setOnClickListener(v -> {
            if (spinnerClickListener != null) spinnerClickListener.onClick(position, false);
        });
        return view;
    }

    public interface SpinnerClickListener {
        void onClick(int position, boolean singleChoice);
    }
}
