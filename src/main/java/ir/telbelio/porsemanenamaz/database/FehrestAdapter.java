/*
 * Binds rows of a cursor to R.layout.item_fehrest rows and picks one of two layouts for each row
 * from the number in column 0. setCursorWithFilter swaps the cursor and the search text, then
 * triggers a redraw. getView then colors the first match of the normalized filter in the row's
 * text from column 1. Both holders wrap the same inflated view, so each row shows one sub-layout
 * and hides the other.
 */
package ir.telbelio.porsemanenamaz.database;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.porsemanenamaz.R;
import ir.telbelio.porsemanenamaz.PersianTextNormalizer;

import java.io.IOException;
import java.io.InputStream;

public class FehrestAdapter extends BaseAdapter {
    /**
     * Search text last passed to setCursorWithFilter; getView colors its first match in each row's
     * text.
     */
    String filter = "";
    Cursor cursor;
    Context context;
    Typeface typeface;

    String fontFileName;

    public FehrestAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;

        fontFileName = "BNazanin.ttf";

        // The font is loaded once per adapter here, so getView does not reload it for every row.
        typeface = Typeface.createFromAsset(this.context.getAssets(),
                "font/" + fontFileName);
    }

    public void setCursor(Cursor cursor) {
        // Delegates with an empty filter, replacing any earlier search text.
        setCursorWithFilter(cursor, "");
    }

    public void setCursorWithFilter(Cursor cursor, String filter) {
        // A null cursor keeps the current one, but the filter is still replaced and the list still
        // redraws.
        if (cursor != null)
            this.cursor = cursor;

        this.filter = filter;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes straight from the cursor, so a cursor must be set before the list first
        // asks for it.
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        // No item object is offered, and getItemId gives 0 for every row, so rows cannot be told
        // apart by id.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_fehrest, null);
        } else
            view = convertView;

        // Moves the shared cursor to this row; every column read below depends on this move.
        cursor.moveToPosition(position);

        // Column 0 is parsed as an int: values below 499 pick the text-only layout and the rest
        // pick the image layout. A non-numeric value throws NumberFormatException.
        boolean isTitleOnly = Integer.parseInt(cursor.getString(0)) < 499;
        if (isTitleOnly) {
            // A recycled view may have either sub-layout visible, so each branch sets the
            // visibility of both.
            TextHolder holder = new TextHolder(this, view);
            holder.layout.setVisibility(View.VISIBLE);
            new ProductHolder(this, view).layout.setVisibility(View.GONE);

            holder.text.setTypeface(typeface);
            Spannable wordToSpan = new SpannableString(cursor.getString(1)
                    .trim());

            /**
             * هایلایت کردن عبارت جستجو شده در عنوان آیتم
             */
            int index = cursor.getString(1).trim().replace('\u200f', ' ').replace('\u200e', ' ')
                    .indexOf(PersianTextNormalizer.normalize(filter));
            // Marks U+200F and U+200E become spaces, which keeps the string length, so the found
            // index still lines up with the SpannableString. End adds the raw filter length: index
            // 4 with a 3-char filter colors chars 4 to 6.
            int end = index + filter.length();
            // indexOf gives -1 when there is no match, and then no span is set.
            if (index > -1)
                wordToSpan.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#E7CF80")), index, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.setText(wordToSpan);
            holder.text.setSelected(true);
        } else {
            ProductHolder holder = new ProductHolder(this, view);
            holder.layout.setVisibility(View.VISIBLE);
            new TextHolder(this, view).layout.setVisibility(View.GONE);

            // The image number is the id minus 499, so id 505 loads assets/images/image6.png.
            int id = Integer.parseInt(cursor.getString(0));
            Drawable drawable;
            try {
                InputStream is = context.getAssets().open(
                        "images/image" + String.valueOf(id - 499) + ".png");
                drawable = Drawable.createFromStream(is, null);
                is.close();

                holder.image.setBackgroundDrawable(drawable);
            } catch (IOException e) {
                // A missing or unreadable image asset falls back to R.drawable.icon, so the row
                // still renders.
                holder.image.setBackgroundResource(R.drawable.icon);
            }

            Spannable wordToSpan = new SpannableString(cursor.getString(1)
                    .trim());

            // Same mark-to-space matching as the text-only branch, with a different highlight
            // color.
            int index = cursor.getString(1).trim().replace('\u200f', ' ')
                    .replace('\u200e', ' ')
                    .indexOf(PersianTextNormalizer.normalize(filter));
            int end = index + filter.length();
            if (index > -1)
                wordToSpan.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#2A4FDD")),
                        index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.text.setTypeface(typeface);
            holder.text.setText(wordToSpan);
        }

        return view;

    }

}
