package ir.telbelio.porsemanenamaz;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.database.SearchAdapter;
import ir.telbelio.porsemanenamaz.database.TreeDatabase;

import java.util.ArrayList;

/**
 * Searches item content or titles on a background thread. The "run_thread" preference is the stop
 * flag; it is checked before each item and each page, so a stop takes effect at the next page.
 */
public class SearchActivity extends Activity {

	ListView resultsList;
	Cursor cursor;
	TextView countView;
	SearchAdapter resultsAdapter;
	TreeDatabase dbHelper;

	/**
	 * matchStarts, matchEnds, matchPageNumbers and matchPageIds hold one entry per match at
	 * matching indexes. matchIds and matchCounts hold one entry per page with matches. foundIds
	 * holds one entry per matching item.
	 */
	ArrayList<Integer> matchIds, matchPageIds, matchStarts, matchEnds, matchCounts, matchPageNumbers, foundIds;

	String query, pageTexts[];

	ImageView searchIcon;

	EditText searchInput;

	ProgressBar progressBar;

	SharedPreferences.Editor prefsEditor;

	SharedPreferences prefs;

	/**
	 * The flag is set to "true" before the thread starts, so a "false" left by an earlier back
	 * press cannot stop the new search at once. commit writes synchronously.
	 */
	public void startSearchThread() {
		searchIcon.setEnabled(false);
		searchInput.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		countView.setVisibility(View.VISIBLE);
		prefsEditor = prefs.edit();
		prefsEditor.putString("run_thread", "true");
		prefsEditor.commit();
		Thread thread = new Thread(new SearchTask(this));
		thread.start(); 
	}

	/**
	 * The query is normalized here and again in collectMatches, so the database lookup and the
	 * in-page matching use the same form.
	 */
	final void runSearch() {
		query = searchInput.getText().toString();

		// search in content
		if (prefs.getString("search_content", "true").equals("true"))
			cursor = dbHelper.searchByContent(PersianTextNormalizer.normalize(query));

		// search in titles
		else
			cursor = dbHelper.searchByTitle(PersianTextNormalizer.normalize(query));

		collectMatches();
	}

	public void collectMatches() {
		// create arraylists for matching
		matchStarts = new ArrayList<Integer>();
		matchEnds = new ArrayList<Integer>();
		matchCounts = new ArrayList<Integer>();
		matchPageNumbers = new ArrayList<Integer>();
		matchIds = new ArrayList<Integer>();
		matchPageIds = new ArrayList<Integer>();
		foundIds = new ArrayList<Integer>();

		// make array from ids of found titles
		int[] ids = new int[cursor.getCount()];
		// Ids are copied out first because the cursor field is replaced inside the loop below.
		// Column 0 must parse as an integer.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			ids[i] = Integer.parseInt(cursor.getString(0));
		}

		// for each found title search in its content or title (depends on selected option)
		for (int n = 0; n < ids.length; n++) {

			// thread was stopped
			if (prefs.getString("run_thread", "true").equals("false"))
				break;

			cursor.close();
			// From here on the cursor holds this single item, so each getString(0) below returns
			// its id.
			cursor = dbHelper.getItemById(ids[n]);
			cursor.moveToFirst();

			// get all text of this title
			// contains two fields
			// column 1 => title
			// column 3 => page contents (pages separated with %)
			if (prefs.getString("search_content", "true").equals("true"))
				pageTexts = cursor.getString(3).split("%");
			else
				pageTexts = cursor.getString(1).split("%");

			// flag for checking if query term founded in this item
			boolean isFound = false;

			// for each page(content) of this title we search for query
			for (int pagei = 0; pagei < pageTexts.length; pagei++) {

				// thread was stopped
				if (prefs.getString("run_thread", "true").equals("false"))
					break;

				// Text from "\r\n[" onward is dropped, so "abc\r\n[1] x" is searched as "abc".
				int referenceIndex = pageTexts[pagei].indexOf("\r\n[");
				String editedText;
				if (referenceIndex > -1)
					editedText = pageTexts[pagei].substring(0, referenceIndex);
				else
					editedText = pageTexts[pagei];

				// Markers are removed before matching, so the stored offsets refer to the text
				// without them.
				editedText = editedText.replace("#bc", "").replace("#cc", "");

				// matchCount = number of matchings in this page 
				// start = start index of the next search in this page
				int matchCount = 0, start = 0;
				Pair<Integer, Integer> pair;

				// as long as there is a matching we continue to search
				while (true) {
					// An end at or before the start means no further match. Moving start to the
					// previous end keeps the loop advancing and never counts overlapping matches.
					pair = StringUtils.findMatch(editedText,PersianTextNormalizer.normalize(query) , start);

					// Find no more match break while loop
					if (pair.second <= pair.first)
						break;

					// update start fo next search
					start = pair.second;
					matchStarts.add(pair.first);
					matchEnds.add(pair.second);
					matchCount++;

					// update status in num of founded by each thread
					runOnUiThread(new SearchCountUpdater(this));

					// page position and id of this match
					matchPageNumbers.add(pagei);
					matchPageIds.add(Integer.parseInt(cursor.getString(0)));
				}

				// match found in this page
				if (matchCount > 0) {
					matchIds.add(Integer.parseInt(cursor.getString(0)));

					// total matches in this page
					matchCounts.add(matchCount);

					// finds in this title
					isFound = true;
				}
			}

			// add the title id that the query term founded in it 
			if (isFound)
				foundIds.add(Integer.parseInt(cursor.getString(0)));
		}
		cursor.close();
	}

	@Override
	public void onBackPressed() {
		// The stop flag is written before finishing so the running search exits at its next check.
		prefsEditor = prefs.edit();
		prefsEditor.putString("run_thread", "false");
		prefsEditor.commit();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		setContentView(R.layout.search);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Every launch resets the mode to content search.
		prefsEditor.putString("search_content", "true");
		prefsEditor.putString("search_title", "false");
		prefsEditor.commit();

		Typeface typeface = Typeface.createFromAsset(getAssets(), "font/BZarBd.ttf");

		searchInput = (EditText) findViewById(R.id.search_all_edt);
		searchIcon = (ImageView) findViewById(R.id.search_all_btn);
		progressBar = (ProgressBar) findViewById(R.id.search_progressbar);
		resultsList = (ListView) findViewById(R.id.result_searches_list);
		countView = (TextView) findViewById(R.id.items_numbers);
		countView.setTypeface(typeface);
		 
		dbHelper = new TreeDatabase(getBaseContext());
		resultsAdapter = new SearchAdapter(this);
		resultsList.setAdapter(resultsAdapter);

		// set handler for search button
		searchIcon.setOnClickListener(new SearchSubmitListener(this));

		// open the selected result
		resultsList.setOnItemClickListener(new SearchResultClickListener(this));

	}
}
