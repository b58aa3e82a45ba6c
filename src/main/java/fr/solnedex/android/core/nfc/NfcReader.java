/*
 * Reads insole descriptions from NFC tags while an activity is in the foreground and hands each
 * decoded insole to a listener. The constructor prepares a pending intent, a tech-discovered
 * filter and a MIFARE Ultralight tech list. enable and disable switch foreground dispatch on and
 * off, and the activity forwards each new intent to onNewIntent. There an NDEF tag is connected,
 * and the ASCII payload of its single record is split on commas, validated token by token and
 * turned into an Insole through InsoleFactory. When the device has no NFC adapter, enable and
 * disable do nothing.
 */
package fr.solnedex.android.core.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.util.Log;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.InsoleFactory;
import fr.solnedex.android.core.utils.Version;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class NfcReader {
    private static final String TAG = NfcReader.class.getSimpleName();

    private PendingIntent pendingIntent;
    private NfcAdapter adapter;
    private IntentFilter[] intentFilters;
    private String[][] techLists;
    /**
     * Held weakly so the reader does not keep the listener alive; delivery is skipped once the
     * listener has been collected.
     */
    private WeakReference<NfcListener> listener;

    /**
     * Without an NFC adapter all fields stay null and the listener is not stored.
     */
    public NfcReader(Activity context, NfcListener listener) {
        adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter != null) {
            // Re-launches the same activity class with SINGLE_TOP, so a tag scanned while that
            // activity is on top reaches the existing instance through onNewIntent instead of
            // starting a new activity.
            pendingIntent = PendingIntent.getActivity(context,
                    0, new Intent(context, context.getClass())
                            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            IntentFilter ndef = new IntentFilter(
                    NfcAdapter.ACTION_TECH_DISCOVERED);
            try {
                // The wildcard MIME type lets the filter match tags of any data type; the checked
                // exception for a malformed type is rethrown unchecked.
                ndef.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                throw new RuntimeException("fail", e);
            }
            intentFilters = new IntentFilter[]{ndef,};
            // Foreground dispatch delivers only tags that expose MIFARE Ultralight technology.
            techLists = new String[][]{
                    new String[]{MifareUltralight.class.getName()},
            };
            this.listener = new WeakReference<>(listener);
        }
    }

    /**
     * Call while the activity is in the foreground, typically from onResume; without an adapter
     * nothing happens.
     */
    public void enable(Activity context) {
        if (adapter != null) {
            adapter.enableForegroundDispatch(context, pendingIntent, intentFilters, techLists);
        }
    }

    /**
     * Counterpart of enable, to be called before the activity leaves the foreground, typically
     * from onPause.
     */
    public void disable(Activity context) {
        if (adapter != null) {
            adapter.disableForegroundDispatch(context);
        }
    }

    /**
     * Accepts any of the three NFC discovery actions and ignores other intents; of the accepted
     * tags, only those that report Ndef technology are read.
     */
    public void onNewIntent(Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            List<String> techList = Arrays.asList(tag.getTechList());
            if (techList.contains(Ndef.class.getName())) {
                Ndef ndef = Ndef.get(tag);
                try {
                    // The connection must be open before the message is read; the finally block
                    // closes it whether reading succeeds or throws.
                    ndef.connect();

                    // A null result means the payload failed validation, and the listener is not
                    // called.
                    Insole insole = readInsole(ndef.getNdefMessage());
                    if (insole == null) {
                        Log.d(TAG, "TAG not converted into insole.");
                    } else {
                        NfcListener listener = this.listener.get();
                        if (listener != null) {
                            listener.onInsoleRead(insole);
                        }
                    }
                } catch (IOException | FormatException e) {
                    // I/O and format failures are only logged, so a bad scan leaves the listener
                    // uncalled.
                    Log.e(TAG, Log.getStackTraceString(e));
                } finally {
                    try {
                        ndef.close();
                    } catch (IOException e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                }
            } else {
                if (techList.contains(NfcA.class.getName())) {
                    NfcA.get(tag);
                } else if (techList.contains(MifareUltralight.class.getName())) {
                    MifareUltralight.get(tag);
                }
            }
        }
    }

    /**
     * Returns an Insole only when the message has exactly one record whose ASCII payload splits
     * into valid comma-separated tokens; in any other case it returns null. Tokens 0 to 3 go to
     * the factory, token 4 sets the sensor count, token 5 the version and an optional token 6 the
     * serial number. For example, a six-token payload of a MAC, 1, 42, a name, 8 and a version
     * builds an insole without a serial number.
     */
    private Insole readInsole(NdefMessage message) {
        Insole insole = null;
        if (message != null) {
            NdefRecord[] records = message.getRecords();
            if (records != null && records.length == 1) {
                NdefRecord record = records[0];
                if (record != null) {
                    byte[] payload = record.getPayload();
                    if (payload != null) {
                        try {
                            String insolePayload = new String(payload, "US-ASCII");
                            Log.d(TAG, "Mime type: " + record.toMimeType());
                            Log.d(TAG, "Payload: " + insolePayload);

                            // split drops trailing empty strings, so a payload that ends in commas
                            // yields fewer tokens and may fail the length check.
                            String[] tokens = insolePayload.split(",");
                            if (isValidRecord(tokens)) {
                                // These parses cannot throw, because isValidRecord has already
                                // checked tokens 1, 2 and 4 as integers.
                                insole = InsoleFactory.createInsoleFromSide(tokens[0], Integer.parseInt(tokens[1]),
                                        Integer.parseInt(tokens[2]), tokens[3]);
                                insole.setSensorNb(Integer.parseInt(tokens[4]));
                                insole.setVersion(tokens[5]);
                                // An eighth token passes validation but is never read.
                                if (tokens.length > 6) {
                                    insole.setSerialNumber(tokens[6]);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            Log.e(TAG, Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }
        return insole;
    }

    /**
     * Length is checked first, so indexing tokens 0 to 5 stays in range. Token 1 must be 1 or 2,
     * token 2 must be 31 to 54, token 4 must be above zero, and token 5 must parse with Version.
     */
    private boolean isValidRecord(String[] tokens) {
        // Besides the documented numeric rules, token 0 must match the MAC pattern and token 3 the
        // short alphanumeric name pattern; tokens after index 5 are not checked.
        return tokens.length >= 6 && tokens.length <= 8 && isValidMac(tokens[0])
            && isValidSide(tokens[1]) && isValidSize(tokens[2]) && isValidName(tokens[3])
            && isPositive(tokens[4]) && isValidVersion(tokens[5]);
    }

    /**
     * Six two-digit hex groups joined by colons or hyphens. Each separator is matched on its own,
     * so a mix such as AA:BB-CC:DD:EE:FF also passes.
     */
    private boolean isValidMac(String mac) {
        return mac.matches("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
    }

    /**
     * One to ten ASCII letters or digits; spaces, underscores and accented letters fail.
     */
    private boolean isValidName(String name) {
        return name.matches("^[0-9A-Za-z]{1,10}$");
    }

    /**
     * Non-numeric text is caught and counts as invalid, as in the other integer checks below.
     */
    private boolean isValidSide(String side) {
        boolean valid = false;
        try {
            int nb = Integer.parseInt(side);
            valid = nb == 1 || nb == 2;
        } catch (NumberFormatException ignored) {
        }
        return valid;
    }

    private boolean isValidSize(String size) {
        boolean valid = false;
        try {
            int size_int = Integer.parseInt(size);
            valid = size_int > 30 && size_int < 55;
        } catch (NumberFormatException ignored) {
        }
        return valid;
    }

    /**
     * Relies on Version.parse returning null for text it cannot read.
     */
    private boolean isValidVersion(String version) {
        return Version.parse(version) != null;
    }

    private boolean isPositive(String value) {
        boolean valid = false;
        try {
            int nb = Integer.parseInt(value);
            valid = nb > 0;
        } catch (NumberFormatException ignored) {
        }
        return valid;
    }
}
