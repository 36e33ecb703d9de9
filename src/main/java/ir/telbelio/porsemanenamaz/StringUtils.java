/*
 * Matches a search query against text while treating listed letter variants and certain marks as
 * equal. normalizeChar folds sourceChars into targetChars and ignoredChars into a space.
 * stripDiacritics removes nonspacing marks from the query, and findMatch compares both character
 * by character while skipping the text's own nonspacing marks.
 */
package ir.telbelio.porsemanenamaz;

import android.graphics.Color;
import android.text.style.BackgroundColorSpan;
import android.util.Pair;

import java.text.Normalizer;

/**
 * Utility class for string comparison.
 */
public class StringUtils {

    /**
     * Value representing space.
     */
    private static Character space = ' ';

    /**
     * Characters to ignore.
     */
    private static String ignoredChars = " \u200C\u200E\u200F";

    /**
     * Mapping is by position: the character at index i of sourceChars becomes the one at index i
     * of targetChars, so both strings must keep the same length and order.
     */
    private static String sourceChars = "\u0622\u0623\u0625\u0626\u0649\u06cc\u0629\u0624\u06a9";
    private static String targetChars = "\u0627\u0627\u0627\u064a\u064a\u064a\u0647\u0648\u0643";

    private static int shortLength = 6;

    private static int mediumLength = 8;

    private static int maxLength = 200;

    /**
     * The table lookup lowercases src first, while the ignoredChars check uses it unchanged; a
     * character matching neither comes back as is.
     */
    public static char normalizeChar(char src) {
        int index = sourceChars.indexOf(Character.toLowerCase(src));
        if (index >= 0) {
            return targetChars.charAt(index);
        }
        else if (ignoredChars.indexOf(src) >= 0) {
            return space;
        }
        return src;
    }

    /**
     * Returns the start and exclusive end of the first match at or after start, or (-1, -1) when
     * none is found or the stripped query is empty or longer than the text. E.g. text "abc", query
     * "bc", start 0 gives (1, 3).
     */
    public static Pair<Integer, Integer> findMatch(CharSequence text, String query, int start) {
        int lenText = text.length();
        int lenQuery;
        int position = 0;
        String searchQuery = stripDiacritics(query);
        lenQuery = searchQuery.length();
        if (lenText >= lenQuery && lenQuery > 0) {
            for (int index = start; index <= lenText; index++) {
                if (position >= lenQuery) {
                    int rightBound = index;
                    // Nonspacing marks right after the last matched character are added to the
                    // range.
                    while (rightBound < lenText && Character.getDirectionality(text.charAt(rightBound)) == Character.DIRECTIONALITY_NONSPACING_MARK) {
                        rightBound++;
                    }
                    return new Pair<>(start, rightBound);
                } else if (index >= lenText) {
                    break;
                }
                char current = text.charAt(index);
                if (Character.getDirectionality(current) != Character.DIRECTIONALITY_NONSPACING_MARK) {
                    if (normalizeChar(current) == normalizeChar(searchQuery.charAt(position))) {
                        if (position == 0) {
                            start = index;
                        }
                        position++;
                    } else {
                        if (position > 0) {
                            // retry from the character after the abandoned partial match
                            index = start;
                        }
                        position = 0;
                    }
                }
            }
        }
        return new Pair<>(-1, -1);
    }

    /**
     * NFD splits composed characters into a base plus marks, then every Mn character is dropped,
     * e.g. "é" becomes "e".
     */
    public static String stripDiacritics(String s) {
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{Mn}]", "");
        return s;
    }

    /**
     * Background span in Color.TRANSPARENT.
     */
    static class HighlightSpan extends BackgroundColorSpan {
        protected HighlightSpan() {
            super(Color.TRANSPARENT);
        }
    }
}
