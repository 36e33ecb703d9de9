package ir.telbelio.porsemanenamaz;

public class PersianTextNormalizer {
    // Replaces the Arabic kaf and yeh with their Persian forms
    public static String normalize(String input) {
        // replaceAll takes a regex, but these single characters have no special meaning in one.
        return input.replaceAll("\u0643", "\u06a9").replaceAll("\u064a", "ی");
    }
}
