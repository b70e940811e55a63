/*
 * Hosts one note editor and turns the editor's last reported state into the activity result,
 * saving the note on every exit except after a delete.
 */
package me.quadavex.quickmemo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.fragment.NoteEditorFragment;
import me.quadavex.quickmemo.fragment.TypedNoteEditorFragment;

/**
 * Hosts the note editor; the note is saved when the editor is left, and the last state is the
 * result code.
 */
public class NoteEditorActivity extends AppCompatActivity implements NoteEditorFragment.EditorHost {
    private int state;
    private TypedNoteEditorFragment editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        editor = (TypedNoteEditorFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // Only a first start builds the fragment; after recreation the restored one is found above
        // and reused.
        if (editor == null) {
            editor = new TypedNoteEditorFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, editor).commit();
        }
    }

    @Override
    public void onStateChange(int action, boolean isAsync) {
        // state stays 0 if no state is ever reported, and NoteListFragment ignores a result code
        // of 0.
        state = action;
        // 103: the delete button was pressed
        if (action == 103) {
            JsonStore.delete(new String[] {String.valueOf(editor.note.id)}, editor.note.categoryId);
            finish();
        }
    }

    @Override
    public void finish() {
        if (state != 103) {
            // Saving comes before setResult because a new note only gets its id from the insert,
            // and that id goes back in the _id extra.
            editor.save();
        }
        setResult(state, getIntent().putExtra("_id", editor.note.id));
        super.finish();
    }
}
