/*
 * A category row with a color index and a note count; the count is read from the store but never
 * written by getContentValues, so only the store's counter updates change it.
 */
package me.quadavex.quickmemo.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import me.quadavex.quickmemo.App;
import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.data.json.JsonStore;

public class Category extends DatabaseModel {
    /**
     * theme indexes this array, so it must stay between 0 and 6.
     */
    public static final int[] THEMES = {
            R.color.theme_0, R.color.theme_1, R.color.theme_2, R.color.theme_3,
            R.color.theme_4, R.color.theme_5, R.color.theme_6
    };

    /**
     * The number of notes the category holds, kept by the store.
     */
    public int counter;
    public int theme;

    public Category() {}

    public Category(Cursor cursor) {
        super(cursor);
        counter = cursor.getInt(cursor.getColumnIndex("_counter"));
        theme = cursor.getInt(cursor.getColumnIndex("_theme"));
    }

    public static ArrayList<Category> all() {
        // Only rows of type 0 that are not archived, newest first.
        return JsonStore.query(Category.class, null, "_type = ? AND _archived = ?",
                new String[] {"0", "0"}, App.sortOrder);
    }

    public int getThemeBackground() {
        return THEMES[theme];
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // theme is written only on insert, so a later change to it is not saved.
        if (id == -1) {
            values.put("_theme", theme);
        }
        return values;
    }
}
