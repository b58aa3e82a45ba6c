/*
 * Drives InsoleBondManager against the simulated radio and records each BondCallback outcome as a
 * string, in the order delivered. The main looper is idled after connects so that outcomes posted
 * there are delivered; the final bond state is read back from the default adapter.
 */
package fr.solnedex.android.core.connection.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.bluetooth.ShadowInsoleAdapter;
import stubs.bluetooth.SimulatedInsole;

/**
 * Bonding with the simulated radio: an insole in range bonds, a bonded one is reported at once, and
 * a refused bond asks for pairing.
 */
@RunWith(RobolectricTestRunner.class)
public class InsoleBondManagerTest {

    /**
     * One entry per callback, in call order.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Test
    public void bondsInRangeAndAsksForPairingOtherwise() {
        ShadowInsoleAdapter radio = ShadowInsoleAdapter.radio();
        Insole left = insole(radio.addInsole("SolneDex L-40", "00:1A:7D:DA:71:01"));
        SimulatedInsole away = radio.addInsole("SolneDex R-40", "00:1A:7D:DA:71:02");
        // Out of range, this insole cannot bond, so its connect must end in a pairing request.
        away.setInRange(false);
        InsoleBondManager manager = new InsoleBondManager(RuntimeEnvironment.getApplication(), new BondCallback() {
            public void onBonded() {
                outcomes.add("bonded");
            }

            public void onNeedBonding(Insole insole) {
                outcomes.add("pair " + insole.getName());
            }
        });

        // The first connect bonds once the looper runs.
        manager.connect(left);
        shadowOf(Looper.getMainLooper()).idle();
        // A second connect on the bonded insole reports bonded again, and, as the expected order
        // shows, without waiting for the looper.
        manager.connect(left);
        manager.connect(insole(away));
        shadowOf(Looper.getMainLooper()).idle();

        // The pairing request names the out-of-range insole.
        assertEquals(Arrays.asList("bonded", "bonded", "pair SolneDex R-40"), outcomes);
        // The radio must keep the left insole's device bonded after the calls.
        assertEquals(BluetoothDevice.BOND_BONDED,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(left.getAddress()).getBondState());
    }

    private static Insole insole(SimulatedInsole simulated) {
        // Built from the simulated insole's address and name, as a scan would give them.
        return InsoleFactory.createInsole(simulated.address, simulated.name);
    }
}
