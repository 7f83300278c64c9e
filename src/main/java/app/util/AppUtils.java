/*
 * Stateless static helpers that join a number into text, show a Snackbar, read and write a boolean
 * preference under a joined key, build a typed intent and fill its text extra, and read an
 * EditText as a length or an int. Only the preferences, editor, builder and intent that callers
 * pass in are shared between calls. A favourite write is stored only once the caller commits or
 * applies its editor. The builder that putFavoriteState hands back is the one the caller later
 * fills and passes to addExtraText, which appends to that same builder.
 */
package app.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;

/**
 * The app's shared helpers. The pages call the same few behaviours under many names (and import them
 * from many helper classes, which all extend this one): joins that build the time text a page shows,
 * the snackbar message, the share intent and its text, the favourite flag read and write, and the
 * number fields of the go-to-verse screen. Each behaviour is written once; the other names hand on to it.
 */
public class AppUtils {

    /** Joins the parts of a time text in order, e.g. ("1:", 2, ":", "05") gives "1:2:05". */
    public static String concat(String first, int number, String separator, String last) {
        // Java string joining turns a null text into "null" and keeps a minus sign, so ("", -1,
        // ":", "00") gives "-1:00"; nothing is padded, trimmed or checked here.
        return first + number + separator + last;
    }

    /** A number followed by a text, e.g. (1, ":") gives "1:". */
    public static String concat(int number, String text) {
        // The int is written in plain decimal with no padding, so (10, ":") gives "10:" and (3,
        // null) gives "3null".
        return number + text;
    }

    /** A text followed by a number, e.g. ("0", 5) gives "05". */
    public static String concat(String text, int number) {
        // Only the given text goes in front, so ("0", 12) gives "012"; whether "0" or "" belongs
        // before the number must be decided before the call.
        return text + number;
    }

    /** Shows a short message at the bottom of the view with the given id inside root. */
    public static void showSnackbar(View root, int layoutId, String message, int duration) {
        // findViewById searches root and everything under it and returns null when the id is not
        // there. Snackbar.make then looks upward from the found view for a parent to attach to, so
        // layoutId must name a view inside root that sits in a shown layout. duration takes
        // Snackbar.LENGTH_SHORT, LENGTH_LONG, LENGTH_INDEFINITE or a time in milliseconds.
        Snackbar.make(root.findViewById(layoutId), message, duration).show();
    }

    /** A builder that starts with the given text. */
    public static StringBuilder newBuilder(String text) {
        // Each call makes a new builder, so text appended to one never shows in another; its
        // starting capacity is the text's length plus 16.
        return new StringBuilder(text);
    }

    /** Reads the boolean saved under key + suffix. */
    public static boolean isFavorite(StringBuilder builder, String key, String suffix, SharedPreferences preferences, boolean defaultValue) {
        // key and suffix are joined with nothing between, so "11_38" and "fav" read "11_38fav".
        // When nothing is stored there defaultValue comes back, and a non-boolean stored under
        // that key makes getBoolean throw ClassCastException.
        return preferences.getBoolean(key + suffix, defaultValue);
    }

    /**
     * Puts the boolean under key + suffix into the editor and returns the given builder untouched, so
     * that the caller goes on to build its own text in it.
     */
    public static StringBuilder putFavoriteState(StringBuilder builder, String key, String suffix, SharedPreferences.Editor editor, boolean value) {
        // The value waits in the editor until commit or apply is called on it; because the key is
        // joined exactly as in isFavorite, the same key and suffix read back what was written
        // here.
        editor.putBoolean(key + suffix, value);
        return builder;
    }

    /** An intent with this action and MIME type. */
    public static Intent createIntent(String action, String type) {
        // setType returns the same intent it was called on, so the caller gets a new intent
        // holding only the action and type, e.g. (Intent.ACTION_SEND, "text/plain"), ready for
        // addExtraText.
        return new Intent(action).setType(type);
    }

