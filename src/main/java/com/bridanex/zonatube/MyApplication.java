package com.bridanex.zonatube;

import android.app.Application;

import com.onesignal.OneSignal;

import io.realm.Realm;

/**
 * The application: starts OneSignal and the local store, and answers who is signed in. The app has
 * no sign-in screen, so nobody is signed in unless setUserId is called.
 */
public class MyApplication extends Application {

    private static final String ONESIGNAL_APP_ID = "00000000-0000-0000-0000-000000000000";

    private static MyApplication instance;
    private String userId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);
        Realm.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public boolean isUserLogin() {
        return userId != null;
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
