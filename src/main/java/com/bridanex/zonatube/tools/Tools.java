package com.bridanex.zonatube.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bridanex.zonatube.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers shared by the screens.
 */
public class Tools {

    private static final String TAG = "ZONA";

    /**
     * The settings send the first-launch link in Base64; this gives the URL back.
     */
    public static String decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
    }

    /**
     * Body of a GET on the URL, or null when it can't be had. Blocks: call it off the main thread.
     */
    public static String getJSONString(String url) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            getLogCat("getJSONString: " + e);
            return null;
        }
    }

    public static void getLogCat(String message) {
        Log.d(TAG, message);
    }

    public static void hideOnlyNavbar(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isConnect(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the fragment in the main container and puts it on the back stack under its tag.
     */
    public static void loadFragment(FragmentActivity activity, androidx.fragment.app.Fragment fragment, String tag) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frameContainer, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Tells the toolbar (MainActivity.setToolbar) its title and subtitle.
     */
    public static void setTitle(String title, String subTitle) {
        EventsBus.Title event = new EventsBus.Title();
        event.title = title;
        event.subTitile = subTitle;
        GlobalBus.getBus().post(event);
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Shows the error view in place of the list, or hides it and shows the list again.
     */
    public static void showViewError(boolean show, View recycler, View errorView) {
        if (recycler == null || errorView == null) return;
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        recycler.setVisibility(show ? View.GONE : View.VISIBLE);
    }
}
