/*
 * Converts raw insole sensor bytes in one of two protocol modes, chosen from the insole's version
 * strings, and computes differences between paired readings.
 */
package fr.solnedex.android.core.utils;

import fr.solnedex.android.core.greendao.Insole;

public class SensorDecoder {
    private boolean legacyProtocol;
    private boolean inverted;
    private int neutralValue;

    /**
     * Legacy mode applies only when the version does not parse and the version code parses as
     * 0.0.x. In that case a patch of 7 means not inverted and any other patch means inverted.
     * Every other insole uses the newer mode.
     */
    public SensorDecoder(Insole insole) {
        Version version = Version.parse(insole.getVersion());
        Version versionCode = Version.parse(insole.getVersionCode());
        if(version == null && versionCode != null && versionCode.getMajor() == 0 && versionCode.getMinor() == 0) {
            legacyProtocol = true;
            inverted = versionCode.getPatch() != 7;
            neutralValue = inverted ? 0 : 0xff;
        } else {
            legacyProtocol = false;
            inverted = false;
            neutralValue = 224;
        }
    }

    public int diff(int left, int right) {
        return (legacyProtocol) ? inverted ? (right - left) : (left - right) : toSigned(left) - toSigned(right);
    }

    /**
     * Values above 224 wrap negative, so 230 gives -26 while 224 stays 224.
     */
    public int toSigned(int variable) {
        return (variable > 224) ? variable - 256 : variable;
    }

    public boolean isLegacyProtocol() { return legacyProtocol; }

    public boolean isInverted() { return inverted; }

    public int getNeutralValue() {
        return neutralValue;
    }

    public int toUnsigned(byte variable) {
        return legacyProtocol ? (variable) & 0xff : toSigned(variable & 0xff);
    }

    public byte toByte(int variable) {
        if(legacyProtocol) {
            return (byte) variable;
        } else {
            // Reverses toSigned: -26 + 256 gives the byte for 230.
            return variable < 0 ? (byte) (variable + 256) : (byte) variable;
        }
    }
}
