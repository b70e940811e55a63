/*
 * Drives the main screen's drawer under Robolectric: backup then restore through the folder
 * picker, the picker's listing and navigation, the reminder hand-off and the about dialog. Each
 * drawer tap is followed by idling the main looper so dialogs and fragment transactions take
 * effect before the asserts; the picker tests also wait on its background listing.
 */
package me.quadavex.quickmemo;

import static me.quadavex.quickmemo.TestSupport.category;
import static me.quadavex.quickmemo.TestSupport.note;
import static me.quadavex.quickmemo.TestSupport.open;
import static me.quadavex.quickmemo.TestSupport.texts;
import static me.quadavex.quickmemo.TestSupport.titles;
import static me.quadavex.quickmemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.quadavex.quickmemo.adapter.DrawerAdapter;
import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.model.Note;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Clicks the drawer row of the given type, as DrawerAdapter binds it.
     */
    static void click(MainActivity main, int type) {
        // Builds a fresh view for each row of the given type and clicks its R.id.item view, going
        // through the listener the adapter binds.
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        DrawerAdapter adapter = (DrawerAdapter) drawer.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).type == type) adapter.getView(i, null, drawer).findViewById(R.id.item).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the restore picker to list the given folder entries, then taps the one named. The
     * next listing loads on a worker thread, and the list keeps showing this one until the main
     * thread takes it.
     */
    static void pick(MainActivity main, List<String> expected, String name) throws Exception {
        Dialog picker = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("restore")).getDialog();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Waits until the picker has an adapter and shows exactly the expected titles, in order.
        waitFor(() -> list.getAdapter() != null && texts(picker.getWindow().getDecorView(), R.id.title).equals(expected));
        list.findViewHolderForAdapterPosition(expected.indexOf(name)).itemView.performClick();
        // Sleeps in 10 ms steps, at most 500 times or about five seconds, until a task is posted
        // to the main looper; the assert below then proves the old listing still shows before idle
        // applies the new one.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        assertEquals(expected, texts(picker.getWindow().getDecorView(), R.id.title));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backsUpAndRestoresEveryCategoryAndNote() throws Exception {
        // Backup writes to external storage, so it must be mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Category work = category("Work");
        Note note = note(work, "milk");
        MainActivity main = open(MainActivity.class, null);

        click(main, 2);
        // Strips the English prefix of backup_saved to recover the file path from the toast.
        String saved = ShadowToast.getTextOfLatestToast().replace("Backup saved to ", "");
        File backup = new File(saved);
        assertEquals(Environment.getExternalStorageDirectory(), backup.getParentFile());

        // Each delete first drops for good the rows the previous one archived, so the second call
        // erases Work and its note, and the restore must rebuild them from the file.
        JsonStore.delete(new String[] {String.valueOf(work.id)}, -1);
        JsonStore.delete(new String[] {String.valueOf(note.id)}, -1);
        assertTrue(Category.all().isEmpty());

        click(main, 3);
        pick(main, Collections.singletonList(backup.getName()), backup.getName());
        waitFor(() -> titles(main.getWindow().getDecorView()).equals(Collections.singletonList("Work")));
        // The backup keeps _id and restore replaces by it, so the category comes back under its
        // old id with its saved counter of 1.
        assertEquals(work.id, Category.all().get(0).id);
        assertEquals(1, Category.all().get(0).counter);
        assertEquals("milk body", Note.find(note.id).body);

        // The folder is remembered in the settings and read back at the next start.
        App.lastPath = null;
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(backup.getParent(), App.lastPath);
    }

    @Test
    public void restorePickerListsFoldersThenBackupFiles() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // A folder holding a backup, a file of another extension and a top-level backup; the txt
        // file must not be listed.
        new File(root, "zeta").mkdirs();
        new File(root, "zeta/inner" + JsonStore.EXTENSION).createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(root, "a" + JsonStore.EXTENSION).createNewFile();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        click(main, 3);
        // With no storage mounted the picker is refused with a toast and never shown.
        assertEquals("No storage is mounted", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("restore"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(main, 3);
        List<String> top = Arrays.asList("zeta", "a" + JsonStore.EXTENSION);
        pick(main, top, "zeta");
        // The back entry names the parent folder, here the storage root, after ../.
        String up = "../" + root.getName();
        pick(main, Arrays.asList(up, "inner" + JsonStore.EXTENSION), up);
        // Going up returned to the root, so the top listing is shown again before zeta is opened a
        // second time.
        pick(main, top, "zeta");

        // The picker cannot keep its listener when the screen is recreated, so it closes.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("restore"));
    }

    @Test
    public void addReminderHandsOffToTheClock() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        click(main, 5);
        // The activity is not started in the test; the shadow records the intent for the check.
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutShowsTheNameAndCloses() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, 1);
        Dialog about = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("about")).getDialog();
        // The name is the first child of the dialog's content holder.
        assertEquals("QuickMemo", ((TextView) ((android.view.ViewGroup) about.findViewById(R.id.content_holder)).getChildAt(0)).getText().toString());
        // The positive button dismisses the dialog, so its fragment is gone after idling.
        about.findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("about"));

        // Its listener is not kept when the screen is recreated, so it closes.
        click(main, 1);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("about"));
    }
}
