package fr.solnedex.android.core.connection.bluetooth;

/**
 * Commands of the insole live link. A reply carries its command's code as Message.what, so no code
 * is 0 (MESSAGE_DATA) or 100 (MESSAGE_STATE_CHANGED).
 * <p>
 * The byte protocol: the phone writes one byte, the command's code. The insole sends frames whose
 * first byte tells the kind:
 * <ul>
 * <li>0, a data packet: [0][timestamp u32 little-endian][one byte per sensor], N sensor bytes where
 * N is the count the insole last reported with SENSOR_NB. The whole frame of 5 + N bytes is the
 * packet.</li>
 * <li>BATTERY [1][level u8, 0..100], arg1 = level.</li>
 * <li>VERSION [2][flag u8][major u8][minor u8][patch u8], arg1 = flag (1 = current format, else
 * legacy), obj = Version.</li>
 * <li>SENSOR_NB [3][n u8], arg1 = n.</li>
 * <li>SERIAL_NB [7][length u8][length ASCII bytes], obj = String.</li>
 * <li>SIDE [10][u8] and SIZE [11][u8], arg1 = the value.</li>
 * <li>START_SENDING, STOP_SENDING, MODE, CALIBRATION and PING: the code byte alone.</li>
 * </ul>
 * The insole reports SENSOR_NB as soon as the link opens, answers VERSION, SERIAL_NB and BATTERY
 * when asked, and after START_SENDING streams about 100 data packets a second, timestamped in
 * milliseconds. An insole in boot mode answers with MODE.
 */
public enum InsoleCommand {
    BATTERY(1),
    VERSION(2),
    SENSOR_NB(3),
    START_SENDING(4),
    STOP_SENDING(5),
    MODE(6),
    SERIAL_NB(7),
    CALIBRATION(8),
    PING(9),
    SIDE(10),
    SIZE(11);

    private final int code;

    InsoleCommand(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
