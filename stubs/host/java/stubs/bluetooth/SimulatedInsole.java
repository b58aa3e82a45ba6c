package stubs.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

/**
 * Stands in for a SolneDex insole, the device at the far end of the app's RFCOMM sockets
 * (ShadowInsoleSocket). It parses what the phone writes and answers as the live-link protocol at
 * InsoleCommand says: SENSOR_NB as soon as a link opens, VERSION, SERIAL_NB and BATTERY when asked,
 * and after START_SENDING about 100 data packets a second, with millisecond timestamps and the
 * pressures of a walking foot.
 * <p>
 * Firmware (FirmwareTransferThread's exchange): a link opened beside the live link, or one that the
 * phone polls for a greeting before it writes anything, is greeted with 14, "madm" (application) or
 * "boot" (bootloader) and the board version; otherwise the link waits for the phone's first byte
 * (SENSOR_NB is sent then). In application mode "update_firmware" is answered with 9 and the insole
 * reboots into its bootloader, dropping its links. The bootloader answers live commands with MODE
 * (boot mode); it takes the "crc32" header, answers 15 "ready" (if set so, only once asked with
 * "update_firmware"), then after "go" checks each 71-byte block by its CRC, asks for the bad ones again (19), and once the
 * image matches the header's CRC answers 16 and reboots into it. An image states its version in its
 * first three bytes (major, minor, patch).
 */
public class SimulatedInsole {

    /** One clock for all simulated insoles, so a pair's timestamps stay a few units apart. */
    private static final long EPOCH = System.currentTimeMillis();

    /** The board version that the firmware greeting states */
    static final int[] BOARD = {2, 1, 0};

    public final String name;
    public final String address;
    final int side;
    final int size;
    final int sensorNb;
    private final String serialNumber;
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final Set<Integer> noisyBlocks = ConcurrentHashMap.newKeySet();
    private volatile int[] version = {1, 2, 0};
    private volatile boolean inRange = true;
    private volatile boolean bootloader;
    private volatile byte[] firmware;
    private volatile boolean waitsForRequest;

    /** The name gives side and size as the app reads them, e.g. "SolneDex L-40". */
    SimulatedInsole(String name, String address) {
        this.name = name;
        this.address = address;
        side = name.indexOf('L') >= 0 ? 1 : 2;
        size = Integer.parseInt(name.substring(name.indexOf('-') + 1));
        sensorNb = size < 39 ? 63 : size < 42 ? 68 : 70;
        serialNumber = "SN" + address.substring(address.length() - 5).replace(":", "");
    }

    /** Out of range, the insole is not discovered, refuses connections and drops its links. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            dropLinks();
        }
    }

    boolean isInRange() {
        return inRange;
    }

    /** The link is lost as when the insole is switched off; it accepts new connections at once. */
    public void dropLinks() {
        for (Link link : links) {
            link.close();
        }
    }

    /** Reboots into the bootloader (boot mode) or back into the application. */
    public void setBootMode(boolean bootMode) {
        bootloader = bootMode;
        dropLinks();
    }

    /** The block of this index (from 1) arrives corrupted the next time it is sent. */
    public void corruptBlock(int index) {
        noisyBlocks.add(index);
    }

    /** Its bootloader answers the firmware header only once asked with "update_firmware". */
    public void setWaitsForRequest(boolean waits) {
        waitsForRequest = waits;
    }

    /** The last image flashed, or null. */
    public byte[] getFirmware() {
        return firmware;
    }

    public String getVersion() {
        return version[0] + "." + version[1] + "." + version[2];
    }

    /** Serves a link that a phone socket opens; the insole's side runs on its own thread. */
    void accept(Link link) throws IOException {
        if (!inRange) {
            throw new IOException("read failed, socket might closed or timeout, read ret: -1");
        }
        boolean boot = bootloader;
        boolean firmwareLink = !boot && !links.isEmpty();
        links.add(link);
        Thread thread = new Thread(() -> serve(link, boot, firmwareLink), name + " link");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Link link, boolean boot, boolean firmwareLink) {
        try {
            AtomicBoolean greeted = new AtomicBoolean(firmwareLink);
            if (firmwareLink) {
                greet(link, false);
            } else {
                link.toPhone.onPoll(() -> {
                    if (greeted.compareAndSet(false, true)) {
                        greet(link, boot);
                    }
                });
            }
            int first = link.toInsole.in.read();
            if (boot) {
                bootloader(link, first);
            } else if (greeted.getAndSet(true)) {
                applicationUpdate(link, first);
            } else {
                live(link, first);
            }
        } catch (IOException e) {
            // the link is closed
        } finally {
            link.close();
            links.remove(link);
        }
    }

    private void live(Link link, int code) throws IOException {
        InputStream in = link.toInsole.in;
        Thread streamer = null;
        send(link, 3, sensorNb);
        while (true) {
            if (code == 1) {
                send(link, 1, 80);
            } else if (code == 2) {
                send(link, 2, 1, version[0], version[1], version[2]);
            } else if (code == 7) {
                byte[] serial = serialNumber.getBytes(StandardCharsets.US_ASCII);
                byte[] frame = new byte[2 + serial.length];
                frame[0] = 7;
                frame[1] = (byte) serial.length;
                System.arraycopy(serial, 0, frame, 2, serial.length);
                send(link, frame);
            } else if (code == 4) {
                send(link, 4);
                if (streamer == null) {
                    streamer = new Thread(() -> stream(link), name + " stream");
                    streamer.setDaemon(true);
                    streamer.start();
                }
            } else if (code == 5) {
                if (streamer != null) {
                    streamer.interrupt();
                    streamer = null;
                }
                send(link, 5);
            } else if (code == 9) {
                send(link, 9);
            } else if (code == 10) {
                send(link, 10, side);
            } else if (code == 11) {
                send(link, 11, size);
            }
            code = in.read();
        }
    }

