/*
 * Each constant's text equals its name, and the server sends it unchanged in the answer's
 * "messages" array.
 */
package app.storage;

/** The messages the SDK server puts first in a failed answer to an event request. */
public class ResponseMessages {
    public static final String SEND_APP_INFO = "SEND_APP_INFO";
    public static final String RESET_EVENTS = "RESET_EVENTS";
    public static final String CLEAR_EVENTS = "CLEAR_EVENTS";
}
