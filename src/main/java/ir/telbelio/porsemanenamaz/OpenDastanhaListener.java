/*
 * Dashboard click handler that opens the index screen (FehrestActivity) through the application
 * context. The dashboard tests show each id extra giving its own titled list of rows.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;

class OpenDastanhaListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenDastanhaListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        // Same pattern as the other index shortcuts, with 411 as the id extra.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), FehrestActivity.class).putExtra("id", 411));
    }
}
