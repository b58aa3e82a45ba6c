/*
 * Checks how MainActivity handles NFC tags that describe an insole. A phone with NFC is simulated,
 * and each tag is delivered through the activity controller's newIntent. A valid tag read on the
 * insoles tab shows a progress dialog. Its positive button lists the insole and stores it in the
 * database. Tags with a malformed address or side, or read on another tab, show no dialog.
 */
package fr.solnedex.android.core.nfc;

import static fr.solnedex.android.holter.sessions.SessionsTest.await;
import static fr.solnedex.android.holter.sessions.SessionsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.insoles.InsolePairAdapter;
import fr.solnedex.android.holter.MainActivity;
import fr.solnedex.android.holter.R;
import fr.solnedex.android.holter.sessions.SessionsTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.nfc.NfcTag;

/**
 * Adding an insole from its NFC tag, on MainActivity's insoles tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcReaderTest {

    /**
     * Comma-separated fields. The assertions read them as address, side 1, then 40 and X, 8
     * sensors, version 1.2.3 and serial SN42.
     */
    private static final String LEFT_TAG = "00:1A:7D:DA:71:05,1,40,X,8,1.2.3,SN42";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        // The shared setup helper and the idle and await helpers come from SessionsTest.
        SessionsTest.setUpApp(app);
        // A phone with NFC.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The controller is kept so that tags can be delivered later with newIntent.
        main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app)).setup();
        idle();
    }

    @Test
    public void leftInsoleTagShowsItsDialogAndOkListsAndStoresIt() {
        View empty = main.get().findViewById(ViewIds.no_insole_added_yet_layout);
        // The tab opens on its empty state, since no insole is stored yet.
        await(() -> empty.getVisibility() == View.VISIBLE);

        main.newIntent(NfcTag.hold(main.get(), LEFT_TAG));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message starts with the insole's name and a newline.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("SolneDex XL-40\n"));
        // Only the positive button adds the insole; idle lets the list and database update.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ListView list = main.get().findViewById(ViewIds.list_insoles);
        assertEquals(1, list.getCount());
        // Row 0, side 1: the tag's side places the insole on the left of the pair.
        assertEquals("00:1A:7D:DA:71:05", ((InsolePairAdapter) list.getAdapter()).getInsole(0, 1).getAddress());
        assertEquals(View.GONE, empty.getVisibility());
        // With one insole listed, both the empty layout and its image are hidden.
        assertEquals(View.GONE, main.get().findViewById(ViewIds.img_no_insole).getVisibility());
        DatabaseManager db = DatabaseManager.getInstance(app);
        // The stored row keeps every field from the tag.
        List<Insole> stored = db.getDaoSession().getInsoleDao().loadAll();
        db.releaseSession();
        assertEquals(1, stored.size());
        Insole insole = stored.get(0);
        assertEquals("SolneDex XL-40", insole.getName());
        assertEquals(1, (int) insole.getSide());
        assertEquals(8, (int) insole.getSensorNb());
        assertEquals("1.2.3", insole.getVersion());
        assertEquals("SN42", insole.getSerialNumber());
    }

    @Test
    public void tagsWithAnInvalidAddressOrSideAreIgnored() {
        // The first tag's address has five octets and the second tag's side is 3; neither opens a
        // dialog.
        main.newIntent(NfcTag.hold(main.get(), "00:1A:7D:DA:71,1,40,X,8,1.2.3"));
        main.newIntent(NfcTag.hold(main.get(), "00:1A:7D:DA:71:05,3,40,X,8,1.2.3"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tagOnAnotherTabIsNotRead() {
        ((TabLayout) main.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        main.newIntent(NfcTag.hold(main.get(), LEFT_TAG));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
