package com.bridanex.zonatube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The device's part under Robolectric: starts the stand-in servers, runs the main looper while
 * the app works, starts the activities the app asks for, and reads what a screen shows.
 */
public class Device {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static void startServers() {
        try {
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, in real and in fake time, until the condition holds (10 s at most). */
    public static boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) waitUntil(() -> true);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup();
        started.add(controller);
        return controller.get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts what the app asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The main screen as the app opens it: the first time in this JVM through SplashActivity,
     * which loads the settings (not a first launch), then as the splash does, by a plain intent.
     */
    public static com.bridanex.zonatube.activity.MainActivity openMain() {
        if (!settingsLoaded) {
            new com.bridanex.zonatube.tools.PrefManager(RuntimeEnvironment.getApplication()).setBoolean("first", false);
            launch(com.bridanex.zonatube.activity.SplashActivity.class, new Intent());
            Intent[] next = new Intent[1];
            if (!waitUntil(() -> (next[0] = nextStarted()) != null)) throw new AssertionError("splash opened nothing");
            settingsLoaded = true;
        }
        com.bridanex.zonatube.activity.MainActivity main = launch(com.bridanex.zonatube.activity.MainActivity.class, new Intent());
        waitUntil(() -> ((RecyclerView) main.findViewById(com.bridanex.zonatube.R.id.recyclerViewVideo)).getAdapter().getItemCount() > 0);
        return main;
    }

    private static boolean settingsLoaded;

    /** Destroys every activity launched here. */
    public static void finishAll() {
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        started.clear();
    }

    /**
     * The row at the position, bound by the list's adapter as the list would bind it; given more
     * positions, the same row bound at each in turn, as the list recycles a row while scrolling.
     */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int position, int... later) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        for (int next : later) adapter.bindViewHolder(holder, next);
        return holder.itemView;
    }

    /** The text of the given view in each row of the list. */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Pulls the list under the view down to refresh it, as a swipe does. */
    public static void pullToRefresh(View view) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = view.findViewById(com.bridanex.zonatube.R.id.swipeRefreshLayout);
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the snackbar shown in the window of the view, or null. */
    public static String snackbar(View view) {
        TextView text = view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * As on a device, the public folders lie in the external storage that FileProvider serves
     * (Robolectric keeps them apart), and FileProvider's static cache forgets an earlier test's.
     */
    public static void externalStorageAsOnADevice() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
