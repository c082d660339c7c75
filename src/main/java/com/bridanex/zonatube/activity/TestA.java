/*
 * Test screen whose button first logs the installed apps that request the install-packages
 * permission. On API 24 and above it then opens the system document picker for an APK, with a
 * FileProvider URI of the public "bridanex" directory as the starting location. The picker result
 * comes back through the launcher registered in the instance initializer. On OK it shows a toast
 * and starts the downloads provider's launch intent with the chosen URI typed as an APK; on cancel
 * it only shows a toast.
 */
package com.bridanex.zonatube.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bridanex.zonatube.R;
import com.bridanex.zonatube.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestA extends AppCompatActivity {

    ActivityResultLauncher<Intent> launcher;

    {
        // This is registered in an instance initializer, which runs during construction, before
        // onCreate, as registerForActivityResult requires.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Toast.makeText(TestA.this, "ок", Toast.LENGTH_SHORT).show();
                    // getData() is the Intent the picker returned. Its data string is the URI of
                    // the selected document, which is parsed back into a Uri.
                    String url = result.getData().getDataString();
                    Uri uri = Uri.parse(url);
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.providers.downloads");
                    // Where the downloads provider has no launcher activity there is nothing to
                    // hand the document to.
                    if (intent == null) return;
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // This if controls the startActivity below despite the blank line. The
                    // activity starts only when at least one activity resolves the intent.
                    if (isIntentAvailable(intent))

                    startActivity(intent);

                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    Toast.makeText(TestA.this, "отмена", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Tools.hideOnlyNavbar(this);

        findViewById(R.id.updateButton).setOnClickListener(v -> {
            getAppsPermissons();
            Environment.getExternalStoragePublicDirectory("bridanex/bridanex.apk");
            Uri.fromFile(getFile());

            // Below API 24 a click does only the permission scan above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared for this app. The file is the
                // "bridanex" directory returned by getFile().
                Uri contentUri = FileProvider.getUriForFile(this, "com.bridanex.zonatube.fileprovider", getFile());
                Intent install = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                install.addCategory(Intent.CATEGORY_OPENABLE);
                install.setType("application/vnd.android.package-archive");
                // EXTRA_INITIAL_URI only tells the picker where to open first.
                install.putExtra(DocumentsContract.EXTRA_INITIAL_URI, contentUri);
                launcher.launch(install);
            }
        });


    }

    public boolean isIntentAvailable(Intent intent) {
        // Returns true when at least one activity matches the intent under default-category
        // matching.
        return !getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    private void getAppsPermissons() {
        PackageManager pm = this.getPackageManager();
        // Each installed app's PackageInfo is fetched again with GET_PERMISSIONS. An app removed
        // between the two calls throws NameNotFoundException, which is logged and skipped.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> installApp = new ArrayList<>();
        for (ApplicationInfo packageInfo : packages) {
            try {
                PackageInfo info = this.getPackageManager().getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                String pack_name = info.packageName;
                String[] requestedPermissions = info.requestedPermissions;
                if (requestedPermissions != null && requestedPermissions.length > 0) {
                    String permission_name = null;
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        permission_name = requestedPermissions[i];
                        if(permission_name.equals("android.permission.REQUEST_INSTALL_PACKAGES")){
                                    // A package is added once for each matching entry in its
                                    // requested permissions.
                                    installApp.add(pack_name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Any tag", "Couldn't find any package with that name", e.fillInStackTrace());
            }
        }

        // The names are only written to the log through Tools.getLogCat. Nothing is returned.
        for (String n : installApp) {
            Tools.getLogCat("Имя прилы с нужным разрешением: "+n);
        }
    }

    /**
     * Resolves the public "bridanex" directory as a File.
     */
    private File getFile() {

        File filePath = Environment.getExternalStoragePublicDirectory("bridanex");

        // Going through toURI gives a new File for the same absolute path.
        return new File(filePath.toURI());
    }
}
