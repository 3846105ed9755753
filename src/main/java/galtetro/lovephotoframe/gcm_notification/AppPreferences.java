/*
 * Wraps the private "app_preferences" SharedPreferences file with string get and put.
 */
package galtetro.lovephotoframe.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored strings, over SharedPreferences.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        // Each call builds a new wrapper, but every wrapper reads and writes the same named file.
        return new AppPreferences(context);
    }

    /** The stored value, or "" when there is none. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        preferences.edit().putString(key, value).apply();
    }
}
