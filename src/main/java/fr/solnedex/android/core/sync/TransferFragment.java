/*
 * Drives a one-screen transfer flow through an integer state: 0 initiated, 1 started and waiting
 * for the peer, 2 transferring, 3 succeeded, 4 failed, 5 deleting. Button clicks go to
 * onNextClicked, SyncListener callbacks from the SyncService move the state forward, and each show
 * method redraws the views for one state. Pausing in state 1 or 2 stops the sync and falls back to
 * 0, and in state 1 an 80-second timer switches to troubleshooting help. After success the user
 * can delete the data, which runs in a DeleteSessionTask, or keep it.
 */
package fr.solnedex.android.core.sync;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fr.solnedex.android.core.ColorResources;
import fr.solnedex.android.core.DrawableResources;
import fr.solnedex.android.core.LayoutIds;
import fr.solnedex.android.core.StringResourceIds;
import fr.solnedex.android.core.ViewIds;
import fr.solnedex.android.core.cleanup.SessionCleaner;
import fr.solnedex.android.core.cleanup.SessionDeleter;
import fr.solnedex.android.core.database.DatabaseManager;
import fr.solnedex.android.core.faq.FaqFragment;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.greendao.SessionDao;
import fr.solnedex.android.core.utils.DeviceUtils;

public class TransferFragment extends Fragment implements SyncListener {

    /**
     * Typed as the controller interface; null whenever no sync is running, and set again only by
     * startSync.
     */
    private SyncController syncService;
    /**
     * Non-null from startTimeout until cancelTimeout.
     */
    private Handler timeoutHandler;

    private View nextButton;
    private View okButton;
    private View deleteButton;
    private View keepButton;
    private ProgressBar smartphoneProgress;
    private ProgressBar computerProgress;

    private ImageView leftImage;
    private ImageView rightImage;
    private TextView leftText;
    private TextView rightText;
    private TextView transferText;

    /**
     * 0 when created without arguments, meaning all sessions; a positive id limits the texts, the
     * sync and the deletion to that session.
     */
    private long sessionId;

    /**
     * Changed only by onNextClicked, onPause, the SyncListener callbacks and showTroubleshooting.
     */
    private int state = 0;

    /**
     * Package-private so the click listeners and DeleteSessionTask can reach it; null while
     * detached, so each of its users checks it first.
     */
    TransferCallback callback;

    public static TransferFragment create() {
        return new TransferFragment();
    }

    /**
     * e.g. newInstance(42) stores 42 under "session_id", which onCreateView copies into sessionId.
     */
    public static TransferFragment newInstance(long sessionId) {
        Bundle bundle = new Bundle();
        bundle.putLong("session_id", sessionId);

        TransferFragment f = create();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.fragment_transfer, container, false);

        Bundle args = getArguments();
        if (args != null) {
            sessionId = args.getLong("session_id");
        }

        leftImage = (ImageView) view.findViewById(ViewIds.img_initiated_left);
        rightImage = (ImageView) view.findViewById(ViewIds.img_initiated_right);
        leftText = (TextView) view.findViewById(ViewIds.text_left);
        rightText = (TextView) view.findViewById(ViewIds.text_right);
        transferText = (TextView) view.findViewById(ViewIds.text_transfer);

        NextClickListener nextClickListener = new NextClickListener(this);
        nextButton = view.findViewById(ViewIds.button_next);
        nextButton.setOnClickListener(nextClickListener);

        okButton = view.findViewById(ViewIds.button_ok);
        // OK is shown by the failure view and delete by the success view, so onNextClicked can
        // tell them apart by state alone.
        okButton.setOnClickListener(nextClickListener);
        deleteButton = view.findViewById(ViewIds.button_delete);
        deleteButton.setOnClickListener(nextClickListener);
        keepButton = view.findViewById(ViewIds.button_keep);
        keepButton.setOnClickListener(new KeepClickListener(this));

