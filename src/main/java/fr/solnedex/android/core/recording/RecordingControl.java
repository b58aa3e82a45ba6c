/*
 * Contract for a recorder that receives insole data as a DataReceiver and is also told when to
 * start and stop, when foot sides connect or disconnect, battery levels and session details.
 */
package fr.solnedex.android.core.recording;

import fr.solnedex.android.core.greendao.Insole;
import fr.solnedex.android.core.greendao.Session;
import fr.solnedex.android.core.utils.DataReceiver;

public interface RecordingControl extends DataReceiver {
    public void start(Insole left, boolean leftConnected, Insole right, boolean rightConnected);
    public void stop();

    public boolean isRecording();

    public Session getSession();
    public void sendSession(Session session);

    public void footSideDisconnected(int footSide);
    public void footSideConnected(int footSide);

    public void updateBattery(int footSide, int battery);
}
