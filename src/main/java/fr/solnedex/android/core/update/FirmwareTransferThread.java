package fr.solnedex.android.core.update;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import fr.solnedex.android.core.backend.exceptions.BackendException;
import fr.solnedex.android.core.utils.Version;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.apache.commons.io.IOUtils;

/**
 * Sends a firmware binary to an insole over a bluetooth socket.
 *
 * Handler messages sent to the updater: 1 = done, 2 = failure (arg1 is the
 * error code), 3 = block count (arg1), 4 = block sent, 6 = update mode
 * requested and connection terminated by the insole.
 */
class FirmwareTransferThread extends Thread {
    /** Local bluetooth socket */
    private final BluetoothSocket socket;

    /** Input stream */
    private final InputStream input;

    /** Output stream */
    private final OutputStream output;

    /** Misc. */
    private final int addressSize = 3;
    /**
     * Each packet is 3 address bytes, 4 CRC bytes and 64 data bytes, 71 bytes in all.
     */
    private final int indexSize = 4;
    private final int blockSize = 64;
    private int blockCount;
    private int remainder;

    /** Buffers, written out in sendBlock() */
    private byte[] header;
    private ByteBuffer headerBuffer;
    private byte[] packet;
    private ByteBuffer packetBuffer;
    private ByteBuffer blockBuffer;
    private byte[] block;
    private ByteBuffer indexBuffer;
    private byte[] indexBytes;
    /** crc32 checksum */
    private Checksum crc;

    /** Buffers, read in run() */
    private byte[] readBuffer = new byte [100];

    final BluetoothUpdater updater;

    /**
     * Constructor.
     *
     * @param updater
     *            The updater that is notified of progress and failures.
     * @param bluetoothSocket
     *            The BluetoothSocket on which the outgoing connection was made.
     */
    public FirmwareTransferThread(BluetoothUpdater updater, BluetoothSocket bluetoothSocket) {
        this.updater = updater;

        // packet: 3 bytes address, 4 bytes crc, 64 bytes block
        packetBuffer = ByteBuffer.allocate(addressSize + indexSize + blockSize);
        packet = new byte [addressSize + indexSize + blockSize];
        blockBuffer = ByteBuffer.allocate(blockSize);
        block = new byte [blockSize];
        indexBuffer = ByteBuffer.allocate(indexSize);
        // Holds only the 3 address bytes that are cut out of the 4-byte index buffer in
        // sendBlock().
        indexBytes = new byte [addressSize];

        socket = bluetoothSocket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // Get the BluetoothSocket input and output streams
        try {
            tmpIn = bluetoothSocket.getInputStream();
            tmpOut = bluetoothSocket.getOutputStream();
        } catch (IOException e) {
            Log.e(BluetoothUpdater.TAG, "Could not get streams from socket");
            // report the failure and stop the updater
            updater.handler.obtainMessage(2, 3, 0).sendToTarget();
            // The streams stay null after this failure, and code 3 has already been reported.
            updater.cancel();
        }
        input = tmpIn;
        output = tmpOut;
    }

