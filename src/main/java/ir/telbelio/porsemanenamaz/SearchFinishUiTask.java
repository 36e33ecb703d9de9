/*
 * Posted from the search thread's finally block, so it is queued after every search, including
 * failed ones. It publishes the results, re-enables input and reports the totals.
 */
package ir.telbelio.porsemanenamaz;

import android.view.View;
import android.widget.Toast;

class SearchFinishUiTask implements Runnable {
    final SearchTask task;

    SearchFinishUiTask(SearchTask searchTask) {
        this.task = searchTask;
    }

    public void run() {
        // SearchTask sets run_thread to false when the search fails, so this check skips the work
        // the error task has already done. A missing key counts as true.
        if (this.task.activity.prefs.getString("run_thread", "true").equals("true")) {
            this.task.activity.resultsAdapter.updateResults(this.task.activity.matchPageIds, this.task.activity.matchPageNumbers, this.task.activity.matchStarts, this.task.activity.matchEnds);
            this.task.activity.searchIcon.setEnabled(true);
            this.task.activity.searchInput.setEnabled(true);
            this.task.activity.progressBar.setVisibility(View.INVISIBLE);
            this.task.activity.countView.setVisibility(View.INVISIBLE);
            this.task.activity.countView.setText("");
            if (this.task.activity.matchIds.size() > 0) {
                // The toast reports the total number of matches and the number of distinct records
                // held in foundIds.
                Toast.makeText(this.task.activity.getApplicationContext(), this.task.activity.matchStarts.size() + " " + this.task.activity.getString(R.string.search_finded_count_all) + " " + this.task.activity.foundIds.size() + " " + this.task.activity.getString(R.string.search_finded_count_files), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.task.activity.getApplicationContext(), this.task.activity.getString(R.string.search_not_find), Toast.LENGTH_LONG).show();
            }
        }
    }
}
