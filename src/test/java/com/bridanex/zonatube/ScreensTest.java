package com.bridanex.zonatube;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.activity.SplashActivity;
import com.bridanex.zonatube.activity.TestA;
import com.bridanex.zonatube.activity.VideoDetailsActivity;
import com.bridanex.zonatube.activity.WebviewActivity;
import com.bridanex.zonatube.activity.YoutubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyActivityIsCreated() {
        Class<?>[] all = {SplashActivity.class, MainActivity.class, VideoDetailsActivity.class,
                YoutubePlayerActivity.class, WebviewActivity.class, TestA.class};
        for (Class<?> c : all) {
            @SuppressWarnings("unchecked")
            AppCompatActivity a = Robolectric.buildActivity((Class<AppCompatActivity>) c,
                    new Intent().putExtra("url", "http://x.example/")).setup().get();
            assertNotNull(a);
        }
    }
}
