/*
 * Opens the text screen at a tapped search result.
 */
package ir.telbelio.porsemanenamaz;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class SearchResultClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int idx, long id) {
        int index = 0;
        int total_finds = 0;
        // Finds the page that holds the clicked match
        for (; index < this.activity.matchIds.size(); index++) {
            // matchCounts holds the number of hits per entry, so the running sum maps the flat
            // result index to its entry. With counts 2 and 3, tapping index 3 gives sums 2 then 5
            // and stops at entry 1.
            total_finds += this.activity.matchCounts.get(index);
            if (total_finds > idx) {
                break;
            }
        }
        // The page number is passed one higher than stored, together with the match start and the
        // query, so the screen can find and highlight the match.
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ShowTextActivity.class).putExtra("id", this.activity.matchIds.get(index)).putExtra("pageNumber", this.activity.matchPageNumbers.get(idx) + 1).putExtra("startIndex", this.activity.matchStarts.get(idx)).putExtra("searchedWord", this.activity.query));
    }
}
