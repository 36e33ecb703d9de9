/*
 * Looks up the text-only views of an item_fehrest row, its container layout and title text, which
 * FehrestAdapter toggles and fills.
 */
package ir.telbelio.porsemanenamaz.database;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.R;

public class TextHolder {

	final FehrestAdapter adapter;
	LinearLayout layout;
	TextView text;

	public TextHolder(FehrestAdapter adapter, View view) {
		this.adapter = adapter;
		layout = (LinearLayout) view.findViewById(R.id.item_text_layout);
		text = (TextView) view.findViewById(R.id.item_text);
	}

}
