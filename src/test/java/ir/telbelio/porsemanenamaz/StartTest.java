/*
 * Launches the splash screen and checks that it is finishing and has started the dashboard, then
 * confirms that all twelve dashboard buttons are present.
 */
package ir.telbelio.porsemanenamaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void splashOpensTheDashboardAfterItsDelayAndFinishes() {
        SplashScreenMEIActivity splash = launch();
        assertTrue(splash.isFinishing());
        DashboardActivity dashboard = follow(splash, DashboardActivity.class);
        int[] buttons = {R.id.porsesh_btn, R.id.hekayat_btn, R.id.dastanha_btn, R.id.ashar_btn, R.id.search_btn,
                R.id.akharin_page_btn, R.id.notes_btn, R.id.favorites_btn, R.id.products_btn, R.id.app_share_btn,
                R.id.ertebat_ba_ma_btn, R.id.about_btn};
        for (int id : buttons) {
            assertNotNull(dashboard.findViewById(id));
        }
        // Guards the list itself, so a dropped or duplicated id in the array fails here instead of
        // silently shrinking the check.
        assertEquals(12, buttons.length);
        System.out.println("Dashboard of " + dashboard.getString(R.string.app_name) + " shows its " + buttons.length + " buttons");
    }
}
