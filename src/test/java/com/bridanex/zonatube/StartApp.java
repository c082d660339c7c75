package com.bridanex.zonatube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.util.Arrays;
import java.util.List;

/**
 * The app's start (README): launches SplashActivity against the stand-in servers, follows it to
 * each screen it opens and prints what the screen shows.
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
        Intent next;
        while (true) {
            Intent[] found = new Intent[1];
            if (!Device.waitUntil(() -> (found[0] = Device.nextStarted()) != null)) break;
            next = found[0];
            screen = Device.follow(next);
            if (screen instanceof MainActivity) break;
        }
        assertTrue("MainActivity opened", screen instanceof MainActivity);
        RecyclerView list = screen.findViewById(R.id.recyclerViewVideo);
        Device.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        TextView title = screen.findViewById(R.id.textViewTitle);
        TextView subtitle = screen.findViewById(R.id.textViewSubtitle);
        List<String> titles = Device.rowTexts(list, R.id.textViewTitle);
        System.out.println("== MainActivity: " + title.getText() + " / " + subtitle.getText());
        titles.forEach(t -> System.out.println("   " + t));
        assertEquals(Arrays.asList("Северный ветер", "Северный ветер 2", "Город огней", "Последний поезд", "Космодром"), titles);
    }
}
