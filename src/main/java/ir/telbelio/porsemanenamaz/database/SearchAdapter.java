/*
 * Renders search results as text snippets. With no hit lists set, getView shows items as plain
 * strings. Once hits are set, each row loads its item by id from TreeDatabase and takes one
 * '%'-separated part of column 3 or column 1. It strips markers and image lines and colors the hit
 * range, then trims to up to 32 word-break steps on each side. Preferences decide whether a title
 * prefix and a footer from column 8 are added.
 */
package ir.telbelio.porsemanenamaz.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.porsemanenamaz.R;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows either plain strings or search hits. Once updateResults is called, its four lists drive
 * the rows and must run in parallel, one entry per hit.
 */
public class SearchAdapter extends BaseAdapter {
	Context context;
	SharedPreferences preferences;
	Typeface typeface;
	ArrayList items;

	/**
	 * Number of word-break steps taken left of the hit start and right of the hit end when cutting
	 * the snippet.
	 */
	private static int maxWords = 32;

	/**
	 * getCount keys off startOffsets but getView keys off itemIds, so all four lists must be set
	 * or cleared together.
	 */
	ArrayList<Integer> itemIds;
	ArrayList<Integer> partIndexes;
	/**
	 * These are character offsets into the cleaned part text that getView builds, not into the raw
	 * column.
	 */
	ArrayList<Integer> startOffsets;
	ArrayList<Integer> endOffsets;

	SearchHolder holder;
    TreeDatabase database;

	public SearchAdapter(Context context) {
		this.context = context;
		items = null;

		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"font/BNazanin.ttf");

