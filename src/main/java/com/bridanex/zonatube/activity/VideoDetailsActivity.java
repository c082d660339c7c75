/*
 * Shows the details screen for one video, built from either a bare id passed under IDSK or a
 * serialized video object passed under VIDEO. onCreate fills the string fields from whatever was
 * passed, then starts asynchronous Retrofit calls for details, cast, trailer, a playable source,
 * related videos and comments. The callbacks write into the same fields and lists and refresh
 * views through showInfoVideo, the adapters or visibility changes, so the screen fills in as
 * answers arrive, in no fixed order. The play, trailer, favorite and share handlers read those
 * fields at tap time. Comments sit in one shared list that a bottom dialog shows and that send,
 * edit and delete reload from the server.
 */
package com.bridanex.zonatube.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bridanex.zonatube.MyApplication;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.adapters.ActorAdapter;
import com.bridanex.zonatube.adapters.AdapterComment;
import com.bridanex.zonatube.adapters.AdapterVideo;
import com.bridanex.zonatube.ads.Ads;
import com.bridanex.zonatube.api.RestAdapter;
import com.bridanex.zonatube.bd.FavoriteRealm;
import com.bridanex.zonatube.bd.HistoryRealm;
import com.bridanex.zonatube.bd.RealmController;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.models.Comments;
import com.bridanex.zonatube.models.KinopoiskApi;
import com.bridanex.zonatube.models.Value;
import com.bridanex.zonatube.models.VideoAllohaList;
import com.bridanex.zonatube.models.VideoZonaList;
import com.bridanex.zonatube.models.ZonaSourceType;
import com.bridanex.zonatube.tools.PrefManager;
import com.bridanex.zonatube.tools.Tools;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailsActivity extends AppCompatActivity {

    /**
     * Intent extra key for a serialized video object; onCreate reads it only when no IDSK extra is
     * present.
     */
    public static final String VIDEO = "video";
    /**
     * Intent extra key for a bare id string; when it is present and non-empty, it wins over VIDEO
     * and everything else is fetched from the network.
     */
    public static final String IDSK = "idks";

    @BindView(R.id.text_view_activity_movie_title)
    TextView textViewTitle;

    @BindView(R.id.text_view_activity_movie_year)
    TextView textViewYear;

    @BindView(R.id.text_view_activity_movie_country)
    TextView textViewCountry;

    @BindView(R.id.text_view_activity_movie_duration)
    TextView textViewDuration;

    @BindView(R.id.text_view_activity_movie_ks_rating)
    TextView textViewRatingKs;

    @BindView(R.id.text_view_activity_movie_description)
    TextView textViewDescription;

    @BindView(R.id.image_view_activity_movie_cover)
    ImageView imageViewPoster;

    @BindView(R.id.imageViewBack)
    ImageView imageViewBack;

    @BindView(R.id.floating_action_button_activity_movie_play)
    LinearLayout buttonPlay;

    @BindView(R.id.linear_layout_movie_activity_trailer_clicked)
    ConstraintLayout linerClickTrailer;

    @BindView(R.id.image_view_activity_movie_my_list)
    ImageView imageViewFav;

    @BindView(R.id.progress_bar_activity_movie_my_list)
    ProgressBar progressBarFav;

    @BindView(R.id.linear_layout_activity_movie_cast)
    LinearLayout linerActors;

    @BindView(R.id.linear_layout_activity_movie_more_movies)
    LinearLayout linerRecommend;

    @BindView(R.id.relativeLayoutAd)
    RelativeLayout relativeLayoutAd;

    @BindView(R.id.relativeLayoutNAtiveAd)
    RelativeLayout relativeLayoutNativeAd;

    @BindView(R.id.recycle_view_activity_activity_movie_cast)
    RecyclerView recyclerViewActors;

    @BindView(R.id.recycle_view_activity_activity_movie_more_movies)
    RecyclerView recyclerViewRecommend;

    @BindView(R.id.text_view_activity_movie_genres)
    TextView textViewGenres;

    @BindView(R.id.shareVideo)
    ConstraintLayout imageViewShareVideo;

    @BindView(android.R.id.content)
    View parenView;

    private ImageView imageViewNoComments;
    private TextView textViewCountComments;

    /**
     * Starts empty so that getVideoInfoFromKinopoisk can append comma-joined genre names to it;
     * showInfoVideo hides the genre view while it stays empty.
     */
    private String genres = "";
    private String voice;
    private String iframe;

    /**
     * Holds whichever serialized object came under VIDEO; onCreate branches on its runtime type
     * (ZonaVideo, FavoriteRealm, Kinopoisk or HistoryRealm).
     */
    private Object objectVideo;

    /**
     * These start as empty strings so the equals("") checks in showInfoVideo and in the details
     * callback treat "not yet known" and "empty" the same way.
     */
    private String titleVideo = "";
    private String originalTitleVideo = "";
    private String yearVideo = "";
    private String durationVideo = "";
    private String ratingZona = "";
    private String ratingKs = "";
    private String ratingImdb = "";
    private String descriptionVideo = "";
    /**
     * Appended to rather than replaced when the details answer lists countries, so the starting
     * value is kept in front of the fetched names.
     */
    private String country = "";
    /**
     * Poster and idKs start as null; the details callback checks poster for null before it fills
     * it from posterUrl.
     */
    private String poster;
    private String idKs;

    private boolean isFavorite;

    /**
     * Key of the playable stream, set only by getVideoSources; the play button stays hidden until
     * it holds a non-empty value.
     */
    private String streamZonaId;

    private boolean isSerial;
    /**
     * True after a comment was picked for editing; together with commentId it decides whether the
     * dialog's send icon updates a comment or posts a new one.
     */
    private boolean isUpdateComment;

    /**
     * Mixed list: it can hold actor objects from the video or the cast call, and plain strings
     * split from a comma list; ActorAdapter renders whatever is in it.
     */
    private List<Object> actorList = new ArrayList<>();
    private List<Object> zonaRelationsList = new ArrayList<>();
    private List<Object> zonaRecommendsList = new ArrayList<>();
    private List<Object> countries = new ArrayList<>();
    private List<Object> genress = new ArrayList<>();

    private ActorAdapter actorAdapter;
    private AdapterComment adapterComment;

    /**
     * Server-reported number of comments, set by loadTextComments; updateCountComments switches
     * between the empty state and "(n)" based on it.
     */
    private int commentsCount = 0;

    /**
     * Shared by every comments dialog and every reload; reloads clear it and refill it, then
     * notify adapterComment when one exists.
     */
    private final List<Comments.Comment> commentList = new ArrayList<>();

    private RealmController realmController;

    private MyApplication myApplication;
    private PrefManager prefManager;

    /**
     * Trailer address from getTrailer; the trailer row stays hidden unless this is non-empty.
     */
    private String linkTrailer;

    private String userId;
    private String nameBase;

    /**
     * Id of the comment most recently picked for editing; while it is null, the send icon always
     * posts a new comment.
     */
    private String commentId;
    private String filmixId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, because the @BindView fields are looked up
        // in the inflated layout.
        setContentView(R.layout.activity_video_details_gp);
        ButterKnife.bind(this);

        prefManager = new PrefManager(this);
        // Const.isHistory is a shared static flag read from preferences, defaulting to true; the
        // play handler checks it before writing a history entry.
        Const.isHistory = prefManager.getBoolean("history", true);

        loadAdsActivity();

        realmController = RealmController.init();
        imageViewBack.setOnClickListener(view -> finish());
        findViewById(R.id.commentsVideo).setOnClickListener(view -> showCommentsDialog());
        // Hidden until getTrailer finds a non-empty trailer link.
        linerClickTrailer.setVisibility(View.GONE);

        myApplication = MyApplication.getInstance();
        // The user id is needed by sendComment and by showCommentsDialog, which shows the input
        // field only when a user is logged in and this id is non-empty.
        userId = myApplication.getUserId_2();

        actorList.clear();

        recyclerViewActors.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerViewActors.setHasFixedSize(true);

        // The adapter is attached before any data arrives, so every later add to actorList (from
        // the passed object or the cast call) only needs notifyDataSetChanged.
        actorAdapter = new ActorAdapter(actorList);
        recyclerViewActors.setAdapter(actorAdapter);

        try {

            if (getIntent() != null) {

                // A non-empty IDSK extra means only an id is known, so details and cast are
                // fetched and the related-videos row is hidden.
                idKs = getIntent().getStringExtra(IDSK);

                if (idKs != null && !idKs.equals("")) {

                    Tools.getLogCat("idks:" + idKs);

                    getVideoInfoFromKinopoisk(idKs);
                    getActorsFromKinopoisk(idKs);

                    linerRecommend.setVisibility(View.GONE);

                } else {

                    objectVideo = getIntent().getSerializableExtra(VIDEO);

                    // A ZonaVideo already carries full details, so no details request is made; its
                    // relations are sent to getSequels to fill the related row.
                    if (objectVideo instanceof VideoZonaList.ZonaVideo) {

                        VideoZonaList.ZonaVideo zonaVideo = (VideoZonaList.ZonaVideo) objectVideo;

                        titleVideo = zonaVideo.name;
                        originalTitleVideo = zonaVideo.originalName;
                        yearVideo = zonaVideo.year;
                        descriptionVideo = zonaVideo.description;
                        country = zonaVideo.countries;
                        ratingKs = zonaVideo.ksRating;
                        ratingImdb = zonaVideo.imdbRating;
                        ratingZona = zonaVideo.zonaRating;
                        durationVideo = zonaVideo.duration;
                        poster = zonaVideo.poster;
                        genres = zonaVideo.genres;
                        idKs = zonaVideo.id;
                        isSerial = zonaVideo.isSerial;

                        // The passed actors fill the cast row at once; if there are none, the cast
                        // section is hidden and the cast call is not made for this path.
                        actorList.addAll(zonaVideo.actorZonaVideoList);

                        if (actorList.size() != 0) {
                            actorAdapter.notifyDataSetChanged();
                        } else linerActors.setVisibility(View.GONE);

                        // The poster falls back to coverUrl when the poster string is empty; this
                        // throws if poster is null, and the catch below then skips the rest of the
                        // intent handling.
                        if (poster.equals("")) poster = zonaVideo.coverUrl;

                        // The original title is used when there is no local title, so the header
                        // is not left blank.
                        if (titleVideo.equals("") && !originalTitleVideo.equals("")) {
                            titleVideo = originalTitleVideo;
                        }

                        List<VideoZonaList.Rels> relsList = new ArrayList<>(zonaVideo.rels);

                        if (relsList.size() != 0) {

                            // Relations go into the request as an escaped JSON array inside a string field
                            String relsJson = "";
                            // Each relation becomes an escaped object, with a comma after every
                            // object but the last. For two relations (rmi 1, mi 2, r 3, p 4) and
                            // (rmi 5, mi 6, r 7, p 8), the result is
                            // {\"rmi\":1,\"mi\":2,\"r\":3,\"p\":4},{\"rmi\":5,\"mi\":6,\"r\":7,\"p\":8}.
                            for (int i = 0; i < relsList.size(); i++) {
                                VideoZonaList.Rels rel = relsList.get(i);

                                if (i < (relsList.size() - 1)) {
                                    relsJson += "{\\\"rmi\\\":" + rel.rmi + ","
                                            + "\\\"mi\\\":" + rel.mi + ","
                                            + "\\\"r\\\":" + rel.r + ","
                                            + "\\\"p\\\":" + rel.p + "},";
                                } else {
                                    relsJson += "{\\\"rmi\\\":" + rel.rmi + ","
                                            + "\\\"mi\\\":" + rel.mi + ","
                                            + "\\\"r\\\":" + rel.r + ","
                                            + "\\\"p\\\":" + rel.p + "}";
                                }
                            }

                            // The body has the shape {"rels":"[...]","id":<idKs>,"short":false}.
                            // idKs is put in without quotes, so it goes out as a JSON number and
                            // must be numeric text for the server to parse the body.
                            getSequels(RequestBody.create("{\"rels\":\"["
                                            + relsJson + "]\",\"id\":"
                                            + idKs + ",\"short\":false}",
                                    MediaType.parse("application/json")));

                        } else linerRecommend.setVisibility(View.GONE);

                        // Shown right away from the passed object, because this branch makes no
                        // details request that would call showInfoVideo later.
                        showInfoVideo();

                    } else if (objectVideo instanceof FavoriteRealm) {

                        // A favorite only stores name, poster and id, so details and cast are
                        // fetched again by id.
                        FavoriteRealm favoriteRealm = (FavoriteRealm) objectVideo;

                        titleVideo = favoriteRealm.getName();
                        poster = favoriteRealm.getPoster();
                        idKs = String.valueOf(favoriteRealm.getId());

                        getVideoInfoFromKinopoisk(idKs);
                        getActorsFromKinopoisk(idKs);
                        linerRecommend.setVisibility(View.GONE);

                    } else if (objectVideo instanceof KinopoiskApi.Kinopoisk) {

                        // The known values are kept; the details callback only fills year,
                        // duration, title, poster and rating where these are still empty.
                        KinopoiskApi.Kinopoisk kinopoiskVideo = (KinopoiskApi.Kinopoisk) objectVideo;

                        titleVideo = kinopoiskVideo.nameRus;
                        poster = kinopoiskVideo.cover;
                        idKs = kinopoiskVideo.idKinopoisk;
                        ratingKs = kinopoiskVideo.rating;
                        durationVideo = kinopoiskVideo.runtime;
                        yearVideo = kinopoiskVideo.year;

                        getVideoInfoFromKinopoisk(idKs);
                        getActorsFromKinopoisk(idKs);
                        linerRecommend.setVisibility(View.GONE);

                    } else if (objectVideo instanceof HistoryRealm) {

                        // A history entry stores year, rating and runtime, so the details request
                        // only adds what is missing (description, countries, genres and other
                        // ratings).
                        HistoryRealm historyRealm = (HistoryRealm) objectVideo;

                        titleVideo = historyRealm.getName();
                        poster = historyRealm.getPoster();
                        idKs = historyRealm.getId();
                        ratingKs = historyRealm.getRating();
                        yearVideo = historyRealm.getYear();
                        durationVideo = historyRealm.getRuntime();

                        getVideoInfoFromKinopoisk(idKs);
                        getActorsFromKinopoisk(idKs);
                        linerRecommend.setVisibility(View.GONE);
                    }
                }

                // Trailer and comments are requested for every path that had an intent, using
                // whatever idKs the branch above produced.
                getTrailer(idKs);
                loadTextComments(idKs, null);
            }

            // Runs even when the intent branch set nothing, so the star icon reflects whether this
            // idKs is already stored as a favorite.
            isFavorite = realmController.checkFav(idKs);
            updateIconFavorite();

        } catch (NullPointerException e) {
            // A NullPointerException anywhere above stops only the intent handling; the listeners
            // and the source request below still run.
            e.printStackTrace();
        }

        // Actor taps are received but do nothing.
        actorAdapter.setActorItemListener(new ActorAdapter.ActorItemListener() {
            @Override
            public void clickActor(String id) {
            }
        });

        // The play button starts hidden; getVideoSources shows it only when it finds a stream key.
        buttonPlay.setVisibility(View.GONE);
        getVideoSources(idKs);

        // A history entry is written only when history is enabled. It takes the stream key as its
        // iframe, marks its source name as "youtube", leaves voice and rating empty, and then
        // opens the player with that key.
        buttonPlay.setOnClickListener(view -> {

            if (Const.isHistory) {

                HistoryRealm historyRealm = new HistoryRealm();
                historyRealm.setId(idKs);
                historyRealm.setName(titleVideo);
                historyRealm.setIframe(streamZonaId);
                historyRealm.setPoster(poster);
                historyRealm.setVoice("");
                historyRealm.setIsSerial(String.valueOf(isSerial));
                historyRealm.setYear(yearVideo);
                historyRealm.setRating("");
                historyRealm.setNameBase("youtube");
                historyRealm.setRuntime(durationVideo);

                realmController.addToHistoryVideo(historyRealm);
            }

            Intent intent = new Intent(this, YoutubePlayerActivity.class);
            intent.putExtra("url", streamZonaId);
            startActivity(intent);
        });

        // The trailer link gets "&autoplay" appended and opens in the web view screen; the row is
        // visible only when the link is non-empty.
        linerClickTrailer.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("url", linkTrailer + "&autoplay");
            startActivity(intent);
        });

        // Toggles the favorite: it deletes by idKs or stores a new entry built from the current
        // fields, including whatever stream key is known at the moment of the tap, then updates
        // the flag, snackbar and icon.
        imageViewFav.setOnClickListener(view -> {

            progressBarFav.setVisibility(View.GONE);

            if (isFavorite) {
                realmController.deleteFav(idKs);
                isFavorite = false;

                Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_removed));
                updateIconFavorite();
            } else {
                FavoriteRealm favoriteRealm = new FavoriteRealm();
                favoriteRealm.setId(idKs);
                favoriteRealm.setName(titleVideo);
                favoriteRealm.setUrl(streamZonaId);
                favoriteRealm.setPoster(poster);
                favoriteRealm.setIsSerial(String.valueOf(isSerial));
                favoriteRealm.setYear(yearVideo);
                favoriteRealm.setRating(ratingKs);
                favoriteRealm.setRuntime(durationVideo);

                realmController.addToFavVideo(favoriteRealm);
                isFavorite = true;

                Tools.showSnackbar(parenView, getString(R.string.msg_snackbar_fav_added));
                updateIconFavorite();
            }
        });

        // The shared text is a localized prefix chosen by isSerial, followed by idKs, sent as
        // plain text to any app that accepts ACTION_SEND.
        imageViewShareVideo.setOnClickListener(view -> {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);

            if (isSerial) {
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_serial) + idKs);
            } else {
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_film) + idKs);
            }

            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        });
    }


    /**
     * The banner loads at once. The native ad load is posted to its container, so it runs from the
     * message queue after the container is attached, rather than during onCreate.
     */
    private void loadAdsActivity() {

        Ads.loadBannerAd(this, relativeLayoutAd);

        relativeLayoutNativeAd.post(new Runnable() {
            @Override
            public void run() {
                Ads.loadNativeAds(VideoDetailsActivity.this, relativeLayoutNativeAd);
            }
        });
    }

    /**
     * Does nothing when no view has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows each text field only when it is non-null and non-empty and hides its view otherwise;
     * hidden views are never made visible again here. The poster falls back to the placeholder
     * image while loading and on error.
     */
    private void showInfoVideo() {

        textViewTitle.setText(titleVideo);

        if (yearVideo != null && !yearVideo.equals(""))
            textViewYear.setText(yearVideo);
        else textViewYear.setVisibility(View.GONE);

        if (country != null && !country.equals(""))
            textViewCountry.setText(country);
        else textViewCountry.setVisibility(View.GONE);

        if (genres != null && !genres.equals(""))
            textViewGenres.setText(genres);
        else textViewGenres.setVisibility(View.GONE);

        if (durationVideo != null && !durationVideo.equals(""))
            textViewDuration.setText(durationVideo);
        else textViewDuration.setVisibility(View.GONE);

        if (ratingKs != null && !ratingKs.equals(""))
            textViewRatingKs.setText(ratingKs);
        else textViewRatingKs.setVisibility(View.GONE);

        if (descriptionVideo != null && !descriptionVideo.equals(""))
            textViewDescription.setText(descriptionVideo);
        else textViewDescription.setVisibility(View.GONE);

        Glide.with(this)
                .load(poster)
                .placeholder(R.drawable.placeholder)
                .apply(new RequestOptions())
                .error(R.drawable.placeholder)
                .into(imageViewPoster);
    }

    /**
     * icon_fav_2 stands for a stored favorite and icon_fav_1 for one that is not stored; it is
     * called after every change to isFavorite.
     */
    private void updateIconFavorite() {

        if (isFavorite) {
            imageViewFav.setImageResource(R.drawable.icon_fav_2);
        } else {
            imageViewFav.setImageResource(R.drawable.icon_fav_1);
        }
    }

    /**
     * Each call inflates a new full-screen dialog anchored at the bottom and attaches a new
     * AdapterComment to the shared commentList. It also rebinds the count text and empty-state
     * image fields that updateCountComments writes to, so counts always go to the most recently
     * opened dialog.
     */
    private void showCommentsDialog() {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null, false);

        RecyclerView recyclerViewComments = view.findViewById(R.id.recycler_view_comment_dialog_comments);
        textViewCountComments = view.findViewById(R.id.text_view_comment_dialog_count);
        ImageView imageViewClose = view.findViewById(R.id.image_view_comment_dialog_close);
        imageViewNoComments = view.findViewById(R.id.image_view_comment_dialog_empty);
        ProgressBar progressBarComment = view.findViewById(R.id.progress_bar_comment_dialog_add_comment);
        TextInputLayout textInputLayout = view.findViewById(R.id.textInput);
        TextInputEditText edCommentMessage = view.findViewById(R.id.edCommentMessage);
        TextView textViewNoUser = view.findViewById(R.id.textViewNoUser);

        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wlp = window.getAttributes();

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;

        window.setLayout(width, height);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        dialog.setContentView(view);

        recyclerViewComments.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewComments.setHasFixedSize(true);

        adapterComment = new AdapterComment(this, commentList);
        recyclerViewComments.setAdapter(adapterComment);

        // Shows the count already loaded by loadTextComments in onCreate, without a new request.
        updateCountComments();

        // Writing is offered only to a logged-in user with a non-empty user id; everyone else sees
        // the no-user text instead of the input.
        if (myApplication.isUserLogin() &&
                userId != null && !userId.equals("")) {

            textViewNoUser.setVisibility(View.GONE);
            textInputLayout.setVisibility(View.VISIBLE);
        } else {

            textViewNoUser.setVisibility(View.VISIBLE);
            textInputLayout.setVisibility(View.GONE);
        }

        dialog.show();

        imageViewClose.setOnClickListener(view1 -> dialog.dismiss());

        // Text of six characters or fewer is rejected, for example "hello!" with 6 characters;
        // "hello!!" with 7 is sent. The input is cleared at once after a send or update is
        // started, not after it succeeds.
        textInputLayout.setStartIconOnClickListener(view12 -> {

            if (edCommentMessage.getText().toString().equals("")) {
                Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_empty));
            } else if (edCommentMessage.getText().toString().length() <= 6) {
                Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_small));
            } else {

                // Without a picked comment id, the send icon always posts a new comment, even if
                // isUpdateComment was left true.
                if (commentId == null) {
                    isUpdateComment = false;
                }

                if (isUpdateComment) {
                    updateComment(commentId, edCommentMessage, progressBarComment, view);
                } else {
                    sendComment(edCommentMessage, progressBarComment, view);
                }

                hideKeyboard();
                edCommentMessage.setText(null);
            }
        });

        // Editing copies the comment into the input and remembers its id, so the next tap on the
        // send icon updates it; deleting sends the id at once, with no confirmation.
        adapterComment.setActionButtonsComments(new AdapterComment.ActionButtonsComments() {
            @Override
            public void editComment(Comments.Comment comment) {

                isUpdateComment = true;
                edCommentMessage.setFocusableInTouchMode(true);
                edCommentMessage.requestFocus();
                edCommentMessage.setText(comment.content);

                commentId = comment.commentId;
            }

            @Override
            public void deleteComment(Comments.Comment comment) {

                deleteMyComment(comment.commentId, progressBarComment, view);
            }
        });
    }

    /**
     * Reads the view fields bound by the latest showCommentsDialog, so it must not be called
     * before a dialog has been opened; the load callback's NullPointerException catch covers that
     * case.
     */
    private void updateCountComments() {

        if (commentsCount == 0) {

            textViewCountComments.setText(getString(R.string.text_no_comments));
            imageViewNoComments.setVisibility(View.VISIBLE);
        } else {

            textViewCountComments.setText(getString(R.string.text_comments_count) + " " + "(" + commentsCount + ")");
            imageViewNoComments.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the base context so that views inflated by this activity pass through ViewPump.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The edit time is sent as local time formatted yyyy-MM-dd HH:mm:ss. On a success body, the
     * result is handled after a 1000 ms delay on the current thread's Handler; a failed call only
     * shows the error snackbar and leaves the spinner showing.
     */
    private void updateComment(String id, TextInputEditText edCommentMessage, ProgressBar progressBar, View view) {

        progressBar.setVisibility(View.VISIBLE);

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        RestAdapter.createAPI("http://comments.example/admin/")
                .updateComment(id, date, edCommentMessage.getText().toString())
                .enqueue(new Callback<Value>() {
                    @Override
                    public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {

                        try {

                            if (response.isSuccessful() && response.body() != null) {

                                String value = response.body().value;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        progressBar.setVisibility(View.GONE);

                                        // The server's value "1" is taken as success; any other
                                        // value shows the update error. On success the list is
                                        // cleared and reloaded, passing the spinner so it shows
                                        // during the reload.
                                        if (value.equals("1")) {

                                            Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_update));

                                            edCommentMessage.setText(null);

                                            commentList.clear();
                                            loadTextComments(idKs, progressBar);
                                        } else {
                                            Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_update_error));
                                        }
                                    }
                                }, 1000);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Value> call, @NonNull Throwable t) {

                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_update_error));
                    }
                });
    }

    /**
     * progressBar is null on the first load from onCreate, so no spinner is touched. The list is
     * replaced only when the body's status is "ok"; the count is also stored in preferences under
     * "comments_count". Network failures are ignored and leave the previous list in place.
     */
    private void loadTextComments(String idKs, ProgressBar progressBar) {

        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        RestAdapter.createAPI("http://comments.example/admin/")
                .getComments(idKs)
                .enqueue(new Callback<Comments>() {
                    @Override
                    public void onResponse(@NonNull Call<Comments> call, @NonNull Response<Comments> response) {

                        try {

                            if (response.isSuccessful()) {

                                if (progressBar != null)
                                    progressBar.setVisibility(View.GONE);

                                Comments comments = response.body();

                                if (comments != null) {

                                    if (comments.status.equals("ok")) {

                                        commentsCount = comments.count;

                                        prefManager.setInt("comments_count", commentsCount);

                                        commentList.clear();
                                        commentList.addAll(comments.comments);

                                        // adapterComment is null until the first dialog opens; the
                                        // data is still kept in commentList for that dialog to
                                        // show.
                                        if (adapterComment != null)
                                            adapterComment.notifyDataSetChanged();

                                    }
                                }

                                updateCountComments();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Comments> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * Deletes by comment id. The success path matches updateComment: a 1000 ms delay, value "1"
     * counts as success, then the list is cleared and reloaded with the spinner showing.
     */
    private void deleteMyComment(String idComment, ProgressBar progressBar, View view) {

        progressBar.setVisibility(View.VISIBLE);

        RestAdapter.createAPI("http://comments.example/admin/")
                .deleteComment(idComment)
                .enqueue(new Callback<Value>() {
                    @Override
                    public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {
                        try {

                            if (response.isSuccessful() && response.body() != null) {

                                String value = response.body().value;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setVisibility(View.GONE);

                                        if (value.equals("1")) {

                                            Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_delete));

                                            commentList.clear();

                                            loadTextComments(idKs, progressBar);
                                        } else {
                                            Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_delete_error));
                                        }
                                    }
                                }, 1000);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<Value> call, Throwable t) {

                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_delete_error));
                    }
                });
    }

    /**
     * Posts the text with idKs, the user id, the local time and the video title. On value "1" it
     * clears the input and reloads the list; any other value or a failed call shows the send error
     * snackbar.
     */
    private void sendComment(TextInputEditText edCommentMessage, ProgressBar progressBar, View view) {

        progressBar.setVisibility(View.VISIBLE);

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        RestAdapter.createAPI("http://comments.example/admin/")
                .sendComment(idKs, userId, edCommentMessage.getText().toString(), date, titleVideo)
                .enqueue(new Callback<Value>() {
                    @Override
                    public void onResponse(@NonNull Call<Value> call, @NonNull Response<Value> response) {
                        try {

                            if (response.isSuccessful() && response.body() != null) {

                                String value = response.body().value;

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        progressBar.setVisibility(View.GONE);

                                        if (value.equals("1")) {

                                            Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_send));

                                            edCommentMessage.setText(null);

                                            commentList.clear();
                                            loadTextComments(idKs, progressBar);
                                        } else Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_send_error));
                                    }
                                }, 1000);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Value> call, @NonNull Throwable t) {

                        Tools.showSnackbar(view, getString(R.string.msg_snackbar_comment_send_error));
                    }
                });
    }

    /**
     * Sends the relations body built in onCreate. The answer holds both relations and
     * recommendations, and only the recommendations fill the related row, which is hidden when
     * there are none or when the call fails.
     */
    private void getSequels(RequestBody body) {

        RestAdapter.createAPI(Const.zonaApiBaseUrl)
                .getSequels(body)
                .enqueue(new Callback<VideoZonaList>() {
                    @Override
                    public void onResponse(@NonNull Call<VideoZonaList> call, @NonNull Response<VideoZonaList> response) {
                        try {
                            if (response.isSuccessful()) {

                                VideoZonaList videoZonaList = response.body();

                                if (videoZonaList != null) {
                                    zonaRelationsList.clear();
                                    zonaRecommendsList.clear();

                                    zonaRelationsList.addAll(videoZonaList.zonaRelationsList);
                                    zonaRecommendsList.addAll(videoZonaList.zonaRecommendsList);

                                    // The relation items go into a local adapter that is not
                                    // attached to any view.
                                    if (zonaRelationsList.size() != 0) {

                                        AdapterVideo adapterVideoHorizontal =
                                                new AdapterVideo(zonaRelationsList,
                                                        VideoDetailsActivity.this,
                                                        1);
                                    }

                                    if (zonaRecommendsList.size() != 0) {

                                        AdapterVideo adapterVideoHorizontal =
                                                new AdapterVideo(zonaRecommendsList, VideoDetailsActivity.this, 1);

                                        linerRecommend.setVisibility(View.VISIBLE);
                                        recyclerViewRecommend.setHasFixedSize(true);
                                        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(VideoDetailsActivity.this,
                                                LinearLayoutManager.HORIZONTAL, false));
                                        recyclerViewRecommend.setAdapter(adapterVideoHorizontal);

                                    } else linerRecommend.setVisibility(View.GONE);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VideoZonaList> call, @NonNull Throwable t) {
                        linerRecommend.setVisibility(View.GONE);
                    }
                });
    }

    private void getSearchVideo(LinearLayout linearLayout, TextView textViewHeader, String titleVideo) {

        if (Const.isAllohaLinks) {

        }
    }

    /**
     * The cast answer lists staff with a professionKey; only entries marked "ACTOR" are added to
     * the shared actorList. A NullPointerException, for example from an entry without a
     * professionKey, hides the cast section.
     */
    private void getActorsFromKinopoisk(String idKs) {

        RestAdapter.createAPI(Const.urlApiKinopoiskForStaff)
                .getActorsFromKinopoisk(idKs)
                .enqueue(new Callback<List<KinopoiskApi.Actor>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<KinopoiskApi.Actor>> call, @NonNull Response<List<KinopoiskApi.Actor>> response) {

                        try {
                            if (response.isSuccessful() && response.body() != null) {

                                List<KinopoiskApi.Actor> actorList = new ArrayList<>(response.body());

                                for (int i = 0; i < actorList.size(); i++) {
                                    if (actorList.get(i).professionKey.equals("ACTOR")) {
                                        // The outer class name is needed here because the local
                                        // list declared above shadows the field of the same name.
                                        VideoDetailsActivity.this.actorList.add(actorList.get(i));
                                    }
                                }

                                if (VideoDetailsActivity.this.actorList.size() != 0) {
                                    actorAdapter.notifyDataSetChanged();
                                } else linerActors.setVisibility(View.GONE);

                            }
                        } catch (NullPointerException e) {
                            linerActors.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<KinopoiskApi.Actor>> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * Parses the raw details JSON. Poster, year, title, duration and the first rating are filled
     * only while still empty; description, IMDb rating and critics rating are always replaced. A
     * JSON or read error is caught before showInfoVideo, so the screen then keeps what it already
     * had.
     */
    private void getVideoInfoFromKinopoisk(String idKs) {

        RestAdapter.createAPI(Const.urlApiKinopoisk)
                .getVideoInfoFromKinopoisk(idKs)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                        try {

                            if (response.isSuccessful()) {

                                ResponseBody responseBody = response.body();

                                if (responseBody != null) {


                                    JSONObject jsonObject = new JSONObject(responseBody.string());

                                    // A field the answer lacks is left empty, so the rest still shows.
                                    descriptionVideo = jsonObject.optString("description");

                                    if (poster == null || poster.equals("")) {
                                        poster = jsonObject.optString("posterUrl");
                                    }

                                    if (yearVideo == null || yearVideo.equals(""))
                                        yearVideo = jsonObject.optString("year");

                                    if (titleVideo == null || titleVideo.equals(""))
                                        titleVideo = jsonObject.optString("nameRu");

                                    // filmLength is in minutes and is used only when it is
                                    // positive and no duration is known yet. For 135, hours = 135
                                    // / 60 = 2 and minutes = 135 - 120 = 15, giving "2 ч. 15
                                    // мин.".
                                    if ((durationVideo == null || durationVideo.equals("")) && jsonObject.optInt("filmLength") > 0) {

                                        int timeVideo = jsonObject.getInt("filmLength");

                                        int hours = timeVideo / 60;
                                        int minutes = timeVideo - (hours * 60);

                                        durationVideo = hours + " ч. " + minutes + " мин.";
                                        Tools.getLogCat(durationVideo);
                                    }


                                    if (jsonObject.has("countries")) {

                                        JSONArray jsonArrayCountry = jsonObject.getJSONArray("countries");

                                        // Names are joined with a comma and no space, for example
                                        // [{country: A}, {country: B}] gives "A,B". The names are
                                        // appended to the current value of country, and genres
                                        // below are built the same way.
                                        for (int i = 0; i < jsonArrayCountry.length(); i++) {
                                            JSONObject jsonObjectCountry = jsonArrayCountry.getJSONObject(i);

                                            if (i < (jsonArrayCountry.length() - 1)) {
                                                country += jsonObjectCountry.getString("country") + ",";
                                            } else {
                                                country += jsonObjectCountry.getString("country");
                                            }
                                        }
                                    }

                                    if (jsonObject.has("genres")) {

                                        JSONArray jsonArrayGenres = jsonObject.getJSONArray("genres");

                                        for (int i = 0; i < jsonArrayGenres.length(); i++) {

                                            JSONObject jsonObjectGenres = jsonArrayGenres.getJSONObject(i);

                                            if (i < (jsonArrayGenres.length() - 1)) {
                                                genres += jsonObjectGenres.getString("genre") + ",";
                                            } else {
                                                genres += jsonObjectGenres.getString("genre");
                                            }
                                        }
                                    }

                                    ratingImdb = jsonObject.optString("ratingImdb");
                                    ratingZona = jsonObject.optString("ratingFilmCritics");

                                    if (ratingKs == null || ratingKs.equals(""))
                                        ratingKs = jsonObject.optString("ratingKinopoisk");

                                    showInfoVideo();
                                }
                            }

                        } catch (NullPointerException | JSONException | IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // What the screen was opened with still shows, with the error.
                        showInfoVideo();
                        Tools.showSnackbar(parenView, getString(R.string.text_failed));
                    }
                });
    }

    /**
     * Copies year, duration, ratings, country and description from the answer without checking for
     * empty values. It splits the comma-separated actor string into plain strings that are added
     * to the shared actorList, then refreshes the screen.
     */
    private void getVideoInfoFromAlloha(String idAlloha) {

        RestAdapter.createAPI(Const.domenAllohaApi)
                .getDetailsAllohaVideo(Const.allohaApiKey, idAlloha)
                .enqueue(new Callback<VideoAllohaList>() {
                    @Override
                    public void onResponse(@NonNull Call<VideoAllohaList> call, @NonNull Response<VideoAllohaList> response) {

                        try {

                            if (response.isSuccessful()) {

                                VideoAllohaList videoAlloha = response.body();

                                if (videoAlloha != null) {

                                    yearVideo = videoAlloha.filmAlloha.year;
                                    durationVideo = videoAlloha.filmAlloha.time;
                                    ratingKs = videoAlloha.filmAlloha.ratingKinopoisk;
                                    ratingImdb = videoAlloha.filmAlloha.ratingImdb;
                                    country = videoAlloha.filmAlloha.country;
                                    descriptionVideo = videoAlloha.filmAlloha.description;

                                    String actors = videoAlloha.filmAlloha.actors;

                                    actorList.addAll(Arrays.asList(actors.split(",")));

                                    if (actorList.size() != 0) {
                                        actorAdapter.notifyDataSetChanged();
                                    } else linerActors.setVisibility(View.GONE);

                                    showInfoVideo();
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VideoAllohaList> call, @NonNull Throwable t) {

                    }
                });
    }

    /**
     * Called with idKs. It reads only the trailer address from the details answer and shows the
     * trailer row when the address is non-empty; failures leave the row hidden as set in onCreate.
     */
    private void getTrailer(String idAlloha) {

        RestAdapter.createAPI(Const.domenAllohaApi)
                .getDetailsAllohaVideo(Const.allohaApiKey, idAlloha)
                .enqueue(new Callback<VideoAllohaList>() {
                    @Override
                    public void onResponse(@NonNull Call<VideoAllohaList> call, @NonNull Response<VideoAllohaList> response) {
                        try {
                            if (response.isSuccessful()) {
                                VideoAllohaList videoAllohaList = response.body();
                                if (videoAllohaList != null) {
                                    linkTrailer = videoAllohaList.filmAlloha.iframeTrailer;

                                    if (linkTrailer != null && !linkTrailer.equals(""))
                                        linerClickTrailer.setVisibility(View.VISIBLE);
                                    else
                                        linerClickTrailer.setVisibility(View.GONE);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<VideoAllohaList> call, @NonNull Throwable t) {
                    }
                });
    }

    /**
     * Requests sources for the given id with the configured source type. The first entry whose
     * sourceTypeId is 4 provides the stream key, and the loop stops there even if that key is
     * empty; with no such entry, the play button stays hidden as set in onCreate.
     */
    private void getVideoSources(String idZona) {

        RestAdapter.createAPI(Const.zonaApiBaseUrl)
                .getVideoSources(idZona, Const.zonaSourceType)
                .enqueue(new Callback<ZonaSourceType>() {
                    @Override
                    public void onResponse(@NonNull Call<ZonaSourceType> call, @NonNull Response<ZonaSourceType> response) {
                        try {

                            if (response.isSuccessful()) {

                                ZonaSourceType zonaSourceType = response.body();

                                if (zonaSourceType != null) {

                                    List<ZonaSourceType.SourceType> sourceTypeList = new ArrayList<>(zonaSourceType.sourceTypeList);

                                    for (int i = 0; i < sourceTypeList.size(); i++) {

                                        if (sourceTypeList.get(i).sourceTypeId == 4) {

                                            streamZonaId = sourceTypeList.get(i).downloadLinkKey;

                                            // The button shows only for a non-empty key, because
                                            // the play handler passes this key straight to the
                                            // player as its url.
                                            if (streamZonaId != null && !streamZonaId.equals("")) {

                                                buttonPlay.setVisibility(View.VISIBLE);

                                            } else buttonPlay.setVisibility(View.GONE);

                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ZonaSourceType> call, @NonNull Throwable t) {

                    }
                });
    }
}
