/*
 * Backs a navigation drawer list with a fixed set of five rows built once in the constructor. Each
 * Drawer's type decides the row layout, whether the row is enabled, and the code sent to
 * ClickListener on a tap. getView inflates a row only when no recycled view is passed in, and
 * caches the row's child views in a ViewHolder tag for reuse.
 */
package me.quadavex.quickmemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.model.Drawer;

public class DrawerAdapter extends BaseAdapter {

    /**
     * Must match the number of entries populate fills, since getCount reports it and getItem
     * indexes the array directly.
     */
    private static final int LENGTH = 5;
    private Context context;
    private ClickListener listener;
    private Drawer[] drawers;

    public DrawerAdapter(Context context, ClickListener listener) {
        this.context = context;
        this.listener = listener;
        populate();
    }

    private void populate() {
        this.drawers = new Drawer[LENGTH];
        // The first argument is the type, which is also the action code handed to the listener;
        // for example, tapping Restore calls onClick(3).
        drawers[0] = new Drawer(2, R.drawable.drawer_backup, R.string.backup);
        drawers[1] = new Drawer(3, R.drawable.drawer_restore, R.string.restore);
        drawers[2] = new Drawer(5, R.drawable.ic_add_alarm, R.string.addreminder);
        drawers[3] = Drawer.divider();
        drawers[4] = new Drawer(1, R.drawable.drawer_about, R.string.about);
    }

    @Override
    public int getCount() {
        return LENGTH;
    }

    @Override
    public Drawer getItem(int i) {
        return drawers[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types mean the list only hands back a recycled view of the same kind, so the
        // tag cast in getView finds a ViewHolder.
        return 2;
    }

    // 0 = divider row, 1 = regular item row
    @Override
    public int getItemViewType(int position) {
        return drawers[position].type > 0 ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only types above 1 are enabled, so the About row (type 1) reports itself disabled even
        // though its item view still gets a click listener.
        return drawers[position].type > 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Drawer d = getItem(i);
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (d.type != 0) {
                view = inflater.inflate(R.layout.drawer_item, viewGroup, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.item = view.findViewById(R.id.item);
                view.setTag(holder);
            } else {
                view = inflater.inflate(R.layout.drawer_separator, viewGroup, false);
            }
        }
        if (d.type > 0) {
            // A recycled view arrives without a freshly made holder, so the holder is read back
            // from the tag.
            if (holder == null) holder = (ViewHolder) view.getTag();
            holder.title.setText(d.title);
            // Reset on every bind so that a recycled row sends the type of the row it now shows.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(d.type);
                }
            });
            holder.icon.setImageResource(d.resId);
        }
        return view;
    }

    private class ViewHolder {
        public ImageView icon;
        public TextView title;
        public View item;
    }

    public interface ClickListener {
        void onClick(int i);
    }
}
