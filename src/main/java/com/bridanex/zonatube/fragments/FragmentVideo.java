/*
 * Shows a grid of videos in one of four modes chosen by the TYPE argument: a normal film or serial
 * listing, search by word, search by a JSON filter, or favourites read from the local store. Every
 * load goes through request(), which shows the loaders, waits, then calls the loader for the mode.
 * The network callbacks pass items to the adapter, check videoList (shared with the adapter and
 * the image preloader) and hide the loaders. offset is the start of the current page; onLoadMore
 * moves it on by a page while it is below the total countVideo from the server, and refresh, a new
 * search and view teardown set it back to 0.
 */
package com.bridanex.zonatube.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.bridanex.zonatube.MyApplication;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.adapters.AdapterVideo;
import com.bridanex.zonatube.api.Api;
import com.bridanex.zonatube.api.RestAdapter;
import com.bridanex.zonatube.bd.RealmController;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.models.VideoZonaList;
import com.bridanex.zonatube.tools.MyPreloadModelProvide;
import com.bridanex.zonatube.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVideo extends Fragment implements AdapterVideo.OnLoadMoreListener, AdapterVideo.OnItemClickListener {
    /**
     * NORMAL, SEARCH, FAVORIT and SEARCH_BY_FILTER are the values the TYPE argument may hold and
     * pick the mode; TYPE, SERIAL and SEARCHWORD are the argument keys.
     */
    public static final String NORMAL = "normal";
    public static final String SEARCH = "search";
    public static final String SERIAL = "serial";
    public static final String FAVORIT = "favorite";
    public static final String SEARCHWORD = "searchWord";
    public static final String SEARCH_BY_FILTER = "searchFilter";
    public static final String TYPE = "type";

    /**
     * The one list object shared with AdapterVideo and MyPreloadModelProvide; the code here only
     * clears it or adds to it and never reassigns it, so both keep seeing the current items.
     */
    private List<Object> videoList = new ArrayList<>();
    private AdapterVideo adapterVideo;
    private RealmController realmController;
    /**
     * Start index of the last page asked for; each load-more adds Const.countVideoByPage, and
     * refresh, a new search and onDestroyView set it back to 0.
     */
    private int offset = 0;
    private int limit = 59;
    private int page = 1;

    private String typeVideo;
    private boolean isSerial = false;
    private int failedPage = 0;
    /**
     * Total number of matches reported by the last response; load-more only asks again while
     * offset is below it.
     */
    private int countVideo;
    private String userId;
    private MyApplication myApplication;

    /**
     * In SEARCH mode the query text; in SEARCH_BY_FILTER mode a JSON body holding an "offset"
     * field that is rewritten in place as the page changes.
     */
    private String searchWord;
    private RequestBody requestBody;
    private int allPages;
    /**
     * Set to true by a refresh or a submitted search and never cleared; in SEARCH mode it makes
     * loadState show the shimmer rather than the idle search animation.
     */
    private boolean clickSearch;

    private Unbinder unbinder;
    /** Runs request()'s delayed part; what it still holds is dropped with the view. */
    private final Handler handler = new Handler();

    @BindView(R.id.recyclerViewVideo) RecyclerView recyclerViewVideo;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.noItemSearch) View noItem;
    @BindView(R.id.noItemFavorite) View noItemFavorite;
    @BindView(R.id.noNetwork) View noNetwork;
    @BindView(R.id.failed) View failedItem;
    @BindView(R.id.no_item_message) TextView textViewNoItem;

    @BindView(R.id.progressMore) LinearProgressIndicator progressMore;
    @BindView(R.id.linerShimmer)  LinearLayout linerShimmer;
    @BindView(R.id.linerSearch) LinearLayout linerSearch;
    @BindView(R.id.retryNetwork) MaterialButton btnRetryNetwork;
    @BindView(R.id.retryServer) MaterialButton btnRetryServer;
    @BindView(R.id.editSearchText) AutoCompleteTextView searchContentEditText;
    @BindView(R.id.iconSearchClear) ImageView iconSearchCLear;
    @BindView(R.id.searchLottieAnimation) View searchLottieAnimation;


    /**
     * For the list and favourite modes; SEARCHWORD is not set, so searchWord ends up null.
     */
    public static FragmentVideo newInstance(String type, boolean isSerial) {
        Bundle bundle = new Bundle();
        FragmentVideo fragment = new FragmentVideo();
        bundle.putString(TYPE, type);
        bundle.putBoolean(SERIAL, isSerial);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * For the two search modes; SERIAL is not set, so getBoolean gives false and isSerial stays
     * false.
     */
    public static FragmentVideo newInstance(String type, String searchWord) {
        Bundle bundle = new Bundle();
        FragmentVideo fragment = new FragmentVideo();
        bundle.putString(TYPE, type);
        bundle.putString(SEARCHWORD, searchWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments typeVideo stays null, yet the later typeVideo.equals calls need it
        // set, so instances are expected to come from newInstance.
        if (getArguments() != null) {
            typeVideo = getArguments().getString(TYPE);
            isSerial = getArguments().getBoolean(SERIAL);
            searchWord = getArguments().getString(SEARCHWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_movies, container, false);
        unbinder = ButterKnife.bind(this,view);
        ButterKnife.setDebug(true);
        myApplication = MyApplication.getInstance();

        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider<>();

        // Given the same videoList, so Glide preloads images for whatever the list holds; the
        // preloader below looks up to 12 items ahead while scrolling.
        MyPreloadModelProvide modelProvide = new MyPreloadModelProvide(videoList, getActivity());

        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(Glide.with(getActivity()), modelProvide, sizeProvider, 12);

        recyclerViewVideo.setHasFixedSize(true);
        realmController = RealmController.init();

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),Const.countVideoView,GridLayoutManager.VERTICAL, false);
        recyclerViewVideo.setLayoutManager(mLayoutManager);

        adapterVideo = new AdapterVideo(videoList, getActivity(), recyclerViewVideo);
        recyclerViewVideo.setAdapter(adapterVideo);
        recyclerViewVideo.addOnScrollListener(preloader);

        //on item list clicked
        adapterVideo.setmOnItemClickListener(this);
        //show progress load at list bottom
        adapterVideo.setOnLoadMoreListener(this);

        userId = myApplication.getUserId_2();

        // Retry asks again from the current offset. If load-more moved offset to the second page
        // and that call failed, offset still points at that page, so the same page is asked again
        // and loadState shows the bottom bar, not the shimmer.
        btnRetryNetwork.setOnClickListener(v -> request());
        btnRetryServer.setOnClickListener(v -> request());

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Marks a user-started load so that SEARCH mode shows the shimmer.
            clickSearch = true;
            // the filter JSON carries its own offset; take it back to the first page too
            if (typeVideo.equals(SEARCH_BY_FILTER) && searchWord != null) searchWord = searchWord.replace("\"offset\":" + offset, "\"offset\":0");
            // Reset only after the replace above, which must find the old offset value: with
            // offset 40 the text "offset":40 becomes "offset":0.
            offset = 0;
            page = 1;
            // The old items are removed before the first page is asked for, so the new page does
            // not append to them.
            videoList.clear();
            adapterVideo.notifyDataSetChanged();
            request();
        });

        iconSearchCLear.setOnClickListener(v -> searchContentEditText.setText(""));

        searchContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text.
                if (s.length() > 0) {
                    iconSearchCLear.setVisibility(View.VISIBLE);
                } else {
                    iconSearchCLear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchContentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; for other actions, returning false
                // lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchWord = textView.getText().toString();
                    // An empty query shows a snackbar and leaves the list and offset as they were.
                    if (searchWord.equals("") || searchWord.length()<=0) {
                        Tools.showSnackbar(searchContentEditText, getString(R.string.msg_snackbar_search_empty));
                    } else {
                        clickSearch = true;
                        // A new query restarts at the first page on an emptied list, so results of
                        // the old query are not mixed in.
                        offset = 0;
                        videoList.clear();
                        adapterVideo.notifyDataSetChanged();
                        request();
                    }
                    return true;
                }
                return false;
            }
        });
        // First load for this view; onDestroyView put offset back to 0, so a view made again
        // starts at the first page.
        request();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound views to null. Network callbacks that arrive later see null
        // fields; a request still waiting for its delay is dropped.
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        // A new view loads the list again from the first page, so the old items go.
        if (typeVideo.equals(SEARCH_BY_FILTER) && searchWord != null) searchWord = searchWord.replace("\"offset\":" + offset, "\"offset\":0");
        offset = 0;
        videoList.clear();
    }

    /**
     * loadState runs first so the loader appears at once. After 500 ms the connection is checked
     * and the call for the current mode is made. Without a connection the no-network view is shown
     * and the loaders are hidden; favourites, kept on the device, load anyway.
     */
    private void request() {
        loadState(offset);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isConnect = Tools.isConnect(getActivity());
                if (isConnect || typeVideo.equals(FAVORIT)) {
                    switch (typeVideo) {
                        case FAVORIT:
                            // Favourites are read whole from the store, so offset goes back to 0
                            // and loadState runs again to show the full-screen shimmer.
                            offset = 0;
                            loadState(offset);
                            getFavoritesFilms();
                            break;
                        case NORMAL:
                            getVideoListNormal(offset,isSerial);
                            break;
                        case SEARCH:
                            linerSearch.setVisibility(View.VISIBLE);
                            // A SEARCH with no word only shows the search bar. Nothing is
                            // requested, the loaders are hidden, and the idle animation stays.
                            if (searchWord!=null && !searchWord.equals("")){
                                getSearchVideoByWord(offset, searchWord);
                            } else errorState();
                            break;
                        case SEARCH_BY_FILTER:
                            if (searchWord!=null && !searchWord.equals("")){
                                // The filter JSON, with its current offset, is sent as the request
                                // body.
                                requestBody = RequestBody.create(searchWord, MediaType.parse("application/json"));
                                getSearchVideoByFiltres(requestBody);
                            }
                            break;
                    }
                } else {
                    Tools.showViewError(true,recyclerViewVideo,noNetwork);
                    errorState();
                }
            }
        }, 500);
    }

    /**
     * Items from the store for the current isSerial are appended to videoList, which refresh and
     * onDestroyView clear beforehand. The loaders are then hidden, and an empty result shows the
     * favourites empty view with a message for films or serials depending on isSerial.
     */
    private void getFavoritesFilms() {
        if (realmController.getFavFilmsSize()>0){
            videoList.addAll(realmController.getFavFilmsList(isSerial));
        }
        errorState();
        if (videoList.size() != 0) {
            Tools.showViewError(false,recyclerViewVideo,noItemFavorite);
            adapterVideo.notifyDataSetChanged();
        } else {
            Tools.showViewError(true,recyclerViewVideo,noItemFavorite);
            if (isSerial){
                textViewNoItem.setText(R.string.text_no_favorite_serials_found);
            }else {
                textViewNoItem.setText(R.string.text_no_favorite_films_found);
            }
        }
    }

    /**
     * Sends one page of the filter search. On a non-null body it stores the total, passes the
     * items to the adapter and hides the loaders; if videoList is still empty, the no-results view
     * is shown. An error status, a NullPointerException while handling, or a failed call ends in
     * failedResponse, which gets the offset field as it stands when the callback runs.
     */
    public void getSearchVideoByFiltres(RequestBody requestBody) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> call = api.getSearchVideoByFiltres(requestBody);
        call.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(Call<VideoZonaList> call, Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        VideoZonaList video = response.body();
                        if (video != null) {
                            countVideo = video.countMovies;
                            adapterVideo.insertVideoZona(video.zonaVideoList);
                            errorState();
                            if (videoList.size() != 0) {
                                Tools.showViewError(false,recyclerViewVideo,noItemFavorite);
                            } else {
                                Tools.showViewError(true,recyclerViewVideo,noItem);
                            }
                        }
                    } else {
                        failedResponse(offset);
                    }
                } catch (NullPointerException e) {
                    failedResponse(offset);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoZonaList> call, Throwable t) {
                failedResponse(offset);
                errorState();
            }
        });
    }

    /**
     * Hides the idle animation as soon as a word search is sent; offset here is the parameter, the
     * page this call asks for, and it shadows the field in the callbacks too.
     */
    private void getSearchVideoByWord(int offset, String searchWord) {
        searchLottieAnimation.setVisibility(View.GONE);
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> call = api.getZonaSearchVideo(
                searchWord,
                offset,
                Const.countVideoByPage,
                Const.zonaSourceType
        );
        call.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(Call<VideoZonaList> call, Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        // This local videoList shadows the field, so the size check below has to
                        // name FragmentVideo.this.videoList.
                        VideoZonaList videoList = response.body();
                        if (videoList != null) {
                            countVideo = videoList.countMovies;
                            adapterVideo.insertVideoZona(videoList.zonaVideoList);
                            errorState();
                            if (FragmentVideo.this.videoList.size() != 0) {
                                Tools.showViewError(false,recyclerViewVideo,noItemFavorite);
                            } else {
                                Tools.showViewError(true,recyclerViewVideo,noItem);
                            }
                        }
                    } else {
                        failedResponse(offset);
                    }
                } catch (NullPointerException e) {
                    failedResponse(offset);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoZonaList> call, Throwable t) {
                failedResponse(offset);
            }
        });
    }

    private void getVideoListNormal(int offset, boolean isSerial) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> call;
        // Serials and movies come from two endpoints that take the same paging arguments.
        if (isSerial) {
            call = api.getZonaSerials(offset, Const.countVideoByPage, Const.zonaSourceType);
        } else {
            call = api.getZonaMovies(offset, Const.countVideoByPage, Const.zonaSourceType);
        }
        call.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(Call<VideoZonaList> call, Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        VideoZonaList videoList = response.body();
                        if (videoList != null) {
                            countVideo = videoList.countMovies;
                            adapterVideo.insertVideoZona(videoList.zonaVideoList);
                            errorState();
                            if (FragmentVideo.this.videoList.size() != 0) {
                                Tools.showViewError(false,recyclerViewVideo,noItemFavorite);
                            } else {
                                Tools.showViewError(true,recyclerViewVideo,noItem);
                            }
                        }
                    } else {
                        // The offset passed to failedResponse is the parameter, so the page
                        // recorded as failed is the one this call asked for.
                        failedResponse(offset);
                    }
                } catch (NullPointerException e) {
                    failedResponse(offset);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VideoZonaList> call, Throwable t) {
                failedResponse(offset);
            }
        });
    }

    /**
     * At offset 0 the full-screen shimmer shows and the bottom bar hides, except in SEARCH mode
     * before any submitted search, where the idle animation shows instead; past offset 0 only the
     * bottom bar shows. Either way the three error views are hidden and the swipe spinner stops,
     * so a new load clears what the last one left.
     */
    private void loadState(int offset) {
        if (offset == 0) {
            if (typeVideo.equals(SEARCH)) {
                if (clickSearch) {
                    linerShimmer.setVisibility(View.VISIBLE);
                } else {
                    linerShimmer.setVisibility(View.GONE);
                    searchLottieAnimation.setVisibility(View.VISIBLE);
                }
            } else {
                linerShimmer.setVisibility(View.VISIBLE);
            }
            progressMore.setVisibility(View.GONE);
        } else {
            progressMore.setVisibility(View.VISIBLE);
            linerShimmer.setVisibility(View.GONE);
        }
        Tools.showViewError(false,recyclerViewVideo,noNetwork);
        Tools.showViewError(false,recyclerViewVideo,noItem);
        Tools.showViewError(false,recyclerViewVideo,failedItem);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Hides both loaders; the null checks let it run from network callbacks that arrive after the
     * views were unbound.
     */
    private void errorState() {
        if (progressMore!=null){
            progressMore.setVisibility(View.GONE);
        }
        if (linerShimmer!=null){
            linerShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the offset of the failed page in failedPage, shows the failed view and hides the
     * loaders.
     */
    private void failedResponse(int offset) {
        this.failedPage = offset;
        Tools.showViewError(true,recyclerViewVideo,failedItem);
        errorState();
    }

    /**
     * Maps the mode to a number, and only the three network modes fetch more; favourites come
     * whole from the store, so FAVORIT and unknown modes do nothing. Each fetch goes on while
     * countVideo > offset: with a total of 100 and a page size of 40, offset 80 passes, becomes
     * 120 and that page is asked, after which the check fails.
     */
    @Override
    public void onLoadMore() {
        int numSelectQuery;
        switch (typeVideo) {
            case NORMAL:
                numSelectQuery = 0;
                break;
            case SEARCH_BY_FILTER:
                numSelectQuery = 1;
                break;
            case SEARCH:
                numSelectQuery = 2;
                break;

            case FAVORIT:
                numSelectQuery = 3;
                break;
            default:
                numSelectQuery = -1;
        }
        switch (numSelectQuery) {
            case 0:
                if (countVideo>offset){
                    progressMore.setVisibility(View.VISIBLE);
                    offset+=Const.countVideoByPage;
                    getVideoListNormal(offset,isSerial);
                }
                break;
            case 1:
                if (countVideo>offset){
                    progressMore.setVisibility(View.VISIBLE);

                    // The old offset is kept so the replace below can find the text it changes:
                    // going from 40 to 80, "offset":40 becomes "offset":80.
                    int tempOffset = offset;

                    offset+=Const.countVideoByPage;

                    // the filter JSON carries its own offset; move it to the next page
                    searchWord = searchWord.replace("\"offset\":"+tempOffset,"\"offset\":"+offset);

                    getSearchVideoByFiltres(RequestBody.create(searchWord, MediaType.parse("application/json")));
                }
                break;
            case 2:
                if (countVideo>offset){
                    offset+=Const.countVideoByPage;
                    progressMore.setVisibility(View.VISIBLE);
                    getSearchVideoByWord(offset,searchWord);
                }
                break;
        }
    }

    @Override
    public void onItemClick(Object videoZona) {

    }

}
