package me.quadavex.quickmemo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.quadavex.quickmemo.fragment.ModelListFragment;
import me.quadavex.quickmemo.fragment.NoteListFragment;

/**
 * The notes of one category, given by the intent's "_id".
 */
public class NotesActivity extends AppCompatActivity implements ModelListFragment.SelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The category list reads the id and position back to refresh the category's count.
        setResult(RESULT_OK, getIntent());
        // The note list is added only on first creation; after recreation the restored fragment is
        // reused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NoteListFragment()).commit();
        }
    }

    @Override
    public void onSelectionCleared(boolean cleared) { }

    @Override
    public void onSelectionModeChanged(boolean selecting) { }
}
