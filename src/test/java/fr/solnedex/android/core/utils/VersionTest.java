/*
 * Checks Version: parse builds a Version from three dot-separated non-negative integers and
 * returns null for two parts, a negative part, a letter or null input, while compareVersion orders
 * versions by major, then minor, then patch.
 */
package fr.solnedex.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class VersionTest {

    @Test
    public void parsesOnlyThreeNonNegativeNumbers() {
        assertEquals(new Version(1, 12, 0), Version.parse("1.12.0"));
        assertNull(Version.parse("1.2"));
        assertNull(Version.parse("1.-2.3"));
        assertNull(Version.parse("1.b.3"));
        assertNull(Version.parse(null));
    }

    @Test
    public void comparesMajorThenMinorThenPatch() {
        Version version = new Version(2, 3, 4);
        assertEquals(-1, version.compareVersion(new Version(3, 0, 0)));
        assertEquals(1, version.compareVersion(new Version(1, 9, 9)));
        // 2.3.4 against 2.4.0 gives -1 even though patch 4 is larger than 0, because minor decides
        // before patch is looked at.
        assertEquals(-1, version.compareVersion(new Version(2, 4, 0)));
        assertEquals(1, version.compareVersion(new Version(2, 3, 3)));
        assertEquals(0, version.compareTo(new Version(2, 3, 4)));
    }
}
