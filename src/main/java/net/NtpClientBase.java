package net;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Owns the UDP socket of a datagram client: open, close and the receive timeout.
 */
public abstract class NtpClientBase {
    protected DatagramSocket socket;
    private int timeout = 0;

    public void setDefaultTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void open() throws SocketException {
        socket = new DatagramSocket();
        socket.setSoTimeout(timeout);
    }

    public boolean isOpen() {
        return socket != null;
    }

    public void close() {
        if (socket != null) {
            socket.close();
        }
        socket = null;
    }
}
