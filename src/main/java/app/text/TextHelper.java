/*
 * Wraps text in a new StringBuilder; null text throws NullPointerException.
 */
package app.text;

public class TextHelper {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }
}
