/*
 * Opens the text screen in about mode. It passes a resource value of -2 instead of a record id,
 * along with the about title.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenAboutListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ShowTextActivity.class).putExtra("resource", -2).putExtra("title", this.activity.getString(R.string.about)));
    }
}
