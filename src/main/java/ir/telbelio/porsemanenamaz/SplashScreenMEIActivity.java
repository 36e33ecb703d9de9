package ir.telbelio.porsemanenamaz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/**
 * Portrait, full-screen splash that runs SplashThread after splashDelay milliseconds, posted on
 * this thread's Handler.
 */
public class SplashScreenMEIActivity extends Activity {

    /**
     * Time of showing splash screen
     **/
    private int splashDelay = 2000;

    private Handler handler;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // hide window title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // screen always portrait
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		/* Continue to the next screen after the splash delay. */

        handler = new Handler();
        handler.postDelayed(new SplashThread(this), splashDelay);
    }

    /**
     * Leaving the splash before the delay ends drops the pending move to the dashboard.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
