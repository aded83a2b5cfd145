package net.caldero;

/**
 * The reply of one NTP query and the local time it arrived; with computeDetails also the clock
 * offset and round-trip delay in milliseconds.
 */
public class TimeInfo {
    private final NtpMessage message;
    private final long returnTime;
    private Long offset;
    private Long delay;

    public TimeInfo(NtpMessage message, long returnTime, boolean computeDetails) {
        this.message = message;
        this.returnTime = returnTime;
        if (computeDetails) {
            computeDetails();
        }
    }

    /**
     * offset = ((T2 - T1) + (T3 - T4)) / 2 and delay = (T4 - T1) - (T3 - T2), where T1 is the
     * origin, T2 the receive and T3 the transmit timestamp of the reply and T4 the return time.
     */
    private void computeDetails() {
        long t1 = message.getOriginTimestamp().getTime();
        long t2 = message.getReceiveTimestamp().getTime();
        long t3 = message.getTransmitTimestamp().getTime();
        offset = ((t2 - t1) + (t3 - returnTime)) / 2;
        delay = (returnTime - t1) - (t3 - t2);
    }

    public NtpMessage getMessage() {
        return message;
    }

    public long getReturnTime() {
        return returnTime;
    }

    /** Null until computeDetails has run. */
    public Long getOffset() {
        return offset;
    }

    /** Null until computeDetails has run. */
    public Long getDelay() {
        return delay;
    }
}
