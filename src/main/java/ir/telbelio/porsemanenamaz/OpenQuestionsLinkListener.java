/*
 * Opens a fixed web page in whichever app handles ACTION_VIEW for that address, usually a browser.
 * Nothing else in the app changes.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenQuestionsLinkListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenQuestionsLinkListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://questions-site.example/App/knows.quests.list.php")));
    }
}
