/*
 * Reopens the last record read, using an id kept in the default shared preferences under
 * record_id.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

class OpenLastRecordListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenLastRecordListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // A stored id of 0 or below, including the 0 default when the key is missing, is taken as
        // no record yet, so a toast is shown instead.
        if (prefs.getInt("record_id", 0) > 0) {
            this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ShowTextActivity.class).putExtra("id", prefs.getInt("record_id", 0)));
        } else {
            Toast.makeText(this.activity, this.activity.getString(R.string.not_find_akharin_motalee), Toast.LENGTH_LONG).show();
        }
    }
}
