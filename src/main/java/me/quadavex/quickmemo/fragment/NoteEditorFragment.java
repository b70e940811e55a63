/*
 * Sets up an editor for one note: the activity's intent either names an existing note, which is
 * loaded and given a delete button, or the fragment builds a blank note for the given category and
 * type. Each outcome is reported to the host activity through an onStateChange code. The title
 * field is then filled and the subclass's setupViews builds the rest. saveTitle copies the title
 * field back into the note.
 */
package me.quadavex.quickmemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.model.Note;

/**
 * A fragment used for editing a note
 */

public abstract class NoteEditorFragment extends Fragment
{
    /**
     * Null until onViewCreated loads or creates it; subclasses can rely on it from setupViews
     * onward.
     */
    public Note note = null;
    private View deleteButton;
    public EditText titleField;
    public EditorHost host;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement EditorHost, or the cast fails on attach.
        host = (EditorHost) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delete button belongs to the activity layout and keeps the layout's visibility
        // unless an existing note is loaded.
        deleteButton = getActivity().findViewById(R.id.delete_btn);
        titleField = (EditText) view.findViewById(R.id.title_txt);

        // Load the note being edited, or create a new one if there is none.
        // The delete button is only shown for an existing note.
        Intent intent = getActivity().getIntent();
        long id = intent.getLongExtra("_id", -1);
        long parentId = intent.getLongExtra("_parent", -1);
        if (id != -1)
        {
            // A null result falls through to the new-note branch below.
            note = Note.find(id);
        }

        if (note == null)
        {
            note = new Note();
            // 101: editing a new note
            host.onStateChange(101, false);
            // The new note is placed under the "_parent" id (-1 when absent) and takes its type
            // from "_type", defaulting to 1.
            note.categoryId = parentId;
            note.title = "";
            note.body = "";
            note.isArchived = false;
            note.type = intent.getIntExtra("_type", 1);
        }
        else
        {
            // 102: editing an existing note
            host.onStateChange(102, false);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 103: delete requested
                    host.onStateChange(103, true);
                }
            });
        }

        titleField.setText(note.title);
        // Runs last, so subclasses find note and titleField already set.
        setupViews(view);
    }

    public abstract void setupViews(View view);

    public void saveTitle(SaveCallback callback)
    {
        String title = titleField.getText().toString();
        // A blank field is stored as "Untitled"; a title of only spaces is kept as typed, since
        // isEmpty does not trim.
        title = title.isEmpty() ? "Untitled" : title;
        note.title = title;

        // createdAt is stamped only while the note id is -1, so a note with any other id keeps its
        // first timestamp.
        if (note.id == -1)
        {
            note.createdAt = System.currentTimeMillis();
        }
    }

    public interface SaveCallback
    {
        void onDone();
    }

    public interface EditorHost
    {
        /**
         * isAsync is false for the new and existing states and true for the delete request.
         */
        public void onStateChange(int action, boolean isAsync);
    }
}
