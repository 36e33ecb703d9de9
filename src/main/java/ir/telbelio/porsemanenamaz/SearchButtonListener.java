/*
 * Runs in-page search on the text screen in two steps. The first click reveals the search field
 * and hides the title and settings button. Each later click, while searchPending is true, looks
 * for the typed word in the page lines. A hit highlights the word through the adapter and scrolls
 * the list to the first matching line.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SearchButtonListener implements View.OnClickListener {
    final ShowTextActivity activity;
    final InputMethodManager inputMethodManager;

    SearchButtonListener(ShowTextActivity showTextActivity, InputMethodManager inputMethodManager) {
        this.activity = showTextActivity;
        this.inputMethodManager = inputMethodManager;
    }

    public void onClick(View v) {
        // Declared outside the loop so that its final value tells whether the loop stopped on a
        // hit.
        int index;
        if (!this.activity.searchPending) {
            this.activity.searchEdit.setVisibility(View.VISIBLE);
            this.activity.titleView.setVisibility(View.INVISIBLE);
            this.activity.closeButton.setVisibility(View.VISIBLE);
            this.activity.settingButton.setVisibility(View.INVISIBLE);
            this.activity.searchPending = true;
        } else {
            if (this.activity.searchedWord.length() >= 2) {
                // Both the line and the word are normalized, so the Arabic and Persian forms of
                // kaf and yeh still match. Only the first matching line is used, because the loop
                // breaks there.
                for (index = 0; index < this.activity.pageLines.length; index++) {
                    String line = PersianTextNormalizer.normalize(this.activity.pageLines[index]);
                    if (StringUtils.findMatch(line, PersianTextNormalizer.normalize(this.activity.searchedWord), 0).first > -1) {
                        this.activity.textAdapter.setQuery(this.activity.searchedWord, index);
                        this.activity.textList.setSelection(index);
                        break;
                    }
                }
                // Reaching the end, which also happens when pageLines is empty, means no line
                // matched.
                if (index == this.activity.pageLines.length) {
                    this.activity.textAdapter.setSearchQuery("");
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.search_not_find), Toast.LENGTH_LONG).show();
                }
            } else {
                this.activity.textAdapter.clearSearch();
                if (this.activity.searchedWord.length() == 1) {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.enter_word_with_min_two_character), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.enter_word_for_search), Toast.LENGTH_LONG).show();
                }
            }
            this.inputMethodManager.hideSoftInputFromWindow(this.activity.searchEdit.getWindowToken(), 0);
        }
    }
}
