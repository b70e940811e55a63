/*
 * Sets up the drawer and the category list, then routes drawer taps by type: about and restore
 * open dialogs, backup writes the store to a file at once and toasts where it went, and add
 * reminder hands off to the system's set-alarm screen. A finished restore reloads the category
 * list in R.id.container, so the cast in the restore listener depends on onCreate having put a
 * CategoryListFragment there. Errors from backup and restore reach the user only as a long toast
 * of the exception message.
 */
package me.quadavex.quickmemo;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import me.quadavex.quickmemo.adapter.DrawerAdapter;
import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.dialog.ContentDialogFragment;
import me.quadavex.quickmemo.dialog.FolderPickerDialog;
import me.quadavex.quickmemo.fragment.CategoryListFragment;
import me.quadavex.quickmemo.fragment.ModelListFragment;

/**
 * The launcher: the category list, with the drawer's backup, restore, reminder and about.
 */
public class MainActivity extends AppCompatActivity implements ModelListFragment.SelectionListener, DrawerAdapter.ClickListener {
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is added as a drawer listener and then synced, so the toolbar's indicator
        // matches whether the drawer starts open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout,
                (Toolbar) findViewById(R.id.toolbar), R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ((ListView) findViewById(R.id.drawer)).setAdapter(new DrawerAdapter(this, this));
        // On recreation the fragment manager restores the list fragment itself, so adding another
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new CategoryListFragment()).commit();
        }
    }

    /**
     * Called with the Drawer type: 1 about, 2 backup, 3 restore, 5 add reminder.
     */
    @Override
    public void onClick(int type) {
        // The drawer closes on every tap; a type with no case below, such as 0 for a divider, does
        // nothing else.
        drawerLayout.closeDrawers();
        switch (type) {
            case 1:
                showAbout();
                break;
            case 2:
                try {
                    // backup() returns the new file, whose absolute path fills the backup_saved
                    // string.
                    toast(getString(R.string.backup_saved, JsonStore.backup().getAbsolutePath()));
                } catch (Exception e) {
                    toast(e.getMessage());
                }
                break;
            case 3:
                showRestore();
                break;
            case 5:
                startActivity(new Intent(AlarmClock.ACTION_SET_ALARM));
                break;
        }
    }

    private void showAbout() {
        ContentDialogFragment.newInstance(R.string.about, R.string.ok, -1, -1, R.layout.dialog_about,
                new ContentDialogFragment.ActionListener() {
                    @Override
                    public void onPositiveClick(ContentDialogFragment dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(ContentDialogFragment dialog, View view) { }

                    @Override
                    public void onNeutralClick(ContentDialogFragment dialog, View view) { }

                    @Override
                    public void onContentReady(View view) { }
                }).show(getSupportFragmentManager(), "about");
    }

    private void showRestore() {
        FolderPickerDialog.newInstance(R.string.restore, new String[] {JsonStore.EXTENSION},
                new FolderPickerDialog.FileSelectionListener() {
                    @Override
                    public void onFileSelected(String path) {
                        try {
                            // The list is reloaded only after restore returns; if it throws part
                            // way, the rows already written stay and the list is not refreshed.
                            JsonStore.restore(path);
                            ((CategoryListFragment) getSupportFragmentManager().findFragmentById(R.id.container)).loadItems();
                        } catch (Exception e) {
                            toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        toast(error);
                    }
                }).show(getSupportFragmentManager(), "restore");
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Required by the selection listener; the main screen does not react to selection changes.
     */
    @Override
    public void onSelectionCleared(boolean cleared) { }

    @Override
    public void onSelectionModeChanged(boolean selecting) { }
}
