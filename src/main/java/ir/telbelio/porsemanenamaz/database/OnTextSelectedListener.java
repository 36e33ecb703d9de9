/*
 * Callback that hands a chosen piece of text to its implementer.
 */
package ir.telbelio.porsemanenamaz.database;

public interface OnTextSelectedListener {
	void onTextSelected(String selectedText);
}
