/*
 * Starts FehrestActivity from the dashboard on click, passing the integer 2 as the "id" extra and
 * the application context as the intent's context.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;

class OpenFehrestClickListener implements View.OnClickListener
{
    final DashboardActivity dashboard;

    OpenFehrestClickListener(DashboardActivity dashboard)
    {
        this.dashboard = dashboard;
    }

    public void onClick(View view)
    {
        dashboard.startActivity((new Intent(dashboard.getApplicationContext(), FehrestActivity.class)).putExtra("id", 2));
    }
}
