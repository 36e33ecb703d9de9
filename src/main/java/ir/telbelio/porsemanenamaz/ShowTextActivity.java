/*
 * Shows one page of an entry's text as a list, taking the page either from the TreeDatabase row
 * named by the "id" extra or, for id -1, from the raw about resource. onCreate reads the intent
 * extras, splits the text into pages, builds the TextAdapter and gives each button a small
 * listener object that receives this activity. Those listeners share state through the
 * package-visible fields: prefs and editor for settings, dbHelper and bookId for notes, pageLines
 * and nextPageLines for sharing, and brightness, window and contentResolver for brightness. Each
 * show* dialog method builds a new Dialog on every call.
 */
package ir.telbelio.porsemanenamaz;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import ir.telbelio.porsemanenamaz.database.TextAdapter;
import ir.telbelio.porsemanenamaz.database.TreeDatabase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShowTextActivity extends Activity {

    ListView textList;
    /**
     * pageNumber is 1-based and defaults to 1; startIndex is a character offset into the page, -1
     * when the extra is absent; pageCount is 1 for the about text.
     */
    int pageCount, pageNumber, startIndex, bookId;
    String[] pages;

    TextView titleView;
    ArrayList<String> lines;
    /**
     * pageLines holds the page on screen; nextPageLines holds the following page and stays null on
     * the last page and for the about text; shareText appends it.
     */
    String pageLines[], nextPageLines[];

    SlidingDrawer settingsDrawer;
    TextAdapter textAdapter;

    ImageView settingButton, noteButton, rotateButton, closeButton, shareButton, brightnessButton, favoriteButton, changeFontButton;
    EditText searchEdit;

    SharedPreferences prefs;
    /**
     * The writers in this activity and in the font listeners replace editor with a fresh
     * prefs.edit() before putting values, then commit at once.
     */
    SharedPreferences.Editor editor;
    /**
     * Created in onCreate only when bookId is above -1; showNoteDialog and SaveNoteClickListener
     * depend on it.
     */
    TreeDatabase dbHelper;
    boolean keepPosition = false;
    String lastText = "";
    /**
     * Stays on the entry's row until onDestroy; column 1 supplies the title and share subject,
     * column 3 the full text. It is null for the about text.
     */
    Cursor cursor;

    boolean searchPending = false;
    String searchedWord = "";

    SeekBar brightnessSeekBar;

    /**
     * contentResolver and window are assigned only in showBrightnessDialog, so
     * BrightnessTouchListener can act only after that dialog has opened.
     */
    ContentResolver contentResolver;
    Window window;
    /**
     * Uses the seek bar's scale, up to 255; BrightnessTouchListener never stores less than 20.
     */
    int brightness;

    /**
     * Both buttons share the given lines and then dismiss the dialog, the first with showNextPage
     * true and the second with false; an outside touch cancels it.
     */
    final void showShareDialog(final String[] lines) {

        final Dialog shareDialog = new Dialog(this);

        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.share_dialog);

        ImageView titleButton = (ImageView) shareDialog.findViewById(R.id.search_in_title_setting);
        ImageView contentButton = (ImageView) shareDialog.findViewById(R.id.search_in_content_setting);

        titleButton.setOnClickListener(new ShareWithTitleClickListener(this, lines, shareDialog));
        contentButton.setOnClickListener(new ShareWithoutNotesClickListener(this, lines, shareDialog));

        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * True only when Integer.parseInt accepts the whole string, e.g. "12" or "-3"; "", "1a", " 1"
     * and values outside int range give false. shareText uses it to tell footnote numbers from
     * other bracketed text.
     */
    public static boolean isNumeric(String str) {
        boolean result = true;
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }


    /**
     * Opens a dialog with a transparent background whose seek bar starts at the current system
     * brightness, and stores contentResolver and window for BrightnessTouchListener.
     */
    final void showBrightnessDialog() {

        final Dialog brightnessDialog = new Dialog(this);

        brightnessDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        brightnessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        brightnessDialog.setContentView(R.layout.change_brightness);

        brightnessSeekBar = (SeekBar) brightnessDialog.findViewById(R.id.change_brightness_seekbar);

        contentResolver = getContentResolver();

        window = this.getWindow();

        // A maximum of 255 lets progress and the system setting share one scale, and each key step
        // moves one level.
        brightnessSeekBar.setMax(255);

        brightnessSeekBar.setKeyProgressIncrement(1);

        // If the setting can't be read, brightness keeps its earlier value (0 before any read) and
        // the bar starts there.
        try {
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }

        brightnessSeekBar.setProgress(brightness);

        brightnessSeekBar.setOnTouchListener(new BrightnessTouchListener(this));

        brightnessDialog.show();
        brightnessDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the given footnote text in a dialog set in the BZarBd asset font; a touch outside
     * closes it.
     */
    final void showFootnoteDialog(String text) {

        final Dialog footnoteDialog = new Dialog(this);

        footnoteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        footnoteDialog.setContentView(R.layout.pavaraghi_dialog);

        TextView textView = (TextView) footnoteDialog.findViewById(R.id.pavaraghi_text);

        String fontsName = "font/BZarBd.ttf";

        Typeface font = Typeface.createFromAsset(getAssets(), fontsName);

        textView.setTypeface(font);

        textView.setText(text);

        footnoteDialog.show();
        footnoteDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Saves the opposite orientation under screen_orientation, 1 for portrait and 0 for landscape,
     * then requests it; onCreate reads the same key with 1 as the default.
     */
    final void toggleOrientation() {

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            editor = prefs.edit();

            editor.putInt("screen_orientation", 1);

            editor.commit();

            rotateButton.setImageResource(R.drawable.icon);

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            editor = prefs.edit();

            editor.putInt("screen_orientation", 0);

            editor.commit();

            rotateButton.setImageResource(R.drawable.icon);

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * The dialog is prefilled with the stored note for bookId. Outside touches don't close it, so
     * it ends only through save or cancel. It needs dbHelper, which onCreate creates only when
     * bookId > -1.
     */
    final void showNoteDialog() {

        final Dialog noteDialog = new Dialog(this);

        noteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        noteDialog.setContentView(R.layout.note_dialog);

        final EditText noteEdit = (EditText) noteDialog.findViewById(R.id.note_edt);

        final ImageButton saveNoteButton = (ImageButton) noteDialog.findViewById(R.id.save_btn);
        final ImageButton cancelNoteButton = (ImageButton) noteDialog.findViewById(R.id.cancel_btn);

        String noteText = dbHelper.getComment(bookId);

        noteEdit.setText(noteText);

        // Both listeners hold the same dialog so either can dismiss it; SaveNoteClickListener
        // reads noteEdit when tapped, not at this point.
        saveNoteButton.setOnClickListener(new SaveNoteClickListener(this, noteEdit, noteDialog));
        cancelNoteButton.setOnClickListener(new CancelNoteClickListener(this, noteDialog));

        noteDialog.show();
        noteDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Lists four fonts, each label drawn in its own asset typeface as a sample; a tap saves that
     * font's file name as font_style. The font listeners don't dismiss the dialog, so it stays
     * open until the user closes it.
     */
    final void showFontDialog() {

        final Dialog fontDialog = new Dialog(this);

        fontDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        fontDialog.setContentView(R.layout.change_font);

        String fontFace = "font/BZarBd.ttf";

        Typeface persianFace = Typeface.createFromAsset(getAssets(), fontFace);

        TextView face1TextView = (TextView) fontDialog.findViewById(R.id.font_1_face);
        TextView face2TextView = (TextView) fontDialog.findViewById(R.id.font_2_face);
        TextView face3TextView = (TextView) fontDialog.findViewById(R.id.font_3_face);
        TextView face4TextView = (TextView) fontDialog.findViewById(R.id.font_4_face);

        face1TextView.setText(getString(R.string.roya));
        face2TextView.setText(getString(R.string.bnazanin));
        face3TextView.setText(getString(R.string.yagut));
        face4TextView.setText(getString(R.string.yekan));

        // Typefaces load from font/ paths here, while the font_style values saved by the listeners
        // hold only the file name, e.g. BRoya.ttf.
        face1TextView.setTypeface(Typeface.createFromAsset(getAssets(), "font/BRoya.ttf"));
        face2TextView.setTypeface(Typeface.createFromAsset(getAssets(), "font/BNazanin.ttf"));
        face3TextView.setTypeface(Typeface.createFromAsset(getAssets(), "font/BYagut.ttf"));
        face4TextView.setTypeface(Typeface.createFromAsset(getAssets(), "font/BYekan.ttf"));

        face1TextView.setOnClickListener(new RoyaFontClickListener(this));

        face2TextView.setOnClickListener(new NazaninFontClickListener(this));

        face3TextView.setOnClickListener(new YagutFontClickListener(this));

        face4TextView.setOnClickListener(new YekanFontClickListener(this));

        fontDialog.show();
        fontDialog.setCanceledOnTouchOutside(true);
    }

    // scrolls the title as a marquee when its text length exceeds the view width
    public void ellipsizeTitle() {

        int titleWidth = titleView.getWidth();

        if (titleView.getText().toString().length() > titleWidth) {

            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * Fills a new lines list with the resource's lines, line endings removed. A read error only
     * prints its stack trace, leaving lines with what was read so far, or with its old value if
     * the resource can't be opened.
     */
    public void loadRawLines(int fileId) {

        try {
            InputStream inputStream = getResources().openRawResource(fileId);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            lines = new ArrayList<String>();
            while ((line = bufferedReader.readLine()) != null)
                lines.add(line);
            inputStream.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds plain text from the given lines and opens the system chooser. Each line loses & and
     * the listed # markers and ends with a newline; with showNextPage false numeric footnote
     * markers are also cut, and with true the next page follows a row of underscores. The
     * app_address string always ends the text.
     */
    public void shareText(String[] lines, boolean showNextPage) {

        String shareText = "";
        String addText = "";
        String findText;
        Intent shareIntent;
        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        int i = 0;

        for (int j = 0; j < lines.length; j++) {

            addText = lines[j];

            // These are plain substring removals: every & goes, not only tag prefixes, and e.g.
            // "#bcText" becomes "Text".
            addText = addText.replace("&", "")
                    .replace("#bc", "")
                    .replace("#cc", "")
                    .replace("#nc", "")
                    .replace("#te", "")
                    .replace("#em", "")
                    .replace("#sa", "")
                    .replace("#pa", "")
                    + "\n";

            if (!showNextPage) {

                int findStart = 0;
                int findEnd = 0;

                // drop numeric footnote markers such as " (1)" together with the character before them
                while (findStart < addText.length()) {

                    // Each pass searches for "(" from findEnd, so bracketed text that isn't a
                    // number, such as "(see)", stays and the search moves past it; a missing "("
                    // or ")" ends the loop.
                    findStart = addText.indexOf("(", findEnd);
                    if (findStart > -1) {

                        findEnd = addText.indexOf(")", findStart);

                        if (findEnd > -1) {

                            if (isNumeric(addText.substring(findStart + 1, findEnd))) {

                                // One character before "(" is removed too, usually a space, and
                                // Math.max keeps the start at 0 for a leading "(". E.g. "word (3)
                                // more" gives findText " (3)" and leaves "word more"; replace
                                // drops every copy of findText in the line.
                                findText = addText.substring(Math.max(findStart - 1, 0), findEnd + 1);

                                addText = addText.replace(findText, "");
                            }
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }

            shareText += addText;
        }

        // Next-page lines are added as stored, without marker or footnote removal, each followed
        // by a newline.
        if (nextPageLines != null && showNextPage) {

            shareText += "__________________";

            for (i = 0; i < nextPageLines.length; i++) {
                shareText += nextPageLines[i] + "\n";
            }
        }

        shareText += "\n" + getString(R.string.app_address);

        // Without a title extra the subject is cursor column 1 with U+200F and U+200E turned into
        // spaces, the same as the screen title; that path needs the database cursor.
        if (getIntent().getStringExtra("title") == null) {

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, cursor.getString(1).replace('\u200f', ' ').replace('\u200e', ' '));

        } else {

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("title"));
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // hide window title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // prefs must exist before the orientation check and the record_id write below, and the
        // window feature request above has to come before setContentView.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // screen_orientation defaults to 1, so portrait is used until toggleOrientation stores 0.
        if(prefs.getInt("screen_orientation", 1) == 1){

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }else{

            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.show_text);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Attach the sliding drawer layout xml to the existing UI group.
        LayoutInflater inflater  = getLayoutInflater();

        // Inflated with no parent and added to the window at full size, so the drawer lies over
        // show_text instead of sitting inside it.
        View placeHolder = inflater.inflate(R.layout.sliding_drawer_show_text, null);

        this.getWindow().addContentView(placeHolder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        String font = "font/BZarBd.ttf";

        Typeface face = Typeface.createFromAsset(getAssets(), font);

        // An id of -1, also the default when the extra is absent, selects the raw about text; any
        // higher id is a database entry.
        bookId = getIntent().getIntExtra("id", -1);

        startIndex = getIntent().getIntExtra("startIndex", -1);

        pageNumber = getIntent().getIntExtra("pageNumber", 1);

        editor = prefs.edit();

        // record_id gets the id shown here on every create, including -1 for the about text.
        editor.putInt("record_id", bookId);

        editor.commit();

        titleView = (TextView) findViewById(R.id.page_title_show_text);

        titleView.setTypeface(face);

        this.ellipsizeTitle();

        textList = (ListView) findViewById(R.id.list_show_text);

        rotateButton = (ImageView) findViewById(R.id.rotate_btn);

        shareButton = (ImageView) findViewById(R.id.share_btn);

        brightnessButton = (ImageView) findViewById(R.id.brightness_btn);

        favoriteButton = (ImageView) findViewById(R.id.favorite_btn);

        noteButton = (ImageView) findViewById(R.id.note_btn);

        changeFontButton = (ImageView) findViewById(R.id.change_font_btn);

        // For a database entry, set the note and favorite icons from stored state, then read the
        // entry's text and cut out the requested page and the one after it.
        if (bookId > -1) {

            dbHelper = new TreeDatabase(getBaseContext());
            String noteText = dbHelper.getComment(bookId);

            // A null note counts as empty; when present, getComment is called a second time for
            // the same value.
            if (noteText == null) {
                noteText = "";
            } else {
                noteText = dbHelper.getComment(bookId);
            }

            if (noteText.length() > 0) {
                noteButton.setImageResource(R.drawable.btn_noted);
            } else {
                noteButton.setImageResource(R.drawable.btn_note);
            }

            // The filled favorite icon is shown only when getIsFolder returns 2.
            if (dbHelper.getIsFolder(bookId) == 2) {

                favoriteButton.setImageResource(R.drawable.btn_favorited);

            } else {
                favoriteButton.setImageResource(R.drawable.btn_un_favorited);
            }

            // moveToFirst must come before the getString calls here, at the title and in
            // shareText.
            cursor = dbHelper.getItemById(bookId);
            cursor.moveToFirst();

            // split pages of a file and put them in array
            pages = cursor.getString(3).replaceAll("\r\n&&", "").split("%");

            // Pages come from splitting column 3 on "%" after every "\r\n&&" is removed, e.g.
            // "a%b%c" gives 3 pages; split drops trailing empty pieces.
            pageCount = pages.length;

            // pageNumber is 1-based, so page 1 reads pages[0]; a page splits into lines on \n with
            // an optional \r before it.
            pageLines = pages[pageNumber - 1].split("\\r?\\n");

            // Filled only when a later page exists, e.g. page 2 of 3 also reads pages[2]; on the
            // last page nextPageLines stays null.
            if (pageCount > pageNumber) {

                nextPageLines = pages[pageNumber].split("\\r?\\n");
            }

        } else {

            // Only an id of exactly -1 loads the about resource; its lines are copied into
            // pageLines and shown as a single page.
            if (bookId == -1) {
                this.loadRawLines(R.raw.about);
            }

            pageLines = new String[lines.size()];

            for (int i = 0; i < lines.size(); i++) {

                pageLines[i] = lines.get(i);
            }

            pageCount = 1;

        }

        // set the title
        if (getIntent().getStringExtra("title") == null) {

            // Column 1 gives the title with U+200F and U+200E replaced by spaces; this needs the
            // database cursor, so the about screen depends on a title extra.
            titleView.setText(cursor.getString(1).replace('\u200f', ' ').replace('\u200e', ' '));

        } else {

            titleView.setText(getIntent().getStringExtra("title"));
        }

        textList.setDividerHeight(0);

        textAdapter = new TextAdapter(this, pageLines, false, false, bookId);

        textList.setAdapter(textAdapter);

        if (startIndex >= 0 && lastText.equals("")) {

            int currentLength = 0;

            for (int i = 0; i < pageLines.length; i++) {

                currentLength += pageLines[i].length();

                if (currentLength >= startIndex) {
                    textAdapter.setQuery(getIntent().getStringExtra("searchedWord"), i);
                    textList.setSelection(i);
                    break;
                } else {
                    startIndex -= 2;
                }
            }
        }

        textAdapter.setLinkListener(new FootnoteLinkListener(this));

        searchEdit = (EditText) findViewById(R.id.search_edt);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        ImageView searchButton = (ImageView) findViewById(R.id.search_show_text_btn);

        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchButton.setOnClickListener(new SearchButtonListener(this, imm));

        closeButton = (ImageView) findViewById(R.id.close_show_text_btn);

        closeButton.setOnClickListener(new SearchCloseListener(this, imm));

        settingButton = (ImageView) findViewById(R.id.setting_show_text_btn);

        settingButton.setOnClickListener(new SettingsDrawerListener(this));

        favoriteButton.setOnClickListener(new FavoriteToggleListener(this));

        shareButton.setOnClickListener(new ShareButtonListener(this));

        changeFontButton.setOnClickListener(new ChangeFontButtonListener(this));

        noteButton.setOnClickListener(new NoteListener(this));

        rotateButton.setOnClickListener(new RotateButtonListener(this));

        brightnessButton.setOnClickListener(new BrightnessButtonListener(this));

        SeekBar seekBar = (SeekBar) findViewById(R.id.change_size_seekbar);

        // The range is font_size_max minus font_size_min as returned by getDimension and cut to
        // int, so progress 0 stands for the minimum size.
        seekBar.setMax((int) ((getResources().getDimension(R.dimen.font_size_max) - getResources().getDimension(R.dimen.font_size_min))));

        // With no saved font_size the default is the minimum plus a third of the range, e.g. min
        // 14 and max 26 give 18 and progress 4; a saved value must parse as an int.
        seekBar.setProgress(Integer.parseInt(prefs.getString("font_size", String.valueOf((int) (((getResources().getDimension(R.dimen.font_size_max)
                - getResources().getDimension(R.dimen.font_size_min)) / 3) + getResources().getDimension(R.dimen.font_size_min))))) - (int) getResources().getDimension(R.dimen.font_size_min));

        // FontSizeTouchListener maps back, saving progress plus font_size_min as the new
        // font_size.
        seekBar.setOnTouchListener(new FontSizeTouchListener(this));
    }

    /**
     * The entry's cursor stays open while the screen shows, since sharing reads its title.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null)
            cursor.close();
    }

    /**
     * Changed only by onCreateOptionsMenu, not read back from the drawer itself.
     */
    boolean drawerOpen = false;

    /**
     * Toggles the settings drawer each time the framework calls this; the drawer is found on first
     * use, and returning false keeps any options menu from showing.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (settingsDrawer == null)

            settingsDrawer = (SlidingDrawer) findViewById(R.id.setting_sliding_drawer);

        if (!drawerOpen) {
            settingsDrawer.animateOpen();
            drawerOpen = true;
        } else {
            settingsDrawer.animateClose();
            drawerOpen = false;
        }

        return false;
    }
}