    /**
     * Main communication method. Manages the various states of the
     * conversation:
     * <ul>
     * <li>read greeting</li>
     * <li>send firmware</li>
     * <li>handle the insole reply</li>
     * </ul>
     */
    @Override
    public void run() {
        byte[] firmware = null;
        boolean loadFirmware = true;
        boolean bootloader;

        try {
            // The wait lets the insole's greeting arrive, so that available() can tell a greeting
            // from silence.
            Thread.sleep(1000);

            // Read the mode char if available.
            // If none is available, boot mode is assumed and the firmware
            // binary is loaded
            if (input.available() != 0) {
                // The first byte is a length code. Only 14 is accepted, and anything else fails
                // with code 5.
                int packetSize = input.read();
                if (packetSize != 14) {

                    Log.w(BluetoothUpdater.TAG, "unexpected code " + packetSize);

                    updater.handler.obtainMessage(2, 5, 0).sendToTarget();
                    updater.cancel();
                    return;
                }

                byte[] packet = new byte [4];
                byte[] bytes = new byte [3];
                // Up to 4 bytes, over as many reads as they take. If the stream ends first, the
                // bytes not read stay zero, so the mode comparison fails and the length is logged.
                int read = IOUtils.read(input, packet);

                String mode = new String(packet);
                if (mode.equals("boot")) {
                    bootloader = true;
                } else if (mode.equals("madm")) {
                    bootloader = false;
                } else {
                    Log.w(BluetoothUpdater.TAG, "unexpected mode " + mode + " read length " + read);
                    Log.d(BluetoothUpdater.TAG, " hexa "
                            + (packet[0] & 0xff) + " "
                            + (packet[1] & 0xff) + " "
                            + (packet[2] & 0xff) + " "
                            + (packet[3] & 0xff) );

                    updater.handler.obtainMessage(2, 4, 0).sendToTarget();
                    updater.cancel();
                    return;
                }

                // The version is taken only when exactly 3 bytes are pending. It is then stored
                // and loadFirmware(false) is used.
                if (input.available() == 3) {
                    // Read the board firmware version
                    read = input.read(bytes);
                    if (read != 3) {
                        Log.w(BluetoothUpdater.TAG, "unexpected version read " + read);
                        updater.handler.obtainMessage(2, 4, 0).sendToTarget();
                        updater.cancel();
                        return;
                    }
                    updater.firmwareVersion = new Version(bytes[0] & 0xff, bytes[1] & 0xff, bytes[2] & 0xff);
                    loadFirmware = false;
                }
            } else {
                bootloader = true;
            }

            // if bootloader is requested send request and finish
            if (!bootloader) {
                output.write("update_firmware".getBytes());
                int code = input.read();
                // Code 9 means the insole dropped the link to switch mode. The updater is
                // cancelled first, and the wait comes before message 6.
                if (code == 9 /* connection terminated */) {
                    updater.cancel();
                    Thread.sleep(1000);
                    updater.handler.obtainMessage(6).sendToTarget();
                } else {
                    updater.handler.obtainMessage(2, 5, 0).sendToTarget();
                    updater.cancel();
                }

                return;
            }

            // Prepare firmware binary
            try {
                firmware = updater.loadFirmware(loadFirmware);
            } catch(BackendException e) {
                // Backend code 12 is passed through as failure 12. Every other backend error
                // becomes failure 9.
                if (e.getCode() == 12) {
                    updater.handler.obtainMessage(2, 12, 0).sendToTarget();
                } else {
                    updater.handler.obtainMessage(2, 9, 0).sendToTarget();
                }
                updater.cancel();
                return;
            }

            // Prepare firmware header
            header = new byte [5 + 8];
            headerBuffer = ByteBuffer.allocate(5 + 8);
            crc = new CRC32();

            crc.update(firmware, 0, firmware.length);
            // CRC32 gives an unsigned 32-bit value in a long. The cast keeps the low 32 bits
            // unchanged.
            int checksum = (int) crc.getValue();

            // Header: crc and firmware length
            headerBuffer.put("crc32".getBytes(), 0, 5);
            // The header is 13 bytes: ASCII "crc32", then the CRC at offset 5 and the length at
            // offset 9, both big-endian. For example, a length of 1000 is written as 00 00 03 E8.
            headerBuffer.putInt(5, checksum);
            headerBuffer.putInt(9, firmware.length);
            ((Buffer) headerBuffer).position(0);
            // The relative put moved the position to 5, so it is reset before copying out all 13
            // bytes.
            headerBuffer.get(header);

            // Write binary header
            output.write(header);
            // The wait gives the insole time to answer the header before available() is checked.
            Thread.sleep(2000);

            //Looking for Feedback2Update
            boolean feedback = false;
            if (input.available() == 0) {
                output.write("update_firmware".getBytes());
                int code = input.read();
                if (code == 9 /* connection terminated */) {
                    updater.cancel();
                    Thread.sleep(1000);
                    updater.handler.obtainMessage(6).sendToTarget();
                    return;
                } else if (code != 15) {
                    updater.handler.obtainMessage(2, 5, 0).sendToTarget();
                    updater.cancel();
                    return;
                }
                feedback = true;
            }

            // After the header, code 15 is expected here, unless the update request above was
            // just answered with it.
            if (feedback || input.read() == 15) {
                // Wait for "ready" from the bootloader
                int nbRead = 0;
                // Up to 5 bytes, over as many reads as they take. Fewer bytes (the stream ended)
                // fail with code 6, and the content itself is not compared.
                nbRead = IOUtils.read(input, readBuffer, 0, "ready".length());
                if (nbRead != "ready".length()) {
                    updater.cancel();
                    updater.handler.obtainMessage(2, 6, 0).sendToTarget();
                    return;
                }
            } else {
                updater.cancel();
                updater.handler.obtainMessage(2, 5, 0).sendToTarget();
                return;
            }

            // Send "go"
            output.write("go".getBytes());

            // Recreate packet buffer and block buffer
            packetBuffer = ByteBuffer.allocate(addressSize + indexSize + blockSize);
            packet = new byte [addressSize + indexSize + blockSize];
            indexBuffer = ByteBuffer.allocate(indexSize);
            remainder = firmware.length % blockSize;

            // This is the ceiling of length / 64. For example, 1000 bytes gives 15 full blocks
            // plus 40 bytes, so 16 blocks, and the last one is padded with 24 zeros.
            blockCount = firmware.length % blockSize == 0 ? firmware.length / blockSize : firmware.length / blockSize + 1;
            updater.handler.obtainMessage(3,
                    blockCount, 0).sendToTarget();
            // Block indexes start at 1. The loop stops early once cancel() moves updater.state
            // away from 3.
            int blockIndex = 1;
            // send blocks while the updater is running (state 3)
            while (updater.state == 3
                    && blockIndex <= blockCount) {
                // The 50 ms gap paces the packets sent to the insole.
                Thread.sleep(50);
                sendBlock(firmware, blockIndex++);
            }

            // Handle repair reply
            handleReply(firmware);
        } catch (IOException ex) {
            Log.e(BluetoothUpdater.TAG, Log.getStackTraceString(ex));
            // I/O errors and interruptions are both reported as failure 3.
            updater.handler.obtainMessage(2, 3, 0).sendToTarget();
            updater.cancel();
        } catch (InterruptedException ex) {
            Log.e(BluetoothUpdater.TAG, Log.getStackTraceString(ex));
            updater.handler.obtainMessage(2, 3, 0).sendToTarget();
            updater.cancel();
        }
    }

