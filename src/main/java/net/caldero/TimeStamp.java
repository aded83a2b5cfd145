package net.caldero;

/**
 * A 64-bit NTP timestamp: whole seconds since 1900-01-01 in the high 32 bits, the fraction of a
 * second in the low 32 bits. Values with the top bit clear are taken to be in the era that starts
 * 2036-02-07 06:28:16 UTC.
 */
public class TimeStamp {
    /** Java time (ms) of 1900-01-01 00:00:00 UTC. */
    private static final long BASE_1900 = -2208988800000L;
    /** Java time (ms) of 2036-02-07 06:28:16 UTC, where the 32-bit seconds field wraps. */
    private static final long BASE_2036 = 2085978496000L;

    private final long ntpTime;

    public TimeStamp(long ntpTime) {
        this.ntpTime = ntpTime;
    }

    public static TimeStamp getNow() {
        return new TimeStamp(toNtpTime(System.currentTimeMillis()));
    }

    public long ntpValue() {
        return ntpTime;
    }

    public long getSeconds() {
        return (ntpTime >>> 32) & 0xffffffffL;
    }

    public long getFraction() {
        return ntpTime & 0xffffffffL;
    }

    /** This timestamp as Java time in milliseconds. */
    public long getTime() {
        return getTime(ntpTime);
    }

    public static long getTime(long ntpTime) {
        long seconds = (ntpTime >>> 32) & 0xffffffffL;
        long fraction = ntpTime & 0xffffffffL;
        long millis = Math.round(1000.0 * fraction / 0x100000000L);
        long base = (seconds & 0x80000000L) == 0 ? BASE_2036 : BASE_1900;
        return base + seconds * 1000 + millis;
    }

    /** Java time in milliseconds as an NTP timestamp value. */
    public static long toNtpTime(long javaTime) {
        boolean era0 = javaTime < BASE_2036;
        long sinceBase = era0 ? javaTime - BASE_1900 : javaTime - BASE_2036;
        long seconds = sinceBase / 1000;
        long fraction = (sinceBase % 1000) * 0x100000000L / 1000;
        if (era0) {
            seconds |= 0x80000000L;
        }
        return seconds << 32 | fraction;
    }

    @Override
    public String toString() {
        return String.format("%08x.%08x", getSeconds(), getFraction());
    }
}
