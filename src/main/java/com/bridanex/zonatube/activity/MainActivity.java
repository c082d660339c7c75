/*
 * Builds the app's main screen. The bottom navigation swaps list, favorite, settings and search
 * fragments and sets the toolbar title. A bottom-sheet filter dialog collects genres, countries,
 * rating and year ranges and a sort key into fields, and the search button joins them into a JSON
 * text that FragmentVideo receives in "searchFilter" mode. The sheet's option lists arrive through
 * an asynchronous Retrofit call made after the sheet is built. Event-bus subscribers, registered
 * in onCreate and unregistered in onDestroy, open a details screen and update the toolbar. Search
 * suggestions are read from preferences in onResume and written back in onDestroy, and a delayed
 * version check can download an APK with Fetch and hand it to the system installer.
 */
package com.bridanex.zonatube.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.bridanex.zonatube.MyApplication;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.adapters.AdapterFilter;
import com.bridanex.zonatube.adapters.AdapterFilterCheckboxSpinner;
import com.bridanex.zonatube.ads.Ads;
import com.bridanex.zonatube.api.RestAdapter;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.fragments.FragmentSettings;
import com.bridanex.zonatube.fragments.FragmentTabFavorit;
import com.bridanex.zonatube.fragments.FragmentVideo;
import com.bridanex.zonatube.models.FiltresZona;
import com.bridanex.zonatube.models.Navigation;
import com.bridanex.zonatube.tools.EventsBus;
import com.bridanex.zonatube.tools.GlobalBus;
import com.bridanex.zonatube.tools.PrefManager;
import com.bridanex.zonatube.tools.Tools;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.rizlee.rangeseekbar.RangeSeekBar;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the filter bar and the sheet's close, search and clear buttons, dispatching
 * on the view id; the sheet's buttons are wired to this listener each time initBottomFiltresDialog
 * runs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read during construction; exitApp uses it to count back-stack entries.
     */
    private FragmentManager fm = getSupportFragmentManager();
    @BindView(R.id.relativeLayoutAd)
    RelativeLayout ad;
    @BindView(R.id.relativFiltres)
    LinearLayout relativFiltres;
    /**
     * These sheet views are looked up again on every initBottomFiltresDialog call, so they always
     * refer to the sheet that is currently built.
     */
    private ImageView imageViewArrowCountry, imageViewArrowGenre, imageViewArrowSort;
    private BottomSheetDialog bottomSheetDialog;
    private AppCompatSpinner spinnerCountry, spinnerGenre, spinnerSorting;
    @BindView(R.id.imageViewFiltres)
    ImageView iconFiltres;
    /**
     * postSearchJson is rebuilt from the filter fields on each search or clear. currentSorting
     * stays null until the sorting spinner reports a selection, and until then string
     * concatenation writes the text null into the sortBy value.
     */
    private String postSearchJson, currentSorting;
    private int bottomMenuId;
    /**
     * JSON array texts of the selected country and genre ids, spliced straight into the request
     * body; "[]" means no selection. The spinner click handlers rebuild them and the clear button
     * resets them.
     */
    private String finalIdCountryStroke = "[]";
    private String finalIdGenreStroke = "[]";
    private PrefManager prefManager;
    private MyApplication myApplication;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    /**
     * Serialized SearchObject text, read from and written to the "search_history_list" preference.
     */
    private String jsonSugg = "";
    private String prevTagFragment = null;
    /**
     * Filter ranges sent in the request. maxYear is replaced by the current year as soon as the
     * sheet is built, so 2025 only holds until initBottomFiltresDialog runs in onCreate.
     */
    private int minYear = 1900, maxYear = 2025, minRating = 0, maxRating = 10, previousSelect = 0;
    /**
     * Time of the last back press on the root screen; a second press within 2000 ms of it closes
     * the activity.
     */
    private long exitTime = 0;
    /**
     * The download client and its listener stay null until the update button starts a download,
     * which is why onDestroy and onBackPressed check fetch for null first.
     */
    private Fetch fetch;
    /**
     * Raw list that receives the suggestion set when the activity is destroyed and is then wrapped
     * in SearchObject for Gson.
     */
    private List lastSearches = new ArrayList();
    private FetchListener fetchListener;
    private AlertDialog searchAlertDialog;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.textViewSubtitle)
    TextView textViewSubTitle;
    private MaterialSearchBar searchBar;
    /**
     * A set, so suggestions loaded again on each onResume are not duplicated.
     */
    private HashSet<String> suggSet = new HashSet<>();
    private ArrayList<Navigation> listNavigation = new ArrayList<>();
    /**
     * Set once the APK download completes; it switches the update button from starting a download
     * to starting the install.
     */
    private boolean isUpdateDownload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView fields resolve, and
        // binding must come before loadAdsActivity, which fills the bound ad container.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registration comes before the first fragment is loaded, so any bus event posted during
        // startup reaches the @Subscribe methods below.
        GlobalBus.getBus().register(this);
        loadAdsActivity();
        Tools.hideOnlyNavbar(this);
        prefManager = new PrefManager(this);
        myApplication = MyApplication.getInstance();
        
        // Buttons •

        initBottomFiltresDialog();
        // cardFiltres dereferences bottomSheetDialog, so the sheet is built on the line above
        // before this click can reach it.
        relativFiltres.setOnClickListener(this);

        // Default (первый запуск) •

        Tools.setTitle(getResources().getString(R.string.bottom_nav_films), getString(R.string.toolbar_subtitle_online));

        // The first screen uses the same fragment, mode and tag as the movies menu item.
        Tools.loadFragment(this, FragmentVideo.newInstance("normal", false), "movie_fragment");

        // Each item loads its fragment under a fixed tag and sets the toolbar text. The filter bar
        // is shown only for movies and series, the two list modes the filter JSON applies to.
        // Returning true lets the navigation view mark the item as selected.
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.movies:
                        Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance("normal", false), "movie_fragment");
                        Tools.setTitle(getResources().getString(R.string.bottom_nav_films), getString(R.string.toolbar_subtitle_online));
                        relativFiltres.setVisibility(View.VISIBLE);
                        break;
                    case R.id.fav:
                        Tools.setTitle(getString(R.string.bottom_nav_fav), getString(R.string.toolbar_subtitle_favorite));
                        Tools.loadFragment(MainActivity.this, new FragmentTabFavorit(), "favorite_fragment");
                        relativFiltres.setVisibility(View.GONE);
                        break;
                    case R.id.settings:
                        Tools.setTitle(getString(R.string.toolbar_title_settings), "");
                        Tools.loadFragment(MainActivity.this, new FragmentSettings(), "settings_fragment");
                        relativFiltres.setVisibility(View.GONE);
                        break;
                    case R.id.series:
                        Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance("normal", true), "serials_fragment");
                        Tools.setTitle(getResources().getString(R.string.bottom_nav_serials), getString(R.string.toolbar_subtitle_online_ser));
                        relativFiltres.setVisibility(View.VISIBLE);
                        break;
                    case R.id.search:
                        // Search mode passes a String second argument and the list modes pass a
                        // boolean, so each call goes to a different newInstance overload.
                        Tools.loadFragment(MainActivity.this, FragmentVideo.newInstance("search", ""), "search_fragment");
                        Tools.setTitle(getResources().getString(R.string.bottom_nav_search), getString(R.string.toolbar_subtitle_search));
                        relativFiltres.setVisibility(View.GONE);
                        break;
                }
                return true;
            }

        });

        // Only schedules the check; the dialog can appear three seconds later.
        checkNewVersion();
    }

    private void loadAdsActivity() {
        // Banner goes into the bound ad container; the interstitial is only loaded here.
        Ads.loadBannerAd(this, ad);
        Ads.loadInter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewSearchFiltres:
                // Joins the current field values into the request body. For example, with genres
                // ["3","7"], no countries and the default ranges it yields
                // {"filter":{"countries":[],"genres":["3","7"],"ratingFrom":0,"ratingTo":10,"yearFrom":1900,"yearTo":<maxYear>
                // },"limit":30,...,"offset":0,"sortBy":"<currentSorting>"}, with a leading space
                // before the opening brace.
                postSearchJson = " " + "{\"filter\":{\"countries\":" + finalIdCountryStroke + "," + "\"genres\":" + finalIdGenreStroke + "," + "\"ratingFrom\":" + minRating + "," + "\"ratingTo\":" + maxRating + "," + "\"yearFrom\":" + minYear + "," + "\"yearTo\":" + maxYear + " }," + "\"limit\":30," + "\"movie_source_types\":\"1,2,3,5,6,7,8\"," + "\"offset\":0," + "\"sortBy\":\"" + currentSorting + "\"" + "}";
                Tools.loadFragment(this, FragmentVideo.newInstance("searchFilter", postSearchJson), "search_by_filter_fragment");
                Tools.setTitle(getResources().getString(R.string.toolbar_title_filters), getResources().getString(R.string.toolbar_subtitle, "youtube"));
                // The search button sits inside the sheet, so the sheet is showing here and this
                // toggle dismisses it.
                cardFiltres();
                break;
            case R.id.relativFiltres:
            case R.id.imageViewCloseFiltres:
                cardFiltres();
                break;
            case R.id.buttonClearFiltres:
                // The chosen values go back to their defaults, so the next search has none of them.
                minYear = 1900;
                maxYear = Calendar.getInstance().get(Calendar.YEAR);
                minRating = 0;
                maxRating = 10;
                finalIdCountryStroke = "[]";
                finalIdGenreStroke = "[]";
                // Uses literal defaults and a fixed "popularity" sort instead of the fields, while
                // currentSorting itself keeps its last value.
                postSearchJson = "{\"filter\":{\"countries\":" + "[]" + "," + "\"genres\":" + "[]" + "," + "\"ratingFrom\":" + 0 + "," + "\"ratingTo\":" + 10 + "," + "\"yearFrom\":" + 1900 + "," + "\"yearTo\":" + maxYear + " }," + "\"limit\":30," + "\"movie_source_types\":\"1,2,3,5,6,7,8\"," + "\"offset\":0," + "\"sortBy\":\"popularity\"" + "}";
                Tools.loadFragment(this, FragmentVideo.newInstance("searchFilter", postSearchJson), "search_by_filter_fragment");
                Tools.setTitle(getResources().getString(R.string.toolbar_title_filters), getResources().getString(R.string.toolbar_subtitle, "youtube"));
                cardFiltres();
                // A new sheet shows no checked genre or country, the full ranges and the first sort.
                initBottomFiltresDialog();
                break;
        }
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }


    private void initBottomFiltresDialog() {
        // Each call creates a fresh dialog and replaces the previous one, and it fetches the
        // filter options again at the end.
        bottomSheetDialog = new BottomSheetDialog(this);
        // set the custom dialog components - texts and image
        bottomSheetDialog.setContentView(R.layout.include_card_filtres);

        spinnerGenre = bottomSheetDialog.findViewById(R.id.spinnerGenre);
        spinnerCountry = bottomSheetDialog.findViewById(R.id.spinnerCountry);
        spinnerSorting = bottomSheetDialog.findViewById(R.id.spinnerSort);

        imageViewArrowCountry = bottomSheetDialog.findViewById(R.id.imageViewArrowCountry);
        imageViewArrowGenre = bottomSheetDialog.findViewById(R.id.imageViewArrowGenre);
        imageViewArrowSort = bottomSheetDialog.findViewById(R.id.imageViewArrowSort);

        ImageView imageViewClose = bottomSheetDialog.findViewById(R.id.imageViewCloseFiltres);
        ImageView imageViewSearch = bottomSheetDialog.findViewById(R.id.imageViewSearchFiltres);

        Button buttonClearFiltres = bottomSheetDialog.findViewById(R.id.buttonClearFiltres);

        RangeSeekBar seekBarRaiting = bottomSheetDialog.findViewById(R.id.rangeRating);
        RangeSeekBar seekBarYear = bottomSheetDialog.findViewById(R.id.rangeYear);

        // All three buttons go to this activity's onClick, which tells them apart by id.
        imageViewClose.setOnClickListener(this);
        imageViewSearch.setOnClickListener(this);
        buttonClearFiltres.setOnClickListener(this);

        //год варьируется от 1900 до текущего фиксом
        Calendar calendar = Calendar.getInstance();
        // Upper year bound is the current year, so the year bar spans 1900 to now in steps of 1,
        // and maxYear starts at the top of that range.
        maxYear = calendar.get(Calendar.YEAR);
        seekBarYear.setRange(1900, maxYear, 1);

        // Only the int overload updates the fields; the float overload is left empty.
        seekBarYear.setListenerPost(new RangeSeekBar.OnRangeSeekBarPostListener() {
            @Override
            public void onValuesChanged(float minValue, float maxValue) {
            }

            @Override
            public void onValuesChanged(int minValue, int maxValue) {
                minYear = minValue;
                maxYear = maxValue;
            }
        });

        // Both overloads log, but only the int overload stores the rating bounds used in the
        // search JSON.
        seekBarRaiting.setListenerPost(new RangeSeekBar.OnRangeSeekBarPostListener() {
            @Override
            public void onValuesChanged(float minValue, float maxValue) {
                Log.d("ZONA_UPDATE_VERSION", "min: " + minValue + " max: " + maxValue);
            }

            @Override
            public void onValuesChanged(int minValue, int maxValue) {
                Log.d("ZONA_UPDATE_VERSION", "min: " + minValue + " max: " + maxValue);
                minRating = minValue;
                maxRating = maxValue;
            }
        });

        // Called last because its callback fills the spinners and arrow views assigned above.
        getFiltresForZona();
    }

    private void cardFiltres() {
        // Same toggle is used for opening from the filter bar and for closing from the sheet's
        // buttons.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        } else {
            bottomSheetDialog.show();
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so view inflation in this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Enqueues the filter-options request; Retrofit delivers the callback on the main thread, so
     * the adapters can be attached directly. If the request fails or is not successful, the
     * spinners get no adapter and the sheet shows empty selectors.
     */
    private void getFiltresForZona() {
        Call<FiltresZona> call = RestAdapter.createAPI(Const.zonaApiBaseUrl).getFiltresValue();
        call.enqueue(new Callback<FiltresZona>() {
            @Override
            public void onResponse(Call<FiltresZona> call, Response<FiltresZona> response) {
                try {
                    if (response.isSuccessful()) {
                        FiltresZona filter = response.body();

                        // Copies are made so inserting a header entry at index 0 does not change
                        // the lists held by the response.
                        List<FiltresZona.Filtres.Genre> listGenre = new ArrayList<>(filter.filtres.genres);
                        List<FiltresZona.Filtres.Country> listContry = new ArrayList<>(filter.filtres.countrys);
                        List<FiltresZona.Sorting> listSorting = new ArrayList<>();

                        // delete add_date з сортування •

                        for (int i = 0; i < filter.sorting.size(); i++) {
                            if (!filter.sorting.get(i).idSorting.equals("add_date")) {
                                listSorting.add(filter.sorting.get(i));
                            }
                        }

                        // Genre •

                        listGenre.add(0, new FiltresZona.Filtres.Genre(getResources().getString(R.string.text_filtres_genres_position_0), "0", false));

                        // Shared by the adapter and the click handler below, which adds and
                        // removes the chosen genres here; the JSON array is rebuilt from this
                        // list.
                        List<FiltresZona.Filtres.Genre> checkedGenre = new ArrayList<>();

                        AdapterFilterCheckboxSpinner filterCheckboxSpinner = new AdapterFilterCheckboxSpinner(listGenre, checkedGenre, "jenres", MainActivity.this);
                        // Toggles isChecked on the tapped entry and mirrors that change in
                        // checkedGenre. It then rewrites the header label and finalIdGenreStroke
                        // from the whole list, and redraws.
                        filterCheckboxSpinner.setSpinnerClickListener((position, singleChoice) -> {
                            FiltresZona.Filtres.Genre genre = listGenre.get(position);
                            if (!genre.idGenre.equals("0")) {
                                String name = genre.nameGenre;
                                String id = genre.idGenre;
                                if (genre.isChecked) {
                                    genre.isChecked = false;
                                    // delete genre з массиву
                                    for (int i = 0; i < checkedGenre.size(); i++) {
                                        FiltresZona.Filtres.Genre g = checkedGenre.get(i);
                                        String checkedName = g.nameGenre;
                                        String checkedId = g.idGenre;
                                        if (checkedName.equals(name) && checkedId.equals(id)) {
                                            checkedGenre.remove(i);
                                        }
                                    }
                                } else {
                                    genre.isChecked = true;

                                    // Appends the tapped genre at most once: the loop adds it when
                                    // it meets the first existing entry whose name and id both
                                    // differ, then stops; an empty list takes it directly.
                                    if (!checkedGenre.isEmpty()) {
                                        for (int i = 0; i < checkedGenre.size(); i++) {
                                            FiltresZona.Filtres.Genre g = checkedGenre.get(i);
                                            String checkedName = g.nameGenre;
                                            String checkedId = g.idGenre;
                                            if (!checkedName.equals(name) && !checkedId.equals(id)) {
                                                checkedGenre.add(new FiltresZona.Filtres.Genre(name, id));
                                                break;
                                            }
                                        }
                                    } else {
                                        checkedGenre.add(new FiltresZona.Filtres.Genre(name, id));
                                    }
                                }
                                int size = checkedGenre.size();
                                // paste crrect name
                                FiltresZona.Filtres.Genre g = listGenre.get(0);
                                // With no genres checked, the header returns to its default text
                                // and the array is the empty "[]"; otherwise the header shows the
                                // count in front of the resource suffix.
                                if (size == 0) {
                                    g.nameGenre = getResources().getString(R.string.text_filtres_genres_position_0);
                                    finalIdGenreStroke = "[]";
                                } else {
                                    g.nameGenre = size + getString(R.string.text_filtres_genres);
                                    finalIdGenreStroke = "[";
                                }
                                // Each id is quoted and the last one closes the array. For
                                // example, ids 3 and 7 give "[" then "[\"3\"," then
                                // "[\"3\",\"7\"]", which is the JSON ["3","7"].
                                for (int i = 0; i < checkedGenre.size(); i++) {
                                    FiltresZona.Filtres.Genre l = checkedGenre.get(i);
                                    String str = "\"" + l.idGenre + "\"";
                                    if (i == (size - 1)) {
                                        finalIdGenreStroke = (finalIdGenreStroke + str) + "]";
                                    } else {
                                        finalIdGenreStroke = (finalIdGenreStroke + str) + ",";
                                    }
                                }
                                // Redraws the checkboxes and the header label changed above.
                                filterCheckboxSpinner.notifyDataSetChanged();
                            }
                        });
                        spinnerGenre.setAdapter(filterCheckboxSpinner);

                        // The arrow icon opens the same dropdown as tapping the spinner.
                        imageViewArrowGenre.setOnClickListener(v -> spinnerGenre.performClick());

                        // Countrys •

                        listContry.add(0, new FiltresZona.Filtres.Country(getResources().getString(R.string.text_filtres_countrys_position_0), "0", false));
                        List<FiltresZona.Filtres.Country> checkedCountry = new ArrayList<>();
                        AdapterFilterCheckboxSpinner adapterCountryCheckbox = new AdapterFilterCheckboxSpinner(listContry, checkedCountry, "country", MainActivity.this);
                        adapterCountryCheckbox.setSpinnerClickListener((position, singleChoice) -> {
                            FiltresZona.Filtres.Country country = listContry.get(position);
                            if (!country.idCountry.equals("0")) {
                                String name = country.nameCountry;
                                String id = country.idCountry;
                                if (country.isChecked) {
                                    country.isChecked = false;
                                    for (int i = 0; i < checkedCountry.size(); i++) {
                                        FiltresZona.Filtres.Country g = checkedCountry.get(i);
                                        String checkedName = g.nameCountry;
                                        String checkedId = g.idCountry;
                                        if (checkedName.equals(name) && checkedId.equals(id)) {
                                            checkedCountry.remove(i);
                                        }
                                    }
                                } else {
                                    country.isChecked = true;
                                    if (!checkedCountry.isEmpty()) {
                                        for (int i = 0; i < checkedCountry.size(); i++) {
                                            FiltresZona.Filtres.Country g = checkedCountry.get(i);
                                            String checkedName = g.nameCountry;
                                            String checkedId = g.idCountry;
                                            if (!checkedName.equals(name) && !checkedId.equals(id)) {
                                                checkedCountry.add(new FiltresZona.Filtres.Country(name, id));
                                                break;
                                            }
                                        }
                                    } else {
                                        checkedCountry.add(new FiltresZona.Filtres.Country(name, id));
                                    }
                                }
                                int size = checkedCountry.size();
                                // paste crrect name
                                FiltresZona.Filtres.Country g = listContry.get(0);
                                if (size == 0) {
                                    g.nameCountry = getResources().getString(R.string.text_filtres_countrys_position_0);
                                    finalIdCountryStroke = "[]";
                                } else {
                                    g.nameCountry = size + getString(R.string.text_filtres_countrys);
                                    finalIdCountryStroke = "[";
                                }
                                for (int i = 0; i < checkedCountry.size(); i++) {
                                    FiltresZona.Filtres.Country l = checkedCountry.get(i);

                                    // Unlike genres, country ids are written without quotes. For
                                    // example, ids 4 and 9 give [4,9], which is a JSON array of
                                    // numbers.
                                    String str = l.idCountry;
                                    if (i == (size - 1)) {
                                        finalIdCountryStroke = (finalIdCountryStroke + str) + "]";
                                    } else {
                                        finalIdCountryStroke = (finalIdCountryStroke + str) + ",";
                                    }
                                }
                                adapterCountryCheckbox.notifyDataSetChanged();
                            }
                        });
                        spinnerCountry.setAdapter(adapterCountryCheckbox);
                        imageViewArrowCountry.setOnClickListener(v -> spinnerCountry.performClick());

                        // Sorting •

                        AdapterFilter adapterSort = new AdapterFilter(listSorting, MainActivity.this);
                        // The listener is attached before the adapter, so it is already in place
                        // for any selection the spinner reports once it has items.
                        spinnerSorting.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                FiltresZona.Sorting sorting = listSorting.get(position);
                                currentSorting = sorting.idSorting;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                        spinnerSorting.setAdapter(adapterSort);
                        imageViewArrowSort.setOnClickListener(v -> spinnerSorting.performClick());
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FiltresZona> call, Throwable t) {
            }
        });
    }

    @Subscribe
    public void getIdKinopoisk(EventsBus.IdKs idks) {
        if (idks.idks != null && !idks.idks.equals("")) {
            Intent detail = new Intent(this, VideoDetailsActivity.class);
            detail.putExtra("idks", idks.idks);
            detail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(detail);
        }
    }

    @Subscribe
    public void setToolbar(EventsBus.Title event) {
        // Posting to the view's queue runs the text update on the UI thread, whatever thread the
        // event was posted from.
        textViewTitle.post(new Runnable() {
            @Override
            public void run() {
                textViewTitle.setText(event.title);
                textViewSubTitle.setText(event.subTitile);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus so events stop reaching this destroyed activity, then saves
        // suggestions and shuts down any download client.
        super.onDestroy();
        Tools.getLogCat("onDestroy");
        GlobalBus.getBus().unregister(this);

        // save search list •

        if (Const.isSaveSuggSearch) {
            // The stored searches loaded in onResume are kept, not overwritten by an empty list.
            lastSearches.addAll(suggSet);
            SearchObject searchObject = new SearchObject(lastSearches);
            // Gson writes the list under "lastSearches"; with its default settings the null text
            // field is left out. onResume reads the same key back.
            jsonSugg = new Gson().toJson(searchObject);
            prefManager.setString("search_history_list", jsonSugg);
        }

        if (fetch != null) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Saving search history and clearing list •

        Const.isSaveSuggSearch = prefManager.getBoolean("search_history", true);
        Const.isHistory = prefManager.getBoolean("history", true);

        jsonSugg = prefManager.getString("search_history_list", "");
        // An empty string means nothing was saved, so the in-memory suggestions are cleared to
        // match.
        if (!jsonSugg.equals("")) {
            SearchObject searchObject = new Gson().fromJson(jsonSugg, SearchObject.class);
            suggSet.addAll(searchObject.lastSearches);
        } else {
            suggSet.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behavior never runs; exitApp decides between
        // popping and finishing. The download client is then closed on every back press, including
        // presses that only pop a fragment.
        exitApp();
        if (fetch != null) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
    }

    public void exitApp() {
        // Pops while more than one entry remains. At the root a first press shows a toast and
        // records the time, and a second press finishes only within 2000 ms. For example, presses
        // at 0 and 1500 ms finish; presses at 0 and 2500 ms show the toast twice.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, getString(R.string.msg_toast_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * Gson shape of the saved search history; only lastSearches is set in this class.
     */
    private static class SearchObject {
        public List lastSearches;
        public String text;

        public SearchObject(List lastSearches) {
            this.lastSearches = lastSearches;
        }
    }


    private void checkNewVersion() {
        // Runs after 3000 ms on a Handler tied to the thread that called onCreate, the main
        // thread. Both version codes must be decimal integer strings, since Integer.parseInt
        // throws otherwise. For example, current "12" and server "13" show the dialog, while equal
        // codes show nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Const.checkNewVersion) {
                    if (Integer.parseInt(Const.currentVersionCode) < Integer.parseInt(Const.versionCodeFromServer)) {
                        View viewFromDialog = getLayoutInflater().inflate(R.layout.activity_app_update, null);
                        TextView newVersion = viewFromDialog.findViewById(R.id.textNew);
                        TextView textViewUpdateTitle = viewFromDialog.findViewById(R.id.title);
                        NestedScrollView nestedScrollView = viewFromDialog.findViewById(R.id.nested);
                        TextView textViewProgress = viewFromDialog.findViewById(R.id.progressDownload);
                        Button button = viewFromDialog.findViewById(R.id.updateButton);
                        Button cancel = viewFromDialog.findViewById(R.id.cancel);
                        ProgressBar progressBar = viewFromDialog.findViewById(R.id.progressBar);
                        LinearLayout linerProgress = viewFromDialog.findViewById(R.id.linerProgress);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        newVersion.setText(Const.changeLog);
                        textViewUpdateTitle.setText(getString(R.string.activity_update_title));
                        // The dialog opens showing the change log and the download button, with
                        // the progress row hidden.
                        linerProgress.setVisibility(View.GONE);
                        // setMin exists only from API 26; older versions keep the default minimum
                        // of 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) progressBar.setMin(1);
                        progressBar.setMax(100);
                        progressBar.setIndeterminate(true);
                        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                        alert.setView(viewFromDialog);
                        AlertDialog alertDialog = alert.create();
                        alertDialog.show();
                        // Transparent window background so only the inflated layout's own
                        // background is visible.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Restores the initial button state and detaches and closes the download
                        // client.
                        cancel.setOnClickListener(v -> {
                            button.setVisibility(View.VISIBLE);
                            cancel.setVisibility(View.GONE);
                            linerProgress.setVisibility(View.GONE);
                            fetch.removeListener(fetchListener);
                            fetch.close();
                        });
                        // Two-stage button: the first press downloads, and after onCompleted sets
                        // isUpdateDownload the next press installs.
                        button.setOnClickListener(v -> {
                            if (isUpdateDownload) {
                                startInstallApk();
                            } else {
                                button.setVisibility(View.GONE);
                                linerProgress.setVisibility(View.VISIBLE);
                                cancel.setVisibility(View.VISIBLE);
                                // Fetch is configured with a concurrent-download limit of 3 and
                                // obtained from its instance factory; onDestroy, onBackPressed and
                                // cancel close it through the fetch field.
                                FetchConfiguration configuration = new FetchConfiguration.Builder(MainActivity.this)
                                        .setDownloadConcurrentLimit(3)
                                        .build();
                                fetch = Fetch.Impl.getInstance(configuration);
                                File file = getFile();
                                // Any earlier file at the target path is deleted first, so the new
                                // download starts from an empty destination.
                                if (file.exists()) file.delete();
                                final Request request = new Request(Const.linkNewVersion, String.valueOf(file));
                                request.setPriority(Priority.HIGH);
                                request.setNetworkType(NetworkType.ALL);
                                // These callbacks report only whether enqueuing the request
                                // succeeded; download progress and completion come through the
                                // listener below.
                                fetch.enqueue(request, updatedRequest -> {
                                    Tools.showSnackbar(viewFromDialog, "Началась загрузка новой версии");
                                }, error -> {
                                    Tools.showSnackbar(viewFromDialog, "При загрузке возникла ошибка");
                                });
                                // Drives the dialog's state: indeterminate while waiting for
                                // network, percent progress during transfer, install mode on
                                // completion, and a snackbar on error. Other events are ignored.
                                fetchListener = new FetchListener() {
                                    @Override
                                    public void onWaitingNetwork(@NonNull Download download) {
                                        progressBar.setIndeterminate(true);
                                    }

                                    @Override
                                    public void onCompleted(@NonNull Download download) {
                                        // Switches the dialog to install mode: the button
                                        // reappears with a fixed label, progress, cancel and
                                        // change log are hidden, and the title text changes.
                                        isUpdateDownload = true;
                                        button.setText("Установить");
                                        button.setVisibility(View.VISIBLE);
                                        linerProgress.setVisibility(View.GONE);
                                        cancel.setVisibility(View.GONE);
                                        nestedScrollView.setVisibility(View.GONE);
                                        textViewUpdateTitle.setText("Новая версия загружена.");
                                    }

                                    @Override
                                    public void onAdded(@NonNull Download download) {
                                    }

                                    @Override
                                    public void onQueued(@NonNull Download download, boolean b) {
                                    }

                                    @Override
                                    public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
                                        Tools.showSnackbar(viewFromDialog, "При загрузке возникла ошибка");
                                    }

                                    @Override
                                    public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int i) {
                                    }

                                    @Override
                                    public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> list, int i) {
                                    }

                                    @Override
                                    public void onProgress(@NonNull Download download, long etaMilliseconds, long downloadedBytesPerSecond) {
                                        // The first progress event leaves indeterminate mode;
                                        // setProgress with animation needs API 24.
                                        progressBar.setIndeterminate(false);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            progressBar.setProgress(download.getProgress(), true);
                                        } else {
                                            progressBar.setProgress(download.getProgress());
                                        }
                                        textViewProgress.setText(download.getProgress() + "%");
                                    }

                                    @Override
                                    public void onPaused(@NonNull Download download) {
                                    }

                                    @Override
                                    public void onResumed(@NonNull Download download) {
                                    }

                                    @Override
                                    public void onCancelled(@NonNull Download download) {
                                    }

                                    @Override
                                    public void onRemoved(@NonNull Download download) {
                                    }

                                    @Override
                                    public void onDeleted(@NonNull Download download) {
                                    }
                                };
                                fetch.addListener(fetchListener);
                            }
                        });
                    }
                }
            }
        }, 3000);
    }

    public static String getApplicationName(Context context) {
        // Returns the application label resolved through the package manager.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private File getFile() {
        // A fixed subfolder and file name in the public Downloads directory. The download and the
        // installer both use this path, so the two must always agree.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(downloads + "/bridanex/" + "bridanex.apk");
    }

    private void startInstallApk() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // A file URI is used below API 24; from API 24 on, a content URI from FileProvider is
        // required, and its authority must match the provider declared for the app.
        Uri uriForOs = Uri.fromFile(getFile());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uriForOs = FileProvider.getUriForFile(this, "com.bridanex.zonatube.fileprovider", getFile());
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uriForOs, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it as a separate
        // task.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }

}
