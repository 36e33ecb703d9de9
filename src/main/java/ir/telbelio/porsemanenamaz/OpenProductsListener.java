/*
 * Dashboard click handler for the products index. The tests show that index listing its entries as
 * image rows, and a tap on one of them opening the text screen.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;

class OpenProductsListener implements View.OnClickListener {
    final DashboardActivity activity;

    OpenProductsListener(DashboardActivity dashboardActivity) {
        this.activity = dashboardActivity;
    }

    public void onClick(View v) {
        // Opens the index screen with 499 as its id extra, the same extra used when drilling into
        // a parent.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), FehrestActivity.class).putExtra("id", 499));
    }
}
