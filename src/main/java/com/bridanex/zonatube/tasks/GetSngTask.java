/*
 * Fetches a string from the first URL argument in the background, then on the UI thread, if the
 * result is non-null, sets Const.isSng and persists it under "sng". It also clears the
 * first-launch flag under "first", starts MainActivity and finishes the caller. When the fetch
 * returns null, nothing changes and the current screen stays.
 */
package com.bridanex.zonatube.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.bridanex.zonatube.activity.MainActivity;
import com.bridanex.zonatube.constant.Const;
import com.bridanex.zonatube.tools.PrefManager;
import com.bridanex.zonatube.tools.Tools;

public class GetSngTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final PrefManager pref;

    public GetSngTask(Context context) {
        this.context = context;
        this.pref = new PrefManager(context);
    }

    @Override
    protected String doInBackground(String... s) {

        // Only the first argument is used; calling execute with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        return Tools.getJSONString(s[0]);
    }

    @Override
    protected void onPostExecute(String jsonString) {
        super.onPostExecute(jsonString);

        if (jsonString != null) {

            // Plain substring test, so any response text containing "yes" anywhere sets the flag
            // to true.
            if (jsonString.contains("yes")) {
                Const.isSng = true;
            } else
                Const.isSng = false;

            pref.setBoolean("sng", Const.isSng);

            Const.isFirstLaunch = false;
            pref.setBoolean("first", Const.isFirstLaunch);

            Intent intent = new Intent(context, MainActivity.class);
            // The context passed to the constructor must be an Activity, or the cast throws
            // ClassCastException.
            context.startActivity(intent);
            ((Activity) context).finish();
        }
    }
}
