package me.quadavex.quickmemo;

import android.app.Application;
import android.content.SharedPreferences;

import me.quadavex.quickmemo.data.json.JsonStore;

/**
 * Process-wide settings, read once when the process starts. The store is opened here, so it exists
 * before any screen queries it.
 */
public class App extends Application {
    /**
     * Both lists are ordered newest first, so a new item belongs at position 0.
     */
    public static String sortOrder = "_date DESC, _id DESC";
    public static boolean hideFabOnScroll = true;
    public static int screenHeight;
    /**
     * The folder the restore picker opens in; null opens the storage root.
     */
    public static String lastPath;
    public static Settings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        settings = new Settings(preferences);
        // Null when "a4" was never written, which opens the picker at the storage root.
        lastPath = preferences.getString("a4", null);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        JsonStore.init(this);
    }

    public static class Settings {
        private SharedPreferences preferences;

        public Settings(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public void put(String key, String value) {
            // commit() writes at once and blocks until the value is stored.
            preferences.edit().putString(key, value).commit();
        }
    }
}
