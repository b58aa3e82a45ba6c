package fr.solnedex.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Version2Test {

    @Test
    public void parsesOnlyThreeNonNegativeNumbers() {
        assertEquals(new Version2(1, 12, 0), Version2.parse("1.12.0"));
        assertNull(Version2.parse("1.2"));
        assertNull(Version2.parse("1.-2.3"));
        assertNull(Version2.parse("1.b.3"));
        assertNull(Version2.parse(null));
    }

    @Test
    public void comparesMajorThenMinorThenPatch() {
        Version2 version = new Version2(2, 3, 4);
        assertEquals(-1, version.compareVersion(new Version2(3, 0, 0)));
        assertEquals(1, version.compareVersion(new Version2(1, 9, 9)));
        assertEquals(-1, version.compareVersion(new Version2(2, 4, 0)));
        assertEquals(1, version.compareVersion(new Version2(2, 3, 3)));
        assertEquals(0, version.compareTo(new Version2(2, 3, 4)));
    }
}
