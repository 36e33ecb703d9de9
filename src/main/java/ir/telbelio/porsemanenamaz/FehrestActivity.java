/*
 * Shows the children of the item whose id arrives in the "id" intent extra. The children cursor
 * goes straight to a FehrestAdapter, and the page title comes from column 1 of the item itself.
 * The text watcher, the search toggle and the item click listener each receive this activity and
 * can reach its fields: entries, adapter, searchField, searchActive and dbHelper.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.database.FehrestAdapter;
import ir.telbelio.porsemanenamaz.database.TreeDatabase;

public class FehrestActivity extends Activity {

	Cursor entries;
	int itemId;
	TextView titleView;
	FehrestAdapter adapter;
	EditText searchField;
    /**
     * Starts false and is not changed anywhere in this class.
     */
    boolean searchActive = false;
    TreeDatabase dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		setContentView(R.layout.show_lists);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		itemId = getIntent().getIntExtra("id", -1);
		 
		dbHelper = new TreeDatabase(getBaseContext());
		// Stays open for the whole activity because the adapter reads its rows from it.
		entries =  dbHelper.getChildren(itemId);
		
		Cursor titleCursor = dbHelper.getItemById(itemId);
		titleCursor.moveToFirst(); 
		titleView = (TextView) findViewById(R.id.page_title_show_list);
		titleView.setTypeface(typeface); 
		// Replace right-to-left and left-to-right marks in the title with spaces
		String title = titleCursor.getString(1).trim().replace('\u200F', ' ').replace('\u200E', ' ');
		titleView.setText(title); 
		// The title cursor is only needed once, so it is closed right after the title is read.
		titleCursor.close();

		ListView listView =  (ListView) findViewById(R.id.list_show_list);
		
		// In this list we hide divider
		listView.setDividerHeight(0);
		
		// The list reads its rows straight from the entries cursor.
		adapter = new FehrestAdapter(this, entries);
		

		listView.setAdapter(adapter);

		// Add handler for Search button
		searchField = (EditText) findViewById(R.id.search_edt_list);
		searchField.addTextChangedListener(new FehrestTextWatcher(this));

		ImageView searchBtn =  (ImageView) findViewById(R.id.search_show_list_btn);
		searchBtn.setOnClickListener(new FehrestSearchToggleListener(this, searchBtn));

		// on item selected
		listView.setOnItemClickListener(new FehrestItemClickListener(this));
	}

}
