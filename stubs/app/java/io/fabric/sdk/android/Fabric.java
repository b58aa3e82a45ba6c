/*
 * Stand-in for Fabric (crash reporting SDK, not served by any registry): with() keeps the kits it is
 * given and sends nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public final class Fabric {
    private static List<Kit> kits;

    private Fabric() {
    }

    public static void with(Context context, Kit... given) {
        kits = Arrays.asList(given);
    }
}
