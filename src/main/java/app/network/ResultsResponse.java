/*
 * Parses an event answer into a number array and two string lists, each filled only when its array
 * is present.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to an event request: {"results": [numbers], "sources": [...], "messages": [...]}; each
 * part missing from the answer stays null.
 */
public class ResultsResponse {
    public long[] results;
    public List<String> sources;
    public List<String> messages;

    public ResultsResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        // optJSONArray gives null both when "results" is absent and when it is not an array, so
        // results stays null in both cases; an empty array gives a zero-length array.
        JSONArray array = json.optJSONArray("results");
        if (array != null) {
            results = new long[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // getLong throws for an element that cannot be read as a number, and the
                // JSONException leaves the constructor, so no partly built object is returned.
                results[i] = array.getLong(i);
            }
        }
        sources = strings(json.optJSONArray("sources"));
        messages = strings(json.optJSONArray("messages"));
    }

    /**
     * Used by both sources and messages: a null array gives null, and otherwise the elements come
     * back in order.
     */
    private static List<String> strings(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