    /** Data packets [0][timestamp u32 LE][one byte per sensor] every 10 ms until stopped. */
    private void stream(Link link) {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                long t = System.currentTimeMillis() - EPOCH;
                byte[] packet = new byte[5 + sensorNb];
                ByteBuffer.wrap(packet, 1, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt((int) t);
                // A 1 s gait cycle, right foot half a cycle after the left; each sensor (heel to toe
                // in index order) is loaded for 60 % of the cycle, the toes later than the heel.
                double phase = ((t + (side == 2 ? 500 : 0)) % 1000) / 1000.0;
                for (int i = 0; i < sensorNb; i++) {
                    double x = (phase - 0.4 * i / sensorNb) / 0.6;
                    packet[5 + i] = (byte) (10 + (x > 0 && x < 1 ? (int) (180 * Math.sin(Math.PI * x)) : 0));
                }
                send(link, packet);
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException e) {
            // stopped, or the link is closed
        }
    }

    private void greet(Link link, boolean boot) {
        try {
            send(link, 14, boot ? 'b' : 'm', boot ? 'o' : 'a', boot ? 'o' : 'd', boot ? 't' : 'm', BOARD[0], BOARD[1], BOARD[2]);
        } catch (IOException e) {
            // the link is closed
        }
    }

    private void applicationUpdate(Link link, int first) throws IOException {
        if (first == 'u' && "pdate_firmware".equals(new String(read(link, 14), StandardCharsets.US_ASCII))) {
            send(link, 9);
            setBootMode(true);
        }
    }

    private void bootloader(Link link, int b) throws IOException {
        InputStream in = link.toInsole.in;
        while (true) {
            if (b == 'c' && "rc32".equals(new String(read(link, 4), StandardCharsets.US_ASCII))) {
                flash(link);
                return;
            } else if (b >= 1 && b <= 11) {
                send(link, 6);
            }
            b = in.read();
        }
    }

    private void flash(Link link) throws IOException {
        ByteBuffer header = ByteBuffer.wrap(read(link, 8));
        int crc = header.getInt();
        int length = header.getInt();
        if (waitsForRequest && !"update_firmware".equals(new String(read(link, 15), StandardCharsets.US_ASCII))) {
            return;
        }
        send(link, 15, 'r', 'e', 'a', 'd', 'y');
        if (!"go".equals(new String(read(link, 2), StandardCharsets.US_ASCII))) {
            return;
        }
        int blockCount = (length + 63) / 64;
        byte[] image = new byte[blockCount * 64];
        int expected = blockCount;
        while (expected > 0) {
            List<Integer> bad = new ArrayList<>();
            for (int k = 0; k < expected; k++) {
                ByteBuffer packet = ByteBuffer.wrap(read(link, 71));
                int index = (packet.getShort() & 0xffff) << 8 | packet.get() & 0xff;
                int blockCrc = packet.getInt();
                if (noisyBlocks.remove(index)) {
                    packet.array()[7] ^= 1;
                }
                CRC32 check = new CRC32();
                check.update(packet.array(), 7, 64);
                if (index < 1 || index > blockCount) {
                    continue;
                }
                if ((int) check.getValue() == blockCrc) {
                    System.arraycopy(packet.array(), 7, image, (index - 1) * 64, 64);
                } else if (bad.size() < 100) {
                    bad.add(index);
                }
            }
            expected = bad.size();
            if (expected > 0) {
                // Repair: 19, the count, then each index as 3 bytes, least significant first.
                byte[] repair = new byte[2 + 3 * expected];
                repair[0] = 19;
                repair[1] = (byte) expected;
                for (int i = 0; i < expected; i++) {
                    int index = bad.get(i);
                    repair[2 + 3 * i] = (byte) index;
                    repair[3 + 3 * i] = (byte) (index >> 8);
                    repair[4 + 3 * i] = (byte) (index >> 16);
                }
                send(link, repair);
            }
        }
        CRC32 check = new CRC32();
        check.update(image, 0, length);
        if ((int) check.getValue() != crc || length < 3) {
            send(link, 17);
            return;
        }
        send(link, 16);
        firmware = java.util.Arrays.copyOf(image, length);
        version = new int[] {image[0] & 0xff, image[1] & 0xff, image[2] & 0xff};
        setBootMode(false);
    }

    private static byte[] read(Link link, int n) throws IOException {
        byte[] bytes = new byte[n];
        for (int got = 0; got < n; ) {
            got += link.toInsole.in.read(bytes, got, n - got);
        }
        return bytes;
    }

    private static void send(Link link, int... values) throws IOException {
        byte[] frame = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            frame[i] = (byte) values[i];
        }
        send(link, frame);
    }

    private static void send(Link link, byte[] frame) throws IOException {
        synchronized (link) {
            link.toPhone.out.write(frame);
        }
    }
}
