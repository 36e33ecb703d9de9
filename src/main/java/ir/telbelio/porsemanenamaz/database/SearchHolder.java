/*
 * Caches the one TextView of an item_show_search row for SearchAdapter.
 */
package ir.telbelio.porsemanenamaz.database;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.R;

public class SearchHolder {

	final SearchAdapter adapter;
	TextView text;

	public SearchHolder(SearchAdapter adapter, View view) {
		this.adapter = adapter;
		text = (TextView) view.findViewById(R.id.item_search);
	}

}
