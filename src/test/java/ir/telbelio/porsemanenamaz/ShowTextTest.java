/*
 * Exercises the text-reading screen under Robolectric, reaching it either by walking from the
 * dashboard through the index, by building it directly with an "id" extra, or through the
 * dashboard's about button. The tests then drive its features: footnote links, in-page search, the
 * settings drawer, favourite and note toggles, sharing, font, size, brightness and orientation.
 * Each result is checked against the widgets, the database helper, the default shared preferences,
 * system settings or toasts. The static helpers at the top are shared by the tests and assume the
 * page's rows are already laid out as list children.
 */
package ir.telbelio.porsemanenamaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.database.TreeDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class ShowTextTest extends AppTestCase {

    /** The text screen as an index row opens it. */
    static ShowTextActivity open(int id) {
        // setup() takes the activity through create, start and resume, so the lists and buttons
        // exist before a test touches them.
        return Robolectric.buildActivity(ShowTextActivity.class, new Intent().putExtra("id", id)).setup().get();
    }

    static ShowTextActivity about() {
        return click(dashboard(), R.id.about_btn, ShowTextActivity.class);
    }

    static TextView line(ShowTextActivity activity, int position) {
        // getChildAt counts laid-out child views, not adapter positions, so this only matches a
        // row index while every row fits on screen, as it does for the three-row pages used here.
        return (TextView) activity.textList.getChildAt(position).findViewById(R.id.item_text);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void touch(View view) {
        // Down and up share one timestamp and the point (5,5), so the view sees an immediate tap;
        // the idle() after it lets posted work finish before the asserts.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    @Test
    public void readShowsTitleAndPageAndAReferenceOpensItsFootnote() {
        // Row 0 of the top index opens a sub-index, and row 0 of that opens the page, so this
        // covers the path a reader takes.
        FehrestActivity index = click(dashboard(), R.id.porsesh_btn, FehrestActivity.class);
        clickRow((ListView) index.findViewById(R.id.list_show_list), 0);
        FehrestActivity wudu = follow(index, FehrestActivity.class);
        clickRow((ListView) wudu.findViewById(R.id.list_show_list), 0);
        ShowTextActivity text = follow(wudu, ShowTextActivity.class);

        assertEquals("شرایط وضو", text(text.titleView));
        // Three rows are expected: the title repeated as the first line, a line carrying a
        // reference, and one more.
        assertEquals(3, text.textList.getAdapter().getCount());
        assertEquals("شرایط وضو", text(line(text, 0)));
        Spanned reference = (Spanned) line(text, 1).getText();
        ClickableSpan[] links = reference.getSpans(0, reference.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The link span must cover exactly the "(1)" marker and nothing around it.
        assertEquals("(1)", reference.subSequence(reference.getSpanStart(links[0]), reference.getSpanEnd(links[0])).toString());

        // Calling the span's onClick directly stands in for a tap on the marker; the footnote then
        // appears in the latest dialog.
        links[0].onClick(line(text, 1));
        assertEquals("(1) آب مباح آبی است که به‌کار بردن آن روا باشد.", text(dialog().findViewById(R.id.pavaraghi_text)));
    }

    @Test
    public void inPageSearchShowsTheFieldThenHighlightsOrHints() {
        ShowTextActivity text = open(4);
        ImageView search = (ImageView) text.findViewById(R.id.search_show_text_btn);
        // With the field hidden, the first click on the search icon only reveals the field and
        // hides the title; a later click with text in the field runs the search.
        click(search);
        assertEquals(View.VISIBLE, text.searchEdit.getVisibility());
        assertEquals(View.INVISIBLE, text.titleView.getVisibility());

        text.searchEdit.setText("پاک");
        click(search);
        // The match moves the list selection to row 1, and exactly one background span marks the
        // word inside that row.
        assertEquals(1, text.textList.getSelectedItemPosition());
        Spanned found = (Spanned) line(text, 1).getText();
        BackgroundColorSpan[] marks = found.getSpans(0, found.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals("پاک", found.subSequence(found.getSpanStart(marks[0]), found.getSpanEnd(marks[0])).toString());

        text.searchEdit.setText("زکات");
        click(search);
        // Three rejected inputs follow, each with its own toast: a word that is not on the page, a
        // single character, which is under the two-character minimum, and an empty field.
        assertEquals(text.getString(R.string.search_not_find), toast());
        text.searchEdit.setText("پ");
        click(search);
        assertEquals(text.getString(R.string.enter_word_with_min_two_character), toast());
        text.searchEdit.setText("");
        click(search);
        assertEquals(text.getString(R.string.enter_word_for_search), toast());

        click(text.closeButton);
        assertEquals(View.VISIBLE, text.titleView.getVisibility());
        assertEquals(View.INVISIBLE, text.searchEdit.getVisibility());
    }

    @Test
    public void settingsIconAndMenuKeyOpenAndCloseTheDrawer() {
        ShowTextActivity text = open(6);
        click(text.settingButton);
        // The drawer animates, so its open state is only read after the looper has run on.
        settle();
        assertTrue(text.settingsDrawer.isOpened());
        click(text.settingButton);
        settle();
        assertFalse(text.settingsDrawer.isOpened());

        menuKey(text);
        assertTrue(text.settingsDrawer.isOpened());
        menuKey(text);
        assertFalse(text.settingsDrawer.isOpened());
    }

    static void menuKey(ShowTextActivity text) {
        // The menu key is sent as a down and up pair on the decor view, so it goes through the
        // window's key dispatch rather than straight to a widget.
        text.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        text.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        settle();
    }

    /** Lets the drawer's animation run out. */
    static void settle() {
        // Advances the paused main looper by one second of fake time, running every task due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void favoriteTogglesTheFlagAndIconButNotOnTheAboutPage() {
        ShowTextActivity text = open(360);
        ImageView favorite = text.favoriteButton;
        assertEquals(R.drawable.btn_un_favorited, image(favorite));
        click(favorite);
        // The favourite state is the value 2 in the record's folder flag, and un-favouriting sets
        // it back to 0.
        assertEquals(2, text.dbHelper.getIsFolder(360));
        assertEquals(R.drawable.btn_favorited_normal, image(favorite));
        assertEquals(text.getString(R.string.favorited), toast());
        click(favorite);
        assertEquals(0, text.dbHelper.getIsFolder(360));
        assertEquals(R.drawable.btn_un_favorited, image(favorite));
        assertEquals(text.getString(R.string.un_favorited), toast());
        // A page whose flag is already 2 when it opens shows btn_favorited, a different drawable
        // from btn_favorited_normal, which appears right after a click.
        assertEquals(R.drawable.btn_favorited, image(favoriteOf(360)));

        ShowTextActivity about = about();
        // The about page refuses both favourite and note with their own "inactive" toasts instead
        // of writing to the database.
        click(about.favoriteButton);
        assertEquals(about.getString(R.string.un_active_favorite), toast());
    }

    static ImageView favoriteOf(int id) {
        // Writes the flag through a fresh TreeDatabase before the screen is built, so the icon
        // shows the state read at start-up.
        new TreeDatabase(RuntimeEnvironment.getApplication()).setIsFolder(id, 2);
        return open(id).favoriteButton;
    }

    static String saveNote(ShowTextActivity text, String note) {
        click(text.noteButton);
        EditText edit = (EditText) dialog().findViewById(R.id.note_edt);
        // The field's text is read before it is replaced, so callers can check what the dialog
        // pre-filled from the stored note.
        String shown = edit.getText().toString();
        edit.setText(note);
        click(dialog().findViewById(R.id.save_btn));
        return shown;
    }

    @Test
    public void noteDialogSavesUpdatesKeepsAndDeletesWithItsHintAndIcon() {
        ShowTextActivity text = open(412);
        assertEquals("", saveNote(text, "یادداشت من"));
        assertEquals(text.getString(R.string.insert_note), toast());
        assertEquals("یادداشت من", text.dbHelper.getComment(412));
        assertEquals(R.drawable.btn_noted, image(text.noteButton));

        // Re-saving identical text is reported as unchanged, while different text is an update
        // that overwrites the stored comment.
        assertEquals("یادداشت من", saveNote(text, "یادداشت من"));
        assertEquals(text.getString(R.string.not_change_note), toast());
        saveNote(text, "یادداشت دیگر");
        assertEquals(text.getString(R.string.update_note), toast());
        assertEquals("یادداشت دیگر", text.dbHelper.getComment(412));

        click(text.noteButton);
        ((EditText) dialog().findViewById(R.id.note_edt)).setText("رها شده");
        // Cancel discards the edited text; the stored comment stays as it was.
        click(dialog().findViewById(R.id.cancel_btn));
        assertFalse(dialog().isShowing());
        assertEquals("یادداشت دیگر", text.dbHelper.getComment(412));

        // Whitespace-only input counts as deleting: the stored comment becomes "" and the icon
        // goes back to btn_note. Saving "" again when no note is stored is reported as nothing
        // inserted.
        saveNote(text, "  ");
        assertEquals(text.getString(R.string.delete_note), toast());
        assertEquals("", text.dbHelper.getComment(412));
        assertEquals(R.drawable.btn_note, image(text.noteButton));
        saveNote(text, "");
        assertEquals(text.getString(R.string.not_insert_note), toast());

        ShowTextActivity about = about();
        click(about.noteButton);
        assertEquals(about.getString(R.string.un_active_note), toast());
    }

    static Intent share(ShowTextActivity text, int choice) {
        click(text.findViewById(R.id.share_btn));
        // The share dialog's two choices reuse the ids search_in_title_setting and
        // search_in_content_setting; the chooser's wrapped intent must be a plain-text ACTION_SEND
        // with the page title as subject.
        click(dialog().findViewById(choice));
        Intent send = chosen(text);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("شرایط وضو", send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send;
    }

    @Test
    public void shareSendsThePageWithTheNextOrThePageWithoutMarkers() {
        ShowTextActivity text = open(4);
        // Both shared texts end with a blank line and then the app_address string, since the body
        // already ends in "\n" before this suffix.
        String end = "\n" + text.getString(R.string.app_address);
        assertEquals("شرایط وضو\nآب وضو باید پاک و مباح باشد (1).\nاعضای وضو هنگام شستن باید پاک باشند.\n"
                        + "__________________(1) آب مباح آبی است که به‌کار بردن آن روا باشد.\nبرای وضو و نماز باید وقت کافی باشد (2).\n" + end,
                share(text, R.id.search_in_title_setting).getStringExtra(Intent.EXTRA_TEXT));
        // The second choice drops the "(1)" marker, the underscore-led footnote block and the line
        // after it, keeping only the title and the two plain lines.
        assertEquals("شرایط وضو\nآب وضو باید پاک و مباح باشد.\nاعضای وضو هنگام شستن باید پاک باشند.\n" + end,
                share(text, R.id.search_in_content_setting).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fontChoiceIsStoredAndRedrawsTheLines() {
        ShowTextActivity text = open(361);
        click(text.findViewById(R.id.change_font_btn));
        TextView roya = (TextView) dialog().findViewById(R.id.font_1_face);
        assertEquals(text.getString(R.string.roya), text(roya));
        click(roya);
        // The preference stores the bare file name, while the typeface is loaded from the font/
        // asset folder.
        assertEquals("BRoya.ttf", PreferenceManager.getDefaultSharedPreferences(text).getString("font_style", null));
        assertEquals("font/BRoya.ttf", shadowOf(line(text, 1).getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void sizeBarStoresTheSizeAndRedrawsTheLines() {
        ShowTextActivity text = open(361);
        SeekBar size = (SeekBar) text.findViewById(R.id.change_size_seekbar);
        assertEquals(18, size.getMax());
        // The bar runs from 0 to 18 and opens at 6. Moving it to 10 and touching it is expected to
        // store the string "24" and redraw row 1 at 24.
        assertEquals(6, size.getProgress());
        size.setProgress(10);
        touch(size);
        assertEquals("24", PreferenceManager.getDefaultSharedPreferences(text).getString("font_size", null));
        assertEquals(24f, line(text, 1).getTextSize(), 0.01f);
    }

    @Test
    public void brightnessBarSetsSystemAndWindowBrightnessNeverUnderTwenty() {
        ShowTextActivity text = open(361);
        click(text.findViewById(R.id.brightness_btn));
        SeekBar bar = (SeekBar) dialog().findViewById(R.id.change_brightness_seekbar);
        // Progress 5 is below the floor, so both the system setting and the window are expected at
        // 20, the window as 20/255 ≈ 0.078. Progress 200 is passed through unchanged, giving
        // 200/255 ≈ 0.784.
        bar.setProgress(5);
        touch(bar);
        assertEquals(20, Settings.System.getInt(text.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(20 / 255f, text.getWindow().getAttributes().screenBrightness, 0.001f);
        bar.setProgress(200);
        touch(bar);
        assertEquals(200, Settings.System.getInt(text.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(200 / 255f, text.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void rotateFlipsTheOrientationAndTheNextTextScreenKeepsIt() {
        ShowTextActivity text = open(431);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, text.getRequestedOrientation());
        click(text.findViewById(R.id.rotate_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, text.getRequestedOrientation());
        // The stored value is 0 after the flip, and the default of 1 in the read tells it apart
        // from a missing key. Page 432 is then built fresh and still opens in landscape, so the
        // choice is read from preferences at start-up.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(text).getInt("screen_orientation", 1));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, open(432).getRequestedOrientation());
    }
}
