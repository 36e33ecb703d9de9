/*
 * Supplies the rows of an adapter view, one row per string, and styles each row's text. getView
 * inflates or reuses a row, wraps it in a fresh ParagraphHolder, reloads the shared preferences
 * and the chosen font, then passes the cleaned text to bindText. bindText builds a
 * SpannableStringBuilder, adds search highlights and LinkSpans for numeric references, and then
 * lets a marker choose color, gravity and where the visible text starts. prefs, holder and
 * spannable are fields overwritten for each row, so bindText relies on getView having set prefs
 * first.
 */
package ir.telbelio.porsemanenamaz.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.telbelio.porsemanenamaz.PersianTextNormalizer;
import ir.telbelio.porsemanenamaz.R;
import ir.telbelio.porsemanenamaz.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adapter for the paragraphs of one page. It highlights search matches, turns "(number)"
 * references into links and honours leading markers such as "#bc". For entries above 499 the
 * first row also shows an image.
 */
public class TextAdapter extends BaseAdapter {

    /**
     * One string per row; the row position indexes straight into this array.
     */
    String[] items;
    Context context;
    Typeface titleFont;
    Typeface textFont;
    /**
     * Rebuilt on every bindText call, so it only ever holds the row bound last.
     */
    SpannableStringBuilder spannable;
    ParagraphHolder holder;
    int bookId;
    OnTextSelectedListener listener;
    /**
     * An empty query turns highlighting off, since bindText checks only its length.
     */
    String query = "";
    /**
     * With either this or wideLayout set, unmarked rows are centered instead of right-aligned.
     */
    boolean centered = false;
    SharedPreferences prefs;
    boolean wideLayout = false;

    public TextAdapter(Context context, String[] items, boolean centered, boolean wideLayout, int bookId) {
        this.context = context;
        this.bookId = bookId;
        this.items = items;
        this.centered = centered;
        this.wideLayout = wideLayout;
        textFont = Typeface.createFromAsset(this.context.getAssets(), "font/BNazanin.ttf");
        titleFont = Typeface.createFromAsset(this.context.getAssets(), "font/BZarBd.ttf");

    }

    /**
     * True only when the whole string parses as an int, so "12" and "-3" pass but "", "1.5" and
     * values beyond the int range do not; the reference scan uses this to decide which parentheses
     * become links.
     */
    public static boolean isNumeric(String s) {
        boolean result = false;
        try {
            Integer.parseInt(s);
            result = true;
        } catch (NumberFormatException nfe) {
            result = false;
        }
        return result;
    }

    public void clearSearch()//removes search
    {
        this.query = "";
        notifyDataSetChanged();
    }

