/*
 * Shows the splash layout, stores the device language and app version code in Const, then after a
 * three-second Timer delay fetches a Settings object through Retrofit. It copies the fetched
 * fields into the static Const and Ads holders that other screens read. A successful response and
 * an onFailure both lead to start(), which runs GetSngTask on first launch or else opens
 * MainActivity and closes the splash. The timer field ties onCreate, which schedules the load, to
 * onDestroy, which cancels it.
 */
package com.bridanex.zonatube.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.ads.Ads;
import com.bridanex.zonatube.api.RestAdapter;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.models.Settings;
import com.bridanex.zonatube.tasks.GetSngTask;
import com.bridanex.zonatube.tools.PrefManager;
import com.bridanex.zonatube.tools.Tools;
import com.onesignal.OneSignal;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private PrefManager prefManager;
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Tools.hideOnlyNavbar(this);

        prefManager = new PrefManager(this);

        // Lower-cased language code of the current locale, for example "ru". It is stored first so
        // that OneSignal is given the same value.
        Const.language = getResources().getConfiguration().locale.getLanguage().toLowerCase();

        OneSignal.getUser().setLanguage(Const.language);

        // The versionCode is read from the installed package. If the lookup fails, "1" is used, so
        // the version parameter built in start() always has a value.
        try {
            Const.currentVersionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Const.currentVersionCode = "1";
        }

        timer = new Timer();
        // A TimerTask runs on the Timer's own thread, so loadSetting is posted back to the UI
        // thread, which the toast and startActivity calls need. The delay is 3000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadSetting();
                    }
                });
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that goes before the delay is up loads nothing, and the timer's thread ends.
        timer.cancel();
    }

    // Загрузка строки JSON с настройками
    private void loadSetting() {
        // This is an asynchronous call keyed by this app's package name. Its result arrives later
        // in onResponse or onFailure.
        RestAdapter.createAPI("https://settings.example/admin/").getSettingsApp(getPackageName()).enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
        try {
            // On a non-2xx response or an empty body, the Const and Ads fields keep their earlier
            // values and start() still runs.
            if (response.isSuccessful() && response.body() != null) {
                Settings settings = response.body();

                Const.zonaApiBaseUrl = settings.baseUrlApi;
                Const.zonaSourceType = settings.zonaSourceType;
                Const.policy = settings.policy;
                Const.linkk = settings.link;
                Const.userAgent =  settings.userAgentFromSettings;
                Const.showStartMessage =  settings.showStartMessage;
                Const.startMessage = settings.startMessage;

                // Ad switches and unit ids are copied into Ads. interInterval takes the server's
                // interCount.
                Ads.isAds = settings.ads;
                Ads.isYandex = settings.yandexAds;
                Ads.isBanner = settings.showBanner;
                Ads.isInter = settings.showInter;
                Ads.isNative = settings.showNative;
                Ads.isOpen = settings.showAppOpenAds;
                Ads.yandexBannerId = settings.yandexBannerId;
                Ads.yandexInterId = settings.yandexInterId;
                Ads.yandexNativerId = settings.yandexNativeId;
                Ads.yandexOpenId = settings.yandexAppOpenId;
                Ads.interInterval = settings.interCount;
                Const.email = settings.devmail;
                Const.marketUrl = settings.marketurl;
                Const.shareMode = settings.sharedMode;
                Const.linkNewVersion = settings.linkNewVersion;
                Const.changeLog = settings.changeLog;
                Const.checkNewVersion = settings.checkNewVersion;
                Const.versionCodeFromServer = settings.versionCode;

                Const.allohaApiKey = settings.allohaApiKey;
                Const.domenAllohaApi = settings.allohaDomenApi;

                Const.isAllohaLinks = settings.isAlloha;
                Const.urlApiKinopoisk = settings.urlKinopoiskApi;
                Const.urlApiKinopoiskForStaff = settings.urlKinopoiskApiStaff;

            }
            // This call sits inside the try after the copying, so a NullPointerException thrown
            // while copying skips it and the splash stays on screen.
            start();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                // The failure is shown as a short toast, and navigation goes on with whatever
                // Const already held.
                Toast.makeText(SplashActivity.this, getString(R.string.msg_toast_error_loading), Toast.LENGTH_SHORT).show();
                start();
            }
        });
    }

    // При первом запуске запрашиваем ссылку через GetSngTask, иначе открываем главный экран
    private void start() {
        // The "first" preference defaults to true, so a device with no stored value counts as a
        // first launch. The result is also kept in Const.isFirstLaunch for other code.
        Const.isFirstLaunch = prefManager.getBoolean("first", true);
        if (Const.isFirstLaunch) {
                // The URL is the decoded Const.linkk plus the query
                // "?pakage=<package>&market=<marketGP>&version=<code>". The splash is not finished
                // on this branch.
                new GetSngTask(this).execute(Tools.decode(Const.linkk) + "?pakage=" + getPackageName() + "&market=" + Const.marketGP + "&version="+Const.currentVersionCode);
        } else {
            // finish() removes the splash from the back stack, so Back from MainActivity does not
            // return here.
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }

}
