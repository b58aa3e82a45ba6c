package fr.solnedex.android.core.utils;

/**
 * Raw Comparable. compareTo throws ClassCastException for other types and NullPointerException for
 * null.
 */
public class Version implements Comparable {
    private final int major;
    private final int minor;
    private final int patch;

    @Override
    public int compareTo(Object other) {
        return compareVersion((Version) other);
    }

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Parse the provided version name (X.Y.Z with the numbers greater or equal to zero).
     * @param version version string
     * @return Version object, null for invalid format
     */
    public static Version parse(String version) {
        Version valid = null;
        if (version != null) {
            String[] fields = version.split("\\.");
            if (fields.length == 3) {
                try {
                    int major = Integer.parseInt(fields[0]);
                    int minor = Integer.parseInt(fields[1]);
                    int patch = Integer.parseInt(fields[2]);
                    if (major >= 0 && minor >= 0 && patch >= 0) {
                        valid = new Version(major, minor, patch);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return valid;
    }

    /**
     * Major version
     * @return major version
     */
    public int getMajor() {
        return major;
    }

    /**
     * Minor version
     * @return minor version
     */
    public int getMinor() {
        return minor;
    }

    /**
     * Patch version
     * @return patch version
     */
    public int getPatch() {
        return patch;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    /**
     * Compares major, then minor, then patch, as numbers. So 1.2.10 is greater than 1.2.9, unlike
     * a string comparison. The result is always -1, 0 or 1, and version must be non-null.
     */
    public int compareVersion(Version version) {
        int result = -1; // this < version
        if (this.major >= version.major) {
            if (this.major > version.major) {
                result = 1; // this > version
            } else if (this.minor >= version.minor) {
                if (this.minor > version.minor) {
                    result = 1; // this > version
                } else if (this.patch >= version.patch) {
                    result = this.patch > version.patch ? 1 : 0; // this > version, equals
                }
            }
        }
        return result;
    }

    /**
     * check if the versions have the same numbers, the same as {@link #compareVersion} returning 0.
     * @param version other version to compare. May be null.
     * @return true if the versions have the same numbers, otherwise false
     */
    @Override
    public boolean equals(Object version) {
        boolean result = false;
        if(version instanceof Version) {
            final Version other = (Version) version;
            // Matches compareVersion returning 0.
            result = major == other.major && minor == other.minor && patch == other.patch;
        }
        return result;
    }
}
