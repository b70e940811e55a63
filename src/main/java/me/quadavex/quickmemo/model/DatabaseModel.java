package me.quadavex.quickmemo.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of the store: categories have type 0, notes 1 (typed) or 2 (drawing).
 */
public abstract class DatabaseModel {
    /**
     * -1 until the row is saved.
     */
    public long id = -1;
    public int type;
    public long createdAt;
    public boolean isArchived;
    public String title;
    /**
     * The list index, kept while an item is deleted so undo can put it back.
     */
    public int position;

    public DatabaseModel() {}

    public DatabaseModel(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("_id"));
        type = cursor.getInt(cursor.getColumnIndex("_type"));
        createdAt = cursor.getLong(cursor.getColumnIndex("_date"));
        // Stored as 1 or 0; any other value reads as false.
        isArchived = cursor.getInt(cursor.getColumnIndex("_archived")) == 1;
        title = cursor.getString(cursor.getColumnIndex("_title"));
    }

    /**
     * Type, date and archive flag are written only while id is -1, so they are fixed once the row
     * is saved.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        if (id == -1) {
            values.put("_type", type);
            values.put("_date", createdAt);
            // The boolean is stored as 1 or 0, which the Cursor constructor reads back.
            values.put("_archived", isArchived);
        }

        // The title is written on every save.
        values.put("_title", title);

        return values;
    }
}
