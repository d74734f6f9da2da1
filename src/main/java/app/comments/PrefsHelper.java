/*
 * Opens the app's private user_shared_pref preferences, which the reply flow writes into, and
 * reads the stored user name.
 */
package app.comments;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public SharedPreferences prefs;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("user_shared_pref", Context.MODE_PRIVATE);
    }

    public String getUserName() {
        // Returns an empty string when no name is stored.
        return this.prefs.getString("name_user", "");
    }
}
