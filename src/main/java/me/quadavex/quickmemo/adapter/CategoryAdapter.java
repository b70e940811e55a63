/*
 * Supplies category rows to a RecyclerView by handing the item list, the selected list and the
 * click listener to ModelAdapter, and only deciding which layout each row inflates.
 */
package me.quadavex.quickmemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.adapter.template.ModelAdapter;
import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.widget.CategoryViewHolder;

public class CategoryAdapter extends ModelAdapter<Category, CategoryViewHolder> {

    public CategoryAdapter(ArrayList<Category> items, ArrayList<Category> selectedItems, ClickListener<Category> listener) {
        super(items, selectedItems, listener);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, final int type) {
        Context ctx = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflates with attachToRoot false so the RecyclerView adds the row itself; every view
        // type gets the same layout.
        return new CategoryViewHolder(inflater.inflate(R.layout.item_category, viewGroup, false));
    }
}
