/*
 * Checks that PacketRateMonitor reports, once per second, how many receive calls came in: 85 calls
 * give 85, the receiveRange call leaves that at 85, one call in the next second gives 1, and after
 * detach nothing more is reported, even over three idled seconds.
 */
package fr.solnedex.android.core.heatmap;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PacketRateMonitorTest {

    @Test
    public void reportsThePacketsOfEachSecondUntilDetached() {
        List<Integer> rates = new ArrayList<>();
        PacketRateMonitor monitor = new PacketRateMonitor();
        monitor.setListener(rates::add);
        // The test passes null to attach.
        monitor.attach(null);
        for (int i = 0; i < 85; i++) {
            monitor.receive(new byte[5], 0);
        }
        monitor.receiveRange(new byte[5], 0, 5);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        monitor.receive(new byte[5], 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        monitor.detach();
        monitor.receive(new byte[5], 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(List.of(85, 1), rates);
    }
}
