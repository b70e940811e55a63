/*
 * Exercises the two list screens: creating a category through the fab's dialog, opening a category
 * and getting its note count back, selecting several notes with delete and undo, and the fab
 * hiding while the list scrolls. The tests reach the screens through TestSupport.open and seed
 * data straight into JsonStore. Loading, deleting and visibility changes finish only on later
 * main-looper turns, so the tests wait with waitFor or by idling the looper before checking.
 */
package me.quadavex.quickmemo;

import static me.quadavex.quickmemo.TestSupport.category;
import static me.quadavex.quickmemo.TestSupport.counter;
import static me.quadavex.quickmemo.TestSupport.note;
import static me.quadavex.quickmemo.TestSupport.open;
import static me.quadavex.quickmemo.TestSupport.row;
import static me.quadavex.quickmemo.TestSupport.titles;
import static me.quadavex.quickmemo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.widget.Fab;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void addsACategoryWithATitleOnly() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.fab).performClick();
        // A committed dialog fragment is added on a later looper turn, so the looper is idled
        // before findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("category");
        EditText title = (EditText) dialog.getDialog().findViewById(R.id.input_txt);

        // Confirming with an empty title sets "Required" on the field and saves nothing.
        dialog.getDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals("Required", title.getError().toString());
        assertTrue(Category.all().isEmpty());

        title.setText("Work");
        dialog.getDialog().findViewById(R.id.positive_btn).performClick();
        assertEquals(Collections.singletonList("Work"), titles(main.getWindow().getDecorView()));
        // The badge shows the title's first letter, and the counter stays blank for a category
        // with no notes.
        assertEquals("W", ((TextView) row(main, 0).findViewById(R.id.badge_txt)).getText().toString());
        assertEquals("", ((TextView) row(main, 0).findViewById(R.id.counter_txt)).getText().toString());

        // A new instance reads from the store, which proves the category was saved and not only
        // shown.
        MainActivity restarted = open(MainActivity.class, null);
        assertEquals(Collections.singletonList("Work"), titles(restarted.getWindow().getDecorView()));
    }

    @Test
    public void opensACategoryAndItsCountIsRefreshedOnReturn() throws Exception {
        Category work = category("Work");
        note(work, "older");
        MainActivity main = open(MainActivity.class, null);
        // This second note is saved after the main screen loaded its rows, so only the refresh on
        // return can bring the count to two.
        note(work, "newer");

        row(main, 0).performClick();
        // Takes the intent the row click started and opens the notes screen with it, carrying the
        // category along.
        Intent intent = shadowOf(main).getNextStartedActivity();
        NotesActivity notes = open(NotesActivity.class, intent);
        assertEquals("Work", ((TextView) notes.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList("newer", "older"), titles(notes.getWindow().getDecorView()));

        notes.finish();
        // Handing the notes screen's result back to main is followed by the row reading "2 notes".
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(notes).getResultIntent());
        assertEquals("2 notes", ((TextView) row(main, 0).findViewById(R.id.counter_txt)).getText().toString());
    }

    @Test
    public void selectsDeletesAndUndoes() throws Exception {
        Category work = category("Work");
        for (String title : new String[] {"a", "b", "c"}) note(work, title);
        final NotesActivity notes = open(NotesActivity.class, new Intent().putExtra("_id", work.id));
        View toolbar = notes.findViewById(R.id.selection_toolbar);
        TextView count = (TextView) notes.findViewById(R.id.selection_counter);

        // A long click enters selection mode with row 0 selected, and later plain clicks toggle
        // rows. Clicking row 1 twice leaves it unselected, so rows 0 and 2 stay selected and the
        // count reads "2".
        row(notes, 0).performLongClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        row(notes, 2).performClick();
        row(notes, 1).performClick();
        row(notes, 1).performClick();
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, row(notes, 2).findViewById(R.id.selected).getVisibility());

        // Deletion completes off the main thread, so the test waits for both one row and the
        // snackbar.
        notes.findViewById(R.id.selection_delete).performClick();
        waitFor(() -> titles(notes.getWindow().getDecorView()).size() == 1
                && notes.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("2 notes were deleted", ((TextView) notes.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // The counter drops from 3 to 1.
        assertEquals(1, counter(work));

        // The snackbar's action undoes the delete, bringing back all three notes and the count of
        // three in their newest-first order.
        notes.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> titles(notes.getWindow().getDecorView()).size() == 3);
        assertEquals(Arrays.asList("c", "b", "a"), titles(notes.getWindow().getDecorView()));
        assertEquals(3, counter(work));

        row(notes, 0).performLongClick();
        notes.findViewById(R.id.selection_back).performClick();
        // Leaving selection mode is checked only after idling the looper for a second, so delayed
        // visibility changes have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, row(notes, 0).findViewById(R.id.selected).getVisibility());
    }

    @Test
    public void fabHidesOnScrollingDownAndShowsOnScrollingUp() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        Fab fab = (Fab) main.findViewById(R.id.fab);
        CoordinatorLayout layout = (CoordinatorLayout) fab.getParent();
        // The fab reacts to scrolling through its CoordinatorLayout behavior, which the test calls
        // directly instead of scrolling the list.
        CoordinatorLayout.Behavior<Fab> behavior = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior();
        View list = main.findViewById(R.id.recyclerView);

        // The behavior has to accept a vertical nested scroll, or CoordinatorLayout would not pass
        // it the scroll calls below.
        assertTrue(behavior.onStartNestedScroll(layout, fab, list, list, View.SCROLL_AXIS_VERTICAL));
        // A dyConsumed of 10 is a downward scroll and hides the fab; -10 is upward and shows it
        // again, each checked after the looper runs for a second.
        behavior.onNestedScroll(layout, fab, list, 0, 10, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, fab.getVisibility());
        behavior.onNestedScroll(layout, fab, list, 0, -10, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
