/*
 * Shows live sensor heatmaps for side 1, drawn on the left views, and side 2, drawn on the right,
 * with battery, signal and status indicators and connect and record buttons. onCreateView builds
 * one HeatmapControl and one packet rate monitor per side and fetches the shared SessionManager
 * from the application. onResume resumes the heatmaps, redraws both sides, registers for local
 * insole broadcasts and arms a ten-minute battery poll; onPause undoes these steps. Broadcasts
 * arrive through ConnectionReceiver and mostly end in refreshSide, which derives running, paired
 * and connected flags from the manager and pushes them to the indicators, the buttons and the
 * heatmap. Subclasses change behavior by overriding the protected update and callback methods.
 */
package fr.solnedex.android.core.heatmap.session;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import fr.solnedex.android.core.ColorResources;
import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.faq.FaqFragment;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.heatmap.HeatmapController;
import fr.solnedex.android.core.heatmap.HeatmapControl;
import fr.solnedex.android.core.heatmap.HeatmapView;
import fr.solnedex.android.core.heatmap.PacketRateMonitor;
import fr.solnedex.android.core.heatmap.views.BatteryView;
import fr.solnedex.android.core.heatmap.views.SignalView;
import fr.solnedex.android.core.services.mainmanager.SessionManager;
import fr.solnedex.android.core.utils.SolnedexApplication;
import fr.solnedex.android.core.utils.Preferences;
import fr.solnedex.android.core.utils.ui.BottomButton;

public class HeatmapFragment extends Fragment {

    private static final String TAG = HeatmapFragment.class.getSimpleName();

    // Communication with activity
    protected BluetoothConnectionHost host;

    // Heatmap controllers
    protected HeatmapControl leftHeatmap, rightHeatmap;

    // Polls both sides every ten minutes
    private Handler refreshHandler = new RefreshHandler(this);

    // Listener for insole broadcasts (connection, battery, data...)
    private BroadcastReceiver connectionReceiver = new ConnectionReceiver(this);

    // Main manager for the application
    protected SessionManager mainManager;

    // Battery indicator
    protected BatteryView leftBattery, rightBattery;
    // Other views
    protected SignalView leftSignal, rightSignal;
    protected BottomButton connectButton, recordButton;
    /**
     * Private, so subclasses change the status labels only through updateLeftStatus and
     * updateRightStatus.
     */
    private TextView leftStatusText, rightStatusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View result = inflater.inflate(LayoutIds.fragment_heatmap, parent, false);

        // Related views
        HeatmapView leftHeatmapView = (HeatmapView) result.findViewById(ViewIds.heatmap_left);
        HeatmapView rightHeatmapView = (HeatmapView) result.findViewById(ViewIds.heatmap_right);
        ImageView leftBackgroundView = (ImageView) result.findViewById(ViewIds.bg_insole_left);
        ImageView rightBackgroundView = (ImageView) result.findViewById(ViewIds.bg_insole_right);

        // Init heatmap controller
        leftHeatmap = createHeatmap(leftHeatmapView, leftBackgroundView);
        rightHeatmap = createHeatmap(rightHeatmapView, rightBackgroundView);

        // Battery indicator
        leftBattery = (BatteryView) result.findViewById(ViewIds.ic_battery_left);
        rightBattery = (BatteryView) result.findViewById(ViewIds.ic_battery_right);
        // Both batteries stay hidden until refreshSide finds their side connected.
        leftBattery.setVisibility(View.INVISIBLE);
        rightBattery.setVisibility(View.INVISIBLE);

        // Record/Connect button
        connectButton = (BottomButton) result.findViewById(ViewIds.button_connect);
        // Each button delegates to a listener holding this fragment: connect goes to
        // toggleConnection or the Bluetooth dialog, and record goes to onRecordClicked.
        connectButton.setOnClickListener(new ConnectClickListener(this));
        recordButton = (BottomButton) result.findViewById(ViewIds.button_record);
        recordButton.setOnClickListener(new RecordClickListener(this));

        leftStatusText = (TextView) result.findViewById(ViewIds.text_status_left);
        rightStatusText = (TextView) result.findViewById(ViewIds.text_status_right);

        // Other views
        leftSignal = (SignalView) result.findViewById(ViewIds.ic_signal_left);
        rightSignal = (SignalView) result.findViewById(ViewIds.ic_signal_right);

        // Each side has its own monitor, and its rate reaches that side's signal view through
        // setLeftFrequency or setRightFrequency.
        PacketRateMonitor leftRateMonitor = new PacketRateMonitor();
        leftRateMonitor.setListener(new LeftFrequencyListener(this));
        ((HeatmapController) leftHeatmap).setMonitor(leftRateMonitor);

