/*
 * Runs one classic Bluetooth discovery for insoles and forwards its broadcasts to a BackendType:
 * the start, each device with its name, address and UUIDs, and the end with an error flag.
 * startScan registers this object as a receiver and starts the adapter's discovery. onReceive
 * translates the three broadcasts, and finish unregisters the receiver and reports the end.
 * startScan, onReceive and finish share the scanning and found flags.
 */
package fr.solnedex.android.core.connection.backend;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;

import fr.solnedex.android.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Scans for insoles with a classic Bluetooth discovery and reports each device found to its
 * BackendType.
 */
public class BackendService extends BroadcastReceiver {
    private final Context context;
    private final BackendType type;
    private boolean scanning = false;
    /**
     * Set when any ACTION_FOUND arrives during the current scan; startScan resets it.
     */
    private boolean found;

    BackendService(Context context, BackendType type) {
        this.context = context;
        this.type = type;
    }

    public boolean isBluetoothEnabled() {
        return DeviceUtils.isBluetoothEnabled();
    }

    /**
     * The receiver stays registered until the discovery ends, so a stopped scan still reports
     * onScanFinished.
     */
    public void startScan() {
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(this, filter);
        scanning = true;
        found = false;
        // If the adapter refuses to start, the scan ends at once: the receiver is unregistered and
        // an error is reported.
        if (!BluetoothAdapter.getDefaultAdapter().startDiscovery()) {
            finish(true);
        }
    }

    public void stopScan() {
        // The scanning flag stays true until the finished broadcast reaches onReceive.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            type.loadInsoles();
        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            found = true;
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            List<UUID> uuids = new ArrayList<>();
            // getUuids can return null, which is passed on as an empty list.
            ParcelUuid[] parcelUuids = device.getUuids();
            if (parcelUuids != null) {
                for (ParcelUuid uuid : parcelUuids) {
                    uuids.add(uuid.getUuid());
                }
            }
            type.onInsoleFound(intent.getStringExtra(BluetoothDevice.EXTRA_NAME),
                    device.getAddress(), uuids);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // A discovery that found no device failed, like one that could not start.
            finish(!found);
        }
    }

    /**
     * Unregistering first means no later broadcast reaches this receiver before onScanFinished
     * runs.
     */
    private void finish(boolean error) {
        context.unregisterReceiver(this);
        scanning = false;
        type.onScanFinished(error);
    }
}
