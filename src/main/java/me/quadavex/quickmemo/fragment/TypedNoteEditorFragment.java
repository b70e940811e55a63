/*
 * Edits a note's body beside the title the base editor handles, and writes both to the store on
 * save.
 */
package me.quadavex.quickmemo.fragment;

import android.view.View;
import android.widget.EditText;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.data.json.JsonStore;

/**
 * Edits a typed note: a title and a body.
 */
public class TypedNoteEditorFragment extends NoteEditorFragment {
    private EditText bodyField;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_typed_note;
    }

    @Override
    public void setupViews(View view) {
        bodyField = (EditText) view.findViewById(R.id.body_txt);
        bodyField.setText(note.body);
    }

    public void save() {
        saveTitle(null);
        // The body is read from the field at save time, so typing is only kept when save runs.
        note.body = bodyField.getText().toString();
        JsonStore.save(note);
    }
}
