/*
 * Robolectric tests of the dashboard's buttons, run against the shipped entries. They cover each
 * section index with its title and rows, going from a parent row to its child index and then to
 * the text screen, the image rows of products, and the index title filter with its letter-form
 * folding and highlight. They also cover last-page recall, app sharing, the contact intent and the
 * about screen's links. Index contents are checked through the list adapter by building row views,
 * not by reading drawn children.
 */
package ir.telbelio.porsemanenamaz;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class DashboardTest extends AppTestCase {

    static ListView list(FehrestActivity index) {
        return (ListView) index.findViewById(R.id.list_show_list);
    }

    /**
     * Checks the title, then the row count, then each row's item_text in order, so extra or
     * missing rows fail even when the listed ones match.
     */
    static void assertIndex(FehrestActivity index, String title, String... rows) {
        assertEquals(title, text(index.findViewById(R.id.page_title_show_list)));
        assertEquals(rows.length, list(index).getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(list(index), i, R.id.item_text).toString());
        }
    }

    @Test
    public void sectionButtonsOpenTheirIndexesAndRowsOpenTheNextLevelOrTheText() {
        DashboardActivity dashboard = dashboard();
        assertIndex(click(dashboard, R.id.hekayat_btn, FehrestActivity.class), "حکایت‌ها", "حکایت نماز اول وقت", "حکایت نماز باران");
        assertIndex(click(dashboard, R.id.dastanha_btn, FehrestActivity.class), "داستان‌ها", "داستان مسجد محله", "داستان سفر");
        assertIndex(click(dashboard, R.id.ashar_btn, FehrestActivity.class), "اشعار", "شعر سحر", "شعر سجاده");

        FehrestActivity questions = click(dashboard, R.id.porsesh_btn, FehrestActivity.class);
        assertIndex(questions, "پرسش‌های نماز", "وضو و طهارت", "نیت نماز");
        // Row 0 of the questions index has children, so tapping it opens another index. Row 1 of
        // that level has none and opens the text screen with its id as bookId.
        clickRow(list(questions), 0);
        FehrestActivity wudu = follow(questions, FehrestActivity.class);
        assertIndex(wudu, "وضو و طهارت", "شرایط وضو", "کارهای باطل‌کننده وضو");
        clickRow(list(wudu), 1);
        ShowTextActivity text = follow(wudu, ShowTextActivity.class);
        assertEquals(5, text.bookId);
        assertEquals("کارهای باطل‌کننده وضو", text(text.titleView));
    }

    @Test
    public void productsShowAsImageEntriesAndOpenWithTheImageRow() {
        FehrestActivity products = click(dashboard(), R.id.products_btn, FehrestActivity.class);
        assertEquals("محصولات", text(products.findViewById(R.id.page_title_show_list)));
        ListView list = list(products);
        // Two product entries; row 1 is built and must show the product layout.
        assertEquals(2, list.getAdapter().getCount());
        View product = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, product.findViewById(R.id.item_text_product_layout).getVisibility());
        assertEquals("لوح آموزش نماز", text(product.findViewById(R.id.item_text_product)));
        // The product image is set as the view's background, so getBackground is read rather than
        // getDrawable.
        assertEquals(R.drawable.icon, shadowOf(product.findViewById(R.id.item_image_list).getBackground()).getCreatedFromResId());

        clickRow(list, 1);
        ShowTextActivity text = follow(products, ShowTextActivity.class);
        // The text screen receives the tapped product's id, 501 in the shipped data.
        assertEquals(501, text.bookId);
        ListView lines = (ListView) text.findViewById(R.id.list_show_text);
        ImageView image = (ImageView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.image_text);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(R.drawable.icon, shadowOf(image.getBackground()).getCreatedFromResId());
    }

    @Test
    public void indexFilterNarrowsByTitleAndRestores() {
        FehrestActivity index = click(dashboard(), R.id.porsesh_btn, FehrestActivity.class);
        // The search button hides the title and shows the filter field.
        click(index.findViewById(R.id.search_show_list_btn));
        assertEquals(View.INVISIBLE, index.titleView.getVisibility());
        assertEquals(View.VISIBLE, index.searchField.getVisibility());

        // Arabic yeh typed, Persian yeh stored
        index.searchField.setText("\u0646\u064a\u062a");
        // Only one of the two rows contains the typed word once letter forms are folded.
        assertEquals(1, list(index).getAdapter().getCount());
        CharSequence shown = row(list(index), 0, R.id.item_text);
        assertEquals("نیت نماز", shown.toString());
        ForegroundColorSpan[] marks = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, ((Spanned) shown).getSpanStart(marks[0]));
        // The span runs from 0 to 3 in the stored title, so offsets found on folded letters are
        // applied to the stored text unchanged.
        assertEquals(3, ((Spanned) shown).getSpanEnd(marks[0]));

        index.searchField.setText("");
        // An empty filter brings back both rows.
        assertEquals(2, list(index).getAdapter().getCount());

        index.searchField.setText("وضو");
        assertEquals(1, list(index).getAdapter().getCount());
        // A second tap on the search button shows the title and restores the full list even though
        // the field still holds text.
        click(index.findViewById(R.id.search_show_list_btn));
        assertEquals(View.VISIBLE, index.titleView.getVisibility());
        assertEquals(2, list(index).getAdapter().getCount());
    }

    @Test
    public void indexRowsShowOnlyTheirOwnKindOnARecycledViewAndMarkTheFilterInATrimmedTitle() {
        DashboardActivity dashboard = dashboard();
        // a product filed among the questions, and a title stored with leading spaces
        change("UPDATE TreeNodeItem SET ParentId = ? WHERE _id = ?", 2, 500);
        change("UPDATE TreeNodeItem SET Title = ? WHERE _id = ?", "  نیت نماز", 6);
        FehrestActivity index = click(dashboard, R.id.porsesh_btn, FehrestActivity.class);
        ListView list = list(index);
        // Position 2 exists only because of the moved product. Its view is built on top of row 0's
        // view, as recycling does, and must hide the text layout.
        View recycled = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.GONE, recycled.findViewById(R.id.item_text_layout).getVisibility());
        // Building the text row back onto that product view must hide the product layout and show
        // the text layout again, so each bind sets both visibilities.
        recycled = list.getAdapter().getView(0, recycled, list);
        assertEquals(View.GONE, recycled.findViewById(R.id.item_text_product_layout).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.item_text_layout).getVisibility());

        index.searchField.setText("نماز");
        CharSequence shown = row(list, 0, R.id.item_text);
        ForegroundColorSpan[] marks = ((Spanned) shown).getSpans(0, shown.length(), ForegroundColorSpan.class);
        // The single highlight must cover exactly the word, which fails if the offsets count the
        // title's stripped leading spaces.
        assertEquals("نماز", shown.subSequence(((Spanned) shown).getSpanStart(marks[0]), ((Spanned) shown).getSpanEnd(marks[0])).toString());
    }

    @Test
    public void lastPageReopensTheLastEntryShownOrGivesItsHint() {
        DashboardActivity dashboard = dashboard();
        click(dashboard.findViewById(R.id.akharin_page_btn));
        // Before any entry is opened, the button only shows the hint toast and starts nothing.
        assertEquals(dashboard.getString(R.string.not_find_akharin_motalee), toast());
        assertEquals(null, started(dashboard));

        FehrestActivity stories = click(dashboard, R.id.hekayat_btn, FehrestActivity.class);
        clickRow(list(stories), 1);
        follow(stories, ShowTextActivity.class);
        // Opening row 1 of the stories index records it; the button then reopens that entry, id
        // 361.
        assertEquals(361, click(dashboard, R.id.akharin_page_btn, ShowTextActivity.class).bookId);

        // After the about screen is shown the button has nothing to reopen: it starts nothing, and
        // the toast count reaches two.
        click(dashboard, R.id.about_btn, ShowTextActivity.class);
        click(dashboard.findViewById(R.id.akharin_page_btn));
        assertEquals(null, started(dashboard));
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void shareAppSendsThePackageFile() {
        DashboardActivity dashboard = dashboard();
        click(dashboard.findViewById(R.id.app_share_btn));
        Intent send = chosen(dashboard);
        // The package file is sent as a stream; the first stream URI is the installed file at
        // publicSourceDir.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(new File(dashboard.getApplicationInfo().publicSourceDir)), streams.get(0));
        // Subject is the send_app string, a space, then the app name.
        assertEquals(dashboard.getString(R.string.send_app) + " " + dashboard.getString(R.string.app_name),
                send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactOpensTheQuestionsPage() {
        DashboardActivity dashboard = dashboard();
        click(dashboard.findViewById(R.id.ertebat_ba_ma_btn));
        // A plain ACTION_VIEW intent is started directly, not through a chooser.
        Intent view = started(dashboard);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://questions-site.example/App/knows.quests.list.php", view.getDataString());
    }

    @Test
    public void aboutShowsItsTextAndItsLinksStartMailDialerAndSms() {
        ShowTextActivity about = click(dashboard(), R.id.about_btn, ShowTextActivity.class);
        assertEquals(about.getString(R.string.about), text(about.titleView));
        ListView lines = (ListView) about.findViewById(R.id.list_show_text);
        assertEquals(7, lines.getAdapter().getCount());
        assertEquals("پرسمان نماز", row(lines, 0, R.id.item_text).toString());

        // Each span's onClick is called directly with the list as the view, and only the intent it
        // starts is checked.
        link(lines, 3).onClick(lines);
        // Mail goes through a chooser, while the dial and SMS links start their intents directly.
        Intent mail = chosen(about);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("info@questions-site.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        link(lines, 4).onClick(lines);
        assertEquals(Uri.parse("tel:02100000001"), started(about).getData());
        link(lines, 5).onClick(lines);
        assertEquals(Uri.parse("tel:09100000002"), started(about).getData());
        link(lines, 6).onClick(lines);
        Intent sms = started(about);
        // SMS is reached by this MIME type with the number in the address extra.
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("30000000000003", sms.getStringExtra("address"));
    }

    static ClickableSpan link(ListView lines, int position) {
        // Builds the row and fails unless it holds exactly one ClickableSpan, so a split or
        // missing link is caught.
        Spanned shown = (Spanned) row(lines, position, R.id.item_text);
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        return links[0];
    }
}
