/*
 * Lists categories, creates them from a one-field dialog, and opens each in NotesActivity; when
 * that screen returns, the category's row is read again from the store so its note count stays
 * current.
 */
package me.quadavex.quickmemo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.Random;

import me.quadavex.quickmemo.NotesActivity;
import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.adapter.CategoryAdapter;
import me.quadavex.quickmemo.adapter.template.ModelAdapter;
import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.dialog.ContentDialogFragment;
import me.quadavex.quickmemo.model.Category;

public class CategoryListFragment extends ModelListFragment<Category, CategoryAdapter> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public String getItemNoun() {
        return "category";
    }

    @Override
    public void onAddClick() {
        ContentDialogFragment.newInstance(R.string.new_category, R.string.add, R.string.cancel, -1,
                R.layout.dialog_category, new ContentDialogFragment.ActionListener() {
                    @Override
                    public void onPositiveClick(ContentDialogFragment dialog, View view) {
                        EditText titleField = (EditText) view.findViewById(R.id.input_txt);
                        // A failed check returns without dismissing, so the dialog stays open for
                        // the user to correct.
                        if (!dialog.validateInput(titleField)) return;
                        Category category = new Category();
                        category.title = titleField.getText().toString();
                        // Picks an index from 0 to THEMES.length - 1, that is 0 to 6 with the
                        // seven colors, so getThemeBackground stays in range.
                        category.theme = new Random().nextInt(Category.THEMES.length);
                        category.createdAt = System.currentTimeMillis();
                        // Saving first gives the category its id, which the row needs when it is
                        // opened.
                        JsonStore.save(category);
                        // Position 0 matches the newest-first order the store returns.
                        insertItem(category, 0);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(ContentDialogFragment dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNeutralClick(ContentDialogFragment dialog, View view) { }

                    @Override
                    public void onContentReady(View view) { }
                }).show(getFragmentManager(), "category");
    }

    @Override
    public ModelAdapter.ClickListener getClickListener() {
        return new ItemClickListener() {
            @Override
            public void onOpen(Category category, int position) {
                // Request code 1; the position travels with the intent so onActivityResult can
                // find the row to replace.
                startActivityForResult(new Intent(getContext(), NotesActivity.class)
                        .putExtra("_id", category.id)
                        .putExtra("_title", category.title)
                        .putExtra("_theme", category.theme)
                        .putExtra("position", position), 1);
            }
        };
    }

    @Override
    public Class<CategoryAdapter> getAdapterClass() {
        return CategoryAdapter.class;
    }

    /**
     * The notes screen hands back its own intent, so the category at that position is read again
     * for its count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Worked example: Work at position 2 showed 1 note; after a note is added inside, the
        // store's counter is 2, and findById returns a fresh Category whose row is rebound with
        // the new count.
        int position = data.getIntExtra("position", 0);
        items.set(position, JsonStore.findById(Category.class, data.getLongExtra("_id", -1)));
        refreshItem(position);
    }
}
