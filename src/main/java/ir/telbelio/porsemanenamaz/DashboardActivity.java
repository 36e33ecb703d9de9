/*
 * Builds the home screen as a portrait activity without a title bar. It inflates the dashboard
 * layout, looks up twelve image buttons and gives each one its own click listener object, each
 * built with this activity as its argument.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;

public class DashboardActivity extends Activity {

	/**
	 * Each button field stays null until onCreate has run setContentView and findViewById.
	 */
	ImageButton porseshButton, hekayatButton, dastanhaButton, asharButton, searchButton,
	recentPageButton, notesButton, favoritesButton, productsButton, shareButton, 
	contactButton, aboutButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		setContentView(R.layout.dashboard);
		// findViewById returns null for an id that is not in the dashboard layout, and the
		// matching setOnClickListener call below would then throw a NullPointerException.
		porseshButton = (ImageButton) findViewById(R.id.porsesh_btn);
		hekayatButton = (ImageButton) findViewById(R.id.hekayat_btn);
		dastanhaButton = (ImageButton) findViewById(R.id.dastanha_btn);
		asharButton = (ImageButton) findViewById(R.id.ashar_btn);
		searchButton = (ImageButton) findViewById(R.id.search_btn);
		recentPageButton = (ImageButton) findViewById(R.id.akharin_page_btn);
		notesButton = (ImageButton) findViewById(R.id.notes_btn);
		favoritesButton = (ImageButton) findViewById(R.id.favorites_btn);
		productsButton = (ImageButton) findViewById(R.id.products_btn);
		shareButton = (ImageButton) findViewById(R.id.app_share_btn);
		contactButton = (ImageButton) findViewById(R.id.ertebat_ba_ma_btn);
		aboutButton = (ImageButton) findViewById(R.id.about_btn);
		// Show fehrest
		porseshButton.setOnClickListener(new OpenFehrestClickListener(this));

		// Show hekayat
		hekayatButton.setOnClickListener(new OpenHekayatListener(this));

		// Show dastanha
		dastanhaButton.setOnClickListener(new OpenDastanhaListener(this));

		//Click on ashar button
		asharButton.setOnClickListener(new OpenAsharListener(this));

		// Search button
		searchButton.setOnClickListener(new OpenSearchListener(this));

		// Last page
		recentPageButton.setOnClickListener(new OpenLastRecordListener(this));

		// Notes list
		notesButton.setOnClickListener(new OpenNotesListener(this));

		// Fav list
		favoritesButton.setOnClickListener(new OpenFavoritesListener(this));

		// Share this app
		shareButton.setOnClickListener(new ShareAppListener(this));

		// Products
		productsButton.setOnClickListener(new OpenProductsListener(this));
		
		// Contact us
		contactButton.setOnClickListener(new OpenQuestionsLinkListener(this));
		
		// about 
		aboutButton.setOnClickListener(new OpenAboutListener(this));
	}

	
}
