/*
 * Robolectric tests that drive the app's main screen through its own views: splash start-up, the
 * paged film list, the offline and server-error views, search, the filter sheet, the favourites
 * tab, toolbar and back handling, the event bus, ads and the update dialog. Each test opens an
 * activity through Device and changes it by clicking views found by id. It then polls with
 * Device.waitUntil and compares row titles read with Device.rowTexts. Const, Ads,
 * StubServer.faults and the Realm store are static or shared between tests, so tearDown and
 * several tests put their values back themselves.
 */
package com.bridanex.zonatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.activity.SplashActivity;
import com.bridanex.zonatube.activity.VideoDetailsActivity;
import com.bridanex.zonatube.ads.Ads;
import com.bridanex.zonatube.bd.FavoriteRealm;
import com.bridanex.zonatube.bd.RealmController;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.fragments.FragmentSettings;
import com.bridanex.zonatube.models.FiltresZona;
import com.bridanex.zonatube.tools.EventsBus;
import com.bridanex.zonatube.tools.GlobalBus;
import com.bridanex.zonatube.tools.PrefManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The five titles the default film list is expected to show, in this order;
     * filmsLoadPageByPage compares the whole list against it.
     */
    private static final List<String> FILMS_WITH_TYPE_4 = Arrays.asList("Северный ветер", "Северный ветер 2", "Город огней", "Последний поезд", "Космодром");

    @Before
    public void setUp() {
        Device.startServers();
    }

    @After
    public void tearDown() {
        Device.finishAll();
        // Injected faults live in a static map, so a host failed by one test would still fail in
        // the next test without this clear.
        StubServer.faults.clear();
        // Tests shrink the page size to force several pages; 30 is put back so later tests page as
        // usual.
        Const.countVideoByPage = 30;
    }

    /**
     * Looked up again on every call rather than held, because after a tab switch the same id can
     * belong to a different fragment's list.
     */
    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.recyclerViewVideo);
    }

    private static void tab(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(id);
        // The 200 ms idle lets the tab's fragment transaction and its first posted work run before
        // the caller asserts anything.
        Device.idle(200);
    }

    @Test
    public void firstLaunchAsksTheLinkStoresTheFlagsAndOpensMain() {
        // No "first" preference has been stored yet, so the splash takes its first-launch path.
        Device.launch(SplashActivity.class, new Intent());
        // One-element array because the lambda can only capture effectively final locals, yet it
        // must hand back the intent it saw.
        Intent[] next = new Intent[1];
        assertTrue(Device.waitUntil(() -> (next[0] = Device.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        // After the first launch "sng" must be true and "first" false, so the next start counts as
        // a later launch.
        assertTrue(prefs.getBoolean("sng", false));
        assertFalse(prefs.getBoolean("first", true));
        assertEquals("http://catalog.example/api/", Const.zonaApiBaseUrl);
        assertEquals("R-M-000001-2", Ads.yandexInterId);
    }

    @Test
    public void laterLaunchWithoutSettingsShowsTheToastAndGoesOn() {
        // Storing "first" as false makes the splash treat this as a later launch.
        new PrefManager(RuntimeEnvironment.getApplication()).setBoolean("first", false);
        // The "down" fault makes the settings host fail, so the test expects the error toast and
        // that MainActivity still starts.
        StubServer.faults.put("settings.example", "down");
        Device.launch(SplashActivity.class, new Intent());
        Intent[] next = new Intent[1];
        assertTrue(Device.waitUntil(() -> (next[0] = Device.nextStarted()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Не удалось загрузить настройки", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filmsLoadPageByPageAndRefreshFromTheStart() {
        // With 2 per page the five films arrive as 2 + 2 + 1, so a count of 5 shows the list kept
        // paging until the last, short page.
        Const.countVideoByPage = 2;
        MainActivity main = Device.openMain();
        RecyclerView list = list(main);
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 5));
        assertEquals(FILMS_WITH_TYPE_4, Device.rowTexts(list, R.id.textViewTitle));

        Device.pullToRefresh(main.findViewById(R.id.frameContainer));
        // Checked right after the pull with no wait: the refresh empties the adapter at once,
        // before any page comes back.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 5));
    }

    @Test
    public void noNetworkAndServerErrorShowTheirViewsAndRetry() {
        MainActivity main = Device.openMain();
        // The current network is kept so it can be restored after the offline part of the test.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the app see no connection before the series tab loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        tab(main, R.id.series);
        assertTrue(Device.waitUntil(() -> main.findViewById(R.id.noNetwork).getVisibility() == View.VISIBLE));

        shadowOf(cm).setActiveNetworkInfo(network);
        // The network is back, but the catalog host now answers with an error, so the retry must
        // end on the "failed" view rather than the list.
        StubServer.faults.put("catalog.example", "error");
        main.findViewById(R.id.retryNetwork).performClick();
        assertTrue(Device.waitUntil(() -> main.findViewById(R.id.failed).getVisibility() == View.VISIBLE));

        // With the faults cleared, the server retry succeeds and the series tab fills with its two
        // entries.
        StubServer.faults.clear();
        main.findViewById(R.id.retryServer).performClick();
        assertTrue(Device.waitUntil(() -> list(main).getAdapter().getItemCount() == 2));
        assertEquals(Arrays.asList("Участок 17", "Участок 17. Новый срок"), Device.rowTexts(list(main), R.id.textViewTitle));
    }

    @Test
    public void searchListsMatchesPageByPageAndAnEmptyFieldOnlyWarns() {
        // One result per page, so the two matches for "ветер" take two requests.
        Const.countVideoByPage = 1;
        MainActivity main = Device.openMain();
        tab(main, R.id.search);
        AutoCompleteTextView field = main.findViewById(R.id.editSearchText);
        // Searching with an empty field should only show a snackbar.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Device.waitUntil(() -> "Введите запрос для поиска".equals(Device.snackbar(field))));
        // The 700 ms idle gives any request time to finish; the list still being empty shows none
        // was made.
        Device.idle(700);
        assertEquals(0, list(main).getAdapter().getItemCount());

        field.setText("ветер");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Device.waitUntil(() -> list(main).getAdapter().getItemCount() == 2));
        assertEquals(Arrays.asList("Северный ветер", "Северный ветер 2"), Device.rowTexts(list(main), R.id.textViewTitle));
    }

    @Test
    public void leavingTheSearchTabBeforeItsDelayedRequestRunsIsSafe() {
        // The looper is advanced only 100 ms on the search tab, so its delayed request is still
        // pending when the tab is left.
        MainActivity main = Device.openMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.search);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.series);
        // The extra 1000 ms lets the pending callback run after the search fragment is gone; the
        // test passes if this neither crashes nor disturbs the series list.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(Device.waitUntil(() -> list(main).getAdapter().getItemCount() == 2));
    }

    @Test
    public void filterSheetFiltersSortsAndClears() {
        MainActivity main = Device.openMain();
        // Clicking the filter bar opens a bottom sheet, taken as the latest dialog.
        main.findViewById(R.id.relativFiltres).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());

        AppCompatSpinner genres = sheet.findViewById(R.id.spinnerGenre);
        SpinnerAdapter genreAdapter = genres.getAdapter();
        assertEquals(9, genreAdapter.getCount());
        // Drop-down row 3 is the genre "драма" in the test data.
        View drama = genreAdapter.getDropDownView(3, null, genres);
        assertEquals("драма", ((TextView) drama.findViewById(R.id.textViewFilter)).getText().toString());
        drama.performClick();
        // A freshly built drop-down view for row 3 is already checked, so the checked state is
        // held by the adapter, not by the clicked view.
        assertTrue(((android.widget.CheckBox) genreAdapter.getDropDownView(3, null, genres).findViewById(R.id.checkBoxFilter)).isChecked());
        // The collapsed spinner view at position 0 shows how many genres are picked rather than a
        // genre name.
        assertEquals("1 жанр(ов)", ((TextView) genreAdapter.getView(0, null, genres).findViewById(R.id.textViewFilter)).getText().toString());

        AppCompatSpinner sorting = sheet.findViewById(R.id.spinnerSort);
        List<String> sorts = new ArrayList<>();
        // Collects the id of each sorting option in adapter order.
        for (int i = 0; i < sorting.getAdapter().getCount(); i++) sorts.add(((FiltresZona.Sorting) sorting.getAdapter().getItem(i)).idSorting);
        assertEquals(Arrays.asList("popularity", "rating", "year"), sorts);
        // The listener is called directly with position 2, which selects the "year" sort.
        sorting.getOnItemSelectedListener().onItemSelected(sorting, null, 2, 2);

        sheet.findViewById(R.id.imageViewSearchFiltres).performClick();
        assertTrue(Device.waitUntil(() -> list(main).getAdapter().getItemCount() == 2));
        // With the year sort the expected order puts "Северный ветер 2" before "Северный ветер".
        assertEquals(Arrays.asList("Северный ветер 2", "Северный ветер"), Device.rowTexts(list(main), R.id.textViewTitle));
        // The filter is handed to the fragment tagged "search_by_filter_fragment" as a JSON string
        // in its "searchWord" argument.
        String json = main.getSupportFragmentManager().findFragmentByTag("search_by_filter_fragment").getArguments().getString("searchWord");
        // The current year is read at run time, so the check on the default "yearTo" stays correct
        // in any year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Genre row 3 must appear as id "3"; the rating and year ranges must keep their defaults
        // of 0–10 and 1900 to this year.
        assertTrue(json, json.contains("\"genres\":[\"3\"]") && json.contains("\"ratingFrom\":0,\"ratingTo\":10,\"yearFrom\":1900,\"yearTo\":" + year));

        main.findViewById(R.id.relativFiltres).performClick();
        // Clearing the filters brings back all five films in the order the plain filter request
        // returns.
        sheet.findViewById(R.id.buttonClearFiltres).performClick();
        Device.waitUntil(() -> list(main).getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("Город огней", "Северный ветер", "Космодром", "Северный ветер 2", "Последний поезд"),
                Device.rowTexts(list(main), R.id.textViewTitle));

        // Paging moved the filter's offset past the end; a refresh starts again from the first page.
        Device.idle(700);
        // The refresh must fill the list with the same five films again, which it can only do by
        // starting over from the first page.
        Device.pullToRefresh(main.findViewById(R.id.frameContainer));
        assertTrue(Device.waitUntil(() -> list(main).getAdapter().getItemCount() == 5));
    }

    @Test
    public void favouritesTabListsLocalFavouritesOfEachKind() {
        // A film with no year; the second favourite added later has one, which the recycled-row
        // check at the end depends on.
        FavoriteRealm fav = new FavoriteRealm();
        fav.setId("1003");
        fav.setName("Город огней");
        fav.setIsSerial("false");
        // The favourite goes into the shared Realm store, so the finally block deletes both ids
        // even when an assertion fails.
        RealmController.init().addToFavVideo(fav);
        try {
            MainActivity main = Device.openMain();
            tab(main, R.id.fav);
            ViewPager pager = main.findViewById(R.id.viewPager);
            Device.idle(700);
            // The pager's adapter supplies the two pages, films at 0 and serials at 1; their views
            // are read directly.
            Fragment films = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
            Fragment serials = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
            assertEquals("Фильмы", pager.getAdapter().getPageTitle(0));
            assertEquals(Arrays.asList("Город огней"), Device.rowTexts(films.getView().findViewById(R.id.recyclerViewVideo), R.id.textViewTitle));
            // No serial was added, so the serials page shows its empty message.
            assertEquals("В избранном нет сериалов", ((TextView) serials.getView().findViewById(R.id.no_item_message)).getText().toString());

            FavoriteRealm withYear = new FavoriteRealm();
            withYear.setId("1001");
            withYear.setName("Северный ветер");
            withYear.setYear("2019");
            withYear.setIsSerial("false");
            // The second favourite is added while the tab is open; the tab is then left and
            // entered again through back so it rebuilds from the store.
            RealmController.init().addToFavVideo(withYear);
            tab(main, R.id.series);
            main.onBackPressed();
            Device.idle(700);
            // Back on the tab, its two pages list each favourite once.
            ViewPager back = main.findViewById(R.id.viewPager);
            assertEquals(2, back.getAdapter().getCount());
            RecyclerView films2 = back.findViewById(R.id.recyclerViewVideo);
            assertEquals(Arrays.asList("Город огней", "Северный ветер"), Device.rowTexts(films2, R.id.textViewTitle));
            // A row recycled from a film without a year shows the year of the next one.
            assertEquals(View.VISIBLE, Device.row(films2, 0, 1).findViewById(R.id.textViewYear).getVisibility());
        } finally {
            RealmController.init().deleteFav("1003");
            RealmController.init().deleteFav("1001");
        }
    }

    @Test
    public void toolbarFollowsTheTabsAndBackPopsThenExits() {
        MainActivity main = Device.openMain();
        // Title and subtitle belong to the activity toolbar, so they are read once and must change
        // as tabs change.
        TextView title = main.findViewById(R.id.textViewTitle), subtitle = main.findViewById(R.id.textViewSubtitle);
        tab(main, R.id.series);
        assertEquals("Сериалы / Сериалы онлайн", title.getText() + " / " + subtitle.getText());
        tab(main, R.id.settings);
        assertEquals("Настройки", title.getText().toString());
        // The settings tab places a FragmentSettings in frameContainer.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof FragmentSettings);

        main.onBackPressed();
        main.onBackPressed();
        Device.idle(100);
        // After two back presses exactly one back stack entry remains, so back pops fragments
        // before it ever reaches the exit step.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.onBackPressed();
        // The next back press only warns with a toast and leaves the activity running.
        assertEquals("Нажмите ещё раз для выхода", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second back press right after the warning finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void idKsEventOpensTheDetails() {
        Device.openMain();
        EventsBus.IdKs event = new EventsBus.IdKs();
        event.idks = "1003";
        // Posting IdKs on the global bus while the main screen is open must start the details
        // screen with the same id in the "idks" extra.
        GlobalBus.getBus().post(event);
        Intent next = Device.nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("idks"));
    }

    @Test
    public void adsGoThroughTheStandInAndInterstitialsShowEveryThirdClick() {
        MainActivity main = Device.openMain();
        // The banner view is the first child of the ad container.
        BannerAdView banner = (BannerAdView) ((android.view.ViewGroup) main.findViewById(R.id.relativeLayoutAd)).getChildAt(0);
        assertEquals("R-M-000001-1", banner.getAdUnitId());
        // On start the main screen must already have asked for an interstitial with this unit id.
        assertEquals("R-M-000001-2", Ads.interstitialAdLoader.getLastRequest().getAdUnitId());

        int[] shown = {0};
        // Replaces the static interstitial with one that only counts show calls.
        Ads.interstitialYandexAd = new InterstitialAd() {
            @Override
            public void show(android.app.Activity activity) {
                shown[0]++;
            }
        };
        // The click counter is static, so it is reset to make the count start at zero here.
        Ads.counter = 0;
        RecyclerView list = list(main);
        for (int click = 1; click <= 3; click++) {
            Device.row(list, 0).findViewById(R.id.cardVideoView).performClick();
            // Clicks 1 and 2 show nothing; click 3 shows the interstitial once.
            assertEquals(click == 3 ? 1 : 0, shown[0]);
        }
        // A card click still starts the details screen.
        assertEquals(VideoDetailsActivity.class.getName(), Device.nextStarted().getComponent().getClassName());
        // Cleared so later tests don't use the counting interstitial.
        Ads.interstitialYandexAd = null;
    }

    @Test
    public void updateDialogDownloadsInstallsAndCancels() {
        // External storage is prepared before MainActivity opens, so the update download has
        // somewhere to write.
        Device.externalStorageAsOnADevice();
        MainActivity main = Device.openMain();
        // The update dialog appears on its own after the main screen opens, and its text must
        // match Const.changeLog.
        assertTrue(Device.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Const.changeLog, ((TextView) dialog.findViewById(R.id.textNew)).getText().toString());
        Button update = dialog.findViewById(R.id.updateButton);
        Button cancel = dialog.findViewById(R.id.cancel);

        update.performClick();
        // Cancelling right after starting the download must put the button back to visible,
        // reading "Обновить".
        cancel.performClick();
        Device.idle(500);
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("Обновить", update.getText().toString());

        // The second download runs to the end: the button turns into "Установить" and progress
        // reads 100%.
        update.performClick();
        assertTrue(Device.waitUntil(() -> update.getText().toString().equals("Установить")));
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.progressDownload)).getText().toString());
        File apk = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "bridanex/bridanex.apk");
        // The file must exist in Downloads/bridanex with content.
        assertTrue(apk.length() > 0);
        // Clicking again starts an ACTION_VIEW intent for the package archive type, pointing at
        // that file through the app's FileProvider URI.
        update.performClick();
        Intent install = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.bridanex.zonatube.fileprovider/external/Download/bridanex/bridanex.apk", install.getData().toString());
    }
}
