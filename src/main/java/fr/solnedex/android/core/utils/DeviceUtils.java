package fr.solnedex.android.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import fr.solnedex.android.core.ArrayResources;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.greendao.Session;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

/**
 * Device utilities
 */
public class DeviceUtils {
    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * Determine if the device has an active network connection without a captive portal
     * @param context - Application context for getting the system access
     * @return True if connected and no captive portal was detected
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // isCaptivePortal is reached only when connected. It makes a blocking request that can
        // take up to 10 s to connect and 10 s to read, so it must not run on the main thread.
        return netInfo != null && netInfo.isConnected() && !isCaptivePortal();
    }

    /**
     * check if the device is really connected to internet
     * @param context App context
     * @return has Internet connection
     */
    @SuppressWarnings({"SimplifiableIfStatement", "BooleanMethodIsAlwaysInverted"})
    public static boolean hasInternet(Context context) {
        // Unlike isOnline, this goes through isNetworkConnected, which checks only Wi-Fi below
        // Android M.
        return isNetworkConnected(context) && !isCaptivePortal();
    }

    /**
     * check if the device is connected to a network (only Wi-Fi is checked before Android M)
     *
     * @param context context
     * @return true if the device is connected, false otherwise
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        // Below M, a device that is connected only by mobile data is reported as disconnected.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            result = (networkInfo != null && networkInfo.isConnected());
        } else {
            Network[] networks = connMgr.getAllNetworks();
            if (networks.length == 0) {
                return false; // assume no network
            } else {
                for (Network network : networks) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return result;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Format a session duration
     * @param period duration in seconds
     * @return A String such as "01 h, 05 min", "05 min, 03 sec" or "03 sec"
     */
    public static String formatDuration(long period) {
        String str = null;
        // Seconds are turned into milliseconds and then split up. Example: 305 gives 0 h, 5 min, 5
        // sec, which prints as "05 min, 05 sec". Seconds are shown only when hours is 0.
        long t = period * 1000;
        long hours = TimeUnit.MILLISECONDS.toHours(t);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(t) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(t));
        long seconds = TimeUnit.MILLISECONDS.toSeconds(t) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(t) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(t)));
        // The three branches cover every case, so str is never null when it is returned.
        if (hours == 0 && minutes != 0) {
            str = String.format("%02d min, %02d sec", minutes, seconds);
        }
        if (hours == 0 && minutes == 0) {
            str = String.format("%02d sec", seconds);
        }
        if (hours != 0) {
            str = String.format("%02d h, %02d min", hours, minutes);
        }

        return str;
    }

    /**
     * Map each session data type to its label
     * @param context - Application context for getting resources
     * @return Key, Value pair of the session data type and its label
     */
    public static HashMap<String, String> getDataTypeLabels(Context context) {
        HashMap<String, String> dataTypeMap = new HashMap<String, String>();
        String[] labels = context.getResources().getStringArray(ArrayResources.data_type_array);
        // The label array must hold at least one entry per enum value, in enum order. A shorter
        // array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < Session.DataType.values().length; i++) {
            dataTypeMap.put(String.valueOf(Session.DataType.values()[i]), labels[i]);
        }
        // add kine types
        dataTypeMap.put(Session.KineType.ORLD.name(), context.getResources().getString(StringResourceIds.overload));
        dataTypeMap.put(Session.KineType.URLD.name(), context.getResources().getString(StringResourceIds.underload));
        return dataTypeMap;
    }

    /**
     * Map each session shoe type to its label
     * @param context - Application context for getting resources
     * @return Key, Value pair of the session shoe type and its label
     */
    public static HashMap<String, String> getShoeTypeLabels(Context context) {
        HashMap<String, String> shoeTypeMap = new HashMap<String, String>();
        String[] labels = context.getResources().getStringArray(ArrayResources.shoe_type_array);
        for (int i = 0; i < Session.ShoeType.values().length; i++) {
            shoeTypeMap.put(String.valueOf(Session.ShoeType.values()[i]), labels[i]);
        }
        return shoeTypeMap;
    }

    /**
     * Request the device to hide the keyboard
     * @param activity - Activity whose focused view holds the keyboard
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            IBinder binder = currentFocus.getWindowToken();
            // The window token is null while the view is not attached to a window.
            if (binder != null) {
                im.hideSoftInputFromWindow(binder, 0);
            }
        }
    }

    /**
     * Compress a provided Byte Array
     * @param bytes - Byte Array of data to compress
     * @return A Byte Array containing the compressed bytes
     */
    public static byte[] deflate(byte[] bytes) throws IOException {
        // Default compression with the zlib header. finish() must come before the loop so that
        // deflate drains all output and finished() turns true.
        Deflater deflater = new Deflater();
        deflater.setInput(bytes);

        deflater.finish();
        // The input length is only the starting capacity, and the stream grows as needed.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(bytes.length);
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            stream.write(buffer, 0, count);
        }
        deflater.end();
        stream.close();
        return stream.toByteArray();
    }

    /**
     * Check for a Captive Portal
     * @return - True if Captive Portal present, otherwise false
     */
    private static boolean isCaptivePortal() {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL("http://clients3.google.com/generate_204");
            urlConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a portal redirect shows up as a 3xx code rather than
            // 204.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setUseCaches(false);
            // Sends the request. A response of 400 or above makes this throw.
            urlConnection.getInputStream();

            return urlConnection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT;
        } catch (IOException e) {
            // Any I/O failure, including no reachable server, counts as no captive portal.
            return false;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * present a dialog the user that the device is not connected to a Network with access to the Internet
     *
     * @param context context
     */
    public static void showNoInternetDialog(Context context) {
        // The context must be able to show a window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(StringResourceIds.dialog_internet_unavailable_title)
                .setMessage(StringResourceIds.dialog_internet_unavailable_msg)
                .setPositiveButton(StringResourceIds.ok, new NoOpClickListener())
                .create().show();
    }

    /**
     * play the default notification sound
     *
     * @param context context
     */
    public static void playDefaultRingtone(Context context) {
        // Any failure, including no ringtone being found, is logged and ignored.
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            RingtoneManager.getRingtone(context, notification).play();
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * enable or disable Wi-Fi
     *
     * @param context context
     * @param enabled true for enable, false to disable
     */
    public static void setWifi(Context context, boolean enabled) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(enabled);
    }

    /**
     * @param context context
     * @return true if Wi-Fi is enabled
     */
    public static boolean isWifiEnabled(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
    }
}
