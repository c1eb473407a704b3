/*
 * Static key/value store over one private SharedPreferences file named in init(). init() must run
 * first, because put and get use the file it opened.
 */
package app.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;

// 设置存储，重启后仍在
public class SettingsStore {

    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply() saves in the background, yet a get right after it already returns the new value.
        preferences.edit().putString(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
