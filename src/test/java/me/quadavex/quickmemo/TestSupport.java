/*
 * Lets the tests seed the store directly, open a screen and wait until its list is bound, and read
 * what each row displays. Rows are read only after a measure and layout of the RecyclerView at a
 * fixed size, because only laid-out rows have view holders. row depends on that layout by calling
 * titles first.
 */
package me.quadavex.quickmemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.model.Note;

/**
 * The lists load and delete on worker threads that post back to the main looper: these wait for
 * the result and read the rows' texts.
 */
public class TestSupport {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Makes up to 500 tries with 10 ms sleeps, about five seconds, and runs posted main-looper
        // work before each check.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        // One last check after the loop fails the test with "timed out" if the condition still
        // does not hold.
        assertTrue("timed out", condition.call());
    }

    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // The adapter can be attached after the activity is set up, so the wait ends only once
        // both the empty view and the adapter are present.
        waitFor(() -> activity.findViewById(R.id.empty) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != null);
        return activity;
    }

    public static View row(Activity activity, int position) {
        // The returned texts are discarded; the call only lays out the list so the holder for
        // position exists.
        titles(activity.getWindow().getDecorView());
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    public static Category category(String title) {
        Category category = new Category();
        category.title = title;
        category.createdAt = System.currentTimeMillis();
        JsonStore.save(category);
        return category;
    }

    public static Note note(Category category, String title) {
        Note note = new Note();
        note.categoryId = category.id;
        // Every fixture note has type 1, and its body is the title plus " body", for example
        // "newer body".
        note.type = 1;
        note.title = title;
        note.body = title + " body";
        note.createdAt = System.currentTimeMillis();
        JsonStore.save(note);
        return note;
    }

    public static int counter(Category category) {
        // Reads the category again from the store by id, so the count includes changes made after
        // the fixture was saved.
        return JsonStore.findById(Category.class, category.id).counter;
    }

    public static List<String> titles(View root) {
        return texts(root, R.id.title_txt);
    }

    /**
     * Lays out the list under root and reads the given text of each row.
     */
    public static List<String> texts(View root, int textId) {
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recyclerView);
        // An exact 480 by 2000 pixel size gives the few rows the tests create room to be laid out,
        // so each position has a holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> titles = new ArrayList<>();
        // Follows the adapter's item count, so a list with no rows yields an empty result.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return titles;
    }
}
