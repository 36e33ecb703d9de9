/*
 * Leaves the splash screen by starting the dashboard and then finishing the splash activity, so
 * back navigation does not return to it.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;

class SplashThread extends Thread {
    final SplashScreenMEIActivity activity;

    SplashThread(SplashScreenMEIActivity splashScreenMEIActivity) {
        this.activity = splashScreenMEIActivity;
    }

    public void run() {
        Intent intent = new Intent(this.activity, DashboardActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
