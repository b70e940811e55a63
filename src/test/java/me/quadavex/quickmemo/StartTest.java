package me.quadavex.quickmemo;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import me.quadavex.quickmemo.data.json.JsonStore;
import me.quadavex.quickmemo.model.Category;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheCategoryList() throws Exception {
        final MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> empty.findViewById(R.id.empty) != null && empty.findViewById(R.id.empty).getVisibility() == View.VISIBLE);

        for (String title : new String[] {"Work", "Home"}) {
            Category category = new Category();
            category.title = title;
            category.createdAt = System.currentTimeMillis();
            JsonStore.save(category);
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> main.findViewById(R.id.recyclerView) != null && main.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Home", "Work"), TestSupport.titles(main.findViewById(R.id.recyclerView).getRootView()));
        System.out.println("Main screen: " + ((android.widget.TextView) main.findViewById(R.id.title)).getText() + ", categories " + TestSupport.titles(main.getWindow().getDecorView()));
    }
}
