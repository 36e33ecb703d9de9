/*
 * Robolectric tests of the background word search and of the notes and favorites lists. A search
 * is started from the dashboard, and the test waits for the worker thread by joining threads that
 * appeared with the click. It then steps or drains the main looper to check progress, totals,
 * result rows with the word marked, and the text screen opened at the hit's line. The list screens
 * are held by controllers so they can be cycled through pause and resume after a text screen adds
 * or removes a note or favorite.
 */
package ir.telbelio.porsemanenamaz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.HashSet;
import java.util.Set;

public class SearchAndListsTest extends AppTestCase {

    /** Types the word, taps search and waits for the search thread, leaving its UI tasks queued. */
    static SearchActivity search(String word) throws InterruptedException {
        SearchActivity search = click(dashboard(), R.id.search_btn, SearchActivity.class);
        submit(search, word);
        return search;
    }

    static void submit(SearchActivity search, String word) throws InterruptedException {
        search.searchInput.setText(word);
        // Snapshot of live threads before the click, so only threads the click started are joined.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        search.searchIcon.performClick();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only default-named threads are joined, and each join waits at most ten seconds, so a
            // stuck search fails later in an assertion instead of hanging.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000);
            }
        }
    }

    static ListView results(SearchActivity search) {
        return search.resultsList;
    }

    static CharSequence marked(CharSequence text) {
        // Requires exactly one background span and returns the text it covers.
        Spanned spanned = (Spanned) text;
        BackgroundColorSpan[] marks = spanned.getSpans(0, text.length(), BackgroundColorSpan.class);
        assertEquals(1, marks.length);
        return text.subSequence(spanned.getSpanStart(marks[0]), spanned.getSpanEnd(marks[0]));
    }

    @Test
    public void searchRunsInTheBackgroundThenListsEachHitWithItsEntryAndTotals() throws InterruptedException {
        SearchActivity search = search("باران");
        // The worker has ended but its posted UI tasks have not run, so progress is still shown
        // and the button is disabled.
        assertEquals(View.VISIBLE, search.progressBar.getVisibility());
        assertFalse(search.searchIcon.isEnabled());
        // the running count, shown before the search's closing task runs
        for (int i = 0; i < 5 && text(search.countView).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(View.VISIBLE, search.countView.getVisibility());
        assertEquals("3", text(search.countView));

        // Draining the rest runs the closing task: the cursor is closed, the button re-enabled,
        // progress hidden and the totals toast shown.
        idle();
        assertTrue(search.cursor.isClosed());
        assertTrue(search.searchIcon.isEnabled());
        assertEquals(View.INVISIBLE, search.progressBar.getVisibility());
        assertEquals("3 " + search.getString(R.string.search_finded_count_all) + " 1 "
                + search.getString(R.string.search_finded_count_files), toast());
        assertEquals(3, results(search).getAdapter().getCount());
        // The hit row holds the matched text, then a blank line and the entry's path from the
        // root.
        CharSequence hit = row(results(search), 1, R.id.item_search);
        assertEquals("باران", marked(hit).toString());
        assertTrue(hit.toString().contains("مردم روستا برای باران نماز خواندند."));
        assertTrue(hit.toString().endsWith("\n\nپرسمان نماز/حکایت‌ها/حکایت نماز باران"));

        // A word with no hits gives the not-found toast and an empty list.
        submit(search, "زکات");
        idle();
        assertEquals(search.getString(R.string.search_not_find), toast());
        assertEquals(0, results(search).getAdapter().getCount());

        submit(search, "باران");
        idle();
        // A single letter is refused before any search starts, and the earlier results are
        // cleared.
        search.searchInput.setText("ب");
        click(search.searchIcon);
        assertEquals(search.getString(R.string.enter_word_with_min_two_character), toast());
        assertEquals(0, results(search).getAdapter().getCount());
        search.searchInput.setText("");
        click(search.searchIcon);
        assertEquals(search.getString(R.string.enter_word_for_search), toast());
    }

    @Test
    public void aHitBeforeImageLinesShowsWithTheImageLinesLeftOut() throws InterruptedException {
        DashboardActivity dashboard = dashboard();
        // Adds two image lines after the text of entry 361, so the hit lies before image lines.
        change("UPDATE TreeNodeItem SET Content = Content || ? WHERE _id = ?", "\r\nmosque.jpg\r\nrain.jpg", 361);
        SearchActivity search = click(dashboard, R.id.search_btn, SearchActivity.class);
        submit(search, "بارید");
        idle();
        CharSequence hit = row(results(search), 0, R.id.item_search);
        assertEquals("بارید", marked(hit).toString());
        assertFalse(hit.toString().contains(".jpg"));
    }

    @Test
    public void backStopsARunningSearch() throws InterruptedException {
        SearchActivity search = search("وضو");
        // Back is pressed while the worker's UI tasks are still queued. Draining them afterwards
        // must show no toast and list nothing.
        search.onBackPressed();
        assertTrue(search.isFinishing());
        idle();
        assertEquals(null, toast());
        assertEquals(0, results(search).getAdapter().getCount());
    }

    @Test
    public void openingAHitShowsItsPageScrolledToItsLineWithTheWordMarked() throws InterruptedException {
        SearchActivity search = search("مقصد");
        idle();
        // a tapped row leaves the screen in touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        clickRow(results(search), 0);
        ShowTextActivity text = follow(search, ShowTextActivity.class);
        assertEquals(413, text.bookId);
        assertEquals(17, text.textList.getLastVisiblePosition());
        assertTrue(text.textList.getFirstVisiblePosition() > 0);
        assertEquals("مقصد", marked(row(text.textList, 17, R.id.item_text)).toString());

        // A second search from the same screen. This hit is on page 3 of entry 4, and its line is
        // row 0 of that page.
        submit(search, "تیمم");
        idle();
        clickRow(results(search), 0);
        text = follow(search, ShowTextActivity.class);
        assertEquals(4, text.bookId);
        assertEquals(3, text.pageNumber);
        CharSequence line = row(text.textList, 0, R.id.item_text);
        assertTrue(line.toString().startsWith("(2) اگر وقت تنگ باشد"));
        assertEquals("تیمم", marked(line).toString());
    }

    /** Takes the list screen away and back, as returning from the text screen does. */
    static void leaveAndReturn(ActivityController<?> list) {
        // The full stop-and-restart cycle, so whatever the screen reloads on restart or resume
        // sees the changed data.
        list.pause().stop().restart().start().resume();
        idle();
    }

    /** The list that a dashboard button opens, empty while no entry has a note or is a favorite. */
    static ListView emptyList(ActivityController<?> screen) {
        ListView list = (ListView) screen.get().findViewById(R.id.list_show_list);
        // Both lists start empty, since the shipped entries carry no notes or favorites.
        assertEquals(0, list.getAdapter().getCount());
        return list;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void notesListShowsEachNoteWithItsTitleAndOpensItsEntry() {
        DashboardActivity dashboard = dashboard();
        click(dashboard.findViewById(R.id.notes_btn));
        ActivityController<NotesActivity> notes = start(dashboard, NotesActivity.class);
        ListView list = emptyList(notes);

        ShowTextActivity text = ShowTextTest.open(413);
        ShowTextTest.saveNote(text, "برای سفر");
        leaveAndReturn(notes);
        assertEquals(1, list.getAdapter().getCount());
        // The row shows the note, a newline, then the entry's path.
        assertEquals("برای سفر\nپرسمان نماز/داستان‌ها/داستان سفر", row(list, 0, R.id.item_others).toString());
        // with no size chosen, a third of the way from 14dp to 32dp, in pixels at density 2
        assertEquals(40f, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_others)).getTextSize(), 0.01f);
        clickRow(list, 0);
        assertEquals(413, follow(notes.get(), ShowTextActivity.class).bookId);
    }

    @Test
    public void favoritesListShowsEachFavoriteAndFollowsChanges() {
        DashboardActivity dashboard = dashboard();
        click(dashboard.findViewById(R.id.favorites_btn));
        ActivityController<FavoritesActivity> favorites = start(dashboard, FavoritesActivity.class);
        ListView list = emptyList(favorites);

        ShowTextActivity text = ShowTextTest.open(500);
        // The favorite button toggles: this first click adds entry 500 and the second click below
        // removes it.
        click(text.favoriteButton);
        leaveAndReturn(favorites);
        assertEquals("پرسمان نماز/محصولات/کتاب احکام نماز", row(list, 0, R.id.item_others).toString());
        clickRow(list, 0);
        assertEquals(500, follow(favorites.get(), ShowTextActivity.class).bookId);

        click(text.favoriteButton);
        leaveAndReturn(favorites);
        // After the second click and a restart, the list is empty again.
        assertEquals(0, list.getAdapter().getCount());
    }
}
