/*
 * Stores app settings in the default shared preferences and links some of them to database rows.
 * Insoles are found by a saved address and the walker by a saved id, each through DatabaseManager,
 * whose session is released after the query. Side 1 maps to the left keys; most methods map every
 * other side to the right keys, but the calibration methods accept only 1 and 2. Writes use apply,
 * so memory is updated at once and the disk write happens in the background.
 */
package fr.solnedex.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import fr.solnedex.android.core.backend.User;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleDao;
import fr.solnedex.android.core.greendao.Walker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Preferences {
    private static final String TAG = Preferences.class.getSimpleName();

    /**
     * Storing a null value removes the key, so getPref then returns null.
     */
    private static void putPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    private static String getPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static void setTimeUse(Context context, boolean timeUse) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("time_use", timeUse);
        editor.apply();
    }

    /**
     * Defaults to true when the key was never written.
     */
    public static boolean isTimeUse(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("time_use", true);
    }

    /**
     * Saving an address also clears that side's stored calibration, so a new or removed insole
     * never inherits the previous calibration. A null insole clears the address too.
     */
    public static void saveInsoleAddress(Context context, Insole insole, int side) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (side == 1) {
            editor.putString("address_left", insole != null ? insole.getAddress() : null);
            editor.putString("calib_left", null);
        } else {
            editor.putString("address_right", insole != null ? insole.getAddress() : null);
            editor.putString("calib_right", null);
        }
        editor.apply();
    }

    public static Insole loadInsole(Context context, int side) {
        Insole insole = null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String address;
        if (side == 1) {
            address = sp.getString("address_left", null);
        } else {
            address = sp.getString("address_right", null);
        }

        // Load the Insole from the database
        if (address != null) {
            // Only the first insole with a matching address is used; null is returned when none
            // matches or no address was saved.
            DatabaseManager dbManager = DatabaseManager.getInstance(context);
            List<Insole> list = dbManager.getDaoSession().getInsoleDao().queryBuilder().where(InsoleDao.Properties.Address.eq(address)).list();
            if (list.size() > 0) {
                insole = list.get(0);
            }
            dbManager.releaseSession();
        }
        return insole;
    }

    public static Walker loadWalker(Context context) {
        Walker walker = null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 is the default when the key is absent and means no walker was saved.
        long id = sp.getLong("walker_id", 0);
        if (id != 0) {
            DatabaseManager dbManager = DatabaseManager.getInstance(context);
            walker = dbManager.getDaoSession().getWalkerDao().load(id);
            dbManager.releaseSession();
        }
        return walker;
    }

    /**
     * The row is written before its id is stored, so loadWalker can find it by that id.
     */
    public static void saveWalker(Context context, Walker walker) {
        DatabaseManager dbManager = DatabaseManager.getInstance(context);
        dbManager.getDaoSession().getWalkerDao().insertOrReplace(walker);
        dbManager.releaseSession();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("walker_id", walker.getId());
        editor.apply();
    }

    /**
     * The API key and the secret go under user_uuid and user_password; loadUser returns a User
     * only when both are present.
     */
    public static void saveUser(Context context, User user) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("user_uuid", user.getApikey());
        editor.putString("user_password", user.getSecret());
        editor.apply();
    }

    public static User loadUser(Context context) {
        User user = null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = sp.getString("user_uuid", null);
        String password = sp.getString("user_password", null);
        if (uuid != null && password != null) {
            user = new User();
            user.setApikey(uuid);
            user.setSecret(password);
        }
        return user;
    }

    /**
     * Returns the API key saved by saveUser, or null.
     */
    public static String getUserUuid(Context context) {
        return getPref(context, "user_uuid");
    }

    /**
     * set the calibration
     * @param context context
     * @param protocolVersion protocol version
     * @param calib calibration data (binary)
     * @param side insole side
     */
    public static void saveCalibration(Context context, int side, byte[] calib, int protocolVersion) {
        Log.d(TAG, "calibration saved to preferences");

        // A null calibration stores null, which removes the key. Bytes are Base64-encoded without
        // line breaks so that loadCalibration can decode them with the same flag.
        String calibEnc = null;
        if(calib != null) {
            calibEnc = Base64.encodeToString(calib, Base64.NO_WRAP);
        }
        // Sides other than 1 and 2 are ignored.
        if (side == 1) {
            putPref(context, "calib_left", calibEnc);
        } else if (side == 2) {
            putPref(context, "calib_right", calibEnc);
        }
    }

    /**
     * get the calibration from Preferences
     * @param context context
     * @param side insole side
     * @param protocolVersion protocol version
     * @return calibration data (binary)
     */
    public static byte[] loadCalibration(Context context, int side, int protocolVersion) {
        String calibEnc = null;
        // Any side other than 1 or 2, or a missing value, yields null.
        if (side == 1) {
            calibEnc = getPref(context, "calib_left");
        } else if (side == 2) {
            calibEnc = getPref(context, "calib_right");
        }

        byte[] calib = null;
        if(calibEnc != null) {
            calib = Base64.decode(calibEnc, Base64.NO_WRAP);
        }
        return calib;
    }

    /**
     * Any side other than 1 is written as the right side.
     */
    public static void saveBattery(Context context, int side, int battery) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (side == 1) {
            editor.putInt("battery_left", battery);
        } else {
            editor.putInt("battery_right", battery);
        }
        editor.apply();
    }

    /**
     * False until setEulaAccepted(true) is called.
     */
    public static boolean isEulaAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("eula_accepted", false);
    }

    public static void setEulaAccepted(Context context, boolean accepted) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("eula_accepted", accepted);
        editor.apply();
    }

    /**
     * The whole list is dropped silently if it has more than 10 entries or any entry is longer
     * than 30 characters; null removes the stored set.
     */
    public static void saveProtocols(Context context, List<String> protocols) {
        if (protocols != null) {
            if (protocols.size() > 10) {
                return; // discard protocols
            }
            for (String protocol : protocols) {
                if (protocol.length() > 30) {
                    return; // discard protocols
                }
            }
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stored as a set, so duplicates collapse and order is lost: [a, a, b] reloads as two
        // items in any order.
        editor.putStringSet("protocols", protocols == null ? null : new HashSet<String>(protocols));
        editor.apply();
    }

    public static List<String> loadProtocols(Context context) {
        List<String> protocols = null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when nothing is stored, not an empty list.
        Set<String> set = sp.getStringSet("protocols", null);
        if (set != null) {
            protocols = new ArrayList<>(set);
        }
        return protocols;
    }

}
