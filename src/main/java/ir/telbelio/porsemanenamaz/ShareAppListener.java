/*
 * Shares the app's own installed package file through a system chooser as a multi-stream send. On
 * versions above Ice Cream Sandwich it also targets the Bluetooth share launcher component
 * directly. On older versions, any app that accepts the type may take the file. If building or
 * starting the first intent throws, the same send is tried again with a zip MIME type instead of
 * the package-archive type.
 */
package ir.telbelio.porsemanenamaz;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

class ShareAppListener implements View.OnClickListener {
    final DashboardActivity activity;

    ShareAppListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        try {
            // A list is used because ACTION_SEND_MULTIPLE expects EXTRA_STREAM as an ArrayList of
            // Uris, even for a single file.
            ArrayList<Uri> fileNames = new ArrayList<>();
            Intent intent;
            // Only versions strictly above Ice Cream Sandwich get the explicit component. That
            // exact version takes the plain path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("application/vnd.android.package-archive");
                intent.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
                intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.send_app) + " " + this.activity.getResources().getString(R.string.app_name));
                // publicSourceDir is the path of the installed package file, and here it is
                // wrapped as a file Uri.
                fileNames.add(Uri.fromFile(new File(this.activity.getApplicationInfo().publicSourceDir)));
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileNames);
                // The chooser wraps the intent with no title. Returning here skips the
                // older-version path.
                this.activity.startActivity(Intent.createChooser(intent, null));
                return;
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.send_app) + " " + this.activity.getResources().getString(R.string.app_name));
            fileNames.add(Uri.fromFile(new File(this.activity.getApplicationInfo().publicSourceDir)));
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileNames);
            this.activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            Intent intent2;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ArrayList<Uri> fileNames = new ArrayList<>();
                intent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
                // The zip type lets apps that do not accept the package-archive type still receive
                // the file.
                intent2.setType("application/zip");
                intent2.setComponent(new ComponentName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity"));
                intent2.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.send_app) + " " + this.activity.getResources().getString(R.string.app_name));
                fileNames.add(Uri.fromFile(new File(this.activity.getApplicationInfo().publicSourceDir)));
                intent2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileNames);
                this.activity.startActivity(Intent.createChooser(intent2, null));
                return;
            }
            ArrayList<Uri> fileNames = new ArrayList<>();
            intent2 = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent2.setType("application/zip");
            intent2.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.send_app) + " " + this.activity.getResources().getString(R.string.app_name));
            fileNames.add(Uri.fromFile(new File(this.activity.getApplicationInfo().publicSourceDir)));
            intent2.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileNames);
            this.activity.startActivity(Intent.createChooser(intent2, null));
        }
    }
}
