/*
 * Writes the size of matchStarts, the number of matches found so far, into the count view.
 */
package ir.telbelio.porsemanenamaz;

class SearchCountUpdater implements Runnable {
    final SearchActivity activity;

    SearchCountUpdater(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    public void run() {
        this.activity.countView.setText(String.valueOf(this.activity.matchStarts.size()));
    }
}
