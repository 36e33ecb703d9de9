/*
 * Starts a search from the search screen's button when the input has at least two characters.
 * Otherwise it clears old results and explains why.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SearchSubmitListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchSubmitListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public void onClick(View v) {
        // The keyboard is hidden at the end, whichever branch runs.
        if (this.activity.searchInput.getText().toString().length() > 1) {
            this.activity.startSearchThread();
        } else {
            // Earlier results are cleared so they are not taken for this input's results.
            this.activity.resultsAdapter.clearResults();
            // A single character gets a minimum-length hint, and an empty field gets a plain
            // prompt.
            if (this.activity.searchInput.getText().toString().length() == 1) {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.enter_word_with_min_two_character), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.enter_word_for_search), Toast.LENGTH_LONG).show();
            }
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.activity.searchInput.getWindowToken(), 0);
    }
}
