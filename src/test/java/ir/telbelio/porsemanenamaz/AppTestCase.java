/*
 * Base class for the Robolectric tests. It resets the database before each test and gives helpers
 * that click views and rows, follow the intent an activity started by building the next activity
 * from it, and read list rows, images, toasts and chooser targets. Main-looper tasks run only when
 * idle is called, so every click helper drains the queue before the next assertion.
 */
package ir.telbelio.porsemanenamaz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import ir.telbelio.porsemanenamaz.database.TreeDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as its launcher does and follows the intents that its screens start. Each test
 * begins on the shipped database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Runs before every test. Closing the static handle before deleting its file leaves no open
     * handle on a removed file, and setting it to null lets the next TreeDatabase construction
     * open a new one.
     */
    @Before
    public void freshDatabase() {
        if (TreeDatabase.database != null) {
            TreeDatabase.database.close();
            TreeDatabase.database = null;
        }
        // TreeDatabase's own path: the app's folder under ANDROID_DATA, which the build makes
        new File(Environment.getDataDirectory(), "data/ir.telbelio.porsemanenamaz/databases/yekan.ttf").delete();
    }

    /** Changes the shipped entries through the app's own database handle. */
    static void change(String sql, Object... args) {
        // Building a TreeDatabase fills the static database field, which the next line uses; the
        // instance itself is not kept.
        new TreeDatabase(RuntimeEnvironment.getApplication());
        TreeDatabase.database.execSQL(sql, args);
    }

    static void idle() {
        // Runs every task queued on the paused main looper, so posted UI work finishes before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The splash from the launcher intent, its delay passed. */
    static SplashScreenMEIActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Checks that the manifest's launcher entry is the splash before building it.
        assertEquals(SplashScreenMEIActivity.class.getName(), intent.getComponent().getClassName());
        SplashScreenMEIActivity splash = Robolectric.buildActivity(SplashScreenMEIActivity.class, intent).setup().get();
        // Moves the looper clock two seconds ahead so the splash's delayed start of the next
        // screen fires and can be followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return splash;
    }

    static DashboardActivity dashboard() {
        // Launcher, then splash, then dashboard: the starting point of most tests.
        return follow(launch(), DashboardActivity.class);
    }

    /** Starts the activity that from started last, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return start(from, expected).get();
    }

    static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so each started activity can be followed
        // once; when nothing was started it is null and the getComponent call below throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent that was started, so its extras reach it, and
        // setup runs create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static <T extends Activity> T click(Activity from, int id, Class<T> expected) {
        // Clicks, drains the looper, then follows the activity that click started.
        click(from.findViewById(id));
        return follow(from, expected);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void clickRow(ListView list, int position) {
        // Builds a fresh view for the position and hands it to performItemClick, which calls the
        // list's item-click listener with that position and id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /** The text of a list row, read from the view with the given id that the adapter fills. */
    static CharSequence row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText();
    }

    /** The drawable resource that an image view shows. */
    static int image(ImageView view) {
        // Reads the resource id that Robolectric recorded when the drawable was created.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent started(Activity activity) {
        // Null when nothing more was started; each call consumes one intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The chooser's target intent. */
    static Intent chosen(Activity activity) {
        Intent chooser = started(activity);
        // Checks the action is a chooser before unwrapping EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
