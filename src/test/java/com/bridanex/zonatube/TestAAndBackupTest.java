/*
 * Robolectric tests in two groups. The first covers the TestA screen's update button: it logs the
 * apps that can install packages, opens a document picker for an APK and passes the picked APK on.
 * The second loads FragmentVideoBack in its various modes into MainActivity through show and
 * checks the lists they fill. setUp starts the servers before each test and tearDown finishes the
 * activities. The favourites test registers a subscriber on the shared event bus and unregisters
 * it in a finally block.
 */
package com.bridanex.zonatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.activity.TestA;
import com.bridanex.zonatube.backup.FragmentVideoBack;
import com.bridanex.zonatube.tools.EventsBus;
import com.bridanex.zonatube.tools.GlobalBus;
import com.bridanex.zonatube.tools.Tools;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class TestAAndBackupTest {

    @Before
    public void setUp() {
        Device.startServers();
    }

    @After
    public void tearDown() {
        Device.finishAll();
    }

    @Test
    public void testAScreenLogsInstallersPicksAnApkAndHandsItOn() throws Exception {
        // Registers an app that requests REQUEST_INSTALL_PACKAGES; the screen is expected to log
        // its package name under the tag "ZONA".
        PackageInfo installer = new PackageInfo();
        installer.packageName = "com.example.installer";
        installer.requestedPermissions = new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"};
        installer.applicationInfo = new android.content.pm.ApplicationInfo();
        installer.applicationInfo.packageName = installer.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installer);
        // Gives the downloads provider a launcher activity that also accepts the APK MIME type;
        // the next test leaves this out, and there the picked APK is not passed on.
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "com.android.providers.downloads.ui.DownloadList");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(downloads);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(downloads, launcher);
        IntentFilter apkFilter = new IntentFilter(Intent.ACTION_MAIN);
        apkFilter.addCategory(Intent.CATEGORY_DEFAULT);
        apkFilter.addCategory(Intent.CATEGORY_LAUNCHER);
        apkFilter.addDataType("application/vnd.android.package-archive");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(downloads, apkFilter);

        Device.externalStorageAsOnADevice();
        TestA screen = Device.launch(TestA.class, new Intent());
        // The button must log the installer and start an ACTION_OPEN_DOCUMENT picker for APKs,
        // opening at the app's bridanex folder.
        screen.findViewById(R.id.updateButton).performClick();
        assertTrue(ShadowLog.getLogsForTag("ZONA").stream().anyMatch(l -> l.msg.endsWith(": com.example.installer")));
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("application/vnd.android.package-archive", picker.getType());
        assertEquals("content://com.bridanex.zonatube.fileprovider/external/bridanex",
                picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());

        Uri apk = Uri.parse("content://com.android.providers.downloads.documents/document/7");
        // Clears the queue so the next started activity read below is the one that passes the APK
        // on, not the picker.
        shadowOf(screen).clearNextStartedActivities();
        // A RESULT_OK with a document URI shows "ок" and starts an intent that carries that same
        // URI.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(apk));
        assertEquals("ок", ShadowToast.getTextOfLatestToast());
        Intent handedOn = shadowOf(screen).getNextStartedActivity();
        assertEquals(apk, handedOn.getData());

        screen.findViewById(R.id.updateButton).performClick();
        // Cancelling the second picker shows "отмена".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("отмена", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkPickedWhereTheDownloadsProviderHasNoLauncherIsNotHandedOn() {
        Device.externalStorageAsOnADevice();
        TestA screen = Device.launch(TestA.class, new Intent());
        screen.findViewById(R.id.updateButton).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).clearNextStartedActivities();
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/7")));
        assertEquals("ок", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Loads the fragment under the tag "backup", idles so its view is created, then returns that
     * view's list; MainActivity must already be open.
     */
    private static RecyclerView show(MainActivity main, FragmentVideoBack fragment) {
        Tools.loadFragment(main, fragment, "backup");
        Device.idle(200);
        return fragment.getView().findViewById(R.id.recyclerViewVideo);
    }

    @Test
    public void top250ListsKinopoisksTopPageByPage() {
        MainActivity main = Device.openMain();
        // TOP250 mode is expected to list all seven titles in this order across its pages.
        RecyclerView list = show(main, FragmentVideoBack.newInstance(FragmentVideoBack.TOP250, false));
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 7));
        assertEquals("[Тихая гавань, Город огней, Шахматист, Северный ветер, Космодром, Северный ветер 2, Последний поезд]",
                Device.rowTexts(list, R.id.textViewTitle).toString());
    }

    @Test
    public void leavingBeforeTheDelayedRequestAndRefreshingAFilterAreSafe() {
        MainActivity main = Device.openMain();
        // The favourites fragment is replaced after only 100 ms, so its delayed request is still
        // pending when it leaves; the test passes if that does no harm.
        Tools.loadFragment(main, FragmentVideoBack.newInstance(FragmentVideoBack.FAVORIT, false), "backup");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // A filter with the default ranges, a limit of 30 and offset 0, passed as the fragment's
        // JSON argument.
        String json = "{\"filter\":{\"countries\":[],\"genres\":[],\"ratingFrom\":0,\"ratingTo\":10,\"yearFrom\":1900,\"yearTo\":2100},"
                + "\"limit\":30,\"movie_source_types\":\"1,2,3,5,6,7,8\",\"offset\":0,\"sortBy\":\"popularity\"}";
        RecyclerView list = show(main, FragmentVideoBack.newInstance(FragmentVideoBack.SEARCH_BY_FILTER, json));
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 5));
        // Paging moved the filter's offset past the end; a refresh starts again from the first chunk.
        Device.idle(1500);
        // The refresh is started from the root view, and the list must come back with the same
        // five items.
        Device.pullToRefresh(list.getRootView());
        assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 5));
    }

    /**
     * Collects every Badges event posted on the bus; the class and its method are public, as
     * EventBus needs for subscribers.
     */
    public static class BadgeCatcher {
        final List<EventsBus.Badges> badges = new ArrayList<>();

        @Subscribe
        public void onBadge(EventsBus.Badges badge) {
            badges.add(badge);
        }
    }

    @Test
    public void favoritModeListsServerFavouritesOfASignedInUserWithTheirBadge() throws Exception {
        MainActivity main = Device.openMain();
        // With no user id set, favourites mode shows the sign-in message instead of a list.
        RecyclerView notSignedIn = show(main, FragmentVideoBack.newInstance(FragmentVideoBack.FAVORIT, false));
        assertTrue(Device.waitUntil(() -> main.findViewById(R.id.noItemFavorite).getVisibility() == View.VISIBLE));
        assertEquals("Войдите в аккаунт, чтобы пользоваться избранным", ((TextView) main.findViewById(R.id.no_item_message)).getText().toString());

        // Adds film 1006 to the server favourites of u9 before that user signs in.
        try (Response added = new OkHttpClient().newCall(new Request.Builder().url("http://videohost.example/admin/api/add_favorite")
                .post(new FormBody.Builder().add("user_id", "u9").add("id", "1006").add("cover", "http://catalog.example/covers/1006.png")
                        .add("serial", "false").build()).build()).execute()) {
            assertTrue(added.isSuccessful());
        }
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserId("u9");
        BadgeCatcher catcher = new BadgeCatcher();
        // Registered before the fragment is shown, so a badge posted while it loads is caught.
        GlobalBus.getBus().register(catcher);
        try {
            RecyclerView list = show(main, FragmentVideoBack.newInstance(FragmentVideoBack.FAVORIT, false));
            assertTrue(Device.waitUntil(() -> list.getAdapter().getItemCount() == 1));
            // One favourite gives a badge of 1 for tab index 0.
            assertEquals(1, catcher.badges.get(0).number);
            assertEquals(0, catcher.badges.get(0).tabIndex);
        } finally {
            // Unregistered in finally so the catcher doesn't stay on the shared bus for later
            // tests.
            GlobalBus.getBus().unregister(catcher);
        }
    }
}
