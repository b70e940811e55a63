/*
 * Calls JsonStore directly, with no screen, to check delete and undo for notes and for categories.
 * A delete sets items aside, and restoreDeleted brings back what the last delete set aside. The
 * test also shows that a later delete replaces what was set aside before, so the earlier items can
 * no longer be restored.
 */
package me.quadavex.quickmemo;

import static me.quadavex.quickmemo.TestSupport.category;
import static me.quadavex.quickmemo.TestSupport.counter;
import static me.quadavex.quickmemo.TestSupport.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.model.Note;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Test
    public void deleteArchivesAndTheNextDeleteDropsForGood() {
        Category work = category("Work");
        Note first = note(work, "first");
        Note second = note(work, "second");
        assertEquals(2, counter(work));

        // The second argument is the category id when the ids are notes, and -1 when the ids are
        // categories.
        JsonStore.delete(new String[] {String.valueOf(first.id)}, work.id);
        assertEquals(1, counter(work));
        assertEquals(1, Note.all(work.id).size());
        JsonStore.restoreDeleted();
        // The counter comes back through a separate call that adds the one restored note: 1 + 1 =
        // 2.
        JsonStore.restoreCount(work.id, 1);
        assertEquals(2, counter(work));
        // Index 0 holds "second", the later of the two notes.
        assertEquals("second", Note.all(work.id).get(0).title);

        // A deleted category takes its notes with it, and undo brings them back.
        JsonStore.delete(new String[] {String.valueOf(work.id)}, -1);
        assertTrue(Category.all().isEmpty());
        assertTrue(Note.all(work.id).isEmpty());
        JsonStore.restoreDeleted();
        assertEquals(2, Note.all(work.id).size());
        // Work is deleted again and not restored.
        JsonStore.delete(new String[] {String.valueOf(work.id)}, -1);

        Category home = category("Home");
        // This delete replaces the set-aside Work, so the undo brings back Home alone, and Work's
        // notes are gone for good.
        JsonStore.delete(new String[] {String.valueOf(home.id)}, -1);
        JsonStore.restoreDeleted();
        assertEquals("Home", Category.all().get(0).title);
        assertEquals(1, Category.all().size());
        assertNull(Note.find(second.id));
    }
}
