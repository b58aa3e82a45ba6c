/*
 * Drives one full launch of the app. It first puts two insoles on the simulated radio, starts the
 * local cloud backend and points the backend_url setting at it, and starts the podiatrist PC. It
 * then builds whatever activity the manifest declares as launcher and drains the main looper. The
 * decor view, and the latest dialog if it is showing, are drawn into one bitmap and saved as PNG,
 * and their visible texts are printed. The two servers are stopped last.
 */
package fr.solnedex.android.holter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import stubs.backend.CloudBackend;
import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.pc.PodiatristPc;

/**
 * The start: runs the app under Robolectric, its host here (mvn -q test -Dtest=Start). It puts the
 * stand-ins of stubs/ in place, launches the manifest's launcher activity, writes target/start.png
 * and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The Bluetooth radio, with a simulated pair of insoles in range.
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        radio.addInsole("SolneDex L-40", "00:1A:7D:DA:71:01");
        radio.addInsole("SolneDex R-40", "00:1A:7D:DA:71:02");

        // The cloud backend replacement, with the backend setting pointed at it, and the
        // podiatrist PC replacement, announced to the app's NSD discovery.
        Context context = RuntimeEnvironment.getApplication();
        CloudBackend cloud = new CloudBackend();
        cloud.start();
        // commit writes the value before returning, so the URL is in place when the activity is
        // built below.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("backend_url", cloud.url()).commit();
        PodiatristPc pc = PodiatristPc.start();

        // The launcher is looked up through the package manager rather than named, so the run
        // follows whatever the manifest declares; with no launcher, launcher is null and
        // getComponent fails.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and visible, so the decor view is
        // laid out and has a size before it is drawn.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        // Work the activity posted while starting runs now, before the capture.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        System.out.println("Screen " + launcherClass.getSimpleName() + ":");
        printTexts(screen);

        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen: for a 1080 by 1920 screen and a 900 by 600
            // dialog, the canvas moves by 90 and 660 before drawing.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                    (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            System.out.println("Dialog:");
            printTexts(dialogView);
        }

        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start.png");
        pc.stop();
        cloud.stop();
    }

    /**
     * Walks the tree depth first and prints every non-empty TextView text; a view that is not
     * shown is skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
