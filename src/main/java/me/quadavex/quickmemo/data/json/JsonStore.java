package me.quadavex.quickmemo.data.json;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Scanner;

import me.quadavex.quickmemo.model.DatabaseModel;
import me.quadavex.quickmemo.model.Note;

/**
 * The one store of categories and notes: a single table whose rows of _type 0 are categories and
 * the others notes, with backup and restore as JSON.
 */
public class JsonStore extends SQLiteOpenHelper {
    /**
     * Every backup file name ends with this, and the restore picker filters on it.
     */
    public static final String EXTENSION = ".qmbackup";
    private static final String TABLE = "items";
    /**
     * Set by init() from App.onCreate. Every static method here needs it set first.
     */
    private static JsonStore instance;

    private JsonStore(Context context) {
        super(context, "quickmemo.db", null, 1);
    }

    public static void init(Context context) {
        instance = new JsonStore(context);
    }

    private static SQLiteDatabase db() {
        // The first call creates the database file and runs onCreate.
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Categories use _type 0 and notes use other types. A note's _parent holds its category
        // id, and -1 means no parent. Only changeCounter changes _counter.
        db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, _type INTEGER, "
                + "_title TEXT, _body TEXT, _date INTEGER, _archived INTEGER DEFAULT 0, "
                + "_parent INTEGER DEFAULT -1, _theme INTEGER DEFAULT 0, _counter INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    /**
     * Builds one model of the given class, through its Cursor constructor, for each row.
     */
    public static <T extends DatabaseModel> ArrayList<T> query(Class<T> modelClass, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        ArrayList<T> models = new ArrayList<>();
        Cursor cursor = db().query(TABLE, columns, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                // Each model class needs a public constructor that takes a Cursor; if it is
                // missing, the failure is rethrown unchecked.
                models.add(modelClass.getConstructor(Cursor.class).newInstance(cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return models;
    }

    public static <T extends DatabaseModel> T findById(Class<T> modelClass, long id) {
        ArrayList<T> models = query(modelClass, null, "_id = ?", new String[] {String.valueOf(id)}, null);
        // Returns null when no row has this id.
        return models.isEmpty() ? null : models.get(0);
    }

    /**
     * Inserts a new model, giving it its id, or updates a saved one. A new note raises its
     * category's counter.
     */
    public static void save(DatabaseModel model) {
        if (model.id == -1) {
            // insert returns the new row id, and assigning it marks the model as saved.
            model.id = db().insert(TABLE, null, model.getContentValues());
            if (model instanceof Note) {
                // The counter is raised only when a note is inserted; later edits leave it alone.
                changeCounter(((Note) model).categoryId, 1);
            }
        } else {
            db().update(TABLE, model.getContentValues(), "_id = ?", new String[] {String.valueOf(model.id)});
        }
    }

    /**
     * Drops for good the rows the previous delete marked, then marks the given rows and the notes
     * of the given categories as archived, so restoreDeleted can bring them back. A category
     * parent loses one count for each deleted note.
     */
    public static void delete(String[] ids, long parentId) {
        // Rows archived by the previous delete are purged first. As a result, only the latest
        // delete can be undone.
        db().delete(TABLE, "_archived = ?", new String[] {"1"});
        // One placeholder per id; for example, three ids give "(?,?,?)".
        String in = "(" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";
        ContentValues archived = new ContentValues();
        archived.put("_archived", 1);
        db().update(TABLE, archived, "_id IN " + in, ids);
        // Notes whose category is among the ids are archived with it.
        db().update(TABLE, archived, "_parent IN " + in, ids);
        if (parentId != -1) {
            // For example, deleting three notes of one category lowers its counter by 3. Category
            // deletes pass -1 and skip this.
            changeCounter(parentId, -ids.length);
        }
    }

    public static void restoreDeleted() {
        ContentValues values = new ContentValues();
        values.put("_archived", 0);
        // This unarchives every row the last delete marked. It does not touch counters;
        // restoreCount adjusts those separately.
        db().update(TABLE, values, "_archived = ?", new String[] {"1"});
    }

    public static void restoreCount(long parentId, int count) {
        changeCounter(parentId, count);
    }

    private static void changeCounter(long id, int by) {
        // by may be negative.
        db().execSQL("UPDATE items SET _counter = _counter + ? WHERE _id = ?", new Object[] {by, id});
    }

    /**
     * Writes every row, with its id, to a new file in external storage and returns the file.
     */
    public static File backup() throws IOException, JSONException {
        JSONArray rows = new JSONArray();
        Cursor cursor = db().query(TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every column is written as text, including _id, so restore keeps ids. A null
                // column is left out, because org.json removes a key when it is put with null.
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            rows.put(row);
        }
        cursor.close();
        // The timestamp makes every backup a new file, for example quickmemo_<millis>.qmbackup.
        File file = new File(Environment.getExternalStorageDirectory(), "quickmemo_" + System.currentTimeMillis() + EXTENSION);
        FileWriter writer = new FileWriter(file);
        writer.write(rows.toString());
        writer.close();
        return file;
    }

    /**
     * Reads a backup back; a row with the id of a stored one replaces it.
     */
    public static void restore(String path) throws IOException, JSONException {
        Scanner scanner = new Scanner(new File(path), "UTF-8");
        // The "\\A" delimiter makes the whole file one token. An empty file has no token, so
        // next() throws.
        JSONArray rows = new JSONArray(scanner.useDelimiter("\\A").next());
        scanner.close();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues values = new ContentValues();
            for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values come back as text. SQLite's INTEGER affinity stores numeric text in those
                // columns as integers.
                values.put(key, row.getString(key));
            }
            // A row whose _id already exists replaces the stored one, including its _archived flag
            // and _counter.
            db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
