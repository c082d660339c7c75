/*
 * Shows a list of Settings entries, each as a tinted icon with a title, and reports taps to an
 * optional OnItemClickListener together with the entry and its position.
 */
package com.bridanex.zonatube.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.adapters.viewholders.SettingsViewHolder;
import com.bridanex.zonatube.models.Settings;

import java.util.List;

public class AdapterSettings extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference; getItemCount and each bind read it directly.
     */
    private final List<Settings> dataList;
    private final Context context;

    public AdapterSettings(List<Settings> data, Context context) {
        this.dataList = data;
        this.context = context;

    }


    public interface OnItemClickListener {
        void onItemClick(View view, Settings obj, int pos);
    }

    public void setOnItemClickListener(final AdapterSettings.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.lsv_item_about, null);
        return new SettingsViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final Settings data = dataList.get(position);
        SettingsViewHolder settingsViewHolder = (SettingsViewHolder) holder;

        // iconapp is used as a drawable resource id and nameapp as the title text; the colorText
        // tint is applied again on every bind because holders are reused.
        settingsViewHolder.image.setImageResource(data.iconapp);
        settingsViewHolder.image.setColorFilter(ContextCompat.getColor(context, R.color.colorText));
        settingsViewHolder.title.setText(data.nameapp);

        // The listener reports the position captured at this bind; while no listener is set, taps
        // do nothing.
        settingsViewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(view, data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


}
