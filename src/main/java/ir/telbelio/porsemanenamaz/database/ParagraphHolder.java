/*
 * View holder for TextAdapter's rows. It keeps each row's text and image views in package-private
 * fields for that adapter.
 */
package ir.telbelio.porsemanenamaz.database;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.R;

/**
 * Holds one row's text and image views, looked up from the given view when created.
 */
public class ParagraphHolder {
    TextView textView;
    ImageView imageView;

    final TextAdapter adapter;

    public ParagraphHolder(TextAdapter textAdapter, View view) {
        this.adapter = textAdapter;

        // findViewById returns null when the row layout lacks the id, leaving that field null.
        textView = (TextView) view.findViewById(R.id.item_text);
        imageView = (ImageView) view.findViewById(R.id.image_text);
    }

}
