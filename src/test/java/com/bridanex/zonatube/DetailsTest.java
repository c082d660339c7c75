/*
 * Robolectric tests of the film details screen and the screens it opens. Each test starts the
 * servers before it runs and destroys every activity Device launched once it ends. Most tests open
 * the details by tapping the first film of the main list and wait for the play button and trailer
 * row. They then tap controls and check what the app does: the Intent it starts, the Realm history
 * and favourites, the snackbar, and the comment dialog. The assertions pin exact texts, so a
 * change in the served data or in the app's formatting fails them.
 */
package com.bridanex.zonatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.activity.VideoDetailsActivity;
import com.bridanex.zonatube.activity.WebviewActivity;
import com.bridanex.zonatube.activity.YoutubePlayerActivity;
import com.bridanex.zonatube.bd.HistoryRealm;
import com.bridanex.zonatube.bd.RealmController;
import com.bridanex.zonatube.models.VideoKinoboxList;
import com.google.android.material.textfield.TextInputEditText;
import com.yandex.mobile.ads.banner.BannerAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Before
    public void setUp() {
        // Device.startServers wraps any start failure in an IllegalStateException, so the test
        // errors out instead of running with no servers.
        Device.startServers();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys each activity launched through Device, so no screen outlives
        // its test.
        Device.finishAll();
    }

    /** Opens the details of the first film of the Films tab, as a tap on it does. */
    private static VideoDetailsActivity openFirstFilm() {
        // The first openMain call in this JVM goes through the splash to load the settings.
        MainActivity main = Device.openMain();
        // Device.row binds a fresh holder at position 0 with the list's own adapter, so the click
        // runs the adapter's listener without the list having to lay out that row.
        Device.row(main.findViewById(R.id.recyclerViewVideo), 0).findViewById(R.id.cardVideoView).performClick();
        // The tap only records the started Intent. follow then launches that activity, and the
        // cast throws if it is anything but VideoDetailsActivity.
        VideoDetailsActivity details = (VideoDetailsActivity) Device.follow(Device.nextStarted());
        // Waits up to Device's 10 s limit for both views to become visible. The result is ignored,
        // so a timeout shows up later as a failed assertion.
        Device.waitUntil(() -> details.findViewById(R.id.floating_action_button_activity_movie_play).getVisibility() == View.VISIBLE
                && details.findViewById(R.id.linear_layout_movie_activity_trailer_clicked).getVisibility() == View.VISIBLE);
        return details;
    }

    /**
     * Throws if the id is absent or names a view that is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void catalogueItemShowsItsDetailsRecommendationsTrailerAndPlay() {
        VideoDetailsActivity details = openFirstFilm();
        // These pin film 1001's fields as the screen formats them; on this path the duration reads
        // "112 мин.".
        assertEquals("Северный ветер", text(details, R.id.text_view_activity_movie_title));
        assertEquals("2019", text(details, R.id.text_view_activity_movie_year));
        assertEquals("Россия", text(details, R.id.text_view_activity_movie_country));
        assertEquals("драма, приключения", text(details, R.id.text_view_activity_movie_genres));
        assertEquals("112 мин.", text(details, R.id.text_view_activity_movie_duration));
        assertEquals("7.4", text(details, R.id.text_view_activity_movie_ks_rating));
        assertTrue(text(details, R.id.text_view_activity_movie_description).startsWith("Экспедиция"));
        RecyclerView actors = details.findViewById(R.id.recycle_view_activity_activity_movie_cast);
        // Index 1 means the second cast row; the first row holds a different entry.
        assertEquals("Мария Волкова", Device.rowTexts(actors, R.id.textViewActorName).get(1));

        // The trailer tap must start WebviewActivity, with its url extra equal to this exact
        // string.
        details.findViewById(R.id.linear_layout_movie_activity_trailer_clicked).performClick();
        Intent trailer = Device.nextStarted();
        assertEquals(WebviewActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("http://video.example/trailer/1001&autoplay", trailer.getStringExtra("url"));

        // Play starts the player with the video id in the url extra. It also records film 1001 as
        // the newest entry in the Realm history.
        details.findViewById(R.id.floating_action_button_activity_movie_play).performClick();
        Intent play = Device.nextStarted();
        assertEquals(YoutubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Nw4ytS0001a", play.getStringExtra("url"));
        List<HistoryRealm> history = RealmController.init().getHistoryList();
        assertEquals("1001", history.get(history.size() - 1).getId());
        // Removes the entry so it does not remain for later tests.
        RealmController.init().deleteHistory("1001");

        RecyclerView recommended = details.findViewById(R.id.recycle_view_activity_activity_movie_more_movies);
        // The recommendations arrive after the details, and rowTexts needs a non-null adapter, so
        // the test waits for one.
        assertTrue(Device.waitUntil(() -> recommended.getAdapter() != null));
        assertEquals("[Северный ветер 2]", Device.rowTexts(recommended, R.id.textViewTitle).toString());
        Device.row(recommended, 0).findViewById(R.id.cardVideoView).performClick();
        // Opening a recommendation starts a second details screen on top of the first.
        VideoDetailsActivity sequel = (VideoDetailsActivity) Device.follow(Device.nextStarted());
        Device.waitUntil(() -> sequel.findViewById(R.id.floating_action_button_activity_movie_play).getVisibility() == View.VISIBLE);
        // Runs the looper a further 300 ms before the sequel's title and trailer row are read.
        Device.idle(300);
        assertEquals("Северный ветер 2", text(sequel, R.id.text_view_activity_movie_title));
        // For the sequel the trailer row must end up GONE, unlike the first film's visible one.
        assertEquals(View.GONE, sequel.findViewById(R.id.linear_layout_movie_activity_trailer_clicked).getVisibility());
    }

    @Test
    public void idKsExtraTakesTheDetailsAndActorsFromKinopoisk() {
        // Launched directly with only the idks extra. The title can appear only once the details
        // for id 1003 have been fetched, so the test waits for it.
        VideoDetailsActivity details = Device.launch(VideoDetailsActivity.class, new Intent().putExtra("idks", "1003"));
        assertTrue(Device.waitUntil(() -> text(details, R.id.text_view_activity_movie_title).equals("Город огней")));
        // Here the duration is shown in hours and minutes: 96 minutes = 1 × 60 + 36 gives "1 ч. 36
        // мин.", unlike the plain minutes on the catalogue path.
        assertEquals("1 ч. 36 мин.", text(details, R.id.text_view_activity_movie_duration));
        // Countries are joined by a comma with no space.
        assertEquals("США,Франция", text(details, R.id.text_view_activity_movie_country));
        RecyclerView actors = details.findViewById(R.id.recycle_view_activity_activity_movie_cast);
        // The cast fills after the details, so the test waits for a non-empty adapter and then
        // checks both names in the order they were served.
        assertTrue(Device.waitUntil(() -> actors.getAdapter().getItemCount() > 0));
        assertEquals("[John Carter, Claire Dubois]", Device.rowTexts(actors, R.id.textViewActorName).toString());
    }

    @Test
    public void historyEntryWithoutAYearGetsItsDetailsFromKinopoisk() {
        // A history entry with only an id and a name, and no year.
        HistoryRealm entry = new HistoryRealm();
        entry.setId("1003");
        entry.setName("Город огней");
        VideoDetailsActivity details = Device.launch(VideoDetailsActivity.class, new Intent().putExtra("video", entry));
        // The entry carries no year, so 2015 can only come from a lookup by its id.
        assertTrue(Device.waitUntil(() -> text(details, R.id.text_view_activity_movie_year).equals("2015")));
        assertEquals("1 ч. 36 мин.", text(details, R.id.text_view_activity_movie_duration));
    }

    @Test
    public void kinoboxFilmsKeepAFractionalRating() {
        // Gson must keep the fraction; the delta of 0 demands exactly 7.5.
        VideoKinoboxList.FilmKinobox[] films = new com.google.gson.Gson().fromJson("[{\"id\":1,\"rating\":7.5}]", VideoKinoboxList.FilmKinobox[].class);
        assertEquals(7.5, films[0].rating, 0);
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheFilm() {
        VideoDetailsActivity details = openFirstFilm();
        ImageView fav = details.findViewById(R.id.image_view_activity_movie_my_list);
        // The first tap stores the film in the Realm favourites, swaps the icon and shows a
        // snackbar. The second tap removes the film and restores the first icon.
        fav.performClick();
        assertTrue(RealmController.init().checkFav("1001"));
        // The drawable's shadow reports which resource it was made from.
        assertEquals(R.drawable.icon_fav_2, shadowOf(fav.getDrawable()).getCreatedFromResId());
        assertTrue(Device.waitUntil(() -> "Добавлено в избранное".equals(Device.snackbar(fav))));
        // The stored favourite must keep the film's title.
        assertEquals("Северный ветер", RealmController.init().getFavFilmsList(false).get(0).getName());

        fav.performClick();
        assertFalse(RealmController.init().checkFav("1001"));
        assertEquals(R.drawable.icon_fav_1, shadowOf(fav.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheFilmsText() {
        VideoDetailsActivity details = openFirstFilm();
        // Share must send ACTION_SEND whose text carries the Kinopoisk id 1001.
        details.findViewById(R.id.shareVideo).performClick();
        Intent share = Device.nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Рекомендую фильм, код Кинопоиска: 1001", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commentsAreListedSentEditedAndDeleted() {
        VideoDetailsActivity details = openFirstFilm();
        details.findViewById(R.id.commentsVideo).performClick();
        // getLatestDialog returns the most recently shown dialog, here the one the comments button
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Комментариев пока нет", ((TextView) dialog.findViewById(R.id.text_view_comment_dialog_count)).getText().toString());
        // With no user id set, the dialog shows the no-user note and hides the input.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewNoUser).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.textInput).getVisibility());
        dialog.dismiss();

        ((MyApplication) RuntimeEnvironment.getApplication()).setUserId("u1");
        // With a user id now set on the application, a newly opened details screen's dialog offers
        // the input.
        details = openFirstFilm();
        details.findViewById(R.id.commentsVideo).performClick();
        Dialog signedIn = ShadowDialog.getLatestDialog();
        TextInputEditText field = signedIn.findViewById(R.id.edCommentMessage);
        // The send control is the input layout's start icon, found by the Material library's own
        // id.
        View send = signedIn.findViewById(com.google.android.material.R.id.text_input_start_icon);
        TextView count = signedIn.findViewById(R.id.text_view_comment_dialog_count);
        RecyclerView list = signedIn.findViewById(R.id.recycler_view_comment_dialog_comments);
        // A six-letter message must be rejected with a snackbar.
        field.setText("коротк");
        send.performClick();
        assertTrue(Device.waitUntil(() -> "Комментарий слишком короткий".equals(Device.snackbar(field))));

        field.setText("Отличный фильм про зиму");
        send.performClick();
        // After one accepted send, the header shows the count in brackets and the list holds that
        // text.
        assertTrue(Device.waitUntil(() -> count.getText().toString().equals("Комментарии (1)")));
        assertEquals("[Отличный фильм про зиму]", Device.rowTexts(list, R.id.textViewCommentContent).toString());

        // The edit icon copies the comment back into the field. The next send must replace it,
        // because the list still shows a single row.
        Device.row(list, 0).findViewById(R.id.imageViewCommentEdit).performClick();
        assertEquals("Отличный фильм про зиму", field.getText().toString());
        field.setText("Отличный фильм про север");
        send.performClick();
        assertTrue(Device.waitUntil(() -> "[Отличный фильм про север]".equals(Device.rowTexts(list, R.id.textViewCommentContent).toString())));

        // Deleting the only comment brings the header back to its empty text.
        Device.row(list, 0).findViewById(R.id.imageViewCommentDelete).performClick();
        assertTrue(Device.waitUntil(() -> count.getText().toString().equals("Комментариев пока нет")));
    }

    @Test
    public void playerGetsTheIdWhenReadyAndWebviewShowsItsUrl() throws Exception {
        YoutubePlayerActivity player = Device.launch(YoutubePlayerActivity.class, new Intent().putExtra("url", "Nw4ytS0001a"));
        // As a device does for a new default-network callback, report the network as available.
        android.net.ConnectivityManager cm = player.getSystemService(android.net.ConnectivityManager.class);
        // Calls onAvailable on each network callback registered with the shadow
        // ConnectivityManager, passing a network with id 1.
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(1));
        }
        Device.idle(200);
        WebView web = findWebView(player.findViewById(R.id.youtube_player_view));
        // Gets the page's JavaScript bridge by its registered name and calls its sendReady by
        // reflection. After that the player must load the video through a javascript: URL that
        // starts with loadVideo('id'.
        Object bridge = shadowOf(web).getJavascriptInterface("YouTubePlayerBridge");
        bridge.getClass().getMethod("sendReady").invoke(bridge);
        assertTrue(Device.waitUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:loadVideo('Nw4ytS0001a'")));

        // WebviewActivity must load exactly the URL passed in its url extra.
        WebviewActivity page = Device.launch(WebviewActivity.class, new Intent().putExtra("url", "http://policy.example/privacy"));
        WebView pageView = findWebView(page.findViewById(R.id.linerweb));
        assertEquals("http://policy.example/privacy", shadowOf(pageView).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the first WebView in child order, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bannerIsPlacedAndTheNativeAdAnsweringNoAdIsHidden() {
        VideoDetailsActivity details = openFirstFilm();
        // The first child of the ad container must be a BannerAdView with the given ad unit id.
        ViewGroup banner = details.findViewById(R.id.relativeLayoutAd);
        assertNotNull(banner.getChildAt(0));
        assertEquals("R-M-000001-1", ((BannerAdView) banner.getChildAt(0)).getAdUnitId());
        // The native ad container must stay GONE.
        assertEquals(View.GONE, details.findViewById(R.id.relativeLayoutNAtiveAd).getVisibility());
    }
}
