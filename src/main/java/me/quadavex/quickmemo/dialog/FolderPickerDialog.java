/*
 * Lets the user browse external storage and pick a file, whose path goes to a
 * FileSelectionListener. onViewCreated checks for mounted storage, starts from App.lastPath or the
 * storage root and calls loadFolders. loadFolders lists and sorts the current directory on a
 * worker thread, then publishes the result into the shared folders list on the main thread.
 * Tapping a directory sets currentPath and reloads with the same adapter; tapping a file records
 * its directory, calls onFileSelected and closes. The positive button only closes the dialog.
 */
package me.quadavex.quickmemo.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import me.quadavex.quickmemo.App;
import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.adapter.FolderAdapter;
import me.quadavex.quickmemo.model.Folder;
import me.quadavex.quickmemo.widget.FixedHeightRecyclerView;

public class FolderPickerDialog extends DialogFragment {
    /**
     * Directory being shown; it is set on the main thread before each reload and read by the
     * worker thread that lists it.
     */
    private String currentPath;
    /**
     * File-name suffixes to keep, where null keeps every entry; directories are kept regardless so
     * the user can still navigate.
     */
    private String[] extensions;
    /**
     * Backing list shared with the adapter, created in onViewCreated and changed only on the main
     * thread, so its contents can be replaced without giving the adapter a new list.
     */
    private ArrayList<Folder> folders;
    private FixedHeightRecyclerView recyclerView;
    /**
     * Created on the first completed load and reused for every later directory.
     */
    private FolderAdapter adapter = null;
    private FileSelectionListener listener;
    private int titleRes;

    /**
     * Stores everything in fields rather than arguments; see onViewCreated for what happens when
     * the dialog is recreated.
     */
    public static FolderPickerDialog newInstance(int titleRes, String[] extensions, FileSelectionListener listener) {
        FolderPickerDialog dialog = new FolderPickerDialog();
        dialog.titleRes = titleRes;
        dialog.extensions = extensions;
        dialog.listener = listener;
        return dialog;
    }

    private void loadFolders() {
        new Thread() {
            @Override
            public void run() {
                // The listing runs on a background thread into its own list, which replaces the
                // adapter's contents on the main thread.
                final ArrayList<Folder> found = new ArrayList<Folder>();
                File dir = new File(currentPath);
                // A stored path that no longer exists, such as a deleted folder, falls back to the
                // storage root.
                if (!dir.exists()) {
                    dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (extensions == null) return true;
                        if (file.isDirectory()) return true;
                        for (String ext : extensions) {
                            // Matching is a case-sensitive suffix test, so ".txt" accepts "a.txt"
                            // but not "a.TXT", and an extension without a dot also matches names
                            // that merely end in those letters.
                            if (file.getName().endsWith(ext)) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
                // listFiles returns null when the path is not a readable directory; that case is
                // shown as an empty listing.
                if (files == null) {
                    files = new File[0];
                }
                // directories first, then by name
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        // Directory o1 against file o2 gives -1, and file o1 against directory o2
                        // gives 1. Two directories or two files fall through to a case-insensitive
                        // name comparison, so "b" and "A" sort as "A", "b".
                        if (!o1.isDirectory() || o2.isDirectory()) {
                            if (!o1.isDirectory() && o2.isDirectory()) {
                                return 1;
                            }
                        } else {
                            return -1;
                        }
                        return o1.getName().compareToIgnoreCase(o2.getName());
                    }
                });
                // Below the storage root, the first entry, labelled "../" plus the parent's name,
                // points at the parent directory; at the root itself none is added.
                if (!dir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    File parent = dir.getParentFile();
                    found.add(new Folder("../" + parent.getName(), parent.getAbsolutePath(), true));
                }
                for (File file : files) {
                    found.add(new Folder(file.getName(), file.getAbsolutePath(), false, file.isDirectory()));
                }
                // Results are applied on the main thread because the adapter and RecyclerView may
                // only be touched there. Clearing and refilling the same list keeps the adapter's
                // reference to it valid.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        folders.clear();
                        folders.addAll(found);
                        // The first load creates the adapter and layout manager; later loads only
                        // notify the existing adapter of the new contents.
                        if (adapter == null) {
                            adapter = new FolderAdapter(folders, new FolderAdapter.ClickListener() {
                                @Override
                                public void onClick(Folder f) {
                                    if (f.isDirectory) {
                                        currentPath = f.path;
                                        loadFolders();
                                    } else {
                                        // The chosen file's directory becomes App.lastPath and is
                                        // also written to App.settings under "a4", so the next
                                        // picker opens there.
                                        App.lastPath = currentPath;
                                        App.settings.put("a4", currentPath);
                                        listener.onFileSelected(f.path);
                                        dismiss();
                                    }
                                }
                            });
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                interrupt();
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(true);
        return inflater.inflate(R.layout.dialog_import, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without mounted storage there is nothing to browse, so the error is reported and the
        // dialog closes without loading anything. The listener, title and filter live only in
        // fields, so a dialog recreated without them closes too.
        if (listener == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (listener != null) listener.onError(getString(R.string.no_mounted_sd));
            // Posted, since a dialog dismissed while its view is being created is gone before
            // DialogFragment sets its content.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } else {
            TextView title_txt = (TextView) view.findViewById(R.id.title_txt);
            title_txt.setText(titleRes);
            // Starts where the last file was picked, or at the storage root.
            currentPath = App.lastPath != null ? App.lastPath : Environment.getExternalStorageDirectory().getAbsolutePath();
            recyclerView = (FixedHeightRecyclerView) view.findViewById(R.id.recyclerView);
            // The list must exist before loadFolders runs, since its posted result clears and
            // refills it.
            folders = new ArrayList<Folder>();
            loadFolders();

            view.findViewById(R.id.positive_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * In the code here, onError is called only when storage is not mounted, just before the dialog
     * closes.
     */
    public interface FileSelectionListener {
        void onFileSelected(String path);

        void onError(String error);
    }
}
