/*
 * Drives the note editor end to end under Robolectric. Each test opens the notes screen for a
 * saved category and clicks to start the editor. It then passes control to edit, which builds the
 * editor from the captured intent, runs the test's changes, finishes the editor and feeds its
 * result back to the notes screen. The assertions check the store through Note and the category
 * counter, and the rows the notes screen shows once it has taken the result, for adding, editing
 * and deleting a note.
 */
package me.quadavex.quickmemo;

import static me.quadavex.quickmemo.TestSupport.category;
import static me.quadavex.quickmemo.TestSupport.counter;
import static me.quadavex.quickmemo.TestSupport.note;
import static me.quadavex.quickmemo.TestSupport.open;
import static me.quadavex.quickmemo.TestSupport.row;
import static me.quadavex.quickmemo.TestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Consumer;

import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.model.Note;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Opens the editor the notes screen asked for, lets the test change it, leaves it and hands
     * its result back; returns the editor's result code.
     */
    static int edit(NotesActivity notes, Consumer<NoteEditorActivity> editing) {
        // Reads the intent from the last startActivityForResult made by the notes screen, so the
        // click that opens the editor has to happen before edit is called.
        Intent intent = shadowOf(notes).getNextStartedActivityForResult().intent;
        // setup takes the editor through create, start and resume, so its views exist when editing
        // runs.
        NoteEditorActivity editor = Robolectric.buildActivity(NoteEditorActivity.class, intent).setup().get();
        editing.accept(editor);
        // Finishing here stands for the user leaving; the delete button finishes the editor by
        // itself, and this check keeps it from being finished twice.
        if (!editor.isFinishing()) editor.finish();
        ShadowActivity result = shadowOf(editor);
        // The editor's code and data go to the notes screen, so everything asserted after edit
        // returns sees that screen after it handled the result.
        shadowOf(notes).receiveResult(intent, result.getResultCode(), result.getResultIntent());
        return result.getResultCode();
    }

    @Test
    public void addsANoteWithABlankTitleAsUntitled() throws Exception {
        Category work = category("Work");
        NotesActivity notes = open(NotesActivity.class, new Intent().putExtra("_id", work.id));
        // The fab starts the editor for a new note, and edit picks up that start.
        notes.findViewById(R.id.fab).performClick();

        // A new note returns 101 here, and the delete button stays hidden because nothing has been
        // saved yet.
        assertEquals(101, edit(notes, editor -> {
            assertEquals(View.GONE, editor.findViewById(R.id.delete_btn).getVisibility());
            ((EditText) editor.findViewById(R.id.body_txt)).setText("milk");
        }));
        Note note = Note.all(work.id).get(0);
        // The title field was never filled in, so the stored title falls back to "Untitled".
        assertEquals("Untitled", note.title);
        assertEquals("milk", Note.find(note.id).body);
        assertEquals(Collections.singletonList("Untitled"), titles(notes.getWindow().getDecorView()));
        // The category counter goes from 0 to 1 with the added note.
        assertEquals(1, counter(work));
    }

    @Test
    public void editsANote() throws Exception {
        Category work = category("Work");
        // note saves in call order, and "newer" shows at row 0, so the click below opens the later
        // note.
        note(work, "older");
        Note note = note(work, "newer");
        NotesActivity notes = open(NotesActivity.class, new Intent().putExtra("_id", work.id));
        row(notes, 0).performClick();

        // An existing note returns 102 and shows its delete button.
        assertEquals(102, edit(notes, editor -> {
            EditText title = (EditText) editor.findViewById(R.id.title_txt);
            EditText body = (EditText) editor.findViewById(R.id.body_txt);
            assertEquals("newer", title.getText().toString());
            assertEquals("newer body", body.getText().toString());
            assertEquals(View.VISIBLE, editor.findViewById(R.id.delete_btn).getVisibility());
            title.setText("renamed");
            body.setText("changed");
        }));
        assertEquals("changed", Note.find(note.id).body);
        // The renamed note keeps its top place ahead of "older".
        assertEquals(Arrays.asList("renamed", "older"), titles(notes.getWindow().getDecorView()));
        // Editing leaves the count of two unchanged.
        assertEquals(2, counter(work));
    }

    @Test
    public void deletesFromTheEditor() throws Exception {
        Category work = category("Work");
        note(work, "gone");
        NotesActivity notes = open(NotesActivity.class, new Intent().putExtra("_id", work.id));
        row(notes, 0).performClick();

        // Delete finishes the editor itself and returns 103.
        assertEquals(103, edit(notes, editor -> {
            editor.findViewById(R.id.delete_btn).performClick();
            assertTrue(editor.isFinishing());
        }));
        assertTrue(Note.all(work.id).isEmpty());
        assertEquals(0, counter(work));
        // With its only note gone, the notes screen shows its empty view and no rows.
        assertEquals(View.VISIBLE, notes.findViewById(R.id.empty).getVisibility());
        assertTrue(titles(notes.getWindow().getDecorView()).isEmpty());
    }
}
