/*
 * Turns a shared list of models into rows: the adapter keeps the caller's items and selection
 * lists by reference, so changes the caller makes to them show on the next bind or notify.
 */
package me.quadavex.quickmemo.adapter.template;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import me.quadavex.quickmemo.model.DatabaseModel;
import me.quadavex.quickmemo.widget.viewholder.BaseModelViewHolder;

/**
 * Binds each row, shows whether it is selected, and passes clicks and long presses on to the
 * listener with the row's current position.
 */
public abstract class ModelAdapter<T extends DatabaseModel, VH extends BaseModelViewHolder<T>> extends RecyclerView.Adapter<VH> {
    private ArrayList<T> items;
    private ArrayList<T> selectedItems;
    private ClickListener<T> listener;

    public ModelAdapter(ArrayList<T> items, ArrayList<T> selectedItems, ClickListener<T> listener) {
        this.items = items;
        this.selectedItems = selectedItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, int position) {
        final T item = items.get(position);
        holder.bind(item);
        // Selection is looked up in the shared list on each bind, so rebinding a row refreshes its
        // selected look.
        holder.setSelectionVisible(selectedItems.contains(item));
        holder.holderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time, not the bound one: if a row was inserted at 0
                // after this row was bound at 2, the click reports 3.
                listener.onClick(item, holder.getAdapterPosition());
            }
        });
        holder.holderView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                listener.onLongClick(item, holder.getAdapterPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    public interface ClickListener<T> {
        void onClick(T item, int position);

        void onLongClick(T item, int position);
    }
}
