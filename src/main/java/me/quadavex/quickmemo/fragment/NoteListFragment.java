/*
 * Lists the notes of one category and launches the editor for new and existing notes, then applies
 * the editor's result to the list without reloading it.
 */
package me.quadavex.quickmemo.fragment;

import android.content.Intent;

import me.quadavex.quickmemo.NoteEditorActivity;
import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.adapter.NoteAdapter;
import me.quadavex.quickmemo.adapter.template.ModelAdapter;
import me.quadavex.quickmemo.model.Note;

public class NoteListFragment extends ModelListFragment<Note, NoteAdapter> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public String getItemNoun() {
        return "note";
    }

    @Override
    public void onAddClick() {
        // A new note carries the list's parentId and type 1, a typed note, and no position, since
        // it will be inserted at the top.
        startActivityForResult(new Intent(getContext(), NoteEditorActivity.class)
                .putExtra("_parent", parentId)
                .putExtra("_type", 1), 1);
    }

    @Override
    public ModelAdapter.ClickListener getClickListener() {
        return new ItemClickListener() {
            @Override
            public void onOpen(Note note, int position) {
                // Only the id and row index are sent; the result reads both back.
                startActivityForResult(new Intent(getContext(), NoteEditorActivity.class)
                        .putExtra("_id", note.id)
                        .putExtra("position", position), 1);
            }
        };
    }

    @Override
    public Class<NoteAdapter> getAdapterClass() {
        return NoteAdapter.class;
    }

    /**
     * The editor's result code is its last state: 101 a new note, 102 an edited one, 103 deleted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a new note the missing extra gives 0, which the 101 branch ignores by inserting at 0
        // anyway.
        int position = data.getIntExtra("position", 0);
        if (resultCode == 101) {
            insertItem(Note.find(data.getLongExtra("_id", -1)), 0);
        } else if (resultCode == 102) {
            items.set(position, Note.find(data.getLongExtra("_id", -1)));
            refreshItem(position);
        } else if (resultCode == 103) {
            removeItem(position);
        }
    }
}
