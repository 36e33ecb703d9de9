/*
 * Checks three text rules. The first is StringUtils.findMatch's folding of letter forms, skipping
 * of marks and restarting after a partial match. The others are how TextAdapter shows numbered
 * references and line markers, and what shareText strips when notes are left out. The adapter and
 * sharing tests run inside a text screen opened on entry 6, so they have a real activity to
 * inflate rows and start intents from.
 */
package ir.telbelio.porsemanenamaz;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.database.TextAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RulesTest extends AppTestCase {

    static Pair<Integer, Integer> match(String text, String query, int start) {
        // findMatch returns the start and the exclusive end of the match in the text, or -1 for
        // both when nothing matches.
        return StringUtils.findMatch(text, query, start);
    }

    @Test
    public void findMatchFoldsLetterFormsSkipsMarksAndRetriesAfterAPartialMatch() {
        // Persian kaf and yeh match their Arabic forms, and alef with madda matches alef
        assertEquals(Pair.create(0, 4), match("\u06a9\u062a\u0627\u0628", "\u0643\u062a\u0627\u0628", 0));
        assertEquals(Pair.create(2, 5), match("\u0627\u0632\u064a\u0627\u0631", "\u06cc\u0627\u0631", 0));
        assertEquals(Pair.create(0, 2), match("\u0622\u0628", "\u0627\u0628", 0));
        // a mark inside the text is skipped, a trailing one is taken into the match, and the
        // query's own marks are dropped
        assertEquals(Pair.create(0, 5), match("\u0633\u064e\u0644\u0627\u0645", "\u0633\u0644\u0627\u0645", 0));
        assertEquals(Pair.create(0, 3), match("\u0628\u0627\u064b", "\u0628\u0627", 0));
        assertEquals(Pair.create(0, 4), match("\u0633\u0644\u0627\u0645", "\u0633\u064e\u0644\u0627\u0645", 0));
        // ZWNJ counts as a space
        assertEquals(Pair.create(0, 5), match("\u0645\u06cc\u200c\u0631\u0648", "\u0645\u06cc \u0631\u0648", 0));
        // The try at offset 0 fails on the second a, and the search restarts at 1, giving 1 to 3.
        assertEquals(Pair.create(1, 3), match("aab", "ab", 0));
        // Starting at 1 skips the first ab, so the next match spans 3 to 5.
        assertEquals(Pair.create(3, 5), match("ab ab", "ab", 1));
        // A query longer than the text never matches.
        assertEquals(Pair.create(-1, -1), match("ab", "abc", 0));
        // An empty query matches nothing.
        assertEquals(Pair.create(-1, -1), match("abc", "", 0));
        assertEquals(Pair.create(-1, -1), match("abc", "x", 0));
    }

    static TextView bind(ShowTextActivity activity, TextAdapter adapter, int position) {
        ListView list = activity.textList;
        // A fresh row with no recycled view, so each position's styling shows without leftovers.
        return (TextView) adapter.getView(position, null, list).findViewById(R.id.item_text);
    }

    @Test
    public void textAdapterLinksNumberedReferencesAndHonoursMarkers() {
        ShowTextActivity activity = ShowTextTest.open(6);
        TextAdapter adapter = new TextAdapter(activity, new String[]{
                "a (3) b (x) c (12)", "#ccسطر سبز", "سطر ساده", "#nc(4) پانوشت"}, false, false, 6);
        List<String> tapped = new ArrayList<>();
        adapter.setLinkListener(tapped::add);

        TextView references = bind(activity, adapter, 0);
        Spanned shown = (Spanned) references.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // Only (3) and (12) become links; (x) holds no number.
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(references);
        }
        assertEquals(2, tapped.size());
        assertEquals(true, tapped.contains("(3)") && tapped.contains("(12)"));
        // A line with references is centered.
        assertEquals(Gravity.CENTER, references.getGravity() & Gravity.CENTER);

        TextView green = bind(activity, adapter, 1);
        // The #cc prefix is removed from the shown text, and the line turns green and centered.
        assertEquals("سطر سبز", green.getText().toString());
        assertEquals(Color.parseColor("#027903"), green.getCurrentTextColor());
        assertEquals(Gravity.CENTER, green.getGravity() & Gravity.CENTER);

        TextView plain = bind(activity, adapter, 2);
        // A line with no marker is right-aligned.
        assertEquals(Gravity.RIGHT, plain.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        Spanned footnote = (Spanned) bind(activity, adapter, 3).getText();
        // The #nc prefix is removed, but the reference after it is still a link.
        assertEquals("(4) پانوشت", footnote.toString());
        assertEquals(1, footnote.getSpans(0, footnote.length(), ClickableSpan.class).length);
    }

    @Test
    public void sharingWithoutNotesDropsNumberedMarkersAndMarkupOnly() {
        ShowTextActivity activity = ShowTextTest.open(6);
        // Traced: "(1)" is removed from the start, " (12)" goes with one of its spaces while "(x)"
        // stays, and "#te" and "&" are stripped around 0210. A blank line then precedes the app
        // address.
        activity.shareText(new String[]{"(1)آغاز", "متن (x) و (12) پایان", "#te0210&"}, false);
        Intent send = chosen(activity);
        assertEquals("آغاز\nمتن (x) و پایان\n0210\n\n" + activity.getString(R.string.app_address),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the title of the open entry, id 6.
        assertEquals("نیت نماز", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