    /**
     * Closes the connection.
     */
    public void close() {
        try {
            Log.i(BluetoothUpdater.TAG, "Closing socket");
            socket.close();
        } catch (IOException ex) {
            Log.e(BluetoothUpdater.TAG, "Could not close socket", ex);
        }
    }

    /**
     * Handles the reply sent by the insole after a transfer.
     *
     * @param firmware
     *            the firmware binary to send in case of resend request
     *
     * @throws IOException
     *             if I/O fails.
     */
    private void handleReply(byte[] firmware) throws IOException,
            InterruptedException {
        // A code other than 16, 17, 18 or 19, including -1 at end of stream, fails with code 5.
        int code = input.read();

        if (code == 16 /* FEEDBACK_COMM_OK */) {
            if (updater.firmwareVersion != null) {
                updater.insole.setVersion(updater.firmwareVersion.toString());
            }
            if (updater.versionCode != null) {
                updater.insole.setVersionCode(updater.versionCode.toString());
            }
            // update succeeded, notify
            updater.handler.obtainMessage(1).sendToTarget();
            // and finish
            updater.cancel();
            return;
        }

        if (code == 17 /* FEEDBACK_ERROR_RETRY */) {
            // Retry and repair replies share this counter. Up to 3 are tolerated, and the fourth
            // fails with code 7.
            updater.retries++;
            if (updater.retries <= 3) {
                // restart the whole update
                updater.cancel();
                Thread.sleep(1000);
                if (updater.firmwareVersion != null) {
                    updater.insole.setVersion(updater.firmwareVersion.toString());
                    // The version code is passed on only when a firmware version was read from the
                    // greeting.
                    updater.start(updater.insole, updater.versionCode);
                } else {
                    updater.start(updater.insole, null);
                }
            } else {
                // more than 3 receive errors, do not try again
                updater.handler.obtainMessage(2, 7, 0).sendToTarget();
                updater.cancel();
            }
            return;
        }

        if (code == 19 /* FEEDBACK_REPAIR */) {
            updater.retries++;
            if (updater.retries <= 3) {
                // sendBlocks() ends by calling handleReply() again, so repair rounds continue
                // until success, failure or the retry limit.
                sendBlocks(firmware);
            } else {
                // more than 3 receive errors, do not try again
                updater.handler.obtainMessage(2, 7, 0).sendToTarget();
                updater.cancel();
            }
            return;
        } else if (code == 18 /* FEEDBACK_ERROR_FLASH */) {
            // serious error, report the failure
            updater.handler.obtainMessage(2, 8, 0).sendToTarget();
            updater.cancel();
            return;
        }
        updater.handler.obtainMessage(2, 5, 0).sendToTarget();
        updater.cancel();
    }

