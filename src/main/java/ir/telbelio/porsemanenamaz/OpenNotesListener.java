/*
 * Dashboard button handler that opens the notes list screen, with the activity itself as the
 * intent's context.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;

class OpenNotesListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenNotesListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, NotesActivity.class));
    }
}
