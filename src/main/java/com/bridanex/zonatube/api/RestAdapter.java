package com.bridanex.zonatube.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for one base URL. Callbacks run on the main thread, as the callers,
 * which touch views, need.
 */
public class RestAdapter {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static Api createAPI(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(MAIN::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api.class);
    }
}
