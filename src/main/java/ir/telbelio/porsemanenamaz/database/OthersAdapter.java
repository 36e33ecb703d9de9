/*
 * Shows an ArrayList of strings in R.layout.item_show_others rows using the bundled BNazanin font.
 * setItems swaps the list and redraws, and a null list shows zero rows. Each getView reads the
 * "font_size" preference as a pixel size. When it is unset, the size falls back to one third of
 * the way from the minimum to the maximum font-size dimension.
 */
package ir.telbelio.porsemanenamaz.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.telbelio.porsemanenamaz.R;

import java.util.ArrayList;

public class OthersAdapter extends BaseAdapter {
	Context context;
	SharedPreferences preferences;
	Typeface typeface;
	boolean highlight;
	/**
	 * Raw list whose entries getView casts to CharSequence; any other element type throws
	 * ClassCastException.
	 */
	ArrayList items;

	/**
	 * Holds only the row bound last; it is replaced on every getView call.
	 */
	OthersHolder holder;

	/**
	 * highlight enables the list selector background on every row.
	 */
	public OthersAdapter(Context context, boolean highlight) {
		this.context = context;
		this.highlight = highlight;
		items = null;

		typeface = Typeface.createFromAsset(this.context.getAssets(),
				"font/BNazanin.ttf");
	}

	public void setItems(ArrayList list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Reads the list directly, so it throws when items is null even though getCount reports 0
		// then.
		return items.get(position);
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
			view = inflater.inflate(R.layout.item_show_others, null);
		}

		holder = new OthersHolder(this, view);
		holder.text.setVisibility(View.VISIBLE);

		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		holder.text.setTypeface(typeface);

		// Default pixel size is the minimum plus a third of the range, so min 12 and max 24 give
		// 16.
		float defaultFontSize = (context.getResources()
				.getDimension(R.dimen.font_size_max) - context.getResources()
				.getDimension(R.dimen.font_size_min))
				/ 3
				+ context.getResources().getDimension(R.dimen.font_size_min);
		// The preference is stored as a string and parsed as a float; a non-numeric value throws
		// NumberFormatException.
		holder.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Float.parseFloat(preferences.getString(
				"font_size", String.valueOf(defaultFontSize))));

		if (highlight)
			holder.text
					.setBackgroundResource(R.drawable.list_selector);

		holder.text.setText((CharSequence) items.get(position));

		return view;
	}

}
