/*
 * Runs the app's start as a single Robolectric test and prints what it shows rather than asserting
 * anything. Each intent the current screen starts is followed in turn until MainActivity is
 * reached or Device.waitUntil gives up waiting for another one. On MainActivity it waits, without
 * asserting, for the video list to get rows, then prints the toolbar title and subtitle and one
 * line per row title. tearDown finishes every activity that was started.
 */
package com.bridanex.zonatube;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The app's start (README), not a test: launches SplashActivity against the stand-in servers,
 * starts each screen it asks for, as the device would, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @After
    public void tearDown() {
        Device.finishAll();
    }

    @Test
    public void start() {
        Device.startServers();
        Activity screen = Device.launch(SplashActivity.class, new Intent());
        System.out.println("== SplashActivity: " + Device.texts(screen.getWindow().getDecorView()));
        Intent[] next = new Intent[1];
        // The loop stops either on reaching MainActivity or when no further intent is started.
        while (!(screen instanceof MainActivity) && Device.waitUntil(() -> (next[0] = Device.nextStarted()) != null)) {
            screen = Device.follow(next[0]);
        }
        if (!(screen instanceof MainActivity)) {
            System.out.println("== the app opened no main screen");
            return;
        }
        RecyclerView list = screen.findViewById(R.id.recyclerViewVideo);
        // The result of the wait is ignored, so whatever has loaded by then is printed, even an
        // empty list.
        Device.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        TextView title = screen.findViewById(R.id.textViewTitle);
        TextView subtitle = screen.findViewById(R.id.textViewSubtitle);
        List<String> titles = Device.rowTexts(list, R.id.textViewTitle);
        System.out.println("== MainActivity: " + title.getText() + " / " + subtitle.getText());
        titles.forEach(t -> System.out.println("   " + t));
    }
}
