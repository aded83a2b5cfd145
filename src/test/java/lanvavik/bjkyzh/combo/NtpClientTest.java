package lanvavik.bjkyzh.combo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import lanvavik.bjkyzh.combo.backend.NtpResponder;
import net.caldero.NtpClient;
import net.caldero.NtpMessage;
import net.caldero.TimeInfo;
import org.junit.Test;

/** The NTP client as a caller would run it, against a responder whose clock is an hour ahead. */
public class NtpClientTest {

    private static final long HOUR = 3_600_000L;

    @Test
    public void queryReturnsTheRespondersReplyAndItsArrivalTime() throws Exception {
        try (NtpResponder responder = new NtpResponder(HOUR)) {
            NtpClient client = new NtpClient();
            client.setDefaultTimeout(5_000);
            long before = System.currentTimeMillis();
            TimeInfo info = client.query(InetAddress.getLoopbackAddress(), responder.port());
            long after = System.currentTimeMillis();
            client.close();

            // the request: version 3, client mode
            assertEquals(3, (responder.request[0] >> 3) & 7);
            assertEquals(NtpMessage.MODE_CLIENT, responder.request[0] & 7);
            NtpMessage reply = info.getMessage();
            assertEquals(NtpMessage.MODE_SERVER, reply.getMode());
            assertEquals(responder.transmitted, reply.getTransmitTimestamp().ntpValue());
            long serverTime = reply.getTransmitTimestamp().getTime();
            assertTrue(serverTime >= before + HOUR - 1 && serverTime <= after + HOUR + 1);
            // the responder echoes the request's transmit time: the client stamped when it sent
            long sentAt = reply.getOriginTimestamp().getTime();
            assertTrue(sentAt + " not in " + before + ".." + after, sentAt >= before - 1 && sentAt <= after + 1);
            assertTrue(info.getReturnTime() >= sentAt && info.getReturnTime() <= after);
            // the reply knows when it arrived: an hour's offset, and a delay within the round trip
            long roundTrip = after - before;
            assertTrue(reply.getOffset() + " vs " + roundTrip, Math.abs(reply.getOffset() - HOUR) <= roundTrip);
            assertTrue(reply.getDelay() + " vs " + roundTrip, reply.getDelay() >= 0 && reply.getDelay() <= roundTrip);
        }
    }

    @Test(expected = SocketTimeoutException.class)
    public void queryWithoutReplyEndsAtTheTimeout() throws Exception {
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            NtpClient client = new NtpClient();
            client.setDefaultTimeout(300);
            client.query(InetAddress.getLoopbackAddress(), silent.getLocalPort());
        }
    }
}
