/*
 * Abstract RecyclerView holder for database models: it looks up a holder view and a selection
 * marker once, subclasses fill it from a model, and callers toggle the marker.
 */
package me.quadavex.quickmemo.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.model.DatabaseModel;

public abstract class BaseModelViewHolder<T extends DatabaseModel> extends RecyclerView.ViewHolder {
    public View holderView;
    public View selectedView;

    public BaseModelViewHolder(View itemView) {
        super(itemView);
        holderView = itemView.findViewById(R.id.holder);
        selectedView = itemView.findViewById(R.id.selected);
    }

    public abstract void bind(T model);

    public void setSelectionVisible(boolean selected) {
        // GONE rather than INVISIBLE, so a hidden marker takes no layout space.
        selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
