/*
 * Gives access to a bundled SQLite file holding a TreeNodeItem table. The constructor builds the
 * app's databases folder path, then prepareDatabase opens the file there. If that open fails, it
 * copies the file from assets and opens it again. The handle is a static field shared by every
 * instance, so later instances reuse it. Query methods return raw cursors that callers must move
 * and close, and the update methods write IsFolder or Comment for one _id.
 */
package ir.telbelio.porsemanenamaz.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TreeDatabase {

	private final Context context;
	/**
	 * Static and set again by each constructor; every instance builds the same path for a given
	 * package.
	 */
	private static String databasePath;

	/**
	 * Shared by all instances and never reset here, so the first successful open serves every
	 * later instance.
	 */
	public static SQLiteDatabase database = null;

	// the database file is bundled among the font assets
	private static String fontFileName = "yekan.ttf";

	public TreeDatabase(Context context) {
		// Builds /data/data/<package>/databases/ from Environment.getDataDirectory.
		databasePath = Environment.getDataDirectory() + "/data/"
				+ context.getPackageName() + "/databases/";
		this.context = context;
		try {
			// Exceptions from preparation are caught here, so construction can finish with
			// database still null. The Error thrown on a failed copy is not an Exception and still
			// propagates.
			prepareDatabase();
		} catch (Exception e) {
		}
	}

	/**
	 * Opens the shared handle unless one is already open. Returns true when no handle is open;
	 * prepareDatabase takes that as the cue to copy the file from assets.
	 */
	private boolean openDatabase() {
		try {
			if (database == null)
				database = SQLiteDatabase.openDatabase(databasePath + fontFileName,
						null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
		}
		return database == null;
	}

	private void copyFontFromAssets() throws IOException {
		InputStream input = context.getAssets().open("font/" + fontFileName);
		String outFileName = databasePath + fontFileName;
		OutputStream output = new FileOutputStream(outFileName);
		// Copies in 1 KB chunks until read signals the end; FileOutputStream overwrites any
		// existing file of that name.
		byte[] buffer = new byte[1024];
		int length;
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}

		output.flush();
		output.close();
		input.close();
	}

	public int getIsFolder(int id) {
		Cursor c = null;
		try {
			// With SELECT *, columns are read by position, so column 6 must stay the flag column
			// in the table layout.
			String query = "SELECT * FROM TreeNodeItem WHERE _id='"
					+ String.valueOf(id) + "'";
			c = database.rawQuery(query, null);
		} catch (SQLiteException e) {
		}
		c.moveToFirst();
		int isFolder = Integer.parseInt(c.getString(6));
		c.close();
		return isFolder;
	}

	public Cursor searchByTitle(String filter) {
		Cursor c = null;
		try {
			// Matches titles that contain filter anywhere; a % or _ in filter also acts as a LIKE
			// wildcard. Rows with NULL Content are left out.
			String query = "SELECT * FROM TreeNodeItem WHERE Title LIKE ? AND Content IS NOT NULL";
			c = database.rawQuery(query, new String[] { "%" + filter + "%" });
		} catch (SQLiteException e) {
		}
		return c;
	}

	public Cursor searchByColumnInParent(String text, String column, int parent) {
		Cursor c = null;
		try {
			// column goes into the SQL text as is, so it must be a real column name; only text is
			// bound as a parameter.
			String query = "SELECT * FROM TreeNodeItem WHERE " + column
					+ " LIKE ? AND ParentId='" + parent + "'";
			c = database.rawQuery(query, new String[] { "%" + text + "%" });
		} catch (SQLiteException e) {
		}
		return c;
	}

	public void prepareDatabase() {
		// openDatabase returns true when no handle is open, so the copy runs only when the file
		// could not be opened.
		if (openDatabase()) {
			try {
				File dir = new File(databasePath);
				if (!dir.exists()) {
					// mkdir creates only the last folder, which relies on the app's data folder
					// already existing.
					dir.mkdir();
				}
				copyFontFromAssets();
				openDatabase();
			} catch (IOException e) {
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	public void setIsFolder(int id, int value) {
		try {
			ContentValues values = new ContentValues();
			// Writes the flag for one row; an unknown id updates no row, and the update count is
			// not checked.
			values.put("IsFolder", value);
			database.update("TreeNodeItem", values, "_id=?",
					new String[] { String.valueOf(id) });
		} catch (SQLiteException e) {
		}
	}

	public void setComment(int id, String string) {
		try {
			ContentValues values = new ContentValues();
			// Same single-row update as setIsFolder, applied to the Comment column.
			values.put("Comment", string);
			database.update("TreeNodeItem", values, "_id=?",
					new String[] { String.valueOf(id) });
		} catch (SQLiteException e) {
		}
	}

	/**
	 * Favorites are the rows whose IsFolder equals 2.
	 */
	public Cursor getFavorites() {
		Cursor c = null;
		try {
			c = database.rawQuery(
					"SELECT * FROM TreeNodeItem WHERE IsFolder='2'", null);
		} catch (SQLiteException e) {
		}
		return c;
	}

	public Cursor searchByContent(String filter) {
		Cursor c = null;
		try {
			String query = "SELECT * FROM TreeNodeItem WHERE Content LIKE ?";
			c = database.rawQuery(query, new String[] { "%" + filter + "%" });
		} catch (SQLiteException e) {
		}
		return c;
	}

	/**
	 * Column 7 holds the comment, which is the note. As in getIsFolder, an unknown id gives an
	 * empty cursor and the read throws.
	 */
	public String getComment(int id) {
		Cursor c = null;
		try {
			String query = "SELECT * FROM TreeNodeItem WHERE _id='"
					+ String.valueOf(id) + "'";
			c = database.rawQuery(query, null);
		} catch (SQLiteException e) {
		}
		c.moveToFirst();
		String comment = c.getString(7);
		c.close();
		return comment;
	}

	public Cursor getItemsWithComment() {
		Cursor c = null;
		try {
			// Rows whose Comment is NULL are left out too, because NULL <> '' is not true in SQL.
			c = database.rawQuery(
					"SELECT * FROM TreeNodeItem WHERE Comment <> ''", null);
		} catch (SQLiteException e) {
		}
		return c;
	}

	public Cursor getChildren(int idOfRootItem) {
		Cursor c = null;
		try {
			// Returns the rows whose ParentId equals idOfRootItem; an id with no children gives an
			// empty cursor.
			String query = "SELECT * FROM TreeNodeItem WHERE ParentId='"
					+ idOfRootItem + "'";
			c = database.rawQuery(query, null);
		} catch (SQLiteException e) {
		}
		return c;
	}

	public Cursor getItemById(int id) {
		Cursor c = null;
		try {
			// SearchAdapter calls this for each hit row, moves to the first row itself and closes
			// the cursor.
			String query = "SELECT * FROM TreeNodeItem WHERE _id='"
					+ String.valueOf(id) + "'";
			c = database.rawQuery(query, null);
		} catch (SQLiteException e) {
		}
		return c;
	}
}