    /**
     * Writes a block buffer of size blockSize to the insole, preceded by its
     * address and its crc.
     *
     * @param firmware
     *            Binary
     * @param index
     *            Block index to send (starting at 1)
     *
     * @throws IOException
     */
    private void sendBlock(byte[] firmware, int index) throws IOException {
        // Write packet address
        indexBuffer.putInt(0, index);
        ((Buffer) indexBuffer).position(1);
        // The index is written big-endian, and bytes 1 to 3 are its low 24 bits, most significant
        // first. For example, 258 becomes 00 01 02.
        indexBuffer.get(indexBytes);
        ((Buffer) packetBuffer).position(0);
        packetBuffer.put(indexBytes);

        ((Buffer) blockBuffer).position(0);
        // The last partial block is zero-padded, so that both the CRC and the packet always cover
        // exactly 64 bytes.
        if (index == blockCount && remainder != 0) {
            blockBuffer.put(firmware, (index-1) * blockSize, remainder);
            int nbExtraZeroes = blockSize - remainder;
            for (int i = 0; i < nbExtraZeroes; i++)
                blockBuffer.put((byte)0);
        } else {
            blockBuffer.put(firmware, (index-1) * blockSize, blockSize);
        }
        ((Buffer) blockBuffer).position(0);
        blockBuffer.get(block);

        // Compute CRC on 64 byte block
        crc = new CRC32();
        crc.update(block, 0, blockSize);
        // The CRC is written big-endian at offset 3 (indexSize - 1 equals addressSize), and the
        // block starts at offset 7.
        int checksum = (int) crc.getValue();

        // Write CRC and block data
        packetBuffer.putInt(indexSize - 1, checksum);
        ((Buffer) packetBuffer).position(indexSize + addressSize);
        packetBuffer.put(block);
        ((Buffer) packetBuffer).position(0);
        packetBuffer.get(packet);
        // Message 4 is sent once per packet, including packets resent during repair.
        output.write(packet);
        updater.handler.obtainMessage(4).sendToTarget();
    }

    /**
     * Sends requested blocks.
     *
     * @param firmware
     *            Binary
     *
     *
     * @throws IOException
     */
    private void sendBlocks(byte[] firmware) throws IOException, InterruptedException {
        // Between 1 and 100 block requests are accepted. A value of -1 at end of stream falls
        // outside this range and fails with code 6.
        int nbReq = input.read();
        if (nbReq > 100 || nbReq < 1) {
            updater.handler.obtainMessage(2, 6, 0).sendToTarget();
            updater.cancel();
            return;
        }

        byte[] packet = new byte [addressSize * nbReq];
        int nbRead = input.read(packet);
        int lastRead = nbRead;
        // Reading continues until all 3 * nbReq address bytes are in, because a single read may
        // return fewer.
        while (nbRead < addressSize * nbReq ) {
            if (lastRead == -1) {
                updater.handler.obtainMessage(2, 6, 0).sendToTarget();
                updater.cancel();
                return;
            } else {
                lastRead = input.read(packet, nbRead, packet.length - nbRead);
                nbRead += lastRead;
            }
        }

        int packetIndex;
        for (int i = 0; i < nbReq; i++) {
            // Requested indexes are 3 bytes, least significant first. For example, 02 01 00 is
            // 258.
            Thread.sleep(50);
            // 3 bytes little endian block index
            packetIndex = (packet[i*addressSize + 2] & 0xff) * 65536
                        + (packet[i*addressSize + 1] & 0xff) * 256
                        + (packet[i*addressSize] & 0xff);
            // Only indexes from 1 to blockCount are resent. The first index outside that range
            // fails with code 6 and drops the remaining requests.
            if (packetIndex > 0 && packetIndex <= blockCount)
                sendBlock(firmware, packetIndex);
            else {
                updater.handler.obtainMessage(2, 6, 0).sendToTarget();
                updater.cancel();
                return;
            }
        }

        // Handle repair reply
        handleReply(firmware);
    }
}
