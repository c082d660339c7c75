/*
 * Robolectric tests for the settings tab and the viewing history it opens. setUp opens
 * MainActivity, switches to the settings tab and keeps the activity and the settings list in
 * fields that every test uses. The settings rows are, in order, history, privacy policy, mail to
 * the developer and rate, and row(n) clicks into them by position. History entries go into the
 * shared Realm store, so tearDown deletes ids 1003 and 1001 to keep them from showing up in the
 * next test.
 */
package com.bridanex.zonatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.activity.VideoDetailsActivity;
import com.bridanex.zonatube.activity.WebviewActivity;
import com.bridanex.zonatube.activity.YoutubePlayerActivity;
import com.bridanex.zonatube.bd.HistoryRealm;
import com.bridanex.zonatube.bd.RealmController;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    private MainActivity main;
    private RecyclerView rows;

    @Before
    public void setUp() {
        Device.startServers();
        main = Device.openMain();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.settings);
        Device.idle(200);
        rows = main.findViewById(R.id.recyclerViewSettings);
    }

    @After
    public void tearDown() {
        Device.finishAll();
        RealmController.init().deleteHistory("1003");
        RealmController.init().deleteHistory("1001");
    }

    /**
     * Returns the clickable layout inside the settings row at the given position.
     */
    private View row(int position) {
        return Device.row(rows, position).findViewById(R.id.relativeLayout);
    }

    @Test
    public void historyListsEntriesThatOpenPlayAndDelete() {
        // Fixes the row order that row(0) to row(3) in the other tests rely on.
        assertEquals("[История просмотров, Политика конфиденциальности, Написать разработчику, Оценить приложение]",
                Device.rowTexts(rows, R.id.title).toString());
        HistoryRealm entry = new HistoryRealm();
        entry.setId("1003");
        entry.setName("Город огней");
        entry.setIframe("CoL4ytS0003c");
        entry.setIsSerial("false");
        RealmController.init().addToHistoryVideo(entry);

        // Row 0 opens the history list, which must show the entry added just before.
        row(0).performClick();
        RecyclerView history = main.findViewById(R.id.recyclerViewHistory);
        assertEquals("[Город огней]", Device.rowTexts(history, R.id.textViewNameVideo).toString());
        View item = Device.row(history, 0);
        // Tapping the entry opens details with the whole HistoryRealm passed as the serializable
        // "video" extra.
        item.findViewById(R.id.linearLayout).performClick();
        Intent details = Device.nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1003", ((HistoryRealm) details.getSerializableExtra("video")).getId());
        // The play button on the same row starts YoutubePlayerActivity.
        item.findViewById(R.id.buttonPlay).performClick();
        assertEquals(YoutubePlayerActivity.class.getName(), Device.nextStarted().getComponent().getClassName());

        // Deleting removes the entry from Realm and shows the "no history" text in place of the
        // list.
        item.findViewById(R.id.deleteHistory).performClick();
        assertTrue(RealmController.init().getHistoryList().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoHistory).getVisibility());
    }

    @Test
    public void historyFavouriteNeedsASignedInUserAndTogglesTheServerFavourite() {
        HistoryRealm entry = new HistoryRealm();
        entry.setId("1003");
        entry.setName("Город огней");
        entry.setIsSerial("false");
        RealmController.init().addToHistoryVideo(entry);
        row(0).performClick();
        RecyclerView history = main.findViewById(R.id.recyclerViewHistory);
        // Waits until rows are laid out, since getChildAt only returns views that are attached.
        assertTrue(Device.waitUntil(() -> history.getChildCount() > 0));
        View fav = history.getChildAt(0).findViewById(R.id.imageViewFav);
        fav.performClick();
        // No user id is set yet, so tapping the favourite icon only asks the user to sign in.
        assertTrue(Device.waitUntil(() -> "Войдите в аккаунт, чтобы пользоваться избранным".equals(Device.snackbar(fav))));

        ((MyApplication) RuntimeEnvironment.getApplication()).setUserId("u7");
        history.getAdapter().notifyDataSetChanged();
        Device.idle(300);
        fav.performClick();
        assertTrue(Device.waitUntil(() -> "Добавлено в избранное".equals(Device.snackbar(fav))));
        // The 2 s idle lets the add request finish, so the next tap deletes rather than adds
        // again.
        Device.idle(2000);
        fav.performClick();
        assertTrue(Device.waitUntil(() -> "Удалено из избранного".equals(Device.snackbar(fav))));
    }

    @Test
    public void eachHistoryRowKeepsItsOwnFavouriteAndShowsItsOwnTexts() throws Exception {
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserId("u8");
        // Marks 1003 as a favourite of u8 on the server before the history rows are bound.
        try (okhttp3.Response added = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url("https://films-backend.example/admin/api/add_favorite")
                .post(new okhttp3.FormBody.Builder().add("user_id", "u8").add("id", "1003").add("serial", "false").build()).build()).execute()) {
            assertTrue(added.isSuccessful());
        }
        HistoryRealm noYear = new HistoryRealm();
        noYear.setId("1003");
        noYear.setName("Город огней");
        // 1003 has no year and 1001 has one, so the recycled-row check below can tell them apart.
        RealmController.init().addToHistoryVideo(noYear);
        HistoryRealm withYear = new HistoryRealm();
        withYear.setId("1001");
        withYear.setName("Северный ветер");
        withYear.setYear("2019");
        RealmController.init().addToHistoryVideo(withYear);
        row(0).performClick();
        RecyclerView history = main.findViewById(R.id.recyclerViewHistory);
        assertEquals("[Город огней, Северный ветер]", Device.rowTexts(history, R.id.textViewNameVideo).toString());

        // A recycled row shows the year of the entry it is bound to now.
        assertEquals(View.VISIBLE, Device.row(history, 0, 1).findViewById(R.id.textViewYear).getVisibility());

        // The favourite row's check answers last; the other row still adds, not deletes.
        assertTrue(Device.waitUntil(() -> history.getChildCount() == 2));
        // Rebinding row 0 after an idle makes its favourite check, which answers true, arrive
        // after row 1's.
        Device.idle(500);
        history.getAdapter().notifyItemChanged(0);
        Device.idle(500);
        // Child 1 is entry 1001, which isn't a favourite, so its tap must add it.
        View fav = history.getChildAt(1).findViewById(R.id.imageViewFav);
        fav.performClick();
        assertTrue(Device.waitUntil(() -> "Добавлено в избранное".equals(Device.snackbar(fav))));
    }

    @Test
    public void policyMailAndRateOpenTheirTargets() {
        // Rows 1–3 open the privacy policy in the webview, a mailto link and the store page.
        row(1).performClick();
        Intent policy = Device.nextStarted();
        assertEquals(WebviewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://policy.example/privacy", policy.getStringExtra("url"));
        row(2).performClick();
        assertEquals("mailto:dev@zonatube.example", Device.nextStarted().getData().toString());
        row(3).performClick();
        Intent rate = Device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("http://market.example/details?id=com.bridanex.zonatube", rate.getData().toString());
    }
}
