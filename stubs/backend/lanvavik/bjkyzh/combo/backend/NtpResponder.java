// Stands in for an NTP server (RFC 5905 server mode) on a local UDP port: answers each request with its own clock, which runs offsetMillis ahead of this machine's.
package lanvavik.bjkyzh.combo.backend;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public final class NtpResponder implements AutoCloseable {
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    private final long offsetMillis;
    /** The last request as received, and the transmit timestamp (64-bit NTP value) of the reply to it. */
    public volatile byte[] request;
    public volatile long transmitted;

    public NtpResponder(long offsetMillis) throws SocketException {
        this.offsetMillis = offsetMillis;
        Thread thread = new Thread(this::serve, "ntp-responder");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                DatagramPacket in = new DatagramPacket(new byte[48], 48);
                socket.receive(in);
                long received = ntpTime(System.currentTimeMillis() + offsetMillis);
                byte[] q = in.getData();
                byte[] out = new byte[48];
                out[0] = (byte) (q[0] & 0x38 | 4); // no leap warning, the client's version, mode 4 (server)
                out[1] = 1;                        // stratum 1
                System.arraycopy(q, 40, out, 24, 8); // origin = the client's transmit timestamp
                put(out, 32, received);
                long sent = ntpTime(System.currentTimeMillis() + offsetMillis);
                put(out, 40, sent);
                request = q;
                transmitted = sent;
                socket.send(new DatagramPacket(out, 48, in.getSocketAddress()));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Java time in ms as NTP seconds since 1900 (high 32 bits) and fraction (low 32 bits). */
    public static long ntpTime(long javaMillis) {
        return (javaMillis / 1000 + SECONDS_1900_TO_1970) << 32 | (javaMillis % 1000) * 0x100000000L / 1000;
    }

    private static void put(byte[] buf, int at, long value) {
        for (int i = 7; i >= 0; i--, value >>>= 8) {
            buf[at + i] = (byte) value;
        }
    }

    @Override
    public void close() {
        socket.close();
    }
}
