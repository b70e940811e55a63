/*
 * Note is a note row: it is read from a cursor, listed per category through JsonStore, and turned
 * back into ContentValues for saving. all() returns the unarchived notes of one category whose
 * type is not 0, ordered by App.sortOrder, and leaves out the body column.
 */
package me.quadavex.quickmemo.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Locale;

import me.quadavex.quickmemo.App;
import me.quadavex.quickmemo.data.json.JsonStore;

public class Note extends DatabaseModel {
    public long categoryId;
    public String body;

    public Note() {}

    public Note(Cursor cursor) {
        super(cursor);
        categoryId = cursor.getLong(cursor.getColumnIndex("_parent"));
        // Any exception while reading _body is swallowed and body stays null; the projection in
        // all() omits _body, so listed notes have no body.
        try {
            body = cursor.getString(cursor.getColumnIndex("_body"));
        }
        catch (Exception e) { }
    }

    public static ArrayList<Note> all(long categoryId) {
        // The three placeholders bind in order to "0", the category id and "0", so type 0 rows and
        // archived rows are both excluded.
        String selection = "_type != ? AND _parent = ? AND _archived = ?";
        String[] selectionArgs = {
                String.format(Locale.US, "%d", 0),
                String.format(Locale.US, "%d", categoryId),
                "0"
        };

        return JsonStore.query(Note.class, new String[] {
                        "_id", "_title", "_date",
                        "_type", "_archived", "_parent"
                },
                selection, selectionArgs, App.sortOrder);
    }

    public static Note find(long id) {
        return JsonStore.findById(Note.class, id);
    }

    /**
     * Two notes are equal only when their ids match; the other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Note && id == ((Note) obj).id;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // When id is -1, type, date, archived flag and parent are written as well; otherwise only
        // title and body change.
        if (id == -1) {
            values.put("_type", type);
            values.put("_date", createdAt);
            values.put("_archived", isArchived);
            values.put("_parent", categoryId);
        }

        values.put("_title", title);
        values.put("_body", body);

        return values;
    }
}
