/*
 * Pairs a left and a right insole in turn through one InsoleBondManager: the left first when
 * present, then the right, then onPaired with both. A failed or timed-out bond goes to
 * onBondRequested with that insole. The pending flags tell which side the next onBonded belongs
 * to, and reset clears them along with the manager.
 */
package fr.solnedex.android.core.connection.bluetooth;

import android.content.Context;

import fr.solnedex.android.core.greendao.Insole;

public class PairingController implements BondCallback, PairingState {

    private Insole leftInsole, rightInsole;
    private InsoleBondManager bondManager;
    private volatile boolean active = false;
    private boolean leftPending = false;
    private boolean rightPending = false;
    private PairingListener listener;


    public PairingController(Context context, PairingListener listener) {
        bondManager = new InsoleBondManager(context, this);
        this.listener = listener;
    }

    @Override
    public synchronized void setInsoles(Insole leftInsole, Insole rightInsole) {
        this.leftInsole = leftInsole;
        this.rightInsole = rightInsole;
        active = true;

        // Only one side is pending at a time. With both insoles null, nothing is paired and the
        // controller resets at once.
        if (leftInsole != null) {
            leftPending = true;
            bondManager.connect(leftInsole);
        }
        else if (rightInsole != null) {
            rightPending = true;
            bondManager.connect(rightInsole);
        }
        else
            reset();
    }

    @Override
    public synchronized void reset() {
        bondManager.disconnect();
        leftInsole = null;
        rightInsole = null;
        active = false;
        leftPending = false;
        rightPending = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void onBonded() {

        // Once the left side is bonded, the right is started if present; otherwise the pairing is
        // complete with a null right insole.
        if (leftPending) {

            leftPending = false;

            if (rightInsole != null) {
                rightPending = true;
                // Starting the next bond from inside the callback works because the manager has
                // already reset itself before calling onBonded.
                bondManager.connect(rightInsole);

            }
            else {
                listener.onPaired(leftInsole, rightInsole);
                reset();
            }
        }

        else if (rightPending) {
            // onPaired is called before reset, because reset nulls both insoles.
            listener.onPaired(leftInsole, rightInsole);
            reset();
        }

        else {
            // A bond reported with no side pending reaches the listener as a request with a null
            // insole.
            listener.onBondRequested(null);
        }
    }

    @Override
    public void onNeedBonding(Insole insole) {
        // The controller stays active with the same side pending; nothing is reset here.
        listener.onBondRequested(insole);
    }
}
