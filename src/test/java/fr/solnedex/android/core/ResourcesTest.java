package fr.solnedex.android.core;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's layouts, inflated with the app's theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), StyleIds.MainTheme);
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertTrue(layouts.length > 0);
        List<String> failures = new ArrayList<>();
        for (File file : layouts) {
            String name = file.getName().replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertNotEquals(name, 0, id);
            FrameLayout parent = new FrameLayout(context);
            try {
                LayoutInflater.from(context).inflate(id, parent, true);
            } catch (RuntimeException e) {
                failures.add(name + ": " + e.getCause());
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }
}
