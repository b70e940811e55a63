/*
 * Shows a list of categories, or of the notes in one category, and lets the user select several
 * items and delete them with undo. onViewCreated finds the views and the activity's selection
 * toolbar, reads the parent id and display extras from the activity's intent, then calls
 * loadItems. loadItems fetches the rows on a background thread and attaches an adapter that it
 * builds by reflection from the subclass's adapter class. The adapter is handed the items and
 * selectedItems lists, and each change to items made here is followed by the matching adapter
 * notification. Background threads post their view changes through runOnUiThread.
 */
package me.quadavex.quickmemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.adapter.template.ModelAdapter;
import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.inner.ViewAnimator;
import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.model.DatabaseModel;
import me.quadavex.quickmemo.model.Note;

/**
 * Generic ListFragment for both categories and notes
 */

public abstract class ModelListFragment<T extends DatabaseModel, A extends ModelAdapter> extends Fragment
{
    /**
     * True while the selection toolbar is up; ItemClickListener uses it to choose between toggling
     * selection and opening an item.
     */
    public boolean selecting = false;
    /**
     * Items currently chosen for deletion; this list is also passed to the adapter's constructor
     * in loadItems.
     */
    public ArrayList<T> selectedItems = new ArrayList<>();
    public SelectionListener selectionListener;
    public Toolbar selectionToolbar;
    /**
     * Null until loadItems' background thread assigns it, so methods that read it expect loading
     * to have finished.
     */
    public ArrayList<T> items;
    public View fab;
    public int position = 0;
    /**
     * -1 selects the top-level category list; otherwise it is the id of the category whose notes
     * are shown, taken from the "_id" intent extra.
     */
    public long parentId = -1;
    public int theme;
    public String title;
    private A adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView selectionCounter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement SelectionListener, or this cast throws
        // ClassCastException on attach.
        selectionListener = (SelectionListener) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fab = view.findViewById(R.id.fab);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty);

        // Selection toolbar
        selectionToolbar = (Toolbar) getActivity().findViewById(R.id.selection_toolbar);
        // The toolbar is looked up in the activity rather than in this fragment's view, so it must
        // exist in the hosting activity's layout.
        selectionCounter = (TextView) selectionToolbar.findViewById(R.id.selection_counter);

        // The subclass hook runs after the common views are found but before the click listeners,
        // intent extras and loading, so parentId still holds its default here.
        onViewReady(view);
        selectionToolbar.findViewById(R.id.selection_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelecting(false);
            }
        });
        selectionToolbar.findViewById(R.id.selection_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is copied first because setSelecting(false) empties selectedItems
                // through clearSelection.
                final ArrayList<T> selectedCopy = new ArrayList<>();
                selectedCopy.addAll(selectedItems);
                setSelecting(false);
                new Thread()
                {
                    @Override
                    public void run() {
                        final int size = selectedCopy.size();
                        String[] ids = new String[size];
                        for (int i = 0; i < size; i++)
                        {
                            final DatabaseModel item = selectedCopy.get(i);
                            // Locale.US keeps the digits ASCII whatever the device locale.
                            ids[i] = String.format(Locale.US, "%d", item.id);
                        }
                        JsonStore.delete(ids, parentId);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list index is stored on each item so that undo can reinsert
                                // it at the same place; it is read here, where the list changes.
                                int[] positions = new int[size];
                                for (int i = 0; i < size; i++)
                                {
                                    T item = selectedCopy.get(i);
                                    positions[i] = item.position = items.indexOf(item);
                                }
                                // Sorting ascending lets the loop below remove rows from the
                                // highest index down.
                                Arrays.sort(positions);

                                // Going from the end keeps the remaining indices valid: for
                                // positions 1 and 4, removing 4 then 1 hits the right rows, while
                                // removing 1 first would shift the old row 4 to 3.
                                for (int i = positions.length - 1; i >= 0; i--)
                                {
                                    items.remove(positions[i]);
                                    adapter.notifyItemRemoved(positions[i]);
                                }

                                updateEmptyState();

                                // With a noun of "note", three items give "3 notes were deleted"
                                // and one gives "1 note was deleted.".
                                StringBuilder message = new StringBuilder();
                                message.append(size);
                                message.append(" ");
                                message.append(getItemNoun());
                                message.append(size > 1 ? "s were deleted" : " was deleted.");

                                // The Snackbar is anchored on the fab when this layout has one,
                                // and otherwise on the selection toolbar.
                                View parentView = fab != null ? fab : selectionToolbar;

                                // 7000 is a custom duration in milliseconds.
                                Snackbar.make(parentView, message.toString(), 7000)
                                        .setAction(R.string.undo, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                new Thread() {
                                                    @Override
                                                    public void run() {
                                                        JsonStore.restoreDeleted();
                                                        // Only a list with a parent calls restoreCount, with
                                                        // the parent id and the number of items deleted.
                                                        if (parentId != -1)
                                                        {
                                                            JsonStore.restoreCount(parentId, size);
                                                        }

                                                        // Items must be reinserted in ascending stored
                                                        // position: with rows taken from 1 and 4, inserting
                                                        // at 1 and then at 4 rebuilds the original order,
                                                        // because each stored index assumes all earlier
                                                        // items are already back.
                                                        Collections.sort(selectedCopy, new Comparator<T>() {
                                                            @Override
                                                            public int compare(T t1, T t2) {
                                                                if (t1.position < t2.position)
                                                                {
                                                                    return -1;
                                                                }

                                                                if (t1.position == t2.position)
                                                                {
                                                                    return 0;
                                                                }

                                                                return 1;
                                                            }
                                                        });

                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                for (int i = 0; i < size; i++)
                                                                {
                                                                    T item = selectedCopy.get(i);
                                                                    // insertItem also swaps the empty view back out if
                                                                    // the delete had emptied the list.
                                                                    insertItem(item, item.position);
                                                                }
                                                            }
                                                        });
                                                        interrupt();
                                                    }
                                                }.start();
                                            }
                                        })
                                        .show();
                            }
                        });
                        interrupt();
                    }
                }.start();
            }
        });

        // Layouts without a fab simply have no add button.
        if (fab != null)
        {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddClick();
                }
            });
        }

        // Extras are read before loadItems because parentId decides whether categories or notes
        // are loaded; theme defaults to 6 when the extra is absent.
        Intent intent = getActivity().getIntent();
        if (intent != null)
        {
            parentId = intent.getLongExtra("_id", -1);
            title = intent.getStringExtra("_title");
            theme = intent.getIntExtra("_theme", 6);
            position = intent.getIntExtra("position", 0);
            // The title view is found in the activity, not in this fragment's view.
            if (title != null) ((TextView) getActivity().findViewById(R.id.title)).setText(title);
        }

        loadItems();
    }

    public void onViewReady(View view)
    {

    }

    public abstract int getLayoutId();
    public abstract String getItemNoun();
    public abstract void onAddClick();
    /**
     * Passed as the third argument to the adapter's constructor in loadItems.
     */
    public abstract ModelAdapter.ClickListener getClickListener();
    /**
     * The class must declare a constructor taking (ArrayList, ArrayList,
     * ModelAdapter.ClickListener), which loadItems calls by reflection.
     */
    public abstract Class<A> getAdapterClass();

    public void loadItems()
    {
        new Thread()
        {
            @Override
            public void run() {
                try {
                    // A parentId of -1 loads all categories, otherwise the notes under that id;
                    // the raw cast lets either result stand as the item list.
                    items = (ArrayList) (parentId == -1 ? Category.all() : Note.all(parentId));
                    // The adapter receives the items list, the selection list and the subclass's
                    // click listener, in that order.
                    adapter = getAdapterClass().getDeclaredConstructor(ArrayList.class, ArrayList.class, ModelAdapter.ClickListener.class)
                            .newInstance(items, selectedItems, getClickListener());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The views are touched only on the UI thread, after the list has been
                            // read.
                            updateEmptyState();
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        }
                    });
                } catch (Exception e) { }
                finally {
                    interrupt();
                }
            }
        }.start();
    }

    public void setSelectionCount(int size)
    {
        selectionCounter.setText(String.format(Locale.US, "%d", size));
    }

    private void clearSelection()
    {
        while (!selectedItems.isEmpty())
        {
            // Each removed item is looked up in items so the adapter redraws that row unselected;
            // the loop runs until selectedItems is empty.
            adapter.notifyItemChanged(items.indexOf(selectedItems.remove(0)));
        }
    }

    public void setSelecting(boolean selecting)
    {
        this.selecting = selecting;
        // The listener hears of each mode change before the toolbar animates.
        selectionListener.onSelectionModeChanged(selecting);
        if (selecting)
        {
            // The toolbar is made visible before it fades in; on the way out it is set to GONE
            // once the fade ends, so it takes no space afterwards.
            ViewAnimator.create(getContext())
                    .setTarget(selectionToolbar)
                    .setStartVisibility(View.VISIBLE)
                    .animate(R.anim.fade_in);
        }
        else
        {
            ViewAnimator.create(getContext())
                    .setTarget(selectionToolbar)
                    .setEndVisibility(View.GONE)
                    .animate(R.anim.fade_out);
            // The selection is cleared at once, while the fade-out is still running.
            clearSelection();

        }
    }

    /**
     * Inserts an item in the list
     * @param item the item to insert
     * @param position the list position to insert it at
     */
    public void insertItem(T item, int position)
    {
        // Checked before adding: an empty list means the empty view was showing and must give way
        // to the list.
        if(items.isEmpty())
        {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // position must lie between 0 and the current size, or ArrayList.add throws
        // IndexOutOfBoundsException.
        items.add(position, item);
        adapter.notifyItemInserted(position);
    }

    public void refreshItem(int position)
    {
        adapter.notifyItemChanged(position);
    }

    public T removeItem(int position)
    {
        // Returns the removed item to the caller and shows the empty view if this was the last
        // row.
        T item = items.remove(position);
        adapter.notifyItemRemoved(position);
        updateEmptyState();
        return item;
    }

    private void updateEmptyState()
    {
        // After each call exactly one of the empty view and the list is visible.
        if (items.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While selecting, taps add or remove items and an emptied selection ends it; otherwise a tap
     * opens the item. A long press starts the selection.
     */
    public abstract class ItemClickListener implements ModelAdapter.ClickListener<T>
    {
        public abstract void onOpen(T item, int position);

        @Override
        public void onClick(T item, int position) {
            if (!selecting)
            {
                onOpen(item, position);
                return;
            }
            // remove returns false when the item was not selected, so one tap toggles it: an
            // absent item is added and a present one is dropped.
            if (!selectedItems.remove(item))
            {
                selectedItems.add(item);
            }
            adapter.notifyItemChanged(position);
            // Deselecting the last item leaves selection mode instead of showing a count of zero.
            if (selectedItems.isEmpty())
            {
                setSelecting(false);
            }
            else
            {
                setSelectionCount(selectedItems.size());
            }
        }

        @Override
        public void onLongClick(T item, int position) {
            if (!selecting)
            {
                setSelecting(true);
                // selecting is now true, so this call adds the pressed item and sets the counter
                // to 1.
                onClick(item, position);
            }
        }
    }

    public interface SelectionListener
    {
        public void onSelectionCleared(boolean cleared);
        /**
         * Called from setSelecting with the new mode.
         */
        public void onSelectionModeChanged(boolean selecting);
    }
}
