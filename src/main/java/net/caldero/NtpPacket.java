/*
 * Reads and writes each header field directly at its fixed offset in the buffer, in network byte
 * order. Flags, stratum, poll and precision take one byte each; root delay, dispersion and
 * reference id are 32-bit words; the four times are 64-bit timestamps. A request is filled through
 * the setters and sent with toPacket(). A reply goes through fromPacket(), which also stamps the
 * local arrival time that getOffset() and getDelay() use as T4.
 */
package net.caldero;

import java.net.DatagramPacket;

/**
 * An NTP message (RFC 5905) kept in its 48-byte wire form. The packet from toPacket() is backed by
 * the same buffer, so later setters reach the wire and a received datagram is read in place.
 */
public class NtpPacket implements NtpMessage {
    /**
     * Only the fixed header is kept; anything longer in a received datagram is cut off.
     */
    private static final int SIZE = 48;
    private static final int LI_VN_MODE = 0;
    private static final int STRATUM = 1;
    private static final int POLL = 2;
    private static final int PRECISION = 3;
    private static final int ROOT_DELAY = 4;
    private static final int ROOT_DISPERSION = 8;
    private static final int REFERENCE_ID = 12;
    private static final int REFERENCE_TIMESTAMP = 16;
    private static final int ORIGIN_TIMESTAMP = 24;
    private static final int RECEIVE_TIMESTAMP = 32;
    private static final int TRANSMIT_TIMESTAMP = 40;

    private final byte[] buf = new byte[SIZE];
    private DatagramPacket packet;
    /** Local Java time (ms) when this message was made or last filled from a datagram. */
    private long localTime = System.currentTimeMillis();

    @Override
    public DatagramPacket toPacket() {
        if (packet == null) {
            packet = new DatagramPacket(buf, SIZE);
        }
        return packet;
    }

    @Override
    public void fromPacket(DatagramPacket p) {
        // A shorter datagram overwrites only its own length: a 20-byte reply leaves bytes 20 to 47
        // as they were.
        int length = Math.min(p.getLength(), SIZE);
        System.arraycopy(p.getData(), p.getOffset(), buf, 0, length);
        // Kept so the sender's address and port can be read back.
        packet = p;
        localTime = System.currentTimeMillis();
    }

    @Override
    public int getLeapIndicator() {
        // ui stops sign extension: flags 0x1B give leap 0, version 3 and mode 3 through the three
        // getters.
        return (ui(buf[LI_VN_MODE]) >> 6) & 0x3;
    }

    @Override
    public void setLeap(int leap) {
        // 0x3F keeps the version and mode bits, and the new value is cut to two bits.
        buf[LI_VN_MODE] = (byte) ((buf[LI_VN_MODE] & 0x3F) | ((leap & 0x3) << 6));
    }

    @Override
    public int getVersion() {
        return (ui(buf[LI_VN_MODE]) >> 3) & 0x7;
    }

    @Override
    public void setVersionNumber(int versionNumber) {
        // 0xC7 clears only the three version bits.
        buf[LI_VN_MODE] = (byte) ((buf[LI_VN_MODE] & 0xC7) | ((versionNumber & 0x7) << 3));
    }

    @Override
    public int getMode() {
        return ui(buf[LI_VN_MODE]) & 0x7;
    }

    @Override
    public void setMode(int mode) {
        buf[LI_VN_MODE] = (byte) ((buf[LI_VN_MODE] & 0xF8) | (mode & 0x7));
    }

    /** Sets the whole first byte: leap indicator, version and mode. */
    @Override
    public void setFlags(int flags) {
        // Values above 255 lose their high bits in the cast.
        buf[LI_VN_MODE] = (byte) flags;
    }

    @Override
    public int getStratum() {
        // Unsigned, from 0 to 255.
        return ui(buf[STRATUM]);
    }

    @Override
    public void setStratum(int stratum) {
        buf[STRATUM] = (byte) stratum;
    }

    @Override
    public int getPoll() {
        // Read without ui, so the value is signed: a byte of 0xFA gives -6. Precision below is
        // read the same way.
        return buf[POLL];
    }

    @Override
    public void setPoll(int poll) {
        buf[POLL] = (byte) poll;
    }

    @Override
    public int getPrecision() {
        return buf[PRECISION];
    }

    @Override
    public void setPrecision(int precision) {
        buf[PRECISION] = (byte) precision;
    }

    @Override
    public int getRootDelay() {
        // The raw 32-bit word, with no unit conversion; a set top bit gives a negative int.
        return getInt(ROOT_DELAY);
    }