        smartphoneProgress = (ProgressBar) view.findViewById(ViewIds.progress_bar_smartphone);
        computerProgress = (ProgressBar) view.findViewById(ViewIds.progress_bar_computer);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        this.showState();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen mid-sync cancels it; success and failure states survive a pause and
        // onResume redraws them.
        if (state == 1 || state == 2) {
            resetState();
            state = 0;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement TransferCallback, or this cast throws
        // ClassCastException.
        callback = (TransferCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = null;
    }

    /**
     * Undoes what a running sync set up: stops discovery and the thread, drops the keep-screen-on
     * flag and cancels the timeout. Each step checks for null, so repeated calls do nothing extra.
     */
    private void resetState() {
        if (syncService != null) {
            syncService.stop();
            syncService = null;
        }
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.cancelTimeout();
    }

    final void onNextClicked() {

        // State 0 starts a sync if the network is up; 3 (delete clicked) starts deletion; 4 (OK
        // clicked) hands over to the host; other states ignore clicks.
        switch (state) {
            case 0:
                if (!DeviceUtils.isNetworkConnected(getContext())) {
                    DeviceUtils.showNoInternetDialog(getContext());
                } else {
                    // showStartedState also arms the 80-second timeout before startSync launches
                    // discovery.
                    state = 1;
                    this.showStartedState();
                    this.startSync();
                }
                break;
            case 3:
                state = 5;
                this.showDeletingState();
                break;
            case 4:
                if (callback != null)
                    callback.onNext();
                break;
        }
    }

    private void showState() {

        // State 5 has no branch here, so resuming while deleting leaves the views as they were.
        switch (state) {
            case 0:
                this.showInitiatedState();
                break;
            case 1:
                this.showStartedState();
                break;
            case 2:
                this.showTransferringState();
                break;
            case 3:
                this.showSuccessState();
                break;
            case 4:
                this.showFailureState();
                break;
        }
    }

    private void showInitiatedState() {
        leftImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_waiting));
        // A scale of -1 mirrors the left icon; every state except failure sets it back to 1.
        leftImage.setScaleX(-1);
        rightImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_waiting));
        rightImage.setScaleX(1);
        leftText.setText("");
        rightText.setText("");

        // A positive sessionId selects the single-session wording; 0 selects the all-sessions
        // text.
        if (sessionId > 0) {
            transferText.setText(StringResourceIds.transfer_dialog_message_init_session);
        }
        else {
            transferText.setText(StringResourceIds.transfer_dialog_message_init_sessions);
        }

        nextButton.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        smartphoneProgress.setVisibility(View.GONE);
        computerProgress.setVisibility(View.GONE);
    }

    private void showStartedState() {

        leftImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_sent));
        leftImage.setScaleX(1);
        rightImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_waiting));
        rightImage.setScaleX(1);
        leftText.setText(StringResourceIds.transfer_dialog_message_initiated);
        rightText.setText(StringResourceIds.transfer_dialog_message_waiting);

        if (sessionId > 0) {
            transferText.setText(StringResourceIds.transfer_dialog_message_started_session);
        }
        else {
            transferText.setText(StringResourceIds.transfer_dialog_message_started_sessions);
        }

        nextButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        smartphoneProgress.setVisibility(View.GONE);
        computerProgress.setVisibility(View.VISIBLE);

        // Armed each time the waiting view is shown; onConnected cancels it through
        // showTransferringState.
        this.startTimeout();
    }

    private void showTransferringState() {
        // The peer was found, so the waiting timeout no longer applies.
        this.cancelTimeout();

        leftImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_sent));
        leftImage.setScaleX(1);
        rightImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_sent_right));
        rightImage.setScaleX(1);
        leftText.setText("");
        rightText.setText("");
        transferText.setText(StringResourceIds.transfer_dialog_message_transfering);

        nextButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        smartphoneProgress.setVisibility(View.VISIBLE);
        computerProgress.setVisibility(View.GONE);
    }

    private void showSuccessState() {

        leftImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_sent));
        leftImage.setScaleX(1);
        leftImage.setColorFilter(ContextCompat.getColor(getContext(), ColorResources.battery_full));
        rightImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_sent_right));
        rightImage.setScaleX(1);
        rightImage.setColorFilter(ContextCompat.getColor(getContext(), ColorResources.battery_full));
        leftText.setText("");
        rightText.setText("");

        transferText.setText(StringResourceIds.transfer_success_message);

        nextButton.setVisibility(View.GONE);
        // Delete and keep replace the next button; delete goes through onNextClicked as state 3.
        deleteButton.setVisibility(View.VISIBLE);
        keepButton.setVisibility(View.VISIBLE);
        smartphoneProgress.setVisibility(View.GONE);
        computerProgress.setVisibility(View.GONE);
    }

    private void showFailureState() {

        leftImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_waiting));
        leftImage.setScaleX(-1);
        leftImage.setColorFilter(Color.RED);
        rightImage.setImageDrawable(ContextCompat.getDrawable(getContext(), DrawableResources.ic_transfer_waiting));
        rightImage.setScaleX(1);
        rightImage.setColorFilter(Color.RED);
        leftText.setText("");
        rightText.setText("");

        transferText.setText(StringResourceIds.transfer_failure_message);

        nextButton.setVisibility(View.GONE);
        // OK goes through onNextClicked as state 4, which calls the host's onNext.
        okButton.setVisibility(View.VISIBLE);
        smartphoneProgress.setVisibility(View.GONE);
        computerProgress.setVisibility(View.GONE);
    }

    private void showDeletingState() {
        leftText.setText("");
        rightText.setText("");
        transferText.setText(StringResourceIds.transfer_deleting_message);
        smartphoneProgress.setVisibility(View.VISIBLE);

        nextButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        keepButton.setVisibility(View.GONE);
        computerProgress.setVisibility(View.GONE);

        // The task deletes in the background and calls onKeep(true) when done.
        new DeleteSessionTask(this).execute();
    }

    /**
     * Keeps the screen on for the whole sync, until resetState clears the flag, and makes a fresh
     * SyncService each time. E.g. sessionId 42 gives start(42); sessionId 0 gives start() with an
     * empty array, which SyncThread treats as all sessions.
     */
    private void startSync() {

        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        syncService = new SyncService(getContext(), this);

        if (sessionId > 0) {
            syncService.start(sessionId);
        }
        else {
            syncService.start();
        }
    }

    @Override
    public void onConnected() {

        // Called when the peer's service is resolved, before any data is sent.
        state = 2;
        this.showTransferringState();
    }

    @Override
    public void onSuccess() {
        // Reset first so the screen flag and timeout are cleared and the service reference dropped
        // before the result view is drawn.
        this.resetState();

        state = 3;
        this.showSuccessState();
    }

    @Override
    public void onFailure() {
        this.resetState();

        state = 4;
        this.showFailureState();
    }

    /**
     * Called by the timeout handler after 80 seconds without a connection: abandons the attempt,
     * redraws the initial view and opens the transfer FAQ dialog.
     */
    final void showTroubleshooting() {
        this.resetState();
        state = 0;
        this.showState();

        if (getActivity() != null) {
            FaqFragment.newTransferInstance().show(getActivity().getSupportFragmentManager(), "TroubleshootingDialog");
        }
    }

    private void startTimeout() {
        timeoutHandler = new TroubleshootingHandler(this);
        // 1000 * 80 ms is 80 seconds; each call makes a new handler, so cancelTimeout reaches only
        // the latest one.
        timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(), 1000 * 80);
    }

    private void cancelTimeout() {
        if (timeoutHandler != null) {
            // A null token removes every pending message and callback of this handler.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    /**
     * Runs on the DeleteSessionTask background thread. With a positive sessionId only that session
     * is deleted, if it still exists; with 0 the work goes to SessionCleaner.deleteSessions. The
     * manager's session is released afterwards, as in SyncThread.
     */
    final void deleteSession() {

        DatabaseManager manager = DatabaseManager.getInstance(getContext());
        SessionDao sessionDao = manager.getDaoSession().getSessionDao();
        if (sessionId > 0) {
            Session session = sessionDao.load(sessionId);
            if (session != null) {
                new SessionDeleter(getContext()).deleteSession(session, false);
            }
        }
        else {
            new SessionCleaner(getContext()).deleteSessions(false);
        }
        manager.releaseSession();
    }
}
