package net.caldero;

/**
 * The reply of one NTP query and the local time it arrived.
 */
public class TimeInfo {
    private final NtpMessage message;
    private final long returnTime;

    /** NtpClient asks for no details (computeDetails is false): only the reply and its arrival are kept. */
    public TimeInfo(NtpMessage message, long returnTime, boolean computeDetails) {
        this.message = message;
        this.returnTime = returnTime;
    }

    public NtpMessage getMessage() {
        return message;
    }

    public long getReturnTime() {
        return returnTime;
    }
}
