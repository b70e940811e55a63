/*
 * Shows a list of Folder entries in a RecyclerView, each row with the entry's name and an icon,
 * and reports a tapped entry to ClickListener. The adapter keeps the list reference it is given
 * rather than a copy, so later changes to that list are what getItemCount and onBindViewHolder
 * read.
 */
package me.quadavex.quickmemo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.model.Folder;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private ArrayList<Folder> items;
    private ClickListener listener;

    public FolderAdapter(ArrayList<Folder> items, ClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final FolderAdapter.ViewHolder viewHolder, int i) {
        final Folder folder = items.get(i);
        viewHolder.title.setText(folder.name);
        // A directory marked isBack gets the back icon, any other directory gets the folder icon,
        // and a non-directory gets the file icon.
        if (folder.isDirectory) {
            viewHolder.icon.setImageResource(
                    folder.isBack ? R.drawable.back_folder : R.drawable.ic_folder
            );
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_file);
        }
        // Set on each bind and capturing this position's Folder, so a recycled holder never
        // reports the entry it showed before.
        viewHolder.holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(folder);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context ctx = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        return new ViewHolder(inflater.inflate(R.layout.item_folder, viewGroup, false));
    }

    public interface ClickListener {
        void onClick(Folder folder);
    }

    /**
     * Looks up the row's child views once at creation, so binding only sets their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View holder;
        public TextView title;
        public ImageView icon;

        public ViewHolder(View view) {
            super(view);
            this.holder = view.findViewById(R.id.holder);
            this.title = (TextView) view.findViewById(R.id.title);
            this.icon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
