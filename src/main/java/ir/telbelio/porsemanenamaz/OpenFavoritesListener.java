/*
 * Dashboard button handler that opens the favorites list screen, with the activity itself as the
 * intent's context.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;

class OpenFavoritesListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenFavoritesListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, FavoritesActivity.class));
    }
}
