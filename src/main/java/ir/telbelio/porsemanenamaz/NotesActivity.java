/*
 * Lists the items that carry a note. Each row's text is column 7 and column 8 joined by a newline,
 * shown through an OthersAdapter built with true over a semi-transparent white list background.
 * onPause closes the cursor, and onResume runs the query again and refills the shared items list
 * so edited notes appear on return.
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

public class NotesActivity extends Activity {

	TreeDatabase dbHelper;
	ListView listView;
	Cursor cursor;
	ArrayList items;
	OthersAdapter adapter;

	/**
	 * Clears and refills the same items list that the adapter holds. A cursor with no rows gives
	 * an empty list.
	 */
	public ArrayList loadNoteTexts(Cursor dbCursor) {
		items.clear();
		String text = "";
		dbCursor.moveToFirst();
		for (int i = 0; i < dbCursor.getCount(); i++) {
			dbCursor.moveToPosition(i);
			// Columns are read by position. For example, values "A" and "B" give the two-line text
			// "A\nB", and a null column joins in as "null".
			text = dbCursor.getString(7) + "\n" + dbCursor.getString(8);
			items.add(new SpannableString(text));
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
		title.setText(getString(R.string.notes));

		ImageView searchBtn = (ImageView) findViewById(R.id.search_show_list_btn);
		searchBtn.setVisibility(View.INVISIBLE);

		listView =  (ListView) findViewById(R.id.list_show_list);
		// ARGB value: white with alpha 0x55 out of 0xFF, so the screen background shows through.
		listView.setBackgroundColor(0x55ffffff); 

		dbHelper = new TreeDatabase(getBaseContext());
		items = new ArrayList();
		adapter = new OthersAdapter(this, true);
		
		listView.setAdapter(adapter);

		// On first start this cursor is closed and fetched again in onResume, which runs right
		// after onCreate.
		cursor = dbHelper.getItemsWithComment(); 
		adapter.setItems(loadNoteTexts(cursor));

		listView.setOnItemClickListener(new NotesItemClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		cursor.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The old cursor is closed before the new query, so only one stays open at a time.
		if (adapter != null) {
			cursor.close();
			cursor = dbHelper.getItemsWithComment(); 
			adapter.setItems(loadNoteTexts(cursor));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
