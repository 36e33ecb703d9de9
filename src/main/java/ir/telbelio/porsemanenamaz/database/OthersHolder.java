/*
 * Caches the one TextView of an item_show_others row for OthersAdapter.
 */
package ir.telbelio.porsemanenamaz.database;

import android.view.View;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.R;

public class OthersHolder {

	final OthersAdapter adapter;
	TextView text;
	public OthersHolder(OthersAdapter adapter, View view){
		this.adapter=adapter;
		text = (TextView) view.findViewById(R.id.item_others);
	}

}