    /** Appends text to the builder and puts the whole as the named extra of the intent. */
    public static void addExtraText(StringBuilder builder, String text, Intent intent, String extraName) {
        // append changes the builder before toString copies it out, so the builder keeps the added
        // text: a builder holding "A" given "B" puts "AB", and a second call with "B" puts "ABB".
        // An extra already stored under the same name is replaced.
        intent.putExtra(extraName, builder.append(text).toString());
    }

    /** The length of the field's text. */
    public static int textLength(EditText editText) {
        // Counts the chars of the current text, giving 0 for an empty field, which parseNumber
        // would reject.
        return editText.getText().toString().length();
    }

    /** The field's text as a number. */
    public static int parseNumber(EditText editText) {
        // Integer.parseInt accepts an optional leading + or - and decimal digits only, so "", "
        // 5", "5a" or anything past 2147483647 throws NumberFormatException, which reaches the
        // caller unhandled.
        return Integer.parseInt(editText.getText().toString());
    }

    /**
     * From here down to joinWithNumber every method hands its four arguments unchanged to the
     * four-part concat, so ("Ch ", 2, ":", "15") gives "Ch 2:15" under each name and a change to
     * concat changes them all. concatParts also has a two-argument form further down; Java picks
     * between them by the argument list.
     */
    public static String concatParts(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String concatStringIntStringString(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * A two-argument concatWithNumber also exists; calls with four arguments always land here.
     */
    public static String concatWithNumber(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String concatenate(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String format(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String formatParts(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * Nulls come through as text: join(null, 1, ":", null) gives "null1:null".
     */
    public static String join(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinAroundNumber(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinParts(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinTextNumberTexts(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinTimeParts(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinWithInt(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String appendNumberAndText(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String buildString(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String concatStringIntStrings(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * The two-argument concatStrings joins only a text and a number; four arguments always reach
     * this one.
     */
    public static String concatStrings(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String concatTextIntTextText(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * For minutes and seconds, ("", 4, ":", "09") gives "4:09"; the zero before a one-digit second
     * must already be inside last.
     */
    public static String concatTime(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String concatWithInt(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * With hours first, ("", 1, ":", "02:03") gives "1:02:03"; empty parts simply drop out, so
     * ("", 1, "", "") gives "1".
     */
    public static String formatClock(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinStringIntStringString(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinStringIntStrings(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinTextIntTextText(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * joinTime also has a (String, int) form that joins two parts; the overload is chosen by the
     * argument list.
     */
    public static String joinTime(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    public static String joinWithNumber(String first, int number, String separator, String last) {
        return concat(first, number, separator, last);
    }

    /**
     * From here down to withSuffix every method passes the number, then the text, to concat(int,
     * String), so (7, ":") gives "7:" under any of these names.
     */
    public static String appendSeparator(int number, String text) {
        return concat(number, text);
    }

    public static String appendSuffix(int number, String text) {
        return concat(number, text);
    }

    public static String appendText(int number, String text) {
        return concat(number, text);
    }

    public static String appendToInt(int number, String text) {
        return concat(number, text);
    }

    public static String appendToNumber(int number, String text) {
        return concat(number, text);
    }

    public static String concatIntFirst(int number, String text) {
        return concat(number, text);
    }

    public static String concatIntString(int number, String text) {
        return concat(number, text);
    }

    public static String concatIntText(int number, String text) {
        return concat(number, text);
    }

    public static String concatLeadingInt(int number, String text) {
        return concat(number, text);
    }

    public static String concatNumberFirst(int number, String text) {
        return concat(number, text);
    }

    public static String concatNumberText(int number, String text) {
        return concat(number, text);
    }

    public static String formatWithSeparator(int number, String text) {
        return concat(number, text);
    }

    /**
     * One hour and a colon, (1, ":"), gives "1:"; the rest of the time text has to be joined by a
     * further call.
     */
    public static String hoursPrefix(int number, String text) {
        return concat(number, text);
    }

    public static String intAndString(int number, String text) {
        return concat(number, text);
    }

    public static String intConcat(int number, String text) {
        return concat(number, text);
    }

    public static String intPlusText(int number, String text) {
        return concat(number, text);
    }

    public static String intThenString(int number, String text) {
        return concat(number, text);
    }

    public static String intThenText(int number, String text) {
        return concat(number, text);
    }

    public static String intWithSeparator(int number, String text) {
        return concat(number, text);
    }

    public static String intWithString(int number, String text) {
        return concat(number, text);
    }

    public static String intWithSuffix(int number, String text) {
        return concat(number, text);
    }

    public static String intWithText(int number, String text) {
        return concat(number, text);
    }

    public static String joinIntAndString(int number, String text) {
        return concat(number, text);
    }

    public static String joinIntAndText(int number, String text) {
        return concat(number, text);
    }

    public static String joinIntString(int number, String text) {
        return concat(number, text);
    }

    public static String joinIntText(int number, String text) {
        return concat(number, text);
    }

    public static String joinNumberAndText(int number, String text) {
        return concat(number, text);
    }

    public static String joinNumberText(int number, String text) {
        return concat(number, text);
    }

    public static String joinWith(int number, String text) {
        return concat(number, text);
    }

    public static String joinWithSeparator(int number, String text) {
        return concat(number, text);
    }

    /**
     * Whatever text is passed is appended as is, so (12, " min") gives "12 min" and (12, "") gives
     * "12".
     */
    public static String numberAndSeparator(int number, String text) {
        return concat(number, text);
    }

    public static String numberAndText(int number, String text) {
        return concat(number, text);
    }

    public static String numberThen(int number, String text) {
        return concat(number, text);
    }

    public static String numberThenText(int number, String text) {
        return concat(number, text);
    }

    public static String numberWith(int number, String text) {
        return concat(number, text);
    }

    public static String numberWithSeparator(int number, String text) {
        return concat(number, text);
    }

    public static String numberWithSuffix(int number, String text) {
        return concat(number, text);
    }

    public static String numberWithText(int number, String text) {
        return concat(number, text);
    }

    /**
     * The number goes first here, while prefixNumber(String, int) below puts it last:
     * prefixNumber(5, ":") gives "5:" but prefixNumber("0", 5) gives "05".
     */
    public static String prefixNumber(int number, String text) {
        return concat(number, text);
    }

    public static String prefixWithSeparator(int number, String text) {
        return concat(number, text);
    }

    public static String prependInt(int number, String text) {
        return concat(number, text);
    }

    /**
     * prependNumber(String, int) further down puts the text first instead, so the argument order
     * decides the output order.
     */
    public static String prependNumber(int number, String text) {
        return concat(number, text);
    }

    public static String suffixNumber(int number, String text) {
        return concat(number, text);
    }

    public static String suffixed(int number, String text) {
        return concat(number, text);
    }

    public static String toStringWithSeparator(int number, String text) {
        return concat(number, text);
    }

    public static String withSeparator(int number, String text) {
        return concat(number, text);
    }

    /**
     * Last of the number-then-text names; all of them share the no-padding rule of concat(int,
     * String).
     */
    public static String withSuffix(int number, String text) {
        return concat(number, text);
    }

    /**
     * From here down to withPrefix every method passes the text, then the number, to
     * concat(String, int), so ("0", 5) gives "05" under each name.
     */
    public static String appendInt(String text, int number) {
        return concat(text, number);
    }

    public static String appendNumber(String text, int number) {
        return concat(text, number);
    }

    public static String concatInt(String text, int number) {
        return concat(text, number);
    }

    public static String concatIntLast(String text, int number) {
        return concat(text, number);
    }

    public static String concatNumber(String text, int number) {
        return concat(text, number);
    }

    public static String concatNumberLast(String text, int number) {
        return concat(text, number);
    }

    public static String concatPadded(String text, int number) {
        return concat(text, number);
    }

    public static String concatPair(String text, int number) {
        return concat(text, number);
    }

    /**
     * Shares its name with the four-part concatParts; with two arguments Java picks this one,
     * which joins only text and number.
     */
    public static String concatParts(String text, int number) {
        return concat(text, number);
    }

    public static String concatPrefix(String text, int number) {
        return concat(text, number);
    }

    public static String concatStringInt(String text, int number) {
        return concat(text, number);
    }

    /**
     * Two arguments reach this concatStrings rather than the four-part one: ("", 8) gives "8".
     */
    public static String concatStrings(String text, int number) {
        return concat(text, number);
    }

    public static String concatTextFirst(String text, int number) {
        return concat(text, number);
    }

    public static String concatTextInt(String text, int number) {
        return concat(text, number);
    }

    public static String concatTextNumber(String text, int number) {
        return concat(text, number);
    }

    public static String concatTrailingInt(String text, int number) {
        return concat(text, number);
    }

    public static String concatValue(String text, int number) {
        return concat(text, number);
    }

    /**
     * The four-part concatWithNumber above is a different overload; this one joins text and number
     * only.
     */
    public static String concatWithNumber(String text, int number) {
        return concat(text, number);
    }

    public static String intWithPrefix(String text, int number) {
        return concat(text, number);
    }

    public static String joinStringAndInt(String text, int number) {
        return concat(text, number);
    }

    public static String joinStringInt(String text, int number) {
        return concat(text, number);
    }

    public static String joinStrings(String text, int number) {
        return concat(text, number);
    }

    public static String joinTextAndInt(String text, int number) {
        return concat(text, number);
    }

    public static String joinTextAndNumber(String text, int number) {
        return concat(text, number);
    }

    public static String joinTextInt(String text, int number) {
        return concat(text, number);
    }

    public static String joinTextNumber(String text, int number) {
        return concat(text, number);
    }

    /**
     * For the seconds half of a time, (":", 30) gives ":30".
     */
    public static String joinTime(String text, int number) {
        return concat(text, number);
    }

    public static String numberWithPrefix(String text, int number) {
        return concat(text, number);
    }

    public static String pad(String text, int number) {
        return concat(text, number);
    }

    public static String padNumber(String text, int number) {
        return concat(text, number);
    }

    public static String padWithPrefix(String text, int number) {
        return concat(text, number);
    }

    /**
     * No width is checked: ("0", 7) gives "07" but ("0", 10) gives "010", so the chosen prefix
     * alone decides the result.
     */
    public static String padZero(String text, int number) {
        return concat(text, number);
    }

    public static String padded(String text, int number) {
        return concat(text, number);
    }

    public static String paddedNumber(String text, int number) {
        return concat(text, number);
    }

    public static String prefixInt(String text, int number) {
        return concat(text, number);
    }

    public static String prefixNumber(String text, int number) {
        return concat(text, number);
    }

    public static String prefixWithInt(String text, int number) {
        return concat(text, number);
    }

    public static String prefixWithNumber(String text, int number) {
        return concat(text, number);
    }

    public static String prefixed(String text, int number) {
        return concat(text, number);
    }

    public static String prefixedInt(String text, int number) {
        return concat(text, number);
    }

    public static String prefixedNumber(String text, int number) {
        return concat(text, number);
    }

    /**
     * Text goes first here, the reverse of prependNumber(int, String): ("-", 3) gives "-3".
     */
    public static String prependNumber(String text, int number) {
        return concat(text, number);
    }

    public static String prependPrefix(String text, int number) {
        return concat(text, number);
    }

    public static String prependString(String text, int number) {
        return concat(text, number);
    }

    public static String stringAndInt(String text, int number) {
        return concat(text, number);
    }

    public static String stringConcat(String text, int number) {
        return concat(text, number);
    }

    public static String stringThenInt(String text, int number) {
        return concat(text, number);
    }

    public static String stringWithInt(String text, int number) {
        return concat(text, number);
    }

    public static String textAndNumber(String text, int number) {
        return concat(text, number);
    }

    public static String textPlusInt(String text, int number) {
        return concat(text, number);
    }

    public static String textThenInt(String text, int number) {
        return concat(text, number);
    }

    public static String textThenNumber(String text, int number) {
        return concat(text, number);
    }

    public static String textWithInt(String text, int number) {
        return concat(text, number);
    }

    public static String textWithNumber(String text, int number) {
        return concat(text, number);
    }

    public static String thenNumber(String text, int number) {
        return concat(text, number);
    }

    public static String withIntSuffix(String text, int number) {
        return concat(text, number);
    }

    public static String withNumber(String text, int number) {
        return concat(text, number);
    }

    public static String withPadding(String text, int number) {
        return concat(text, number);
    }

    /**
     * Last of the text-then-number names; every one of them returns exactly text + number.
     */
    public static String withPrefix(String text, int number) {
        return concat(text, number);
    }

    /**
     * From here down to snackbar every method hands its arguments unchanged to showSnackbar, so
     * the rules there on layoutId and duration hold for each name.
     */
    public static void displayMessage(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void displaySnackbar(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void makeSnackbar(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void show(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showInLayout(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showInView(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showLayoutMessage(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showMessage(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showMessageAt(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showMessageIn(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showMessageInLayout(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showMessageInView(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showMessageOnView(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showNotice(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showSnack(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showSnackbarIn(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showSnackbarOn(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showText(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    public static void showViewMessage(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    /**
     * Like every other message name, this reaches Snackbar.make through showSnackbar.
     */
    public static void snackbar(View root, int layoutId, String message, int duration) {
        showSnackbar(root, layoutId, message, duration);
    }

    /**
     * Hands on to newBuilder, so each call gives its own new builder and none is shared between
     * calls.
     */
    public static StringBuilder stringBuilderOf(String text) {
        return newBuilder(text);
    }

    /**
     * getPrefBoolean and getFavoriteFlag both read through isFavorite, so they join key and suffix
     * the same way and return defaultValue when the joined key is missing.
     */
    public static boolean getPrefBoolean(StringBuilder builder, String key, String suffix, SharedPreferences preferences, boolean defaultValue) {
        return isFavorite(builder, key, suffix, preferences, defaultValue);
    }

    public static boolean getFavoriteFlag(StringBuilder builder, String key, String suffix, SharedPreferences preferences, boolean defaultValue) {
        return isFavorite(builder, key, suffix, preferences, defaultValue);
    }

    /**
     * putPrefBoolean, putKeyedBoolean and putFavoriteFlag all write through putFavoriteState and
     * return the builder they were given; nothing is stored until the editor is committed or
     * applied.
     */
    public static StringBuilder putPrefBoolean(StringBuilder builder, String key, String suffix, SharedPreferences.Editor editor, boolean value) {
        return putFavoriteState(builder, key, suffix, editor, value);
    }

    public static StringBuilder putKeyedBoolean(StringBuilder builder, String key, String suffix, SharedPreferences.Editor editor, boolean value) {
        return putFavoriteState(builder, key, suffix, editor, value);
    }

    public static StringBuilder putFavoriteFlag(StringBuilder builder, String key, String suffix, SharedPreferences.Editor editor, boolean value) {
        return putFavoriteState(builder, key, suffix, editor, value);
    }

    /**
     * newIntent and newIntentWithType both return a fresh intent from createIntent, with only
     * action and type set.
     */
    public static Intent newIntent(String action, String type) {
        return createIntent(action, type);
    }

    public static Intent newIntentWithType(String action, String type) {
        return createIntent(action, type);
    }

    /**
     * appendAndPutExtra, addTextExtra and putTextExtra all reach addExtraText, so each appends to
     * the given builder before putting the extra; passing the same builder again repeats the
     * appended text.
     */
    public static void appendAndPutExtra(StringBuilder builder, String text, Intent intent, String extraName) {
        addExtraText(builder, text, intent, extraName);
    }

    public static void addTextExtra(StringBuilder builder, String text, Intent intent, String extraName) {
        addExtraText(builder, text, intent, extraName);
    }

    public static void putTextExtra(StringBuilder builder, String text, Intent intent, String extraName) {
        addExtraText(builder, text, intent, extraName);
    }
}