    @Override
    public void setRootDelay(int rootDelay) {
        setInt(ROOT_DELAY, rootDelay);
    }

    @Override
    public void setReferenceId(int referenceId) {
        setInt(REFERENCE_ID, referenceId);
    }

    @Override
    public TimeStamp getReferenceTimestamp() {
        return getTimestamp(REFERENCE_TIMESTAMP);
    }

    @Override
    public void setReferenceTimestamp(TimeStamp timestamp) {
        setTimestamp(REFERENCE_TIMESTAMP, timestamp);
    }

    @Override
    public TimeStamp getOriginTimestamp() {
        return getTimestamp(ORIGIN_TIMESTAMP);
    }

    @Override
    public void setOriginTimestamp(TimeStamp timestamp) {
        setTimestamp(ORIGIN_TIMESTAMP, timestamp);
    }

    @Override
    public TimeStamp getReceiveTimestamp() {
        return getTimestamp(RECEIVE_TIMESTAMP);
    }

    @Override
    public void setReceiveTimestamp(TimeStamp receiveTimeStamp) {
        setTimestamp(RECEIVE_TIMESTAMP, receiveTimeStamp);
    }

    @Override
    public TimeStamp getTransmitTimestamp() {
        return getTimestamp(TRANSMIT_TIMESTAMP);
    }

    @Override
    public void setTransmitTimestamp(TimeStamp timestamp) {
        setTimestamp(TRANSMIT_TIMESTAMP, timestamp);
    }

    @Override
    public long getLocalTime() {
        return localTime;
    }

    /** Clock offset in ms: ((T2 - T1) + (T3 - T4)) / 2, with T4 the local arrival time. */
    @Override
    public double getOffset() {
        // With T1 = 1000, T2 = 1100, T3 = 1105 and T4 = 1010, the offset is (100 + 95) / 2 = 97.5.
        long t1 = getOriginTimestamp().getTime(), t2 = getReceiveTimestamp().getTime();
        long t3 = getTransmitTimestamp().getTime(), t4 = getLocalTime();
        return ((t2 - t1) + (t3 - t4)) / 2.0;
    }

    /** Round-trip delay in ms: (T4 - T1) - (T3 - T2). */
    @Override
    public double getDelay() {
        long t1 = getOriginTimestamp().getTime(), t2 = getReceiveTimestamp().getTime();
        long t3 = getTransmitTimestamp().getTime(), t4 = getLocalTime();
        // The same four times give (1010 - 1000) - (1105 - 1100) = 5. The arithmetic is in long,
        // so there are no half values as there can be in the offset.
        return (t4 - t1) - (t3 - t2);
    }

    @Override
    public String getType() {
        return TYPE_NTP;
    }

    @Override
    public String getAddressString() {
        // null before any packet exists, or while the packet has no address.
        return packet == null || packet.getAddress() == null ? null : packet.getAddress().getHostAddress();
    }

    @Override
    public int getSourcePort() {
        return packet == null ? 0 : packet.getPort();
    }

    @Override
    public int getSize() {
        return SIZE;
    }

    @Override
    public String getSummary() {
        return "[version:" + getVersion() + ", mode:" + getMode() + ", poll:" + getPoll()
                + ", precision:" + getPrecision() + ", delay:" + getRootDelay()
                + ", dispersion:" + getInt(ROOT_DISPERSION) + ", id:" + getInt(REFERENCE_ID)
                + ", xmitTime:" + getTransmitTimestamp() + "]";
    }

    private static int ui(byte b) {
        return b & 0xFF;
    }

    private int getInt(int index) {
        // Big-endian: bytes 00 01 00 00 give 65536.
        return ui(buf[index]) << 24 | ui(buf[index + 1]) << 16 | ui(buf[index + 2]) << 8 | ui(buf[index + 3]);
    }

    private void setInt(int index, int value) {
        // Fills from the last byte backwards, so 0x01020304 is stored as 01 02 03 04.
        for (int i = 3; i >= 0; i--) {
            buf[index + i] = (byte) value;
            value >>>= 8;
        }
    }

    private TimeStamp getTimestamp(int index) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            // Eight bytes, most significant first, fill the whole long; a set top bit yields a
            // negative value.
            value = value << 8 | ui(buf[index + i]);
        }
        return new TimeStamp(value);
    }

    private void setTimestamp(int index, TimeStamp t) {
        // A null timestamp is written as eight zero bytes.
        long value = t == null ? 0 : t.ntpValue();
        for (int i = 7; i >= 0; i--) {
            buf[index + i] = (byte) value;
            value >>>= 8;
        }
    }
}
