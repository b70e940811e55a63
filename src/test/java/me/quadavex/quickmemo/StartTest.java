/*
 * Checks the launch screen: with an empty store it shows its empty view, and after two categories
 * are saved a new instance hides that view and lists them.
 */
package me.quadavex.quickmemo;

import static me.quadavex.quickmemo.TestSupport.category;
import static me.quadavex.quickmemo.TestSupport.open;
import static me.quadavex.quickmemo.TestSupport.titles;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheCategoryList() throws Exception {
        MainActivity empty = open(MainActivity.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty).getVisibility());

        category("Work");
        category("Home");
        MainActivity main = open(MainActivity.class, null);
        assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());
        // Home, saved second, is listed before Work.
        assertEquals(Arrays.asList("Home", "Work"), titles(main.getWindow().getDecorView()));
        // Only prints the title and rows to the test output; nothing is asserted here.
        System.out.println("Main screen: " + ((TextView) main.findViewById(R.id.title)).getText()
                + ", categories " + titles(main.getWindow().getDecorView()));
    }
}
