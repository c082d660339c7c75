/*
 * Builds the Settings tab from four fixed rows with a watch-history list beneath them. A row click
 * is handled by position: row 0 toggles the history, and the others open the policy page, a mail
 * draft or the store page, using values from Const. The history is reloaded from RealmController
 * each time it is shown and after each delete. Its entries open the details screen or the player.
 */
package com.bridanex.zonatube.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.activity.VideoDetailsActivity;
import com.bridanex.zonatube.activity.WebviewActivity;
import com.bridanex.zonatube.activity.YoutubePlayerActivity;
import com.bridanex.zonatube.adapters.AdapterHistoryVideo;
import com.bridanex.zonatube.adapters.AdapterSettings;
import com.bridanex.zonatube.bd.HistoryRealm;
import com.bridanex.zonatube.bd.RealmController;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.models.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The Settings tab: watch history, privacy policy, mail to the developer, rating the app. The
 * history row shows or hides the watch history under the rows.
 */
public class FragmentSettings extends Fragment {

    /**
     * Shared with AdapterHistoryVideo by reference, so showHistory refills it in place and
     * notifies the adapter instead of replacing it.
     */
    private final List<HistoryRealm> historyList = new ArrayList<>();
    private AdapterHistoryVideo adapterHistory;
    private RecyclerView recyclerViewHistory;
    private TextView textViewNoHistory;
    /**
     * Set in onCreateView before any click can reach showHistory or a delete.
     */
    private RealmController realmController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        realmController = RealmController.init();

        // Order matters: the switch below maps positions 0 to 3 to these rows, so inserting a row
        // shifts every action.
        List<Settings> rows = new ArrayList<>();
        rows.add(new Settings(R.drawable.icon_history, getString(R.string.settings_history)));
        rows.add(new Settings(R.drawable.icon_policy, getString(R.string.settings_policy)));
        rows.add(new Settings(R.drawable.icon_mail, getString(R.string.settings_mail)));
        rows.add(new Settings(R.drawable.icon_rate, getString(R.string.settings_rate)));

        RecyclerView recyclerViewSettings = view.findViewById(R.id.recyclerViewSettings);
        recyclerViewSettings.setLayoutManager(new LinearLayoutManager(getContext()));
        AdapterSettings adapterSettings = new AdapterSettings(rows, requireContext());
        adapterSettings.setOnItemClickListener((v, obj, pos) -> {
            // Positions outside 0 to 3 take no action.
            switch (pos) {
                case 0:
                    toggleHistory();
                    break;
                case 1:
                    startActivity(new Intent(getContext(), WebviewActivity.class).putExtra(WebviewActivity.URL, Const.policy));
                    break;
                case 2:
                    // ACTION_SENDTO with a mailto URI limits the choice to mail apps; the address
                    // comes from Const.email.
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Const.email)));
                    break;
                case 3:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.marketUrl)));
                    break;
            }
        });
        recyclerViewSettings.setAdapter(adapterSettings);

        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        textViewNoHistory = view.findViewById(R.id.textViewNoHistory);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts on the empty list, which is filled only when the history is first
        // shown.
        adapterHistory = new AdapterHistoryVideo(requireContext(), historyList);
        adapterHistory.setActionButtonsListener(new AdapterHistoryVideo.ActionButtonsListener() {
            @Override
            public void clickLiner(HistoryRealm results) {
                // Passes the whole HistoryRealm, which is Serializable, as the extra.
                startActivity(new Intent(getContext(), VideoDetailsActivity.class).putExtra(VideoDetailsActivity.VIDEO, results));
            }

            @Override
            public void playMore(String iframe) {
                startActivity(new Intent(getContext(), YoutubePlayerActivity.class).putExtra(YoutubePlayerActivity.URL, iframe));
            }

            @Override
            public void deleteHistory(String id) {
                // Reloads the list so the deleted entry disappears, and the empty text appears if
                // it was the last one.
                realmController.deleteHistory(id);
                showHistory();
            }
        });
        recyclerViewHistory.setAdapter(adapterHistory);
        return view;
    }

    private void toggleHistory() {
        // The history counts as shown when either the list or the empty text is visible; it is
        // then collapsed, otherwise it is reloaded. For example, with no entries the first tap
        // shows the empty text and the second tap hides it.
        if (recyclerViewHistory.getVisibility() == View.VISIBLE || textViewNoHistory.getVisibility() == View.VISIBLE) {
            recyclerViewHistory.setVisibility(View.GONE);
            textViewNoHistory.setVisibility(View.GONE);
        } else {
            showHistory();
        }
    }

    private void showHistory() {
        // Cleared and refilled rather than appended to, so a second call does not duplicate
        // entries.
        historyList.clear();
        historyList.addAll(realmController.getHistoryList());
        adapterHistory.notifyDataSetChanged();
        // Afterwards exactly one of the list and the empty text is visible.
        recyclerViewHistory.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
        textViewNoHistory.setVisibility(historyList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