        PacketRateMonitor rightRateMonitor = new PacketRateMonitor();
        rightRateMonitor.setListener(new RightFrequencyListener(this));
        ((HeatmapController) rightHeatmap).setMonitor(rightRateMonitor);

        // mainManager is assigned only here, so it is null until the view is created; onPause() and
        // RefreshHandler check for that.
        mainManager = ((SolnedexApplication) getContext().getApplicationContext()).getMainManager();

        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The attaching activity must implement BluetoothConnectionHost, or this cast throws
        // ClassCastException.
        host = (BluetoothConnectionHost) context;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that toggleConnection drops connect requests made after detach.
        host = null;
    }

    /**
     * Called by ConnectClickListener once Bluetooth is on. While the manager runs, it stops it and
     * redraws both sides, which then see isRunning false; otherwise it asks the host to connect,
     * and does nothing while detached.
     */
    protected void toggleConnection() {

        if (mainManager.isRunning()) {
            stopHeatmap();
            refreshBothSides();
        } else {
            if (host != null) {
                host.onConnectRequested();
            }
        }

    }

    /**
     * Empty here, so the record button has no effect in this class; RecordingFragment overrides
     * it.
     */
    protected void onRecordClicked() {

    }

    /**
     * This method isn't final, and gives a chance for the subclasses to hide a button if necessary
     */
    protected void updateButtons(boolean running, boolean sessionActive) {
        setConnectButtonState(running);
    }

    /**
     * Hides the record button on every refresh in this class; RecordingFragment overrides it to
     * show the button while running.
     */
    protected void updateRecordButton(boolean running, boolean sessionActive) {
        recordButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Factory hook for each side's controller. onCreateView casts the result to HeatmapController
     * to attach the rate monitor, so an override must return one.
     */
    protected HeatmapControl createHeatmap(HeatmapView heatmapView, View backgroundView) {
        return new HeatmapController(heatmapView, backgroundView);
    }

    /**
     * The screen-on flag is added in onResume() only while running, so stopping clears it.
     */
    protected void stopHeatmap() {

        // The manager is stopped before any redraw, so refreshBothSides in toggleConnection reads
        // the stopped state.
        mainManager.stop();

        // Requires an attached activity, since getActivity() is dereferenced here.
        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    void showBluetoothDisabledDialog() {
        // Only the Yes button acts; No passes a null listener, so that button just closes the
        // dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(StringResourceIds.dialog_bt_disabled_title)
                .setMessage(StringResourceIds.dialog_bt_disabled_msg)
                .setPositiveButton(StringResourceIds.yes, new EnableBluetoothListener(this))
                .setNegativeButton(StringResourceIds.no, null)
                .create()
                .show();
    }

    /**
     * Resumes the heatmaps, redraws both sides, registers the receiver and arms the refresh. onPause()
     * undoes each of these steps.
     */
    @Override
    public void onResume() {
        super.onResume();

        leftHeatmap.resume();
        rightHeatmap.resume();

        // Redrawing both sides here also re-adds the data listeners that onPause removed, for each
        // side that is still connected.
        refreshSide(1);
        refreshSide(2);

        if (mainManager.isRunning()) {
            // The flag is set only while the manager runs; onPause and stopHeatmap clear it.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        registerReceiver();

        // 600000 ms is ten minutes. RefreshHandler schedules the next message with the same delay
        // each time, and onPause removes pending messages, which ends the chain.
        refreshHandler.sendMessageDelayed(
                refreshHandler.obtainMessage(), 600000L);

    }

    @Override
    public void onPause() {
        super.onPause();

        if (mainManager != null) {
            // Detaches both heatmaps from incoming data while paused; they are subscribed again
            // through refreshSide on resume.
            mainManager.removeDataListener(leftHeatmap, 1);
            mainManager.removeDataListener(rightHeatmap, 2);
        }

        leftHeatmap.pause();
        rightHeatmap.pause();

        getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Unregister receiver
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(connectionReceiver);
        // Remove handler callbacks
        refreshHandler.removeCallbacksAndMessages(null);

    }

    protected void refreshBothSides() {

        refreshSide(1);
        refreshSide(2);

    }

    /**
     * The three flags nest: insole needs running, and connected needs insole. For example, running
     * with side 2 paired but not yet linked gives insole true and connected false. The status then
     * reads connecting, while battery and signal stay hidden and the heatmap is stopped.
     */
    protected void refreshSide(int side) {

        boolean running = mainManager.isRunning();
        boolean insole = running && mainManager.getInsole(side) != null;
        boolean connected = insole && mainManager.isSideConnected(side);

        // Status indicator
        updateSideState(side, insole, connected);
        // Update battery views
        updateSideIndicator(side, connected);
        // Update signal view
        updateSignal(side, connected);
        // Visibility of connect and record button
        boolean active = mainManager.isSessionActive();
        // Button state depends on the manager, not on this side, so it is recomputed on each
        // side's refresh with the same values.
        updateButtons(running, active);
        // The heatmap draws only when this side is connected and a session is active; otherwise it
        // is stopped.
        updateRecordButton(running, active);
        // Heatmap
        updateHeatmapSide(side, connected && active);

    }

    /**
     * Side 1 selects the left views, and every other value, including 0, selects the right.
     * updateSideIndicator, updateSignal and updateHeatmapSide use the same split.
     */
    protected void updateSideState(int side, boolean paired, boolean connected) {
        if (side == 1) {
            updateLeftStatus(paired, connected);
        } else {
            updateRightStatus(paired, connected);
        }
    }

    protected void updateLeftStatus(boolean paired, boolean connected) {

        // paired is refreshSide's insole flag, which is already false whenever the manager is not
        // running.
        if (paired) {

            // Update status text
            if (connected) {
                // Green "connected" once linked; before that, "connecting" in the accent color
                // while the insole is paired.
                leftStatusText.setText(StringResourceIds.connected);
                leftStatusText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.green));
            } else {
                leftStatusText.setText(StringResourceIds.connecting);
                leftStatusText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.theme_color_accent));
            }

            leftStatusText.setVisibility(View.VISIBLE);

        } else {
            leftStatusText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same rules as updateLeftStatus, applied to the right label.
     */
    protected void updateRightStatus(boolean paired, boolean connected) {

        if (paired) {

            // Update status text
            if (connected) {
                rightStatusText.setText(StringResourceIds.connected);
                rightStatusText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.green));
            } else {
                rightStatusText.setText(StringResourceIds.connecting);
                rightStatusText.setTextColor(ContextCompat.getColor(getContext(), ColorResources.theme_color_accent));
            }

            rightStatusText.setVisibility(View.VISIBLE);

        } else {
            rightStatusText.setVisibility(View.INVISIBLE);
        }

    }

    protected void updateSideIndicator(int side, boolean connected) {
        if (side == 1) {
            setLeftBatteryVisible(connected);
        } else {
            setRightBatteryVisible(connected);
        }
        // Each refresh of a connected side asks for its battery level again, and onSideConnected
        // asks once more after its refresh.
        if (connected) {
            mainManager.requestBattery(side);
        }
    }

    private void setLeftBatteryVisible(boolean visible) {
        leftBattery.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setRightBatteryVisible(boolean visible) {
        rightBattery.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    protected void updateSignal(int side, boolean connected) {
        if (side == 1) {
            setLeftSignalVisible(connected);
        } else {
            setRightSignalVisible(connected);
        }
    }

    /**
     * Showing the signal also subscribes the heatmap to side 1 data, and hiding it unsubscribes.
     * updateLeftHeatmap may add the same listener again when a session is active.
     */
    private void setLeftSignalVisible(boolean visible) {

        leftSignal.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        if (visible) {
            mainManager.addDataListener(leftHeatmap, 1);
        } else {
            mainManager.removeDataListener(leftHeatmap, 1);
        }

    }

    /**
     * Same pairing as setLeftSignalVisible, for side 2 and the right heatmap.
     */
    private void setRightSignalVisible(boolean visible) {

        rightSignal.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        if (visible) {
            mainManager.addDataListener(rightHeatmap, 2);
        } else {
            mainManager.removeDataListener(rightHeatmap, 2);
        }

    }

    /**
     * connected here is refreshSide's value of connected and session active, not connection alone.
     */
    protected void updateHeatmapSide(int side, boolean connected) {

        if (side == 1) {
            updateLeftHeatmap(connected);
        } else {
            updateRightHeatmap(connected);
        }

    }

    protected void updateLeftHeatmap(boolean connected) {
        // Order: start on the side's insole, seed it with the manager's stored sensor data for the
        // current mode, then subscribe for live data.
        if (connected) {
            int mode = sessionMode();
            leftHeatmap.start(mainManager.getInsole(1));
            leftHeatmap.showSensorData(mainManager.getSensorData(1, mode), 1, mode);
            mainManager.addDataListener(leftHeatmap, 1);
        } else {
            leftHeatmap.stop();
        }
    }

    protected void updateRightHeatmap(boolean connected) {
        // Same sequence as updateLeftHeatmap, using side 2.
        if (connected) {
            int mode = sessionMode();
            rightHeatmap.start(mainManager.getInsole(2));
            rightHeatmap.showSensorData(mainManager.getSensorData(2, mode), 2, mode);
            mainManager.addDataListener(rightHeatmap, 2);
        } else {
            rightHeatmap.stop();
        }
    }

    // 0 without session, 1 for a pose session, 2 otherwise
    private int sessionMode() {
        int mode = 2;
        Session session = mainManager.getSession();
        if (session == null) {
            mode = 0;
        } else if (session.getDataType() != null && session.getDataType().equals(Session.DataType.POSE.name())) {
            // Reached only for a non-null data type equal to POSE's name; a null data type leaves
            // mode 2.
            mode = 1;
        }
        return mode;
    }

    protected void registerReceiver() {

        // Must list the same six actions that ConnectionReceiver matches; an action left out here
        // never reaches it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fr.solnedex.btconnection");
        filter.addAction("fr.solnedex.btdisconnection");
        filter.addAction("fr.solnedex.battery");
        filter.addAction("fr.solnedex.insole");
        filter.addAction("fr.solnedex.bootmode");
        filter.addAction("fr.solnedex.btconnection.failed");
        // Registered with the local broadcast manager, so only broadcasts sent inside this app
        // arrive; onPause unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(connectionReceiver, filter);

    }

    /**
     * Redraws only the side that connected, then requests its battery level even if refreshSide
     * found it not yet connected.
     */
    public void onSideConnected(int side) {

        refreshSide(side);
        mainManager.requestBattery(side);

    }

    /**
     * Both sides are redrawn because the connect and record buttons depend on the whole manager
     * state; ConnectedHeatmapFragment overrides this to end the session first.
     */
    public void onSideDisconnected(int side) {

        refreshBothSides();

    }

    public void onBatteryLevel(int side, int level) {

        // The level is saved for any side value, but only sides 1 and 2 update a battery view.
        Preferences.saveBattery(getActivity(), side, level);

        if (side == 1) {
            leftBattery.setDefinedLevel(level);
        } else if (side == 2) {
            rightBattery.setDefinedLevel(level);
        }

    }

    /**
     * Restarts the side's heatmap on the manager's current insole only while a session is active;
     * otherwise the data broadcast changes nothing.
     */
    public void onInsoleData(int side) {

        if (mainManager.isSessionActive()) {
            if (side == 1) {
                leftHeatmap.start(mainManager.getInsole(side));
            } else {
                rightHeatmap.start(mainManager.getInsole(side));
            }
        }

    }

    public void onBootMode(int side) {

        // A dialog with no buttons for either side; it shows only the title and message.
        new AlertDialog.Builder(getContext())
                .setTitle(StringResourceIds.firmware_bootmode_title)
                .setMessage(StringResourceIds.firmware_bootmode_message)
                .create()
                .show();

    }

    /**
     * Every failed connection, on either side, opens the connection FAQ dialog.
     */
    public void onConnectionFailed(int side) {
        showHelpDialog();
    }

    /**
     * Final, so every subclass gets the same look: started shows the stop label and icon on the
     * accent ripple, otherwise start on the theme ripple.
     */
    final protected void setRecordButtonState(boolean started) {

        if (started) {
            recordButton.setText(StringResourceIds.record_stop);
            recordButton.setImageDrawable(DrawableResources.ic_record_stop);
            recordButton.setBackgroundResource(DrawableResources.ripple_accent);
        } else {
            recordButton.setText(StringResourceIds.record_start);
            recordButton.setImageDrawable(DrawableResources.ic_record);
            recordButton.setBackgroundResource(DrawableResources.ripple_theme);
        }

    }

    /**
     * started means the manager runs, so the button offers to disconnect with the Bluetooth-off
     * icon; otherwise it offers to connect.
     */
    final protected void setConnectButtonState(boolean started) {

        if (started) {
            connectButton.setText(StringResourceIds.disconnect);
            connectButton.setImageDrawable(DrawableResources.ic_bluetooth_off);
            connectButton.setBackgroundResource(DrawableResources.ripple_accent);
        } else {
            connectButton.setText(StringResourceIds.connect);
            connectButton.setImageDrawable(DrawableResources.ic_bluetooth_on);
            connectButton.setBackgroundResource(DrawableResources.ripple_theme);
        }

    }

    /**
     * Called by LeftFrequencyListener with each rate the left PacketRateMonitor reports.
     */
    protected void setLeftFrequency(int rate) {
        leftSignal.setFrequency(rate);
    }

    protected void setRightFrequency(int rate) {
        rightSignal.setFrequency(rate);
    }

    private void showHelpDialog() {
        // Needs an attached FragmentActivity for its support fragment manager; "HelpDialog" is the
        // tag the dialog is added under.
        FaqFragment.newConnectionInstance().show(getActivity().getSupportFragmentManager(), "HelpDialog");
    }

}