        // Opens the shared database, or copies it from assets first; getView queries it for each
        // hit row.
        database = new TreeDatabase(context);


	}

	public void clear() {
		setItems(null);
	}

	public void setItems(ArrayList list) {
		items = list;
		notifyDataSetChanged();
	}

	/**
	 * Drops the plain items and the hits, so the list shows nothing.
	 */
	public void clearResults() {
		items = null;
		updateResults(null, null, null, null);
	}

	public void updateResults(ArrayList<Integer> itemIds, ArrayList<Integer> partIndexes,
			ArrayList<Integer> startOffsets, ArrayList<Integer> endOffsets) {
		this.itemIds = itemIds;
		this.partIndexes = partIndexes;
		this.startOffsets = startOffsets;
		this.endOffsets = endOffsets;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no hit lists, the count falls back to the plain items, or to 0 when those are null
		// too.
		if (startOffsets == null)
			return items == null ? 0 : items.size();
		return startOffsets.size();
	}

	@Override
	public Object getItem(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_show_search, null);
		}

		holder = new SearchHolder(this, view);
		holder.text.setVisibility(View.VISIBLE);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		holder.text.setTypeface(typeface);

		float defaultFontSize = (context.getResources()
				.getDimension(R.dimen.font_size_max) - context.getResources()
				.getDimension(R.dimen.font_size_min))
				/ 3
				+ context.getResources().getDimension(R.dimen.font_size_min);
		holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(preferences.getString(
				"font_size", String.valueOf(defaultFontSize))));

		if (itemIds != null) {

            // One query per bound row; the cursor is closed at the end of this branch.
            Cursor c = database.getItemById(itemIds.get(position));
            c.moveToFirst();
            // With search_content at "true" (the default) the text comes from column 3, otherwise
            // from column 1.
            String content = preferences.getString("search_content", "true").equals("true") ?
                    c.getString(3) : c.getString(1);

			// The part at the hit's index is used after "#bc" and "#cc" are removed, so the hit
			// offsets must be measured on this same cleaned text.
			String[] parts = content.split("%");
			content = parts[partIndexes.get(position)].replace("#bc","");
			content = content.replace("#cc","");
			String[] lines = content.split("\r\n");
			content = "";

			// Lines containing ".jpg" are dropped, and a CRLF already added before one is removed:
			// lines "a", "x.jpg", "b" give "ab".
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].indexOf(".jpg") == -1) {// skip image lines
					content += lines[i];
					if (i < lines.length - 1)
						content += "\r\n";
				} else if (content.endsWith("\r\n")) {
					content = content.substring(0, content.lastIndexOf("\r\n"));
				}
			}

			SpannableStringBuilder spanBuilder = SpannableStringBuilder.valueOf(content);
			// setSpan throws IndexOutOfBoundsException if an offset lies outside the cleaned
			// content.
			spanBuilder.setSpan(new BackgroundColorSpan(Color.parseColor("#E7CF80")),
					startOffsets.get(position),
					endOffsets.get(position), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			
			/**
			 * این کلاس بر اساس زبان، شروع و پایان واژه‌ها در یک رشته را تشخیص می‌دهد.
			 */
			BreakIterator words;
			
			/**
			 * این خط، شروع و پایان کل رشته را برمی‌گرداند. هر بار ما با منتقل کردن اونا، مرز واژه‌ها رو پیدا می‌کنیم
			 * و در نهایت از یک حلقه برای پیدا کردن محدوده‌ی مشخصی از کل نتیجه بر اساس محدوده‌ی واژه‌های مشخص شده بالا استفاده می‌کنیم.
			 */
			words = BreakIterator.getWordInstance(new Locale("ar-AE"));
			words.setText(spanBuilder.toString());

			SpannableStringBuilder result = new SpannableStringBuilder();
			int markedStart = startOffsets.get(position);
			int start = markedStart;
			// Steps back up to maxWords boundaries; a word iterator stops both at words and at the
			// gaps between them, so 32 steps can cover fewer than 32 words. DONE at the text start
			// ends the walk early.
			for (int i = 0; i < maxWords; i++) {
				int loc = words.preceding(start);
				if (loc != BreakIterator.DONE) {
					start = loc;
				} else {
					break;
				}
			}

			int markedEnd = endOffsets.get(position);
			int end = markedEnd;
			// Same walk forward from the hit end; DONE leaves end at the last boundary reached.
			for (int i = 0; i < maxWords; i++) {
				int loc = words.following(end);
				if (loc != BreakIterator.DONE) {
					end = loc;
				} else {
					break;
				}
			}

			// The snippet is built only for a non-empty range; otherwise only the optional footer
			// is added.
			if (end > start) {
				
				/**
				 * اضافه کردن ... در ابتدای نتیجه فقط در صورتی که این قسمت از
				 * محتوا در پایگاه داده دنباله داشته باشد
				 */
				if (start > 0)
					result.append("... ");

                // With search_title on, the first two '/'-separated pieces of column 8 are put in
                // front; column 8 needs at least one '/' or titleParts[1] throws.
                if (preferences.getString("search_title", "true").equals("true"))  {
                    String title = c.getString(8);
                    String[] titleParts = title.split("/");
                    result.append(titleParts[0]+ " / "+ titleParts[1] + " / ");
                }

				// startIndex records where the snippet begins, so the copied highlight lands at
				// startIndex plus markedStart minus start: prefix 10, start 40 and markedStart 55
				// put it at 25.
				int startIndex = result.length();
				result.append(content, start, end);
				TextUtils.copySpansFrom(spanBuilder, markedStart, markedEnd,
						BackgroundColorSpan.class, result, startIndex
								+ (markedStart - start));
				// The trailing ellipsis is added only when the snippet stops before the end of the
				// cleaned part.
				if (end < spanBuilder.length())
					result.append(" ...");
			}

            // The same search_content preference adds column 8 as a footer on its own lines,
            // centered, smaller and white.
            if (preferences.getString("search_content", "true").equals("true"))  {
                Spannable spannable = new SpannableString("\n\n" +c.getString(8));
                spannable.setSpan(new RelativeSizeSpan(0.65f), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannable
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AlignmentSpan.Standard(
                        Layout.Alignment.ALIGN_CENTER), 0, spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.append(spannable);
            }
            c.close();

			holder.text.setText(result);

		} else
			holder.text.setText((CharSequence) items.get(position));

		return view;
	}

}
