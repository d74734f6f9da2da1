/*
 * Concatenates two strings; a null part appears as the text "null".
 */
package app.util;

public class DigitUtil {
    /** The two digits of a day or month joined: "0", "5" gives "05". */
    public static String combine(String first, String second) {
        return first + second;
    }
}
