/*
 * Shows a grid of films or serials in one of five modes, read from the fragment arguments: the
 * regular catalogue, a word search, a JSON filter search, the user's favourites or a top-250 list.
 * onCreateView binds the views, wires up the grid, the image preloader and the listeners, then
 * calls request(). request() shows a loader and, after a delay, picks the Retrofit call for the
 * mode. Each callback hands the items to the adapter, hides the loaders and switches between the
 * list and an empty or failure view. Reaching the end calls onLoadMore, which moves offset or page
 * forward and issues the next call; a refresh or view teardown resets both to the first chunk.
 */
package com.bridanex.zonatube.backup;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.models.FavVideoList;
import com.bridanex.zonatube.models.KinopoiskApi;
import com.bridanex.zonatube.models.VideoZonaList;
import com.bridanex.zonatube.tools.EventsBus;
import com.bridanex.zonatube.tools.GlobalBus;
import com.bridanex.zonatube.tools.MyPreloadModelProvide;
import com.bridanex.zonatube.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentVideoBack extends Fragment implements AdapterVideo.OnLoadMoreListener, AdapterVideo.OnItemClickListener {
    /**
     * Mode values kept in typeVideo and matched by request() and onLoadMore(); TOP250 is also sent
     * to the top-list API as the list type.
     */
    public static final String TOP250 = "TOP_250_BEST_FILMS";
    public static final String SEARCH = "search";
    public static final String NORMAL = "normal";
    public static final String FAVORIT = "favorite";
    public static final String SEARCH_BY_FILTER = "searchFilter";
    /**
     * Bundle keys for the arguments that newInstance writes and onCreate reads.
     */
    public static final String TYPE = "type";
    public static final String SERIAL = "serial";
    public static final String SEARCHWORD = "searchWord";
    /**
     * The view fields below are filled by the generated binding on ButterKnife.bind and set to
     * null by unbind(), so they can only be used between onCreateView and onDestroyView.
     */
    @BindView(R.id.recyclerViewVideo)
    RecyclerView recyclerViewVideo;
    @BindView(R.id.progressMore)
    LinearProgressIndicator progressMore;
    @BindView(R.id.linerShimmer)
    LinearLayout linerShimmer;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.noItemSearch)
    View noItem;
    @BindView(R.id.noItemFavorite)
    View noItemFavorite;
    @BindView(R.id.no_item_message)
    TextView textViewNoItem;
    @BindView(R.id.failed)
    View failedItem;
    @BindView(R.id.noNetwork)
    View noNetwork;
    @BindView(R.id.retryNetwork)
    MaterialButton btnRetryNetwork;
    @BindView(R.id.retryServer)
    MaterialButton btnRetryServer;
    private AdapterVideo adapterVideo;

    /**
     * Handed to the adapter and to the preload model provider in onCreateView. Each response's
     * empty check reads its size, and a refresh or onDestroyView clears it.
     */
    private List<Object> videoList = new ArrayList<>();
    private RequestBody requestBody;
    private Unbinder unbinder;
    /** Runs request()'s delayed part; what it still holds is dropped with the view. */
    private final Handler handler = new Handler();
    private MyApplication myApplication;
    private String userId;
    private String typeVideo, searchWord;
    /**
     * Item offset of the next chunk for the regular, word and filter modes, raised by
     * Const.countVideoByPage in onLoadMore. Zero means the first chunk, which loadState shows with
     * the shimmer.
     */
    private int offset = 0;
    /**
     * Total reported by the last list response; onLoadMore asks for more only while this total is
     * above offset.
     */
    private int countVideo;
    private int limit = 59;
    private boolean isSerial;
    /**
     * One-based page number for the favourites and top-250 modes, bounded by allPages from the
     * last response.
     */
    private int page = 1;
    private int allPages;
    private int failedPage;


    public FragmentVideoBack() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment for a list mode; the serial flag chooses serials over films in the
     * regular and favourites calls. No search word is stored, so onCreate gets null for it.
     */
    public static FragmentVideoBack newInstance(String typeVideo, boolean isSerial) {
        Bundle bundle = new Bundle();
        FragmentVideoBack fragmentVideoBack = new FragmentVideoBack();
        bundle.putString(TYPE, typeVideo);
        bundle.putBoolean(SERIAL, isSerial);
        fragmentVideoBack.setArguments(bundle);
        return fragmentVideoBack;
    }

    /**
     * Builds the fragment for a search mode with its query: a plain word for SEARCH or a JSON body
     * for SEARCH_BY_FILTER. No serial flag is stored, so getBoolean yields false.
     */
    public static FragmentVideoBack newInstance(String typeVideo, String searchWord) {
        Bundle bundle = new Bundle();
        FragmentVideoBack fragmentVideoBack = new FragmentVideoBack();
        bundle.putString(TYPE, typeVideo);
        bundle.putString(SEARCHWORD, searchWord);
        fragmentVideoBack.setArguments(bundle);
        return fragmentVideoBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the mode stays null, so the fragment has to be created through
        // newInstance.
        if (getArguments() != null) {
            typeVideo = getArguments().getString(TYPE);
            isSerial = getArguments().getBoolean(SERIAL);
            searchWord = getArguments().getString(SEARCHWORD);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding has to come first, because every view field used below is null until this call
        // fills it.
        unbinder = ButterKnife.bind(this, root);
        ButterKnife.setDebug(true);
        myApplication = MyApplication.getInstance();
        ViewPreloadSizeProvider sizeProvider = new ViewPreloadSizeProvider<>();
        // Glide's preloader fetches images for up to 12 items ahead of the scroll position, taking
        // its models through MyPreloadModelProvide from the same videoList.
        MyPreloadModelProvide modelProvide = new MyPreloadModelProvide(videoList, getActivity());
        RecyclerViewPreloader preloader = new RecyclerViewPreloader<>(Glide.with(getActivity()),
                modelProvide, sizeProvider, 12);
        recyclerViewVideo.setHasFixedSize(true);
        // Const.countVideoView sets the number of grid columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), Const.countVideoView, GridLayoutManager.VERTICAL, false);
        recyclerViewVideo.setLayoutManager(mLayoutManager);
        adapterVideo = new AdapterVideo(videoList, getActivity(), recyclerViewVideo);
        recyclerViewVideo.setAdapter(adapterVideo);
        recyclerViewVideo.addOnScrollListener(preloader);
        adapterVideo.setmOnItemClickListener(this);
        adapterVideo.setOnLoadMoreListener(this);
        // userId has to be read before the first request() below, because requestFav checks it.
        userId = myApplication.getUserId_2();
        // Posts a ScrollRecycler event on the global bus on every scroll callback, with isScroll
        // true only when the vertical delta is non-zero, and posts a false event once scrolling
        // settles to idle.
        recyclerViewVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                EventsBus.ScrollRecycler scrollRecycler = new EventsBus.ScrollRecycler();
                if (dy != 0) {
                    scrollRecycler.isScroll = true;
                }
                GlobalBus.getBus().post(scrollRecycler);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventsBus.ScrollRecycler scrollRecycler = new EventsBus.ScrollRecycler();
                    scrollRecycler.isScroll = false;
                    GlobalBus.getBus().post(scrollRecycler);
                }
            }
        });
        // Both retry buttons repeat the request with the current offset and page, so a failed
        // later chunk is asked for again instead of the first one.
        btnRetryNetwork.setOnClickListener(v -> {
            request();
        });
        btnRetryServer.setOnClickListener(v -> {
            request();
        });
        swipeRefreshLayout.setOnRefreshListener(() -> {

            // the filter JSON carries its own offset; take it back to the first chunk too
            if (typeVideo.equals(SEARCH_BY_FILTER) && searchWord != null) searchWord = searchWord.replace("\"offset\":" + offset, "\"offset\":0");
            // The filter rewrite above has to run before this reset, because it finds the old text
            // by the current offset.
            offset = 0;
            page = 1;
            // Clearing the list and notifying the adapter empties the grid before the first chunk
            // is fetched again.
            videoList.clear();
            adapterVideo.notifyDataSetChanged();
            request();
        });
        request();
        return root;
    }

    public void requestFav() {
        // Favourites need a logged-in user with a non-empty id. Otherwise the favourites empty
        // view shows the login message and the shimmer that loadState showed is hidden.
        if (myApplication.isUserLogin() && userId != null && !userId.equals("")) {
            getFavoritesFilms(userId, isSerial, page);
        } else {
            Tools.showViewError(true, recyclerViewVideo, noItemFavorite);
            textViewNoItem.setText(getString(R.string.msg_snackbar_fav_no_login));
            linerShimmer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removing every pending message stops a delayed request() body from running against views
        // that unbind has just set to null.
        handler.removeCallbacksAndMessages(null);
        // A new view loads the list again from the first chunk, so the old items go.
        if (typeVideo.equals(SEARCH_BY_FILTER) && searchWord != null) searchWord = searchWord.replace("\"offset\":" + offset, "\"offset\":0");
        offset = 0;
        page = 1;
        videoList.clear();
    }


    /**
     * Indicators switch at once. The connectivity check and the request run 1000 ms later on the
     * fragment's Handler, unless the view goes first. Modes not listed in the switch send nothing.
     */
    private void request() {
        loadState(offset);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Tools.isConnect(getActivity())) {
                    switch (typeVideo) {
                        case NORMAL:
                            getVideoListNormal(offset, isSerial);
                            break;
                        case SEARCH:
                            // A null or empty query skips the call.
                            if (searchWord != null && !searchWord.equals(""))
                                getSearchVideoByWord(offset, searchWord);
                            break;
                        case SEARCH_BY_FILTER:
                            if (searchWord != null && !searchWord.equals("")) {
                                // The filter string is sent unchanged as the JSON request body,
                                // its own offset field included.
                                requestBody = RequestBody.create(searchWord,
                                        MediaType.parse("application/json"));
                                getSearchVideoByFiltres(requestBody);
                            }
                            break;
                        case FAVORIT:
                            // Favourites are paged by page number, so offset is set to zero here.
                            offset = 0;
                            requestFav();
                            break;
                        case TOP250:
                            getTop250fromKinopoisk(page);
                            break;
                    }
                } else {
                    // Without a connection the no-network view is shown and both loaders are
                    // hidden; its retry button calls request() again.
                    Tools.showViewError(true, recyclerViewVideo, noNetwork);
                    errorState();
                }

            }
        }, 1000);
    }

    private void getTop250fromKinopoisk(int page) {
        // The request and the failure callback use the field page; the parameter only reaches
        // failedResponse from onResponse.
        Api kinopoiskApi = RestAdapter.createAPI(Const.urlApiKinopoisk);
        Call<KinopoiskApi> callList = kinopoiskApi.getTop250fromKinopoisk(TOP250, this.page);
        callList.enqueue(new Callback<KinopoiskApi>() {
            @Override
            public void onResponse(Call<KinopoiskApi> call, Response<KinopoiskApi> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            KinopoiskApi api = response.body();
                            // pagesCount bounds the page++ in onLoadMore.
                            allPages = api.pagesCount;
                            adapterVideo.insertTop250(api.kinopoiskList);
                            errorState();
                            // The check reads videoList rather than the response, so an empty
                            // later page that follows earlier items still takes the non-empty
                            // branch.
                            if (videoList.size() != 0) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
                            }
                        }

                    } else {
                        failedResponse(page);
                    }
                } catch (NullPointerException e) {
                    failedResponse(page);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<KinopoiskApi> call, Throwable t) {
                failedResponse(FragmentVideoBack.this.page);
            }
        });
    }

    private void getFavoritesFilms(String userId, boolean isSerial, int page) {
        // Favourites come from a separate admin API. Like the top-250 call, the request sends the
        // field page, not the parameter.
        Api api = RestAdapter.createAPI("https://videohost.example/admin/");
        Call<FavVideoList> call;
        // The serial flag picks the serials endpoint or the films endpoint.
        if (isSerial) {
            call = api.getFavoritesSerials(userId, this.page);
        } else {
            call = api.getFavoritesFilms(userId, this.page);
        }
        call.enqueue(new Callback<FavVideoList>() {
            @Override
            public void onResponse(Call<FavVideoList> call, Response<FavVideoList> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            FavVideoList favList = response.body();
                            adapterVideo.insertVideoFavorite(favList.favVideoList);
                            // countPages bounds paging in onLoadMore, and count is the total
                            // number of favourites.
                            allPages = favList.countPages;
                            countVideo = favList.count;
                            if (countVideo > 0) {
                                // A badge with the total is posted for this list's tab, index 1
                                // for serials and 0 for films, and only when the total is
                                // positive.
                                EventsBus.Badges badges = new EventsBus.Badges();
                                badges.number = countVideo;
                                badges.tabIndex = isSerial ? 1 : 0;
                                GlobalBus.getBus().post(badges);
                            }
                            errorState();
                            if (videoList.size() != 0) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItemFavorite);
                                // The empty message names serials or films to match the list.
                                if (isSerial) {
                                    textViewNoItem.setText(R.string.text_no_favorite_serials_found);
                                } else {
                                    textViewNoItem.setText(R.string.text_no_favorite_films_found);
                                }
                            }

                        }
                    } else {
                        failedResponse(page);
                    }
                } catch (NullPointerException e) {
                    failedResponse(page);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<FavVideoList> call, Throwable t) {
                failedResponse(page);
            }
        });
    }

    /**
     * Search Video By Filters
     */
    public void getSearchVideoByFiltres(RequestBody requestBody) {
        // The whole query, offset included, travels in the JSON body, so onLoadMore pages by
        // rewriting that body.
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> callFilterZona = api.getSearchVideoByFiltres(requestBody);
        callFilterZona.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(Call<VideoZonaList> call, Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        VideoZonaList zonaList = response.body();
                        if (zonaList != null) {

                            // countMovies is the total match count that onLoadMore compares with
                            // offset.
                            countVideo = zonaList.countMovies;
                            adapterVideo.insertVideoZona(zonaList.zonaVideoList);
                            errorState();
                            if (videoList.size() != 0) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
                            }
                        }
                    } else {
                        // Failures in the offset-paged modes record the item offset, not a page
                        // number.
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
     * Search Video By Word
     */
    private void getSearchVideoByWord(int offset, String searchWord) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        // The word query sends the offset, the chunk size Const.countVideoByPage and the source
        // type as separate parameters.
        Call<VideoZonaList> callList = api.getZonaSearchVideo(searchWord,
                offset,
                Const.countVideoByPage,
                Const.zonaSourceType);
        callList.enqueue(new Callback<VideoZonaList>() {
            @Override
            public void onResponse(Call<VideoZonaList> call, Response<VideoZonaList> response) {
                try {
                    if (response.isSuccessful()) {
                        VideoZonaList zonaList = response.body();

                        if (zonaList != null) {

                            countVideo = zonaList.countMovies;
                            adapterVideo.insertVideoZona(zonaList.zonaVideoList);
                            errorState();
                            if (videoList.size() != 0) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);

                            }

                        }
                    } else
                        failedResponse(offset);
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
     * Get the regular list of films or serials
     */
    private void getVideoListNormal(int offset, boolean isSerial) {
        Api api = RestAdapter.createAPI(Const.zonaApiBaseUrl);
        Call<VideoZonaList> call;
        // isSerial picks the serials endpoint or the movies endpoint; both take an offset, a chunk
        // size and a source type.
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
                        VideoZonaList zonaList = response.body();
                        if (zonaList != null) {
                            countVideo = zonaList.countMovies;
                            adapterVideo.insertVideoZona(zonaList.zonaVideoList);
                            errorState();
                            if (videoList.size() != 0) {
                                Tools.showViewError(false, recyclerViewVideo, noItemFavorite);
                            } else {
                                Tools.showViewError(true, recyclerViewVideo, noItem);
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


    private void loadState(int offset) {
        // Offset 0 means a first load, so the full-screen shimmer shows. Any other offset keeps
        // the grid and shows the bottom progress bar instead.
        if (offset == 0) {
            linerShimmer.setVisibility(View.VISIBLE);
            progressMore.setVisibility(View.GONE);
        } else {
            progressMore.setVisibility(View.VISIBLE);
            linerShimmer.setVisibility(View.GONE);
        }
        // All three error views are hidden and the swipe spinner is stopped before the new request
        // goes out.
        Tools.showViewError(false, recyclerViewVideo, noNetwork);
        Tools.showViewError(false, recyclerViewVideo, noItem);
        Tools.showViewError(false, recyclerViewVideo, failedItem);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Hides both loaders after a response. The null checks matter because network callbacks can
     * arrive after onDestroyView has unbound the views.
     */
    private void errorState() {
        if (progressMore != null) {
            progressMore.setVisibility(View.GONE);
        }
        if (linerShimmer != null) {
            linerShimmer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the failing offset or page in failedPage, shows the failure view whose retry button
     * calls request(), and hides the loaders.
     */
    private void failedResponse(int offset) {
        failedPage = offset;
        Tools.showViewError(true, recyclerViewVideo, failedItem);
        errorState();
    }

    @Override
    public void onLoadMore() {
        switch (typeVideo) {
            case FAVORIT:
                // page is raised before the check. With allPages 3 and page 3 it becomes 4,
                // nothing is requested, and it stays at 4 afterwards.
                page++;
                if (page <= allPages) {
                    progressMore.setVisibility(View.VISIBLE);
                    getFavoritesFilms(userId, isSerial, page);
                }
                break;
            case NORMAL:
                // offset advances only while the reported total is above it, and it moves by
                // Const.countVideoByPage before the call is made.
                if (countVideo > offset) {
                    offset += Const.countVideoByPage;
                    progressMore.setVisibility(View.VISIBLE);
                    getVideoListNormal(offset, isSerial);
                }
                break;
            case SEARCH:
                if (countVideo > offset) {
                    offset += Const.countVideoByPage;
                    progressMore.setVisibility(View.VISIBLE);
                    getSearchVideoByWord(offset, searchWord);
                }
                break;

            case SEARCH_BY_FILTER:
                if (countVideo > offset) {
                    // preOffset keeps the old value so the replace can find the text written for
                    // the current chunk. With a page size of 20, for example, "offset":0 becomes
                    // "offset":20. Only that exact text, with no space after the colon, is
                    // matched.
                    int preOffset = offset;
                    offset += Const.countVideoByPage;
                    progressMore.setVisibility(View.VISIBLE);
                    // the filter JSON carries the offset, so it is rewritten for the next page
                    searchWord = searchWord.replace("\"offset\":" + preOffset, "\"offset\":" + offset);
                    getSearchVideoByFiltres(RequestBody.create(searchWord,
                            MediaType.parse("application/json")));
                }
                break;
            case TOP250:
                page++;
                // offset also grows by one here, so a later request() takes the non-zero branch of
                // loadState and shows the bottom progress bar instead of the shimmer.
                offset++;
                if (page <= allPages) {
                    progressMore.setVisibility(View.VISIBLE);
                    getTop250fromKinopoisk(page);
                }
                break;
        }
    }


    @Override
    public void onItemClick(Object obj) {

    }
}
