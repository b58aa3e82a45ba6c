package stubs.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stands in for the radio link under an RFCOMM socket: a byte pipe each way between the phone and a
 * simulated insole. Closing either end closes both; bytes already sent stay readable, then reads fail
 * as a closed Bluetooth socket's do.
 */
final class Link {

    final Pipe toInsole = new Pipe();
    final Pipe toPhone = new Pipe();

    void close() {
        toInsole.close();
        toPhone.close();
    }

    boolean isOpen() {
        return !toPhone.isClosed();
    }

    /** A bounded byte queue; a full queue blocks its writer, an empty one its reader. */
    static final class Pipe {

        private final byte[] buffer = new byte[1 << 16];
        private int head;
        private int count;
        private boolean closed;
        private Runnable onPoll;

        final InputStream in = new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                read(one, 0, 1);
                return one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return Pipe.this.read(b, off, len);
            }

            @Override
            public int available() {
                return Pipe.this.available();
            }
        };

        final OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] {(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                Pipe.this.write(b, off, len);
            }
        };

        private synchronized int read(byte[] b, int off, int len) throws IOException {
            if (len == 0) {
                return 0;
            }
            while (count == 0 && !closed) {
                waitHere();
            }
            if (count == 0) {
                throw new IOException("bt socket closed, read return: -1");
            }
            int n = Math.min(len, count);
            for (int i = 0; i < n; i++) {
                b[off + i] = buffer[(head + i) % buffer.length];
            }
            head = (head + n) % buffer.length;
            count -= n;
            notifyAll();
            return n;
        }

        private synchronized void write(byte[] b, int off, int len) throws IOException {
            for (int i = 0; i < len; i++) {
                while (count == buffer.length && !closed) {
                    notifyAll();
                    waitHere();
                }
                if (closed) {
                    throw new IOException("Broken pipe");
                }
                buffer[(head + count++) % buffer.length] = b[off + i];
            }
            notifyAll();
        }

        private synchronized int available() {
            // Unlike available() on a socket's input stream, which only reports a count, asking
            // here while the pipe is empty runs the onPoll hook once, and the count returned then
            // includes whatever that hook wrote into this pipe.
            if (count == 0 && onPoll != null) {
                Runnable hook = onPoll;
                onPoll = null;
                hook.run();
            }
            return count;
        }

        /** Runs once, when the reader first asks what is available while nothing is. */
        synchronized void onPoll(Runnable hook) {
            onPoll = hook;
        }

        synchronized void close() {
            closed = true;
            notifyAll();
        }

        synchronized boolean isClosed() {
            return closed;
        }

        private void waitHere() throws IOException {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted", e);
            }
        }
    }
}
