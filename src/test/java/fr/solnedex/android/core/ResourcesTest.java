/*
 * Robolectric checks that app resources load as the code uses them. One test inflates every layout
 * file under the main theme and collects every failure; the other checks that each supported
 * sensor count maps its sensors onto distinct cells of the 8 by 16 grid on both sides, and that
 * stored calibration polynomials give a large enough value at a fixed input.
 */
package fr.solnedex.android.core;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.heatmap.PolynomialCalibration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's resources as the code reads them: layouts with its theme, raw sensor data by count.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), StyleIds.MainTheme);
        // The path is relative to the working directory, so the test must run from the module root
        // to find the layouts.
        File[] layouts = new File("src/main/res/layout").listFiles();
        assertTrue(layouts.length > 0);
        List<String> failures = new ArrayList<>();
        for (File file : layouts) {
            String name = file.getName().replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            // A zero id means the file name has no matching layout resource.
            assertNotEquals(name, 0, id);
            FrameLayout parent = new FrameLayout(context);
            try {
                LayoutInflater.from(context).inflate(id, parent, true);
            } catch (RuntimeException e) {
                // Failures are gathered rather than thrown, so one run reports every broken
                // layout, with the underlying cause of the inflate error.
                failures.add(name + ": " + e.getCause());
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void sensorGridsAndCoefficientsCoverEverySensor() {
        Context context = RuntimeEnvironment.getApplication();
        for (int sensorNb : new int[] {61, 63, 67, 68, 69, 70}) {
            for (int side = 1; side <= 2; side++) {
                Insole insole = new Insole();
                insole.setSensorNb(sensorNb);
                insole.setSide(side);
                insole.setSize(40);
                int[][] xy = InsoleFactory.loadMatrix(context, insole);
                Set<Integer> cells = new HashSet<>();
                for (int i = 0; i < sensorNb; i++) {
                    // The renderer lays the sensors out on 8 columns by 16 rows.
                    assertTrue(xy[0][i] >= 0 && xy[0][i] < 8 && xy[1][i] >= 0 && xy[1][i] < 16);
                    // Packs column and row into one key, column times 16 plus row, unique while
                    // rows stay below 16: column 3, row 5 gives 53, and a second sensor on the
                    // same cell fails here.
                    assertTrue(sensorNb + " sensor " + i, cells.add(xy[0][i] * 16 + xy[1][i]));
                }
            }
        }
        for (int sensorNb : new int[] {63, 68, 70}) {
            Insole insole = new Insole();
            insole.setSensorNb(sensorNb);
            for (PolynomialCalibration polynomial : PolynomialCalibration.loadAll(context, insole)) {
                // Every polynomial loaded for these sensor counts must give more than 8 at an
                // input of 224.
                assertTrue(polynomial.evaluate(224) > 8);
            }
        }
    }
}