    /**
     * Sizes the view to twice the image_width_text by image_height_text dimensions, which
     * getDimension returns in pixels, e.g. 150 by 100 becomes 300 by 200.
     */
    public void showImage(ImageView iv, BitmapDrawable myDrawable) {
        int height = (int) context.getResources().getDimension(R.dimen.image_height_text);
        int width = (int) context.getResources().getDimension(R.dimen.image_width_text);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width * 2, height * 2);
        iv.setLayoutParams(layoutParams);
        iv.setImageDrawable(myDrawable);
    }

    public void setLinkListener(OnTextSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * line is not used; only the query is stored before the list rebinds.
     */
    public void setQuery(String query, int line) {
        this.query = query;
        notifyDataSetChanged();
    }

    public void bindText(String text, ParagraphHolder holder, int pos, View mView) {
        // The default text size lies one third of the way from font_size_min to font_size_max:
        // with 12 and 30 it is 12 + (30 - 12) / 3 = 18. It applies only when the "font_size"
        // preference, stored as a string and parsed as a float, is absent.
        float font_size = context
                .getResources().getDimension(R.dimen.font_size_max);
        font_size -= context.getResources()
                .getDimension(R.dimen.font_size_min);
        font_size /= 3;
        font_size += context.getResources()
                .getDimension(R.dimen.font_size_min);
        spannable = new SpannableStringBuilder(text);
        // Matching runs on normalized copies of text and query, and the positions found there are
        // applied to the spannable built from the unnormalized text.
        if (query.length() > 0) {
            String normalized_text = PersianTextNormalizer.normalize(text);
            String normalized_query = PersianTextNormalizer.normalize(query);
            int offset = 0;
            while (true) {
                Pair<Integer, Integer> match = StringUtils.findMatch(normalized_text, normalized_query, offset);
                // A pair whose end is not past its start counts as no further match; otherwise the
                // search resumes at the match's end, so highlights never overlap.
                if (match.second > match.first) {
                    spannable.setSpan(
                            new BackgroundColorSpan(Color.parseColor("#E7CF80")),
                            match.first, match.second, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    offset = match.second;
                } else {
                    break;
                }
            }
        }
        // ClickableSpans respond to taps only under LinkMovementMethod; it is installed once and
        // then kept on reused views.
        MovementMethod movementMethod = holder.textView.getMovementMethod();
        if (movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) {
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());

        }
        ArrayList<Integer> indexOfFirst = new ArrayList<>();
        ArrayList<Integer> indexOfLast = new ArrayList<>();

        // collect "(number)" references; the scan continues after each closing parenthesis
        int index = -1;
        while (index < text.length()) {
            index++;
            int indexf = text.indexOf("(", index);

            if (indexf == -1) {
                break;
            }
            // Example: "see (12) and (a)" finds "(" at 4 and ")" at 7 and records 4 and 8, the end
            // being exclusive. The next pass starts at 8 and finds "(a)" at 13 to 15, which is not
            // numeric. The scan then stops because no "(" remains.
            index = text.indexOf(")", indexf);
            // An unclosed "(" ends the scan, so any text after it gets no links.
            if (index == -1) {
                break;
            }
            if (isNumeric(text.substring(indexf + 1, index))) {
                indexOfFirst.add(indexf);
                indexOfLast.add(index + 1);
            }

        }

        for (int i = 0; i < indexOfFirst.size(); i++) {
            // Each reference gets a gold color and a LinkSpan holding its text with parentheses,
            // which a tap forwards to the listener.
            if (indexOfFirst.get(i) >= 0) {
                LinkSpan clickableSpan = new LinkSpan(this, text.substring(indexOfFirst.get(i), indexOfLast.get(i)));
                spannable.setSpan(new RelativeSizeSpan(1f), indexOfFirst.get(i), indexOfLast.get(i),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#E7CF80")), indexOfFirst.get(i), indexOfLast.get(i),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(clickableSpan, indexOfFirst.get(i), indexOfLast.get(i), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Markers are found anywhere in the text. When several occur, the first one in this order
        // wins, and the row shows only what follows that marker's three characters, e.g.
        // "#ccTitle" shows "Title" in green.
        int bc = text.indexOf("#bc");
        int cc = text.indexOf("#cc");
        int nc = text.indexOf("#nc");
        int em = text.indexOf("#em");
        int te = text.indexOf("#te");
        int sa = text.indexOf("#sa");
        int pa = text.indexOf("#pa");
        if (bc > -1 || cc > -1 || nc > -1 || em > -1 || te > -1 || sa > -1 || pa > -1 )
        {
            // Every marked row is centered, whatever centered and wideLayout say.
            holder.textView.setGravity(Gravity.CENTER);
            if (bc > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                // Enlarges everything from index 1 onward by half; subSequence then drops the
                // marker and anything before it, and the spans stay on what remains.
                spannable.setSpan(new RelativeSizeSpan(1.50f), 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setText(spannable.subSequence(bc + 3, spannable.length()));
            } else if (cc > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                holder.textView.setTextColor(Color.parseColor("#027903"));
                holder.textView.setText(spannable.subSequence(cc + 3, spannable.length()));
            } else if (nc > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setText(spannable.subSequence(nc + 3, spannable.length()));
            } else if (em > -1) {
                // The LinkSpan covers everything after the marker, and its text is the row minus
                // its first three characters, so a row starting "#em" followed by an address hands
                // that address to LinkSpan, where the "@" selects email.
                LinkSpan clickableSpan = new LinkSpan(this, text.substring(3, text.length()));
                spannable.setSpan(clickableSpan, text.indexOf("#em") + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setText(spannable.subSequence(text.indexOf("#em") + 3, spannable.length()));
            } else if (te > -1) {
                LinkSpan clickableSpan = new LinkSpan(this, text.substring(3, text.length()));
                spannable.setSpan(clickableSpan, text.indexOf("#te") + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setText(spannable.subSequence(text.indexOf("#te") + 3, spannable.length()));
            } else if (sa > -1) {
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.textView.setTextColor(Color.BLACK);
                // The text is converted to a plain string and rendered as HTML, so highlights and
                // reference links built above are not carried over; any links come from the HTML
                // itself.
                holder.textView.setText(Html.fromHtml(spannable.subSequence(sa + 3, spannable.length()).toString()));
            } else if (pa > -1) {
                LinkSpan clickableSpan = new LinkSpan(this, text.substring(3, text.length()));
                spannable.setSpan(clickableSpan, text.indexOf("#pa") + 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
                holder.textView.setTextColor(Color.BLACK);
                holder.textView.setText(spannable.subSequence(text.indexOf("#pa") + 3, spannable.length()));
            }

        }
        else {
            // Unmarked rows are centered when they hold a numeric reference or when either flag is
            // set, and right-aligned otherwise.
            if (indexOfFirst.size() > 0 || centered || wideLayout)
            {
                holder.textView.setGravity(Gravity.CENTER);
            } else {
                holder.textView.setGravity(Gravity.RIGHT);



            }
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(prefs.getString("font_size", String.valueOf(font_size))));
            holder.textView.setTextColor(Color.BLACK);
            holder.textView.setText(spannable);

        }

    }

    /**
     * Stores query for highlighting and rebinds the list, passing 0 as the line.
     */
    public void setSearchQuery(String query) {
        setQuery(query, 0);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, but a new holder is still built for it on every call.
        View v = convertView;
        if (v == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.item_show_text, null);
        }
        holder = new ParagraphHolder(this, v);
        // Must be set here, before bindText reads "font_size" from it.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String text = (String) getItem(position);
        // Right-to-left and left-to-right marks become spaces, which keeps the string length and
        // so every index that bindText computes.
        text = text.replace('\u200F', ' ');
        text = text.replace('\u200E', ' ');
        // Entry 502 loads "images/image3.png". If that asset is missing, the app icon is used as
        // the background instead.
        if (position == 0 && bookId > 499) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.textView.setVisibility(View.GONE);
            InputStream r;
            try {
                r = context.getAssets().open("images/image" + String.valueOf(this.bookId - 499) + ".png");
                BitmapDrawable myDrawable = (BitmapDrawable) Drawable.createFromStream(r, null);
                r.close();
                this.showImage(holder.imageView, myDrawable);
            } catch (IOException e) {
                // Any failure to open or decode the asset falls back to the icon as the
                // background.
                holder.imageView.setBackgroundResource(R.drawable.icon);
            }
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            // Text rows reload the typeface from the "font_style" preference on each bind, so a
            // changed setting appears on the next rebind; the image row reuses whatever textFont
            // already holds.
            textFont = Typeface.createFromAsset(context.getAssets(), "font/" + this.prefs.getString("font_style", "BNazanin.ttf"));
        }
        holder.textView.setTypeface(textFont);
        // Runs after both branches, so the image row's text view, hidden above, is shown again and
        // bound like any other row.
        holder.textView.setVisibility(View.VISIBLE);
        bindText(text, holder, position, v);
        return v;
    }
}
