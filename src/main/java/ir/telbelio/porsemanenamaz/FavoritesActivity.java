/*
 * Lists the favorite items. onCreate opens TreeDatabase, fetches the favorites cursor, turns
 * column 8 of each row into a SpannableString through loadTitles and hands the list to an
 * OthersAdapter built with false. onPause closes the cursor and onResume queries again and refills
 * the list, so changes made on other screens show up on return.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.database.OthersAdapter;
import ir.telbelio.porsemanenamaz.database.TreeDatabase;

import java.util.ArrayList;

public class FavoritesActivity extends Activity {

	TreeDatabase dbHelper;
	ListView listView;
	ArrayList items;
	OthersAdapter adapter;
	Cursor cursor;

	/**
	 * Reuses one items list: it is cleared and refilled, and the same ArrayList instance goes back
	 * to the adapter each time. An empty cursor gives an empty list.
	 */
	public ArrayList loadTitles(Cursor dbCursor) {
		String title = "";
		items.clear();
		dbCursor.moveToFirst();
		for (int i = 0; i < dbCursor.getCount(); i++) {
			dbCursor.moveToPosition(i);
			// Reads column 8 by position, so it depends on the column order of the getFavorites
			// query.
			title = dbCursor.getString(8);
			items.add(new SpannableString(title));
		}
		return items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.show_lists);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		TextView title = (TextView) findViewById(R.id.page_title_show_list);
		title.setTypeface(typeface);
		title.setText(getString(R.string.favorite_title));

		ImageView searchBtn = (ImageView) findViewById(R.id.search_show_list_btn);
		searchBtn.setVisibility(View.INVISIBLE);

		// In this list we hide divider
		listView = (ListView) findViewById(R.id.list_show_list);
		listView.setDividerHeight(0);

		dbHelper = new TreeDatabase(getBaseContext());
		items = new ArrayList();
		adapter = new OthersAdapter(this, false);
		listView.setAdapter(adapter);

		// On first launch onResume runs right after onCreate, so this cursor is closed there and
		// fetched again at once.
		cursor = dbHelper.getFavorites();
		adapter.setItems(loadTitles(cursor));

		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onResume, which replaces this closed cursor before the list is read again.
		cursor.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check skips refilling if onCreate has not built the adapter. Otherwise the old
		// cursor is closed before it is replaced, so no cursor is left open.
		if (adapter != null) {
			cursor.close();
			cursor = dbHelper.getFavorites();
			adapter.setItems(loadTitles(cursor));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
